/*
 * Selects a quick-order row when it is tapped. It sets the static QuickOrderAdapter.tabletPos flag
 * and requests a full rebind. It then renumbers every entry of the shared AppData.quicList so each
 * position equals its list index, and notifies the adapter of the tapped entry in the UNEFFECTED
 * state. Finally it paints the tapped row highlighted with white text and records it as the
 * adapter's selection.
 */
package com.galnerex.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.ClickModel2Adapter;
import com.galnerex.model.Constants;

import java.util.Objects;

public final class QuickOrderAdapterItemClickListener implements View.OnClickListener {
    public final QuickOrderAdapter adapter;
    public final int index;
    public final QuickOrderAdapter.Holder holder;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(adapter);
        QuickOrderAdapter.tabletPos = true;
        adapter.notifyDataSetChanged();
        // Renumbering before reading the position makes the stored position equal index; for
        // example, positions 0, 2, 3 left by an earlier removal become 0, 1, 2.
        for (int k = 0; k < AppData.quicList.size(); k++) {
            AppData.quicList.get(k).position = k;
        }
        int position = AppData.quicList.get(index).position;
        String productName = AppData.quicList.get(index).productName;
        adapter.notifyQuickOrder(AppData.quicList.get(index), Constants.QuickOrderState.UNEFFECTED.getDescription());
        holder.imgGift.setImageResource(R.drawable.gift_icon);
        holder.llListItem.setBackground(ContextCompat.getDrawable(adapter.context, R.drawable.blue_checkbox));
        holder.mealName.setTextColor(Color.WHITE);
        holder.mealInfoDiger.setTextColor(Color.WHITE);
        holder.mealPrice.setTextColor(Color.WHITE);
        holder.mealQuantity.setTextColor(Color.WHITE);
        holder.totalPrice.setTextColor(Color.WHITE);
        holder.txtmultiply.setTextColor(Color.WHITE);
        // Stores the name and the renumbered position, replacing any earlier selection, so later
        // adapter actions know which row is chosen.
        adapter.clickModel2Adapter = new ClickModel2Adapter(productName, position);
    }

    public QuickOrderAdapterItemClickListener(QuickOrderAdapter adapter, int index, QuickOrderAdapter.Holder holder) {
        this.adapter = adapter;
        this.index = index;
        this.holder = holder;
    }
}
