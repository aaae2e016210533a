/*
 * Mirrors a checkbox click on a meal list row into the holder's checkbox and reports the meal to
 * the adapter's observers. The first flag tells whether this check completes the selection, the
 * last whether the row is now checked.
 */
package com.galnerex.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.galnerex.model.AppData;

import java.util.Objects;

public final class AdminMealDisplayCheckListener implements View.OnClickListener {
    public final AdminMealDisplayAdapter.Holder holder;

    public final int position;

    public final AdminMealDisplayAdapter adapter;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(adapter);
        if (((CompoundButton)view).isChecked()) {
            holder.checkBox.setChecked(true);
            // Counted before notifyObservers. With 6 meals and 5 already in delOperations, this
            // check fills the set and passes true.
            if (AppData.delOperations.size() == adapter.mealList.size() - 1) {
                adapter.notifyObservers(true, adapter.mealList.get(position), true);
            } else {
                adapter.notifyObservers(false, adapter.mealList.get(position), true);
            }
        } else {
            holder.checkBox.setChecked(false);
            // Unchecking never completes the selection, so false is passed first.
            adapter.notifyObservers(false, adapter.mealList.get(position), false);
        }

    }

    public AdminMealDisplayCheckListener(AdminMealDisplayAdapter adapter, AdminMealDisplayAdapter.Holder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
