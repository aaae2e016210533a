package com.galnerex.googlePlayBilling.service

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.fenmeria.googlePlayBilling.CompletableFutureCompat
import com.fenmeria.googlePlayBilling.model.BillingProduct
import com.fenmeria.googlePlayBilling.model.BillingResponse
import java.util.concurrent.Executors

/**
 * Receives the subscription products that BillingOperator.getBillingProductList asked for. Each
 * product goes into the list as a BillingProduct, and PurchaseMatchTask then attaches the user's
 * purchases and completes the future. A failed query completes the future with the error.
 */
internal class ProductDetailsResponseListener(
    private val response: BillingResponse<List<BillingProduct>>,
    private val operator: BillingOperator,
    private val list: MutableList<BillingProduct>,
    private val compat: CompletableFutureCompat<BillingResponse<List<BillingProduct>>>,
) : com.android.billingclient.api.ProductDetailsResponseListener {

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        response.result = null
        response.errorOccured = true
        response.message = billingResult.debugMessage
        if (billingResult.responseCode == 0) {
            productDetailsList.forEachIndexed { index, product ->
                val billingProduct = BillingProduct()
                billingProduct.offerIndexId = index
                billingProduct.productPurchaseList = arrayListOf<Purchase>()
                billingProduct.productDetails = product
                list.add(billingProduct)

            }
            Executors.newSingleThreadExecutor().also { executor ->
                executor.execute(PurchaseMatchTask(operator, list, response, compat))
            }
        } else {
            compat.complete(response)
        }
    }
}
