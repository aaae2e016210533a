package com.fenmeria.googlePlayBilling.model

/**
 * This class serves as billing exception model
 * */

class BillingException(errorMessage: String, billingResponse: BillingResponse<*>): Exception(errorMessage)
