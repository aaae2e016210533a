/*
 * Singleton listener whose click has no effect on any state.
 */
package com.galnerex.activity

import android.view.View

object AdminUserFragmentNoOpViewClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Intentionally does nothing.
    }
}
