/*
 * Focuses the QR code field kept on AdminMealFragment's companion object.
 */
package com.galnerex.activity

import android.view.View

object FocusQrCodeListener : View.OnClickListener {
    override fun onClick(view: View) {
        AdminMealFragment.txtQrCode.requestFocus()
    }
}
