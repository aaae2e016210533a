/*
 * Marks one quick order item as selected when its row is clicked. It sets the static
 * QuickOrderAdapter.tabletPos flag and asks the adapter to rebind. It then renumbers the shared
 * AppData.quicList, reports the item with the UNEFFECTED state and paints this holder white on
 * blue with a gift icon. Finally it stores the item's name and position in
 * adapter.clickModel2Adapter.
 */
package com.galnerex.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.ClickModel2Adapter;
import com.galnerex.model.Constants;

public final class QuickOrderAdapterSecondClickListener implements View.OnClickListener {
    public final QuickOrderAdapter adapter;
    public final int itemIndex;
    public final QuickOrderAdapter.Holder holder;

    public QuickOrderAdapterSecondClickListener(QuickOrderAdapter quickOrderAdapter, int i, QuickOrderAdapter.Holder holder) {
        this.adapter = quickOrderAdapter;
        this.itemIndex = i;
        this.holder = holder;
    }

    // Selects the clicked quick order item and highlights its row.
    @Override
    public final void onClick(View view) {
        QuickOrderAdapter.tabletPos = true;
        adapter.notifyDataSetChanged();
        // Rewrites every item's position to its current index, so the value read next always
        // equals itemIndex; for example, the item at index 3 gets position 3.
        for (int j = 0; j < AppData.quicList.size(); j++) {
            AppData.quicList.get(j).position = j;
        }
        int position = AppData.quicList.get(itemIndex).position;
        String productName = AppData.quicList.get(itemIndex).productName;
        adapter.notifyQuickOrder(AppData.quicList.get(itemIndex), Constants.QuickOrderState.UNEFFECTED.getDescription());
        holder.imgGift.setImageResource(R.drawable.gift_icon);
        // The background and all six text colours are set directly on this holder, after the
        // rebind request above.
        holder.llListItem.setBackground(ContextCompat.getDrawable(adapter.context, R.drawable.blue_checkbox));
        holder.mealName.setTextColor(Color.WHITE);
        holder.mealInfoDiger.setTextColor(Color.WHITE);
        holder.mealPrice.setTextColor(Color.WHITE);
        holder.mealQuantity.setTextColor(Color.WHITE);
        holder.totalPrice.setTextColor(Color.WHITE);
        holder.txtmultiply.setTextColor(Color.WHITE);
        adapter.clickModel2Adapter = new ClickModel2Adapter(productName, position);
    }
}
