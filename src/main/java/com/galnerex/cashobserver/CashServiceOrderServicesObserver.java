/*
 * Callback receiving one Order.OrderService together with a String action.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.Order;

public interface CashServiceOrderServicesObserver {
    void onDataChanged(Order.OrderService service, String action);
}
