/*
 * Dialog button handler that sets the card adapter's isErrorExist flag, so later card taps add no
 * orders; it does not dismiss the dialog itself.
 */
package com.galnerex.adapter;

import android.content.DialogInterface;

final class CardErrorFlagListener implements DialogInterface.OnClickListener {

    public final WaiterMealCardAdapter adapter;

    CardErrorFlagListener(WaiterMealCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        adapter.isErrorExist = true;
    }
}
