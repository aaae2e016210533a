/*
 * Handles a tap on a service list row. Outside selection mode it colours the row, stores its
 * position in the adapter and sends the Service to each AdminServiceObserver. In selection mode it
 * only resets the adapter's selected position and redraws.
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

public final class AdminServiceDisplayClickListener implements View.OnClickListener {
    public final AdminServiceDisplayAdapter adapter;

    public final int position;

    public final AdminServiceDisplayAdapter.Holder holder;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(adapter);

        try {
            // A tap picks a service only while delOperationsService is empty and the fragment's
            // checkAll is off.
            if (AppData.delOperationsService.size() == 0 && !AdminServiceFragment.checkAll) {
                Service service = adapter.mealList.get(position);
                holder.llAdminMealListCell.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.RowSelection));
                adapter.selectedMealpos = position;
                // Redraws so each row rebinds against the updated selectedMealpos.
                adapter.notifyDataSetChanged();
                Iterator<AdminServiceObserver> iterator = AppData.mAdminServiceObservers.iterator();

                while(iterator.hasNext()) {
                    AdminServiceObserver obj= iterator.next();

                    // Observers are called one by one inside their own guard, so one exception
                    // doesn't stop the loop.
                    try {
                        obj.onDataChanged(service);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The row's background is left to the redraw here.
                adapter.selectedMealpos = -1;
                adapter.notifyDataSetChanged();
            }
        } catch (Throwable e) {
            // Errors during the tap are printed and swallowed.
            e.printStackTrace();
        }

    }

    public AdminServiceDisplayClickListener(AdminServiceDisplayAdapter adapter, int position, AdminServiceDisplayAdapter.Holder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
