/*
 * Click listener that logs the click and then sets chkStockActive to activated and fully opaque
 * (alpha 1.0).
 */
package com.galnerex.activity

import android.view.View

class AdminStockFragmentStockActiveClick(private val fragment: AdminStockFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        AdminStockFragment.log.info("AdminStockFragment->  OnCreateView -> chkStockActive.setOnClickListener")
        fragment.chkStockActive.isActivated = true
        fragment.chkStockActive.alpha = 1.0f
    }
}
