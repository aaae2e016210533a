/*
 * Orders two Order objects by ascending stateId, using the field's natural compareTo.
 */
package com.galnerex.activity

import com.galnerex.model.Order

import java.util.Comparator

object ActiveOrderSamplePagerItemStateIdComparator : Comparator<Order> {
    override fun compare(order: Order, order2: Order): Int {
        return order.stateId.compareTo(order2.stateId)
    }
}
