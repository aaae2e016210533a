/*
 * Opens an options dialog with a bold, centered custom title and a layout chosen by screen size.
 * Its four buttons are wired to listeners that each receive the dialog, and the discount listener
 * also gets the button passed to this class. The discount button is dimmed and disabled when the
 * current user lacks the discount authorization.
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

class ThreeDotsButtonClick(val order: CashRegisterCarWashOrder, val button: Button) : View.OnClickListener {

    override fun onClick(v: View) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder->  btnThreeDots.setOnClickListener")
        val builder = AlertDialog.Builder(order.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        val viewInflated: View
        // Screens below size 9 use the tablet popup layout, and larger ones use the big variant.
        if (AppData.screenSize < 9) viewInflated = order.layoutInflater.inflate(R.layout.activity_cash_register_serviceorder_tablet_popup_window, null) else viewInflated = order.layoutInflater.inflate(R.layout.activity_cash_register_serviceorder_tablet_popup_window_big, null)
        builder.setView(viewInflated)
        val title = TextView(order.context)
        title.text = LoginActivity.getStringResources().getString(R.string.OtherOptions)
        title.gravity = Gravity.CENTER
        title.textSize = 18f
        title.setTypeface(null, Typeface.BOLD)
        builder.setCustomTitle(title)
        // The dialog is created before the listeners are attached so each can receive it;
        // GiftButtonClick dismisses it before navigating.
        val dialog = builder.create()
        // The !! assertions throw if the inflated layout lacks any of these ids.
        val btnDiscount = viewInflated.findViewById<Button>(R.id.btnPopupDiscount)!!
        val btnPrint = viewInflated.findViewById<Button>(R.id.btnPopupPrint)!!
        val btnGift = viewInflated.findViewById<Button>(R.id.btnGift)!!
        val btnserviceGift = viewInflated.findViewById<Button>(R.id.btnserviceGift)!!

        if (!order.userService.isUserAuthorized(Constants.UserAuthorizations.DISCOUNT.getCode(), AppData.user.id)) {
            btnDiscount.alpha = 0.5f
            btnDiscount.isEnabled = false
        }

        // The listener is attached even when the button is disabled, but a disabled button
        // delivers no clicks.
        btnDiscount.setOnClickListener(DiscountButtonClick(order, button, dialog))
        btnPrint.setOnClickListener(PopupPrintClickListener(order, dialog))
        btnGift.setOnClickListener(GiftButtonClick(order, dialog))
        btnserviceGift.setOnClickListener(ServiceGiftClickListener(order, dialog))
        dialog.show()
    }
}
