/*
 * Enters search mode for the active-orders list: it closes the dialog, saves the typed plate text
 * with the search flag set in shared state, then redraws the adapter.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.galnerex.model.AppData

class CashRegisterActiveOrdersSearchClickListener(
    private val orders: CashRegisterActiveOrders,
    private val dialog: AlertDialog,
    private val text: EditText
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        AppData.isSearchStateofOrders = true
        AppData.searchedplate = text.text.toString()
        // Both shared fields are set before the redraw starts.
        orders.adapter.notifyDataSetChanged()
    }
}
