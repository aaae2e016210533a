/*
 * Wraps a billing product list in a Serializable data class.
 */
package com.fenmeria.googlePlayBilling.model

import java.io.Serializable

data class BillingProductSerializable(
    var billingProductList: List<BillingProduct>? = null
) : Serializable
