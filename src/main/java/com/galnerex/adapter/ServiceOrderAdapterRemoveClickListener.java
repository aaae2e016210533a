/*
 * Removes one entry from the shared AppData.servicequicklist when its remove control is clicked.
 * The entry's quantity is zeroed, the entry is removed, and the remaining positions are renumbered
 * to equal their indexes. The adapter is then notified with CLEAR and its selection is cleared.
 */
package com.galnerex.adapter;

import android.view.View;

import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.ServiceOrder;

import java.util.LinkedList;
import java.util.Objects;

public final class ServiceOrderAdapterRemoveClickListener implements View.OnClickListener {
    public final ServiceOrderAdapter adapter;
    public final int index;

    @Override
    public final void onClick(View view) {
        // Fails fast with NullPointerException when no adapter was given, before the list is
        // touched.
        Objects.requireNonNull(adapter);
        AppData.servicequicklist.get(index).quantity = 0.0;
        LinkedList<ServiceOrder> linkedList = AppData.servicequicklist;
        linkedList.remove(linkedList.get(index));
        for (int k = 0; k < AppData.servicequicklist.size(); k++) {
            AppData.servicequicklist.get(k).position = k;
        }
        adapter.notifyQuickOrder(null, Constants.QuickOrderState.CLEAR.getDescription());
        adapter.clickModel2Adapter = null;
    }

    public ServiceOrderAdapterRemoveClickListener(ServiceOrderAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }
}
