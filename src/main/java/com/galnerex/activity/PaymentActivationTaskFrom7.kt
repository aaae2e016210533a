/*
 * Does the same activation update as PaymentActivationTask, but reaches the context through the
 * CountDownTimer2 listener's outer fragment.
 */
package com.galnerex.activity

import com.galnerex.model.FirebaseModelPayment
import com.galnerex.util.FirebaseUtil

class PaymentActivationTaskFrom7(
    private val listener: CountDownTimer2,
    private val payment: FirebaseModelPayment,
) : Runnable {
    override fun run() {
        FirebaseUtil<Any>(listener.outer.fragment.context).updatePaymentActivation(payment)
    }
}
