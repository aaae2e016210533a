/*
 * Sends a tap on a stock row's image to the holder's chart view, so both run the same click
 * action.
 */
package com.galnerex.adapter;

import android.view.View;

public final class AdminStockImageClickListener implements View.OnClickListener {
    public final AdminStockAdapter.Holder holder;

    @Override
    public final void onClick(View view) {
        // performClick runs whatever click listener imgChart has at tap time.
        this.holder.imgChart.performClick();
    }

    public AdminStockImageClickListener(AdminStockAdapter.Holder holder) {
        this.holder = holder;
    }
}
