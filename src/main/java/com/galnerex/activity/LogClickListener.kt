package com.galnerex.activity

import android.view.View

// Click listener that does nothing
internal object LogClickListener : View.OnClickListener {
    /**
     * Empty body: the click is consumed with no effect.
     */
    override fun onClick(v: View) {
    }
}
