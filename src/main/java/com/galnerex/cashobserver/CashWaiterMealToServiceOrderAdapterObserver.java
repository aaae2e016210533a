/*
 * Callback that hands implementers a single ServiceOrder through onDataChanged.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.ServiceOrder;

public interface CashWaiterMealToServiceOrderAdapterObserver {
    void onDataChanged(ServiceOrder mealOrder);
}
