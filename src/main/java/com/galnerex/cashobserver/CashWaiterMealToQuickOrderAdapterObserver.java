/*
 * Callback that hands implementers a single QuickOrder through onDataChanged.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.QuickOrder;

public interface CashWaiterMealToQuickOrderAdapterObserver {
    void onDataChanged(QuickOrder mealOrder);
}
