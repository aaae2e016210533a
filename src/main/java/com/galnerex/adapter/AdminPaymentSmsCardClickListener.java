/*
 * Passes a tapped SMS package and its buy button's tag text to every AdminPaymentSmsObserver in
 * AppData. The package is picked by this listener's position in the adapter's smsPackageList.
 */
package com.galnerex.adapter;

import android.view.View;

import com.galnerex.adminobservers.AdminPaymentSmsObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.SmsPackage;

import java.util.Iterator;

public final class AdminPaymentSmsCardClickListener implements View.OnClickListener {
    public final AdminPaymentSmsCardAdapter adapter;

    public final int position;

    public final AdminPaymentSmsCardAdapter.Holder holder;

    @Override
    public final void onClick(View view) {
        AdminPaymentSmsCardAdapter adapter = this.adapter;
        int position = this.position;
        AdminPaymentSmsCardAdapter.Holder holder = this.holder;
        SmsPackage smsPackage = adapter.smsPackageList.get(position);
        // Read from the holder at click time, so it reflects whatever tag the button carries then.
        // A null tag throws before any observer runs.
        Object tag = holder.btnBuy.getTag();
        String string = tag.toString();
        Iterator<AdminPaymentSmsObserver> iterator = AppData.mAdminPaymentSmsObservers.iterator();

        while(iterator.hasNext()) {
            AdminPaymentSmsObserver obj= iterator.next();

            // Each observer call is wrapped on its own, so one exception doesn't cut the
            // notification loop short.
            try {
                obj.onDataChanged(smsPackage, string);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    public AdminPaymentSmsCardClickListener(AdminPaymentSmsCardAdapter adapter, int position, AdminPaymentSmsCardAdapter.Holder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
