/*
 * Passes a tapped payment package and the text of its buy button's tag to every
 * AdminPaymentObserver registered in AppData. The package is looked up by this listener's position
 * in the adapter's paymentPackageList.
 */
package com.galnerex.adapter;

import android.view.View;

import com.galnerex.adminobservers.AdminPaymentObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.PaymentPackage;

import java.util.Iterator;

public final class AdminPaymentCardClickListener implements View.OnClickListener {
    public final AdminPaymentCardAdapter adapter;

    public final int position;

    public final AdminPaymentCardAdapter.Holder holder;

    @Override
    public final void onClick(View view) {
        AdminPaymentCardAdapter adapter = this.adapter;
        int position = this.position;
        AdminPaymentCardAdapter.Holder holder = this.holder;
        PaymentPackage paymentPackage = adapter.paymentPackageList.get(position);
        // The tag's string form goes out with the package. A null tag makes toString throw out of
        // onClick, since only the observer calls are guarded.
        Object tag = holder.btnBuy.getTag();

        String string = tag.toString();
        Iterator<AdminPaymentObserver> iterator = AppData.mAdminPaymentObservers.iterator();

        while(iterator.hasNext()) {
            AdminPaymentObserver obj= iterator.next();

            // One failing observer is logged and does not keep the others from being notified.
            try {
                obj.onDataChanged(paymentPackage, string);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    public AdminPaymentCardClickListener(AdminPaymentCardAdapter adapter, int position, AdminPaymentCardAdapter.Holder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
