/*
 * Responds to a tap on an active order row. It stores the row position as the selected order,
 * refreshes the adapter so that the selection redraws, and passes the order with its line items to
 * the item's observers. Type 0 orders send a service list in the last slot; other types send a
 * meal list in the third slot, with null in the unused slots.
 */
package com.galnerex.activity

import android.view.View
import android.widget.AdapterView

import com.galnerex.model.AppData
import com.galnerex.model.Order

class ActiveOrderSamplePagerItemItemClick(private val item: ActiveOrderSamplePagerItem) : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        ActiveOrderSamplePagerItem.log.info("ActiveOrderSamplePagerItem-> onViewCreated -> mListView.setOnItemClickListener")
        // The selection is kept as a list position in a shared companion field, not as an order
        // id.
        ActiveOrderSamplePagerItem.selectedActiveOrderId = position
        item.cashRegisterActiveOrdersDisplayAdapter.notifyDataSetChanged()
        try {
            if (item.orders[position].orderType == 0) {
                // In search state, archived services come first and current services follow, in
                // one combined list.
                if (AppData.isSearchStateofOrders) {
                    val result = ArrayList<Order.OrderService>()
                    val orderServiceList = item.orderService.getArchieveOrderServiceList(item.orders[position].id)
                    val orderServiceList2 = item.orderService.getOrderServiceList(item.orders[position].id)
                    result.addAll(orderServiceList)
                    result.addAll(orderServiceList2)
                    item.notifyObservers(item.orders[position], null, null, result)
                } else {
                    item.notifyObservers(item.orders[position], null, null, item.orderService.getOrderServiceList(item.orders[position].id))
                }
            } else {
                item.notifyObservers(item.orders[position], null, item.orderService.getOrderMealList(item.orders[position].id), null)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
