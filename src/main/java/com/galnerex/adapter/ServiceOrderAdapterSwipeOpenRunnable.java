/*
 * Converts a swipe on a service order row into an order update, acting only while the row's swipe
 * is still enabled. A left drag edge notifies the adapter with SWIPE and sets
 * AppData.isNotifiedInc. A right drag edge notifies it with DECREASE and sets
 * AppData.isNotifiedDec. In both branches swiping is turned off, the row is closed and
 * highlighted, and the entry is recorded as the adapter's selection.
 */
package com.galnerex.adapter;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.ClickModel2Adapter;
import com.galnerex.model.Constants;
import com.daimajia.swipe.SwipeLayout;

import java.util.Objects;

import org.slf4j.Logger;

public final class ServiceOrderAdapterSwipeOpenRunnable implements Runnable {
    public final ServiceOrderAdapter adapter;
    public final ServiceOrderAdapter.Holder holder;
    public final int index;

    @Override
    public final void run() {
        Objects.requireNonNull(adapter);
        SwipeLayout swipeLayout = holder.swipeLayout;
        // Reads the swipe library's mSwipeEnabled field directly; when swiping is already off, the
        // whole run does nothing.
        if (swipeLayout.mSwipeEnabled) {
            // Disabling before any notification makes a second run for the same row fall through
            // the check above.
            swipeLayout.setSwipeEnabled(false);
            Logger logger = ServiceOrderAdapter.log;
            logger.info("SwipeEnabled");
            // Any drag edge other than Left or Right leaves the row untouched apart from swipe
            // having been disabled.
            if (holder.swipeLayout.getDragEdge() == SwipeLayout.DragEdge.Left) {
                logger.info("SwipeLayout.DragEdge.Left");
                // The left edge notifies first and only then sets the flag and closes the row.
                adapter.notifyQuickOrder(AppData.servicequicklist.get(index), Constants.QuickOrderState.SWIPE.getDescription());
                // Set after the SWIPE notification, so the flag is not yet set while that
                // notification runs.
                AppData.isNotifiedInc = true;
                holder.swipeLayout.close();
                holder.swipeLayout.setSwipeEnabled(false);
                holder.llListItem.setBackground(ContextCompat.getDrawable(adapter.context, R.drawable.blue_checkbox));
                holder.mealName.setTextColor(Color.WHITE);
                holder.mealInfoDiger.setTextColor(Color.WHITE);
                holder.mealPrice.setTextColor(Color.WHITE);
                holder.mealQuantity.setTextColor(Color.WHITE);
                holder.totalPrice.setTextColor(Color.WHITE);
                holder.txtmultiply.setTextColor(Color.WHITE);
                // Name and position are read from the entry at index without renumbering the list
                // first, so the saved position is whatever the entry already holds.
                adapter.clickModel2Adapter = new ClickModel2Adapter(AppData.servicequicklist.get(index).mealName, AppData.servicequicklist.get(index).position);
            } else if (holder.swipeLayout.getDragEdge() == SwipeLayout.DragEdge.Right) {
                logger.info("SwipeLayout.DragEdge.Right");
                holder.llListItem.setBackground(ContextCompat.getDrawable(adapter.context, R.drawable.blue_checkbox));
                holder.mealName.setTextColor(Color.WHITE);
                holder.mealInfoDiger.setTextColor(Color.WHITE);
                holder.mealPrice.setTextColor(Color.WHITE);
                holder.mealQuantity.setTextColor(Color.WHITE);
                holder.totalPrice.setTextColor(Color.WHITE);
                holder.txtmultiply.setTextColor(Color.WHITE);
                adapter.clickModel2Adapter = new ClickModel2Adapter(AppData.servicequicklist.get(index).mealName, AppData.servicequicklist.get(index).position);
                // Set before the DECREASE notification, so the flag is already set while that
                // notification runs.
                AppData.isNotifiedDec = true;
                adapter.notifyQuickOrder(AppData.servicequicklist.get(index), Constants.QuickOrderState.DECREASE.getDescription());
                holder.swipeLayout.setSwipeEnabled(false);
                holder.swipeLayout.close();
            }
        }
    }

    public ServiceOrderAdapterSwipeOpenRunnable(ServiceOrderAdapter adapter, ServiceOrderAdapter.Holder holder, int index) {
        this.adapter = adapter;
        this.holder = holder;
        this.index = index;
    }
}
