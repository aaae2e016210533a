/*
 * Leaves search mode on the active-orders list by clearing the shared search flag and plate text,
 * redrawing the adapter and closing the dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.model.AppData

class CashRegisterActiveOrdersClearSearchClickListener(
    private val orders: CashRegisterActiveOrders,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        AppData.isSearchStateofOrders = false
        AppData.searchedplate = ""
        orders.adapter.notifyDataSetChanged()
        dialog.dismiss()
    }
}
