/*
 * Runnable that builds a FirebaseUtil on the fragment's context and hands the given payment to
 * updatePaymentActivation.
 */
package com.galnerex.activity

import com.galnerex.model.FirebaseModelPayment
import com.galnerex.util.FirebaseUtil

class PaymentActivationTask(
        private val fragment: PaymentFragment,
        private  val payment: FirebaseModelPayment,
) : Runnable {
    override fun run() {
        FirebaseUtil<Any>(fragment.context).updatePaymentActivation(payment)
    }
}
