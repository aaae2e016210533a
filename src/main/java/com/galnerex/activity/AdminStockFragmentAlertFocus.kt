/*
 * Click listener that moves input focus to the fragment's cbcStockAlert control.
 */
package com.galnerex.activity

import android.view.View

class AdminStockFragmentAlertFocus(private val fragment: AdminStockFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.cbcStockAlert.requestFocus()
    }
}
