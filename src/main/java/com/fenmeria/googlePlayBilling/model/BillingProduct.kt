/*
 * Mutable holder that pairs one product's Play Billing details with its purchases, a chosen offer
 * index and the purchaser's email.
 */
package com.fenmeria.googlePlayBilling.model

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

data class BillingProduct(
    var productDetails: ProductDetails? = null,
    var productPurchaseList: MutableList<Purchase>? = ArrayList(),
    var offerIndexId: Number? = null,
    var purchasedEmail: String = ""
) {

}
