/*
 * Handles a click on a service order row by making it the selected one. It triggers a full rebind
 * and renumbers AppData.servicequicklist so that each position matches the entry's index. It
 * passes the entry to the adapter as UNEFFECTED, gives the row the highlighted background and
 * white text, and keeps the name and position as the adapter's selection.
 */
package com.galnerex.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.ClickModel2Adapter;
import com.galnerex.model.Constants;

public final class ServiceOrderAdapterRowSelectListener implements View.OnClickListener {
    public final ServiceOrderAdapter adapter;
    public final int index;
    public final ServiceOrderAdapter.Holder holder;

    @Override
    public final void onClick(View view) {
        adapter.notifyDataSetChanged();
        // Reading the position only after this loop guarantees it equals index, for example 0, 1,
        // 2 instead of stale values such as 0, 2, 4.
        for (int k = 0; k < AppData.servicequicklist.size(); k++) {
            AppData.servicequicklist.get(k).position = k;
        }
        int position = AppData.servicequicklist.get(index).position;
        String mealName = AppData.servicequicklist.get(index).mealName;
        adapter.notifyQuickOrder(AppData.servicequicklist.get(index), Constants.QuickOrderState.UNEFFECTED.getDescription());
        holder.llListItem.setBackground(ContextCompat.getDrawable(adapter.context, R.drawable.blue_checkbox));
        holder.mealName.setTextColor(Color.WHITE);
        holder.mealInfoDiger.setTextColor(Color.WHITE);
        holder.mealPrice.setTextColor(Color.WHITE);
        holder.mealQuantity.setTextColor(Color.WHITE);
        holder.totalPrice.setTextColor(Color.WHITE);
        holder.txtmultiply.setTextColor(Color.WHITE);
        // The new object supersedes any prior selection, so the adapter holds just the latest
        // clicked row.
        adapter.clickModel2Adapter = new ClickModel2Adapter(mealName, position);
    }

    public ServiceOrderAdapterRowSelectListener(ServiceOrderAdapter adapter, int index, ServiceOrderAdapter.Holder holder) {
        this.adapter = adapter;
        this.index = index;
        this.holder = holder;
    }
}
