/*
 * Cancels the AlertDialog it was built with whenever the card form's cancel button is clicked.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

import com.galnerex.util.cardform.OnCancelBtnClickListner

class CancelButtonClickListener(private val dialog: AlertDialog) : OnCancelBtnClickListner {
    override fun onClick(view: View) {
        dialog.cancel()
    }
}
