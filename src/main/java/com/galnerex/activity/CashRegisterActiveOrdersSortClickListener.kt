/*
 * Sets AppData.sortingType to 1 and reverses orders.orderList in place, so each click flips the
 * current order and two clicks restore it. It then redraws, refreshes the lists and closes the
 * dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

import com.galnerex.model.AppData

import java.util.Collections

class CashRegisterActiveOrdersSortClickListener(
    private val orders: CashRegisterActiveOrders,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        AppData.sortingType = 1
        Collections.reverse(orders.orderList)
        orders.adapter.notifyDataSetChanged()
        orders.refreshLists()
        dialog.dismiss()
    }
}
