/*
 * Fetches the user's subscription purchases, gives each BillingProduct the purchases whose first
 * product ID matches it, and completes the caller's future with the list. run starts
 * queryPurchasesAsync with a QueryPurchasesHandler that writes into a PurchaseFull and a
 * BillingResponse created here and then completes an inner future. run then blocks on that inner
 * future until the handler or the catch block completes it. Either branch completes the outer
 * future once.
 */
package com.galnerex.googlePlayBilling.service

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.fenmeria.googlePlayBilling.CompletableFutureCompat
import com.fenmeria.googlePlayBilling.model.BillingProduct
import com.fenmeria.googlePlayBilling.model.BillingResponse
import com.fenmeria.googlePlayBilling.model.PurchaseFull
import kotlin.jvm.internal.Ref

// Queries the user's subscriptions and attaches each purchase to the product it belongs to.
internal class PurchaseMatchTask(
    private val operator: BillingOperator,
    private val billingProductList: MutableList<BillingProduct>,
    private val billingResponse:BillingResponse<List<BillingProduct>>,
    private val future:CompletableFutureCompat<BillingResponse<List<BillingProduct>>>,
) : Runnable {
    override fun run() {
        val queryFutureAbonnementlar: CompletableFutureCompat<Any?> = CompletableFutureCompat()
        val purchase: MutableList<Purchase> = ArrayList()

        val purchaseFullQueryPurchase = PurchaseFull()
        val billingResponseQueryPurchase = BillingResponse<Any?>()

        // Mutable holder shared with QueryPurchasesHandler, which copies its element into
        // PurchaseFull.email; it starts as an empty string.
        val email: Ref.ObjectRef<String> = Ref.ObjectRef<String>()
        email.element = ""
        try {
            BillingOperator.mBillingClient!!.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                QueryPurchasesHandler(
                    purchase,
                    purchaseFullQueryPurchase,
                    billingResponseQueryPurchase,
                    queryFutureAbonnementlar,
                    operator,
                    email
                )
            )
        } catch (e: Exception) {
            // A failure to start the query, such as a null mBillingClient, becomes an error
            // response, so the blocking get below still returns.
            billingResponseQueryPurchase.result = null
            billingResponseQueryPurchase.message = "Hata : " + e.message
            billingResponseQueryPurchase.errorOccured = true
            queryFutureAbonnementlar.complete(billingResponseQueryPurchase)
        }
        val productUser: PurchaseFull? =
            (queryFutureAbonnementlar.get() as BillingResponse<*>).result as PurchaseFull?
        val errorOccured: Boolean? =
            (queryFutureAbonnementlar.get() as BillingResponse<*>).errorOccured
        // A null errorOccured counts as success.
        val isError: Boolean = errorOccured != null && errorOccured

        if (!isError) {
            for (product in billingProductList) {
                // When the result is null, the products are left untouched, yet the call still
                // reports success.
                if (productUser != null) {
                    for (purchaseUser: Purchase in productUser.purchaseList) {
                        val jsonObjPurPro: String =
                            (purchaseUser.products as ArrayList<*>)[0] as String

                        // Example: a purchase whose first product ID equals product A's ID is
                        // appended to A's productPurchaseList, while product B gets nothing from
                        // it.
                        if (jsonObjPurPro == product.productDetails!!.productId) {
                            product.productPurchaseList!!.add(purchaseUser)
                        }
                    }
                    // Every product receives the same email; toString turns a null email into the
                    // text "null".
                    val mail = productUser.email.toString()
                    product.purchasedEmail = mail
                }
            }
            billingResponse.message = "İşlem Başarılı"
            billingResponse.errorOccured = false
            billingResponse.result = billingProductList

            future.complete(billingResponse)
        } else {
            // On error the caller gets the inner message and an empty list, not the original
            // products.
            billingResponse.message = (queryFutureAbonnementlar.get() as BillingResponse<*>).message
            billingResponse.errorOccured = true
            billingResponse.result = arrayListOf<BillingProduct>()
            future.complete(billingResponse)
        }
    }
}
