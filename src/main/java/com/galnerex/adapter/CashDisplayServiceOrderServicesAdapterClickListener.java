/*
 * Forwards a click on one service row to the adapter's notifyObservers, passing the order service
 * bound at construction together with the fixed "PersonSelection" tag.
 */
package com.galnerex.adapter;

import android.view.View;

import com.galnerex.model.Order;

public final class CashDisplayServiceOrderServicesAdapterClickListener implements View.OnClickListener {
    public final CashDisplayServiceOrderServicesAdapter adapter;
    public final Order.OrderService service;

    @Override
    public final void onClick(View view) {
        adapter.notifyObservers(service, "PersonSelection");
    }

    public CashDisplayServiceOrderServicesAdapterClickListener(CashDisplayServiceOrderServicesAdapter cashDisplayServiceOrderServicesAdapter, Order.OrderService orderService) {
        this.adapter = cashDisplayServiceOrderServicesAdapter;
        this.service = orderService;
    }
}
