/*
 * Handles a tap on a service card. With no services marked for deletion and check-all off, it
 * highlights the card, saves the position in the adapter and sends the Service to every
 * AdminServiceObserver in AppData. Otherwise it clears the adapter's selection to -1, redraws, and
 * restores the plain checkbox border. The adapter's field is named mealList but holds Service
 * items.
 */
package com.galnerex.adapter;

import android.view.View;

import com.galnerex.R;
import com.galnerex.activity.AdminServiceFragment;
import com.galnerex.activity.LoginActivity;
import com.galnerex.adminobservers.AdminServiceObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Service;

import java.util.Iterator;
import java.util.Objects;

public final class AdminServiceCardClickListener implements View.OnClickListener {
    public final AdminServiceCardAdapter adapter;

    public final int position;

    public final AdminServiceCardAdapter.Holder holder;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(adapter);

        try {
            // Single selection only works outside the delete selection mode, judged by
            // delOperationsService and the fragment's static checkAll.
            if (AppData.delOperationsService.size() == 0 && !AdminServiceFragment.checkAll) {
                Service service = adapter.mealList.get(position);
                holder.llMain.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.selection_rectangle));
                adapter.selectedMealpos = position;
                // Redraw so all cards rebind against the new selectedMealpos.
                adapter.notifyDataSetChanged();
                Iterator<AdminServiceObserver> iterator = AppData.mAdminServiceObservers.iterator();

                while(iterator.hasNext()) {
                    AdminServiceObserver obj= iterator.next();

                    // One failing observer is printed and skipped; the others still get the
                    // service.
                    try {
                        obj.onDataChanged(service);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // -1 marks that no service is selected.
                adapter.selectedMealpos = -1;
                adapter.notifyDataSetChanged();
                holder.llMain.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.border_allwhite_checkbox));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public AdminServiceCardClickListener(AdminServiceCardAdapter adapter, int position, AdminServiceCardAdapter.Holder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
