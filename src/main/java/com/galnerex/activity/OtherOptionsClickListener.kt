/*
 * Opens an options dialog with discount and print buttons. The layout is picked by
 * AppData.screenSize, and the title is a centered bold text view. The discount button is dimmed to
 * half opacity and disabled when the user service says the current user lacks the DISCOUNT
 * authorization. The dialog is created before its buttons get listeners, so the same AlertDialog
 * instance can be handed to DiscountClickListener and PrintClickListener; then it is shown.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants

internal class OtherOptionsClickListener(private val order: CashRegisterQuickOrder, private val button: Button) : View.OnClickListener {
    override fun onClick(view: View) {
        val alert = AlertDialog.Builder(order.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        val layout: View
        layout = if (AppData.screenSize < 9) {
            order.layoutInflater.inflate(R.layout.activity_cash_register_quickorder_tablet_popup_window, null)
        } else {
            order.layoutInflater.inflate(R.layout.activity_cash_register_quickorder_tablet_popup_window_big, null)
        }
        alert.setView(layout)
        val titleView = TextView(order.context)
        titleView.text = LoginActivity.getStringResources().getString(R.string.OtherOptions)
        titleView.gravity = Gravity.CENTER
        titleView.textSize = 18f
        titleView.setTypeface(null, Typeface.BOLD)
        alert.setCustomTitle(titleView)
        val alertDialog = alert.create()
        val btnDiscount = layout.findViewById<Button>(R.id.btnPopupDiscount)
        val btnPrint = layout.findViewById<Button>(R.id.btnPopupPrint)
        // A disabled button delivers no clicks, so the discount listener set below only acts for
        // authorized users; the check runs once, when the dialog opens.
        if (!order.userService.isUserAuthorized(Constants.UserAuthorizations.DISCOUNT.code, AppData.user.id)) {
            btnDiscount.alpha = 0.5f
            btnDiscount.isEnabled = false
        }
        btnDiscount.setOnClickListener(DiscountClickListener(order, button, alertDialog))
        btnPrint.setOnClickListener(PrintClickListener(order, alertDialog))
        alertDialog.show()
    }

}
