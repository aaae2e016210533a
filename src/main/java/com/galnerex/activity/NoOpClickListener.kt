/*
 * A shared, stateless click handler for views whose clicks are ignored.
 */
package com.galnerex.activity

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clicking does nothing.
    }
}
