/*
 * Click handler for the dialog's btnprepare button. It sets the service's service_state to 0,
 * refreshes the list, tells the adapter's observers with "StateChanged" and closes the dialog.
 */
package com.galnerex.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.galnerex.model.Order;

public final class CashDisplayServiceOrderServicesAdapterPrepareListener implements View.OnClickListener {
    public final CashDisplayServiceOrderServicesAdapter adapter;
    public final Order.OrderService service;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        service.service_state = 0;
        // Here the list is refreshed before observers are told.
        adapter.notifyDataSetChanged();
        adapter.notifyObservers(service, "StateChanged");
        // Dismisses the dialog built by the state dialog listener that created this handler.
        dialog.dismiss();
    }
    public CashDisplayServiceOrderServicesAdapterPrepareListener(CashDisplayServiceOrderServicesAdapter adapter, Order.OrderService service, AlertDialog dialog) {
        this.adapter = adapter;
        this.service = service;
        this.dialog = dialog;
    }
}
