/*
 * Opens the editor for the selected order. It replaces frame_container and adds the step to the
 * back stack, so Back returns to the active orders. Type 0 orders open CashRegisterServiceOrder
 * with a customer id. Any other type opens CashRegisterQuickOrder, set up through a bundle.
 */
package com.galnerex.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.galnerex.R
import com.galnerex.model.Constants

class EditOrderListener(val orders: CashRegisterActiveOrders) : View.OnClickListener {

    override fun onClick(v: View) {
        CashRegisterActiveOrders.log.info("CashRegisterActiveOrders-> btnEditOrder.setOnClickListener")
        val selectedOrder = orders.orderselected

        if (selectedOrder.orderType == 0) {
            try {
                var customerId = -1
                // Checks the active customer links first and falls back to the archive only when
                // none are found. The loop keeps the last link's customerId: with several links
                // the last one wins, and with none the id stays -1.
                var customerOrderList = orders.orderService.getOrderCustomerList(selectedOrder.id.toInt())
                if (customerOrderList.size == 0)
                    customerOrderList = orders.orderService.getArchiveOrderCustomerList(orders.orderselected!!.id.toInt())
                for (customerOrder in customerOrderList) {
                    customerId = customerOrder.customerId
                }
                val fragment = CashRegisterServiceOrder.newInstance(true, orders.orderselected!!.orderType, Constants.OrderActionType.GIFT_UPDATE.code, customerId, orders.orderId)
                val fragmentManager = orders.requireActivity().supportFragmentManager
                val ft = fragmentManager.beginTransaction().apply {
                    addToBackStack(null)
                    replace(R.id.frame_container, fragment, null)

                }
                ft.commit()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            // Arguments passed to CashRegisterQuickOrder: the type from
            // CashRegisterActiveOrders.finalOrderType, the UPDATE action, no table (-1) and the id
            // of the order to update.
            val bundle = Bundle()
            bundle.putBoolean("operation", true)
            bundle.putInt("type", CashRegisterActiveOrders.finalOrderType)
            bundle.putInt("orderType", Constants.OrderActionType.UPDATE.code)
            bundle.putInt("tableId", -1)
            bundle.putLong("updatedOrderId", orders.orderId)
            val fragment: Fragment = CashRegisterQuickOrder()
            fragment.arguments = bundle

            val fragmentManager = orders.requireActivity().supportFragmentManager
            val ft = fragmentManager.beginTransaction().apply {
                addToBackStack(null)
                replace(R.id.frame_container, fragment, null)

            }
            ft.commit()

        }

    }
}
