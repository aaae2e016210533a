/*
 * Receives purchase updates from the Play billing client and reacts by response code. For an OK
 * update it walks each returned purchase. Pending and unspecified purchases are only logged.
 * Purchased ones whose first product ID is one of the four subscription IDs in
 * Constants.GalnerexSubScriptions are acknowledged, and AcknowledgeResponseHandler receives the
 * purchase, activity and service to handle the outcome. A user cancellation is logged and recorded
 * as a "subscription_dismiss" analytics event. ITEM_ALREADY_OWNED is only logged, and other codes
 * are ignored.
 */
package com.galnerex.googlePlayBilling.service

import android.app.Activity
import android.os.Bundle
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.galnerex.model.Constants
import com.galnerex.service.SettingsService
import com.google.firebase.analytics.FirebaseAnalytics

internal class PurchasesUpdateHandler(
    private val activity: Activity?,
    private val service: SettingsService
) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null purchases list is skipped without any action.
                purchases?.forEach { purchase: Purchase ->
                    when (purchase.purchaseState) {
                        Purchase.PurchaseState.PENDING -> {
                            BillingOperator.log.info("purchase.purchaseState == PENDING")
                        }
                        Purchase.PurchaseState.PURCHASED -> {
                            BillingOperator.log.info("purchase.purchaseState == PURCHASED Start -> Type : " + purchase.products.get(0).toString())
                            // Only the first product ID is compared, so a purchase for any other
                            // ID is left unacknowledged.
                            if (purchase.products.get(0).toString() == Constants.GalnerexSubScriptions.MONTHLY.description ||
                                (purchase.products.get(0).toString() == Constants.GalnerexSubScriptions.MONTHLY3X.description) ||
                                (purchase.products.get(0).toString() == Constants.GalnerexSubScriptions.MONTHLY6X.description) ||
                                (purchase.products.get(0).toString() == Constants.GalnerexSubScriptions.YEARLY.description)
                            ) {
                                // The purchase token tells Google Play which purchase to mark as
                                // acknowledged; Play refunds purchases that stay unacknowledged
                                // for three days.
                                val acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.purchaseToken)
                                        .build()
                                // mBillingClient must be non-null here; the outcome arrives
                                // asynchronously in AcknowledgeResponseHandler.
                                BillingOperator.mBillingClient!!.acknowledgePurchase(
                                    acknowledgePurchaseParams,
                                    AcknowledgeResponseHandler(
                                        purchase,
                                        activity,
                                        service
                                    )
                                )

                            }

                        }
                        Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                            BillingOperator.log.info("purchase.purchaseState == UNSPECIFIED_STATE")
                        }
                    }
                }
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                BillingOperator.log.info("BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED")
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                BillingOperator.log.info("BillingClient.BillingResponseCode.USER_CANCELED")
                val bundle = Bundle()
                bundle.putBoolean("state", true)
                // activity must be non-null when the user cancels.
                val firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
                firebaseAnalytics.logEvent("subscription_dismiss", bundle)
            }
        }
    }

}
