package com.fenmeria.googlePlayBilling.model

/**
 * This class serves as handler for responses by Google Billing services.
 * */

data class BillingResponse<T>(
    var result: T? = null,
    var message: String? = null,
    var errorOccured: Boolean? = null
)
