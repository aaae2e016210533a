/*
 * Switches active-order sorting to type 0, redraws the adapter, reloads the order lists and closes
 * the dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.model.AppData

class OrderStatusSortListener(
    private val orders: CashRegisterActiveOrders,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        AppData.sortingType = 0
        orders.adapter.notifyDataSetChanged()
        orders.refreshLists()
        dialog.dismiss()
    }
}
