/*
 * Sets the shared AppData.sortingType to 3, refreshes the adapter and the order lists, then closes
 * the menu dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.model.AppData

class SortingTypeThreeListener(val orders: CashRegisterActiveOrders, val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        AppData.sortingType = 3
        orders.adapter.notifyDataSetChanged()
        orders.refreshLists()
        alertDialog.dismiss()
    }

}
