/*
 * Passes the subscription product bound to a list item to every registered ServiceMarketObserver
 * when the item is clicked.
 */
package com.galnerex.adapter;

import android.view.View;

import com.galnerex.adminobservers.ServiceMarketObserver;
import com.galnerex.model.AppData;
import com.fenmeria.googlePlayBilling.model.BillingProduct;

import java.util.Objects;

public final class ServiceGalneRexPlayStoreSubscriptionClickListener implements View.OnClickListener {
    public final ServiceGalneRexPlayStoreSubscriptionAdapter adapter;
    public final BillingProduct product;

    @Override
    public final void onClick(View view) {
        ServiceGalneRexPlayStoreSubscriptionAdapter adapter = this.adapter;
        BillingProduct product = this.product;
        // Throws NullPointerException if the listener was built without an adapter, before any
        // observer is called.
        Objects.requireNonNull(adapter);
        // Observers run in the iteration order of AppData.mServiceMarketObserver, each receiving
        // the same product.
        for (ServiceMarketObserver onDataChanged : AppData.mServiceMarketObserver) {
            onDataChanged.onDataChanged(product);
        }
    }

    public ServiceGalneRexPlayStoreSubscriptionClickListener(ServiceGalneRexPlayStoreSubscriptionAdapter adapter, BillingProduct product) {
        this.adapter = adapter;
        this.product = product;
    }
}
