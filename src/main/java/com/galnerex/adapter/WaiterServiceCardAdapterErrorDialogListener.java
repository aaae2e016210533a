/*
 * OK handler for the large-screen day-not-open dialog shown by
 * WaiterServiceCardAdapterOrderClickListener; it only sets the adapter's isErrorExist flag, after
 * which taps skip adding orders.
 */
package com.galnerex.adapter;

import android.content.DialogInterface;

public final class WaiterServiceCardAdapterErrorDialogListener implements DialogInterface.OnClickListener {
    public final WaiterServiceCardAdapter adapter;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.isErrorExist = true;
    }

    public WaiterServiceCardAdapterErrorDialogListener(WaiterServiceCardAdapter adapter) {
        this.adapter = adapter;
    }
}
