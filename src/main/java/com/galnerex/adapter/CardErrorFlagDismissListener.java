/*
 * Dialog button handler for the card view: it sets the adapter's isErrorExist flag, which stops
 * later card taps from adding orders, and then dismisses the dialog.
 */
package com.galnerex.adapter;

import android.content.DialogInterface;

final class CardErrorFlagDismissListener implements DialogInterface.OnClickListener {

    public final WaiterMealCardAdapter adapter;

    CardErrorFlagDismissListener(WaiterMealCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        adapter.isErrorExist = true;
        dialog.dismiss();
    }
}
