/*
 * On click, shows the msCash tutorial prompt at index promptCountCash, then dismisses the dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class CashRegisterActivityShowPromptClickListener(private val activity: CashRegisterActivity, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.msCash.get(activity.promptCountCash).show()
        dialog.dismiss()
    }
}
