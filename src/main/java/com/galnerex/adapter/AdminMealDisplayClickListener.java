/*
 * Handles a tap on a meal list row. Outside selection mode it colours the row, stores its position
 * in the adapter and passes the Product to every AdminObserver. In selection mode it only clears
 * the adapter's selected position and redraws.
 */
package com.galnerex.adapter;

import android.view.View;

import com.galnerex.R;
import com.galnerex.activity.AdminMealFragment;
import com.galnerex.activity.LoginActivity;
import com.galnerex.adminobservers.AdminObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Product;

import java.util.Iterator;
import java.util.Objects;

public final class AdminMealDisplayClickListener implements View.OnClickListener {
    public final AdminMealDisplayAdapter.Holder holder;

    public final int position;

    public final AdminMealDisplayAdapter adapter;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(adapter);

        try {
            // Taps pick a meal only when delOperations is empty and check-all is off.
            if (AppData.delOperations.size() == 0 && !AdminMealFragment.checkAll) {
                Product product = adapter.mealList.get(position);
                holder.llAdminMealListCell.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.RowSelection));
                adapter.selectedMealpos = position;
                // Redraw so each row rebinds against the new selectedMealpos.
                adapter.notifyDataSetChanged();
                Iterator<AdminObserver> iterator = AppData.mAdminObservers.iterator();

                while(iterator.hasNext()) {
                    AdminObserver obj= iterator.next();

                    // A throwing observer is logged and skipped, so the remaining observers still
                    // get the product.
                    try {
                        obj.onDataChanged(product);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Unlike the card variant, the row background is left to the redraw.
                adapter.selectedMealpos = -1;
                adapter.notifyDataSetChanged();
            }
        } catch (Throwable e) {
            // Errors anywhere in the tap, e.g. an out-of-range position, are printed and
            // swallowed.
            e.printStackTrace();
        }

    }

    public AdminMealDisplayClickListener(AdminMealDisplayAdapter adapter, int position, AdminMealDisplayAdapter.Holder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
