/*
 * Shared stateless listener that takes clicks and does nothing with them.
 */
package com.galnerex.activity

import android.view.View

object AdminUserFragmentNoOpButtonClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Intentionally does nothing.
    }
}
