/*
 * Deletes the active order once the user confirms, then resets the active-orders screen. The order
 * to remove is read from orders.orderForDeletion. orders.orderselected only picks the branch: type
 * 0 takes the service path, and any other type takes the quick-order path. Both paths stamp the
 * completion time before the delete calls and then rebuild their list. Any throw skips the screen
 * reset and leaves the dialog open.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.StockHistoryModel
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import java.util.Date

// Listener for confirming order deletion
class ConfirmOrderDeletionListener(val orders: CashRegisterActiveOrders, val dialog: android.app.AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            if (orders.orderselected!!.orderType == 0) {
                orders.orderForDeletion!!.completed = Date(System.currentTimeMillis())
                // Service path: removes the order, then its reservation, then any service field
                // holding it, then each employee assignment. The field step is skipped when no
                // field holds the order.
                orders.orderService!!.deleteServiceOrder("del", orders.orderForDeletion)
                orders.orderService!!.deleteRezervationOrder(orders.orderForDeletion)
                val serviceFieldD = orders.serviceFieldService!!.getServiceFieldWithOrder(orders.orderForDeletion!!.id.toInt())
                if (serviceFieldD != null) {
                    orders.orderService!!.deleteFieldOrder(orders.orderForDeletion, serviceFieldD)
                }
                val serviceEmployeeListD = orders.orderService!!.getOrderServiceList(orders.orderForDeletion!!.id)
                for (emp in serviceEmployeeListD) {
                    orders.orderService!!.deleteEmployeeOrder(emp)
                }
                orders.createServiceList()
            } else {
                orders.orderForDeletion!!.completed = Date(System.currentTimeMillis())
                // Quick path: deletes the order, rebuilds the quick list, returns ordered
                // quantities to stock, then writes stock history.
                orders.orderService!!.delete("del", orders.orderForDeletion)
                orders.createQuickList()
                //return the ordered quantities to stock
                for (order in AppData.quicList!!) {
                    try {
                        // Only products with a non-negative stock count get the ordered quantity back,
                        // e.g. stock 5 with quantity 2 becomes 7. A failure on one item is printed
                        // and the loop goes on.
                        if (order.product != null && order.product!!.stockNumber != null && order.product!!.stockNumber >= 0) {
                            order.product!!.stockNumber = order.product!!.stockNumber + order.quantity.toInt()
                            orders.productService!!.update(order.product)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                val mealList = orders.orderService!!.getOrderMealList(orders.orderForDeletion!!.id)
                for (meal in mealList) {
                    val product = orders.productService!!.getProduct(meal.productId)
                    if (product.stockNumber != null) {
                        // Records each meal's product stock as it stands now, with id -1L and the
                        // current time. Products without a stock count are skipped. A product that
                        // appears in two meals gets two rows.
                        val stockHistory = StockHistoryModel(-1L, meal.productId, product.stockNumber, Date(System.currentTimeMillis()))
                        orders.stockHistoryService!!.insert(stockHistory)
                    }
                }
            }

            // Runs after either path. The pager redraws, the detail area hides and its info text
            // resets. The sliding panel collapses only on compact screens.
            orders.mViewPager.adapter!!.notifyDataSetChanged()
            orders.ll_active_visibility.visibility = View.INVISIBLE
            orders.txt_active_orders_info.text = orders.getString(R.string.Order_Info)
            if (AppData.screenSize < 9) {
                orders.mLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            }
            dialog.dismiss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
