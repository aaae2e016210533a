/*
 * Click listener whose only action is to dismiss the AlertDialog given to its constructor.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class AdminStockFragmentDismissClick(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
