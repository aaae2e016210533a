/*
 * Click listener that logs the click and then sets cbcStockAlert to activated and fully opaque
 * (alpha 1.0).
 */
package com.galnerex.activity

import android.view.View

class AdminStockFragmentCbcStockAlertClick(private val fragment: AdminStockFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        AdminStockFragment.log.info("AdminStockFragment->  OnCreateView -> chkStockActive.setOnClickListener")
        fragment.cbcStockAlert.isActivated = true
        fragment.cbcStockAlert.alpha = 1.0f
    }
}
