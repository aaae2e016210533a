/*
 * Stateless singleton that accepts a click and leaves everything unchanged.
 */
package com.galnerex.activity

import android.view.View

object AdminUserFragmentNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Intentionally does nothing.
    }
}
