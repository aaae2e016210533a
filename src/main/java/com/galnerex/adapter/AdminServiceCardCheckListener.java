/*
 * Mirrors a service card checkbox click into the holder's checkbox and reports the service to the
 * adapter's observers. The counts come from AppData.delOperationsService, not the meal selection.
 */
package com.galnerex.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.galnerex.model.AppData;

import java.util.Objects;

public final class AdminServiceCardCheckListener implements View.OnClickListener {
    public final AdminServiceCardAdapter adapter;

    public final AdminServiceCardAdapter.Holder holder;

    public final int position;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(adapter);
        if (((CompoundButton) view).isChecked()) {
            holder.checkBox.setChecked(true);
            // Read before notifying. With 3 services and 2 already selected, this check completes
            // the set and passes true first.
            if (AppData.delOperationsService.size() == adapter.mealList.size() - 1) {
                adapter.notifyObservers(true, adapter.mealList.get(position), true);
            } else {
                adapter.notifyObservers(false, adapter.mealList.get(position), true);
            }
        } else {
            holder.checkBox.setChecked(false);
            // An uncheck always reports false for both completion and checked state.
            adapter.notifyObservers(false, adapter.mealList.get(position), false);
        }

    }

    public AdminServiceCardCheckListener(AdminServiceCardAdapter adapter, AdminServiceCardAdapter.Holder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
