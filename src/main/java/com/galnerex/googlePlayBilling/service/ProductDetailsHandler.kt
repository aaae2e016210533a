package com.galnerex.googlePlayBilling.service

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.fenmeria.googlePlayBilling.CompletableFutureCompat
import com.fenmeria.googlePlayBilling.model.BillingProduct
import com.fenmeria.googlePlayBilling.model.BillingResponse
import java.util.concurrent.Executors

internal class ProductDetailsHandler(
    private val response: BillingResponse<Any?>,
    private val operator: BillingOperator,
    private val list: MutableList<BillingProduct>,
    private val compat: CompletableFutureCompat<Any?>,
) {

    fun onProductDetailsResponse(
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
        }
    }
}
