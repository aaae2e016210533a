/*
 * Runs on the UI thread 300 ms after a card tap added a new quantity-1 line for a product without
 * properties. It notifies the adapter of that line and, on smaller screens, passes its quantity to
 * CashRegisterQuickOrder.swapCard.
 */
package com.galnerex.adapter;

import com.galnerex.activity.CashRegisterQuickOrder;
import com.galnerex.model.AppData;
import com.galnerex.model.QuickOrder;

final class NewOrderRunnable implements Runnable {

    public final WaiterMealCardAdapter adapter;
    public final QuickOrder order;

    NewOrderRunnable(WaiterMealCardAdapter adapter, QuickOrder order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public final void run() {
        adapter.notifyQuickOrder(order);
        if (AppData.screenSize < 9.0){
            CashRegisterQuickOrder.swapCard(order.quantity);
        }
    }
}
