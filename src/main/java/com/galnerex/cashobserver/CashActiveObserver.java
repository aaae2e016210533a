/*
 * Callback delivering an Order, a PocketOrder, and lists of Order.OrderProduct and
 * Order.OrderService entries.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.Order;
import com.galnerex.model.PocketOrder;

import java.util.List;

public interface CashActiveObserver {
    void onDataChanged(Order order, PocketOrder order1, List<Order.OrderProduct> productList, List<Order.OrderService> serviceList);
}
