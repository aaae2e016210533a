/*
 * Activates the fragment's chkPrintable and makes it fully opaque; nothing here ever deactivates
 * it.
 */
package com.galnerex.activity

import android.view.View

class AdminMealFragmentPrintableClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.chkPrintable.alpha = 1f
        fragment.chkPrintable.isActivated = true
    }
}
