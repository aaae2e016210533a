/*
 * Mirrors a checkbox click on a service list row into the holder's checkbox and reports the
 * service to the adapter's observers. The first flag tells whether the row completes the
 * selection, the last whether it is checked.
 */
package com.galnerex.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.galnerex.model.AppData;

import java.util.Objects;

public final class AdminServiceDisplayCheckListener implements View.OnClickListener {
    public final AdminServiceDisplayAdapter adapter;

    public final int position;

    public final AdminServiceDisplayAdapter.Holder holder;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(adapter);
        if (((CompoundButton) view).isChecked()) {
            holder.checkBox.setChecked(true);
            // Counted before notifyObservers runs. With 8 services and 7 in delOperationsService,
            // this check is the last and passes true.
            if (AppData.delOperationsService.size() == adapter.mealList.size() - 1) {
                adapter.notifyObservers(true, adapter.mealList.get(position), true);
            } else {
                adapter.notifyObservers(false, adapter.mealList.get(position), true);
            }
        } else {
            holder.checkBox.setChecked(false);
            // Unchecking can't complete the set, so the first argument is false.
            adapter.notifyObservers(false, adapter.mealList.get(position), false);
        }

    }

    public AdminServiceDisplayCheckListener(AdminServiceDisplayAdapter adapter, AdminServiceDisplayAdapter.Holder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
