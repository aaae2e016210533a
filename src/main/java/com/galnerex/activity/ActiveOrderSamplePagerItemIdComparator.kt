/*
 * Orders two Order objects by ascending id, using the id field's natural compareTo.
 */
package com.galnerex.activity

import com.galnerex.model.Order

import java.util.Comparator

object ActiveOrderSamplePagerItemIdComparator : Comparator<Order> {
    override fun compare(order: Order, order2: Order): Int {
        return order.id.compareTo(order2.id)
    }
}
