/*
 * Opens a dialog for one service with three buttons that set its service_state to 0, 1 or 2
 * through the prepare, started and complete listeners. A click picks the small or large popup
 * layout by AppData.screenSize and colours the buttons red, green and blue. It creates the dialog
 * before wiring the buttons so that each listener holds the dialog it must dismiss.
 */
package com.galnerex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Order;

public final class CashDisplayServiceOrderServicesAdapterStateDialogListener implements View.OnClickListener {
    public final CashDisplayServiceOrderServicesAdapter adapter;
    public final Order.OrderService service;

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.mContext, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        LayoutInflater layoutInflater = (LayoutInflater) adapter.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = null;
        // Same screenSize threshold of 9 that the other adapters use to choose between compact and
        // large layouts.
        if (AppData.screenSize < 9.0) {
            // Inflated with no parent because the dialog supplies the container through setView.
            inflate = layoutInflater.inflate(R.layout.service_state_popup_window, null);
        } else {
            inflate = layoutInflater.inflate(R.layout.service_state_popup_window_big, null);
        }
        builder.setView(inflate);
        Button btnprepare = (Button) inflate.findViewById(R.id.btnprepare);
        Button btnstarted = (Button) inflate.findViewById(R.id.btnstarted);
        Button btncomplete = (Button) inflate.findViewById(R.id.btncomplete);

        btnprepare.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.red_rectangle));
        btnstarted.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.green_rectangle));
        btncomplete.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.blue_rectangle));

        // Created before the listeners are made, since each one needs this dialog in order to
        // dismiss it after setting the state.
        AlertDialog dialog = builder.create();

        btnprepare.setOnClickListener(new CashDisplayServiceOrderServicesAdapterPrepareListener(adapter, service, dialog));
        btnstarted.setOnClickListener(new CashDisplayServiceOrderServicesAdapterStartedListener(adapter, service, dialog));
        btncomplete.setOnClickListener(new CashDisplayServiceOrderServicesAdapterCompleteListener(adapter, service, dialog));

        // A new dialog and three new listeners are built on every click, each bound to the service
        // this listener was created with.
        dialog.show();
    }

    public CashDisplayServiceOrderServicesAdapterStateDialogListener(CashDisplayServiceOrderServicesAdapter adapter, Order.OrderService service) {
        this.adapter = adapter;
        this.service = service;
    }
}
