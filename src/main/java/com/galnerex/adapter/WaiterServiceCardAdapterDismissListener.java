/*
 * OK handler for the card adapter's small-screen day-not-open dialog: it sets the adapter's
 * isErrorExist flag, which stops orders from being added, then dismisses the dialog itself.
 */
package com.galnerex.adapter;

import android.content.DialogInterface;

public final class WaiterServiceCardAdapterDismissListener implements DialogInterface.OnClickListener {
    public final WaiterServiceCardAdapter adapter;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.isErrorExist = true;
        dialog.dismiss();
    }

    public WaiterServiceCardAdapterDismissListener(WaiterServiceCardAdapter adapter) {
        this.adapter = adapter;
    }
}
