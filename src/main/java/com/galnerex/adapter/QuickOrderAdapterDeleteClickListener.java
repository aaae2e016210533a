/*
 * Forwards a click on a row's delete view to the holder's llDelete view by firing that view's own
 * click handling.
 */
package com.galnerex.adapter;

import android.view.View;

public final class QuickOrderAdapterDeleteClickListener implements View.OnClickListener {
    public final QuickOrderAdapter.Holder holder;

    @Override
    public final void onClick(View view) {
        holder.llDelete.performClick();
    }

    public QuickOrderAdapterDeleteClickListener(QuickOrderAdapter.Holder holder) {
        this.holder = holder;
    }
}
