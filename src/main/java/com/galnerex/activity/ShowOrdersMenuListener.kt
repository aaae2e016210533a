/*
 * Shows a menu dialog of actions for the active-orders list, with a compact or big layout chosen
 * by AppData.screenSize. The dialog is built first, and the same instance goes to each of the six
 * button listeners so each can close it after acting. The amount button sets AppData.sortingType
 * to 2 and the order-number button sets it to 3. The customer-info button hands over to
 * SearchPromptListener, which closes this menu before opening its own prompt.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import com.galnerex.R
import com.galnerex.model.AppData

class ShowOrdersMenuListener (val orders : CashRegisterActiveOrders): View.OnClickListener {
    override fun onClick(v: View) {
        val alertDialogBuilder = AlertDialog.Builder(orders.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        val popupLayout: View
        // Screen sizes below 9 use the compact layout and 9 or above the big one. Both layouts
        // must define all six button ids, or the lookups below throw.
        if (AppData.screenSize < 9) {
            popupLayout =  orders.layoutInflater.inflate(R.layout.activity_cash_register_activeorders_tablet_popup_window, null)
        } else {
            popupLayout =  orders.layoutInflater.inflate(R.layout.activity_cash_register_activeorders_tablet_popup_window_big, null)
        }

        alertDialogBuilder.setView(popupLayout)
        val btnTimeBased = popupLayout.findViewById<Button>(R.id.btnTimeBased)!!
        val btnStatusBased = popupLayout.findViewById<Button>(R.id.btnOrderStatusBased)!!
        val btnAmountBased = popupLayout.findViewById<Button>(R.id.btnAmountBased)!!
        val btnOrderIdBased = popupLayout.findViewById<Button>(R.id.btnOrderNumberBased)!!
        val btngetcustomerinfo = popupLayout.findViewById<Button>(R.id.btngetcustomerinfo)!!
        val btnclean = popupLayout.findViewById<Button>(R.id.btnclean)!!
        // Created before the listeners are attached because each of them needs this dialog. It
        // stays cancelable, so Back also closes it without running any action.
        val alertDialog = alertDialogBuilder.create()
        btnTimeBased.setOnClickListener( CashRegisterActiveOrdersSortClickListener(orders, alertDialog))
        btnStatusBased.setOnClickListener( OrderStatusSortListener(orders, alertDialog))
        btnAmountBased.setOnClickListener( SortingTypeTwoListener(orders, alertDialog))
        btnOrderIdBased.setOnClickListener( SortingTypeThreeListener(orders, alertDialog))
        btnclean.setOnClickListener( CashRegisterActiveOrdersClearSearchClickListener(orders, alertDialog))
        btngetcustomerinfo.setOnClickListener( SearchPromptListener(orders, alertDialog))
        alertDialog.show()
    }
}
