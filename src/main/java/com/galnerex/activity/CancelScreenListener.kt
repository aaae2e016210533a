/*
 * Forwards a click to the fragment's cancelScreen.
 */
package com.galnerex.activity

import android.view.View

class CancelScreenListener(private val fragment: AdminMealFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.cancelScreen()
    }
}
