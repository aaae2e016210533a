/*
 * Opens the fragment's payment dialog on click, and does nothing while debtModel is null.
 */
package com.galnerex.activity

import android.view.View

class ShowPaymentDialogClickListener(private val fragment: PaymentFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.debtModel != null) {
            fragment.showPaymentDialog()
        }
    }
}
