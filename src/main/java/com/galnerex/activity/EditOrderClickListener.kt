/*
 * Opens the selected order for editing, but only for a user who holds the EDIT_ORDERS
 * authorization; anyone else gets a toast. The order is loaded by the order number of
 * carServiceObj. A CashRegisterServiceOrder fragment, given the GIFT_UPDATE action code, the
 * customer id and the order id, then replaces frame_container.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class EditOrderClickListener(
    private val order: CashRegisterCarWashOrder
) : View.OnClickListener {

    override fun onClick(v: View) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> btnEditOrder.setOnClickListener (Service Order Edited)")
        if (order.userService.isUserAuthorized(
                Constants.UserAuthorizations.EDIT_ORDERS.getCode(),
                AppData.user.id
            )
        ) {
            try {
                // Any failure here is only printed and the screen stays as it is. This includes a
                // missing order hitting the !! below.
                val serviceOrder = order.orderService.getOrder(
                    order.carServiceObj!!.orderNo
                )
                val serviceFragment = CashRegisterServiceOrder.newInstance(
                    true,
                    serviceOrder!!.orderType, Constants.OrderActionType.GIFT_UPDATE.getCode(),
                    order.carServiceObj!!.customerId, serviceOrder.id
                )
                val fragmentManager = order.requireActivity().supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                // Adding to the back stack lets Back return to this screen.
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.replace(R.id.frame_container, serviceFragment)
                fragmentTransaction.commit()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        } else {
            Toast.makeText(order.requireContext(), order.getString(R.string.Toast4), Toast.LENGTH_LONG)
                .show()
        }
    }
}
