/*
 * Shared click listener that absorbs clicks so that nothing happens.
 */
package com.galnerex.activity

import android.view.View

object EmptyLogClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // Intentionally does nothing.
    }
}
