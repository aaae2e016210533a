/*
 * Runnable that shows the payment1 string as a short toast; PaymentDealerTask runs it on the UI
 * thread when no reply could be read.
 */
package com.galnerex.activity

import android.widget.Toast

import com.galnerex.R

class PaymentToastTaskB(private val fragment: PaymentFragment) : Runnable {
    override fun run() {
        Toast.makeText(
                fragment.context,
                LoginActivity.getStringResources().getString(R.string.payment1),
                Toast.LENGTH_SHORT
        ).show()
    }
}
