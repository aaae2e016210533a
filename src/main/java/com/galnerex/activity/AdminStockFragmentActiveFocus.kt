/*
 * Click listener that moves input focus to the fragment's chkStockActive control.
 */
package com.galnerex.activity

import android.view.View

class AdminStockFragmentActiveFocus(private val fragment: AdminStockFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.chkStockActive.requestFocus()
    }
}
