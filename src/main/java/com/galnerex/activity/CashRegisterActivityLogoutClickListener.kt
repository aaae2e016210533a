/*
 * On logout, passes each payment from the activity's payment service to FirebaseUtil's activation
 * update, then starts LoginActivity and dismisses the dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.galnerex.util.FirebaseUtil

/**
 * Listener for logout button click
 */
class CashRegisterActivityLogoutClickListener(private val activity: CashRegisterActivity, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        for (payment in activity.paymentService.paymentList) {
            // A new FirebaseUtil is built from the application context for every payment.
            FirebaseUtil<Any>(activity.applicationContext).updatePaymentActivation(
                payment
            )
        }
        activity.startActivity(
            Intent(
                activity.applicationContext,
                LoginActivity::class.java
            )
        )
        // The dialog closes only after LoginActivity has been started. This listener does not
        // finish the current activity.
        dialog.dismiss()
    }
}
