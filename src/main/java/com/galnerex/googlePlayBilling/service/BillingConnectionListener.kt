package com.galnerex.googlePlayBilling.service

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.fenmeria.googlePlayBilling.CompletableFutureCompat
import com.fenmeria.googlePlayBilling.model.BillingResponse

class BillingConnectionListener constructor(val billingResponse: BillingResponse<Boolean>, val future: CompletableFutureCompat<BillingResponse<Boolean>>) : BillingClientStateListener {
    /**
     * A disconnect resolves the future with result false instead of an exception, and errorOccured
     * stays false.
     */
    override fun onBillingServiceDisconnected() {
        billingResponse.result = false
        billingResponse.message = "onBillingServiceDisconnected"
        billingResponse.errorOccured = false
        future.complete(billingResponse)
    }


    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        // An OK code completes the future with result true; any other code completes it as an
        // error, so the callers' error branches run instead of waiting on get() for good.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            billingResponse.result = true
            billingResponse.message = debugMessage
            billingResponse.errorOccured = false
            future.complete(billingResponse)
        } else {
            billingResponse.result = false
            billingResponse.message = debugMessage
            billingResponse.errorOccured = true
            future.complete(billingResponse)
        }
    }
}
