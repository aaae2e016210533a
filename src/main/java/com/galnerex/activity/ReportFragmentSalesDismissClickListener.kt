/*
 * Click listener that only dismisses the given dialog; the Excel dialog uses it for its cancel
 * button.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

internal class ReportFragmentSalesDismissClickListener(private val dialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
