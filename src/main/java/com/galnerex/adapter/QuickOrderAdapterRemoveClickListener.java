/*
 * Removes one entry from the shared AppData.quicList when its remove control is clicked. The
 * adapter is first notified with the entry in the GIFT state, then the entry's quantity is zeroed
 * and it is taken out of the list. The remaining positions are renumbered to match their indexes,
 * then the adapter is notified with CLEAR and its selection is dropped.
 */
package com.galnerex.adapter;

import android.view.View;

import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.QuickOrder;

import java.util.LinkedList;
import java.util.Objects;

public final class QuickOrderAdapterRemoveClickListener implements View.OnClickListener {
    public final QuickOrderAdapter adapter;
    public final int index;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(adapter);
        adapter.notifyQuickOrder(AppData.quicList.get(index), Constants.QuickOrderState.GIFT.getDescription());
        AppData.quicList.get(index).quantity = 0.0;
        LinkedList<QuickOrder> linkedList = AppData.quicList;
        linkedList.remove(linkedList.get(index));
        for (int k = 0; k < AppData.quicList.size(); k++) {
            AppData.quicList.get(k).position = k;
        }
        adapter.notifyQuickOrder(null, Constants.QuickOrderState.CLEAR.getDescription());
        adapter.clickModel2Adapter = null;
    }

    public QuickOrderAdapterRemoveClickListener(QuickOrderAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }
}
