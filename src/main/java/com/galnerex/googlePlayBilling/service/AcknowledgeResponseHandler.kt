/*
 * Handles Google Play's reply to acknowledging a subscription purchase. On a
 * BillingResponseCode.OK reply it logs, records a "subscription_confirmed" analytics event, stores
 * SUBSCRIBERS_PLAYSTORE as "true" through SettingsService and then opens ServiceManagerActivity.
 * Any other reply does nothing.
 */
package com.galnerex.googlePlayBilling.service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.galnerex.activity.ServiceManagerActivity
import com.galnerex.service.SettingsService
import com.google.firebase.analytics.FirebaseAnalytics

internal class AcknowledgeResponseHandler(
    private val purchase: Purchase,
    private val activity: Activity?,
    private val service: SettingsService
) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // 0 is BillingResponseCode.OK. From here on, activity must be non-null, since it feeds
        // both the FirebaseAnalytics instance and the Intent.
        if (billingResult.responseCode == 0) {
            BillingOperator.log.info("purchase.purchaseState == PURCHASED Complated : " + purchase.products.get(0).toString())
            val bundle = Bundle()
            bundle.putBoolean("state", true)
            val firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
            firebaseAnalytics.logEvent("subscription_confirmed", bundle)
            val intent = Intent(activity, ServiceManagerActivity::class.java)
            service.insertOrUpdate(
                "SUBSCRIBERS_PLAYSTORE",
                "true"
            )
            activity.startActivity(intent)
        }
    }
}
