/*
 * Pairs an optional email with a list of Play purchases.
 */
package com.fenmeria.googlePlayBilling.model

import com.android.billingclient.api.Purchase

data class PurchaseFull(
    var email: String? = "",
    var purchaseList: List<Purchase> = ArrayList()) {

}
