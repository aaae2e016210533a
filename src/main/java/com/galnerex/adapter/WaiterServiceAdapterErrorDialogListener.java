/*
 * Dialog OK handler that sets the adapter's isErrorExist flag; while it stays true,
 * WaiterServiceAdapterOrderClickListener skips adding orders for that adapter.
 */
package com.galnerex.adapter;

import android.content.DialogInterface;

public final class WaiterServiceAdapterErrorDialogListener implements DialogInterface.OnClickListener {
    public final WaiterServiceAdapter adapter;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.isErrorExist = true;
    }

    public WaiterServiceAdapterErrorDialogListener(WaiterServiceAdapter adapter) {
        this.adapter = adapter;
    }
}
