/*
 * Callback through which implementers receive a single BillingProduct via onDataChanged.
 */
package com.galnerex.adminobservers;

import com.fenmeria.googlePlayBilling.model.BillingProduct;

public interface ServiceMarketObserver {
    void onDataChanged(BillingProduct product);
}
