/*
 * Starts a Google Play subscription purchase for one BillingProduct on behalf of the splash
 * fragment. It stores a fresh BillingOperator on the fragment and waits on the billing client
 * connection. It then builds flow params from the product details and its first subscription
 * offer, and launches the flow through the shared BillingOperator.mBillingClient. The outcome is
 * wrapped in a BillingResponse and passed through a CompletableFutureCompat that is completed
 * before it is read. On success a message goes to the fragment's handler, and a launch exception
 * is rethrown as BillingException.
 */
package com.galnerex.activity

import android.os.Bundle
import android.os.Message
import android.widget.Toast

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.galnerex.googlePlayBilling.service.BillingOperator
import com.google.common.collect.ImmutableList
import com.fenmeria.googlePlayBilling.CompletableFutureCompat
import com.fenmeria.googlePlayBilling.model.BillingException
import com.fenmeria.googlePlayBilling.model.BillingProduct
import com.fenmeria.googlePlayBilling.model.BillingResponse

class ServiceMarketBillingPurchaseRunnable(
    private val galnerex: ServiceMarketSplashFragmentGalnerex,
    private val product: BillingProduct) : Runnable {
    override fun run() {
        // The new operator replaces the one on the fragment, and ServiceMarketProductListRunnable
        // later reads this shared field.
        galnerex.billingOperator =
            BillingOperator.getBillingOperatorInstance(galnerex.context!!, galnerex.activity!!)
        galnerex.billingOperator.startBillingClientConnection().get()!!.let { connResponse ->
            connResponse.errorOccured!!.let { errorOccured ->
                if (!errorOccured && connResponse.result == true) {

                    val activity = galnerex.activity
                    // the offer index has to be an Int
                    product.offerIndexId as Int
                    val response = BillingResponse<BillingResult>()
                    val launchFuture = CompletableFutureCompat<BillingResponse<BillingResult>>()
                    try {
                        val productDetailsParamsList = ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(product.productDetails!!)
                                .setOfferToken(product.productDetails!!.subscriptionOfferDetails!![0].offerToken)
                                .build()
                        )
                        val billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build()
                        // The flow is launched on the static mBillingClient rather than through
                        // the operator instance, so that client must be non-null after the
                        // connection succeeds.
                        val billingResult = BillingOperator.mBillingClient!!.launchBillingFlow(activity!!, billingFlowParams)
                        response.errorOccured = false
                        response.result = billingResult
                        launchFuture.complete(response)
                    } catch (e: Exception) {
                        response.result = null
                        response.message = e.message
                        response.errorOccured = true
                        launchFuture.complete(response)
                        // The exception leaves run, carrying the filled response, so the lines
                        // after the try are skipped on this path.
                        throw BillingException(e.message.toString(), response)
                    }

                    launchFuture.get()!!.let {
                        it.errorOccured!!.let  { errorOccured ->
                            if (!errorOccured)
                                galnerex.handler.sendMessage(Message().also {
                                    it.data = Bundle().apply {
                                        // Here "serializableObj" holds null, whereas
                                        // ServiceMarketProductListRunnable puts a product list
                                        // under the same key.
                                        putSerializable("serializableObj", null)
                                    }
                                })
                            else
                                Toast.makeText(
                                    galnerex.context,
                                    it.message,
                                    Toast.LENGTH_LONG
                                ).show()
                        }
                    }
                }
            }
        }
    }
}
