/*
 * Handles a tap on a meal card. With no delete selection and no check-all, it highlights the card,
 * stores its position as the adapter's selected meal and hands the Product to every AdminObserver
 * in AppData. Otherwise it clears the adapter's selection (-1) and gives the card the plain
 * checkbox border.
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

public final class AdminMealCardClickListener implements View.OnClickListener {
    public final AdminMealCardAdapter adapter;

    public final int position;
    public final AdminMealCardAdapter.Holder holder;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(adapter);

        try {
            // A tap only selects a meal while nothing is marked for deletion and check-all is off.
            // In selection mode, taps clear the single selection instead.
            if (AppData.delOperations.size() == 0 && !AdminMealFragment.checkAll) {
               Product product = adapter.mealList.get(position);
                holder.llMain.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.selection_rectangle));
                adapter.selectedMealpos = position;
                // Redraws the list so all rows bind against the new selectedMealpos.
                adapter.notifyDataSetChanged();
                 Iterator<AdminObserver> iterator = AppData.mAdminObservers.iterator();

                while(iterator.hasNext()) {
                    AdminObserver obj= iterator.next();

                    // Each observer is guarded on its own, so one that throws doesn't stop the
                    // rest from receiving the product.
                    try {
                        obj.onDataChanged(product);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // -1 means no meal is currently selected.
                adapter.selectedMealpos = -1;
                adapter.notifyDataSetChanged();
                holder.llMain.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.border_allwhite_checkbox));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public AdminMealCardClickListener(AdminMealCardAdapter adapter, int position, AdminMealCardAdapter.Holder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
