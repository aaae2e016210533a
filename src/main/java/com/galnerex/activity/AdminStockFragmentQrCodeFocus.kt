/*
 * Click listener that moves input focus to the fragment's txtQrCodeStock field.
 */
package com.galnerex.activity

import android.view.View

class AdminStockFragmentQrCodeFocus(private val fragment: AdminStockFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.txtQrCodeStock.requestFocus()
    }
}
