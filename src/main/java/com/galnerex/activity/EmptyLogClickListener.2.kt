package com.galnerex.activity

import android.view.View

/**
 * A stateless no-op shared by views that must accept a click but do nothing.
 */
object EmptyLogClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        // Intentionally does nothing
    }
}
