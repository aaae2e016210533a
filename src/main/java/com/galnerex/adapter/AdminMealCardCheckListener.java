/*
 * Mirrors a meal card checkbox click into the holder's checkbox, then reports the meal, its
 * checked state and whether it completes the selection to the adapter's observers.
 */
package com.galnerex.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.galnerex.model.AppData;

import java.util.Objects;

public final class AdminMealCardCheckListener implements View.OnClickListener {
    public final AdminMealCardAdapter adapter;

    public final AdminMealCardAdapter.Holder holder;

    public final int position;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(adapter);
        if (((CompoundButton) view).isChecked()) {
            holder.checkBox.setChecked(true);
            // delOperations is read before notifyObservers runs. With 4 meals and 3 already
            // selected, this check is the last one, so true is passed as the first argument.
            if (AppData.delOperations.size() == adapter.mealList.size() - 1) {
                adapter.notifyObservers(true, adapter.mealList.get(position), true);
            } else {
                adapter.notifyObservers(false, adapter.mealList.get(position), true);
            }
        } else {
            holder.checkBox.setChecked(false);
            // Unchecking never completes the selection, so the first argument is always false
            // here.
            adapter.notifyObservers(false, adapter.mealList.get(position), false);
        }

    }

    public AdminMealCardCheckListener(AdminMealCardAdapter adapter, AdminMealCardAdapter.Holder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
