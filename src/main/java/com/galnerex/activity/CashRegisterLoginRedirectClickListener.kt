/*
 * Starts the login activity through the application context and dismisses the dialog afterwards.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.content.Intent
import android.view.View

class CashRegisterLoginRedirectClickListener(
    private val activity: CashRegisterActivity,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivity(Intent(activity.applicationContext, LoginActivity::class.java))
        dialog.dismiss()
    }
}
