/*
 * Receives the result of a subscription purchase query, turns it into a BillingResponse carrying a
 * PurchaseFull, and completes the future that PurchaseMatchTask blocks on. The list, PurchaseFull,
 * response, future and email holder are all supplied by the caller and changed in place here.
 */
package com.galnerex.googlePlayBilling.service

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.fenmeria.googlePlayBilling.CompletableFutureCompat
import com.fenmeria.googlePlayBilling.model.BillingResponse
import com.fenmeria.googlePlayBilling.model.PurchaseFull
import kotlin.jvm.internal.Ref

internal class QueryPurchasesHandler(
    private val purchaseList: MutableList<Purchase>,
    private val purchaseFull: PurchaseFull,
    private val billingResponse:BillingResponse<Any?>,
    private val future:CompletableFutureCompat<Any?>,
    private val operator: BillingOperator,
    private val email: Ref.ObjectRef<String>,

) : PurchasesResponseListener {



    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        if (billingResult.responseCode == 0) {
            // Purchases are appended to the caller's list, and PurchaseFull.purchaseList then
            // references that same list rather than a copy.
            purchaseList.addAll(purchases)
            // With no purchases, the PurchaseFull gets a fresh empty list and an empty email, and
            // the result is still reported as success.
            if (purchaseList.size == 0) {
                purchaseFull.purchaseList = arrayListOf<Purchase>()
                purchaseFull.email = ""
                billingResponse.result = purchaseFull
                billingResponse.message = "İşlem Başarlı"
                billingResponse.errorOccured = false
                future.complete(billingResponse)
            } else {
                for (purchase in purchaseList) {
                    purchaseFull.purchaseList = purchaseList
                    purchaseFull.email = email.element
                    billingResponse.result = purchaseFull
                    billingResponse.message = "İşlem Başarlı"
                    billingResponse.errorOccured = false
                    future.complete(billingResponse)
                }
            }
        } else {
            // A non-OK code gives a null result and errorOccured true, with the client's
            // debugMessage appended to the message.
            billingResponse.result = null
            billingResponse.message = "Hata : " + billingResult.debugMessage
            billingResponse.errorOccured = true
            future.complete(billingResponse)
        }
    }
}
