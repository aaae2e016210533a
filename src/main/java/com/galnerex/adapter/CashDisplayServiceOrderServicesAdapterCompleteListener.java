/*
 * Click handler for the dialog's btncomplete button. It sets the service's service_state to 2,
 * tells the adapter's observers with "StateChanged", refreshes the list and closes the dialog.
 */
package com.galnerex.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.galnerex.model.Order;

public final class CashDisplayServiceOrderServicesAdapterCompleteListener implements View.OnClickListener {
    public final CashDisplayServiceOrderServicesAdapter adapter;
    public final Order.OrderService service;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        service.service_state = 2;
        // Here observers are told before the list is refreshed.
        adapter.notifyObservers(service, "StateChanged");
        adapter.notifyDataSetChanged();
        // Dismisses the dialog built by the state dialog listener that created this handler.
        dialog.dismiss();
    }

    public CashDisplayServiceOrderServicesAdapterCompleteListener(CashDisplayServiceOrderServicesAdapter adapter, Order.OrderService service, AlertDialog dialog) {
        this.adapter = adapter;
        this.service = service;
        this.dialog = dialog;
    }
}
