/*
 * Orders two Order objects by ascending totalAmount, using the field's natural compareTo ordering.
 */
package com.galnerex.activity

import com.galnerex.model.Order

import java.util.Comparator

object ActiveOrderSamplePagerItemTotalAmountComparator : Comparator<Order> {
    override fun compare(order: Order, order2: Order): Int {
        return order.totalAmount.compareTo(order2.totalAmount)
    }
}
