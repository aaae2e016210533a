/*
 * Passes the HelpVideo given at construction to the adapter's notifyObservers on each click, so an
 * instance only ever reports the one video it was built with.
 */
package com.galnerex.adapter;

import android.view.View;

import com.galnerex.model.HelpVideo;

public final class CashRegisterHelpVideosAdapterFirstClickListener implements View.OnClickListener {
    public final CashRegisterHelpVideosAdapter adapter;
    public final HelpVideo video;

    public CashRegisterHelpVideosAdapterFirstClickListener(CashRegisterHelpVideosAdapter cashRegisterHelpVideosAdapter, HelpVideo helpVideo) {
        this.adapter = cashRegisterHelpVideosAdapter;
        this.video = helpVideo;
    }

    @Override
    public final void onClick(View view) {
        adapter.notifyObservers(video);
    }
}
