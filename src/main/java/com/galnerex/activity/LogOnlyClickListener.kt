/*
 * Singleton click handler with an empty onClick, so clicks on its views have no effect.
 */
package com.galnerex.activity

import android.view.View

object LogOnlyClickListener : View.OnClickListener {
    // Intentionally does nothing.
    override fun onClick(v: View?) {
    }

}
