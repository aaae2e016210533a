/*
 * Click handler that dismisses the given AlertDialog. The reset-discount confirmation uses it for
 * its cancel button.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class CashRegisterCarWashOrderCancelDialogClick(
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
