/*
 * Loads subscription products for the splash fragment, using the BillingOperator already stored on
 * it. Once the billing connection reports no error and a true result, it fetches the product list
 * and keeps only the four known subscription productIds. It wraps them in a
 * BillingProductSerializable and sends that to the fragment's handler under "serializableObj". A
 * connection error is only printed, and a false connection result or a failed product query sends
 * nothing.
 */
package com.galnerex.activity

import android.os.Bundle
import android.os.Message

import com.galnerex.model.Constants
import com.fenmeria.googlePlayBilling.model.BillingProductSerializable

class ServiceMarketProductListRunnable(private val galnerex: ServiceMarketSplashFragmentGalnerex) : Runnable {
    override fun run() {
        galnerex.billingOperator.startBillingClientConnection().get()!!.let {
            it.errorOccured!!.let { errorOccured ->
                if (!errorOccured) {
                    // A connection without error but with a result other than true ends silently,
                    // with no handler message.
                    if (it.result == true) {
                        galnerex.billingOperator.getBillingProductList().also {
                            // get() is called twice on the same future, first for the null check
                            // and again to read the value.
                            if (it.get() != null)
                                it.get()!!.let {
                                    it.errorOccured!!.let { errorOccured ->
                                        if(!errorOccured) {
                                            // A null result list throws here. A null element
                                            // inside it throws in the filter through
                                            // productDetails!!.
                                            it.result!!.let { result ->
                                                // keep only the known subscription products
                                                val productList = result.filter {
                                                    // Products whose productId matches none of the four
                                                    // subscription descriptions are dropped. An empty
                                                    // result is still sent.
                                                    it?.productDetails!!.productId == Constants.GalnerexSubScriptions.MONTHLY.description
                                                            || it!!.productDetails!!.productId == Constants.GalnerexSubScriptions.MONTHLY3X.description
                                                            || it!!.productDetails!!.productId == Constants.GalnerexSubScriptions.MONTHLY6X.description
                                                            || it!!.productDetails!!.productId == Constants.GalnerexSubScriptions.YEARLY.description
                                                }
                                                // Example: products with MONTHLY, YEARLY and one
                                                // unknown productId give a two-element list here.
                                                val serializable = BillingProductSerializable()
                                                serializable.billingProductList = productList
                                                galnerex.handler.sendMessage(Message().also {
                                                    it.data = Bundle().apply {
                                                        putSerializable("serializableObj", serializable)
                                                    }
                                                })
                                            }
                                        }
                                    }
                                }
                        }
                    }
                } else {
                    // Connection errors are only written to standard output; the fragment gets no
                    // message and no Toast.
                    println(it.message)
                }
            }
        }
    }
}
