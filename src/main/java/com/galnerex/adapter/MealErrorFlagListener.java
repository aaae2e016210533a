/*
 * Dialog button handler that sets the list adapter's isErrorExist flag, so later taps on a meal's
 * add button add no orders.
 */
package com.galnerex.adapter;

import android.content.DialogInterface;

final class MealErrorFlagListener implements DialogInterface.OnClickListener {

    public final WaiterMealAdapter adapter;

    MealErrorFlagListener(WaiterMealAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        adapter.isErrorExist = true;
    }
}
