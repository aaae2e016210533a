/*
 * Builds and shows the discount dialog. It inflates the tablet layout when screenSize is below 9
 * and the standard one otherwise, then pre-fills the amount and percentage from the shared
 * discount state. It links the two fields with text watchers and wires OK, cancel and reset to
 * DiscountOkClick, DiscountCancelClick and ResetDiscountClick, which share this dialog and its
 * fields.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galnerex.R
import com.galnerex.activity.CashRegisterQuickOrder.log
import com.galnerex.activity.CashRegisterQuickOrder.percantage
import com.galnerex.model.AppData.cashRegisterDiscountLevel
import com.galnerex.model.AppData.discountAmount
import com.galnerex.model.AppData.screenSize
import com.galnerex.model.AppData.symbollocale
import java.text.DecimalFormat

class ShowDiscountDialogClick(private val order: CashRegisterQuickOrder) : View.OnClickListener {

    override fun onClick(view: View) {
        log.info("CashRegisterQuickOrder-> btnDiscount-> setOnClickListener")
        val inflater = LayoutInflater.from(order.activity)
        val layout: View
        if (screenSize < 9) {
            layout = inflater.inflate(R.layout.activity_cash_register_quick_payment_discount_tablet, null)
        } else {
            layout = inflater.inflate(R.layout.activity_cash_register_quick_payment_discount, null)
        }
        val adb = AlertDialog.Builder(order.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        // An empty, centered TextView serves as the custom title.
        val tv = TextView(order.context)
        tv.gravity = Gravity.CENTER
        adb.setCustomTitle(tv)
        val df = DecimalFormat("#0.00")
        val btnOk = layout.findViewById<Button>(R.id.btnOk)
        val btnRes = layout.findViewById<Button>(R.id.btnResetDiscount)
        val btnCancel = layout.findViewById<Button>(R.id.btnCancel)
        val txtDiscountPercentage = layout.findViewById<EditText>(R.id.txtDiscountPercentage)
        val txtDiscountAmount = layout.findViewById<EditText>(R.id.txtDiscountAmount)
        val txtDiscountReference = layout.findViewById<EditText>(R.id.txtDiscountReference)
        val tvDiscountPercentage = layout.findViewById<TextView>(R.id.tvDiscountPercentage)
        val tvCurrency = layout.findViewById<TextView>(R.id.tvCurrency)
        tvCurrency.text = symbollocale
        // Appends the allowed maximum to the label, e.g. a level of 20 adds the Maximum text
        // followed by %20 in parentheses.
        tvDiscountPercentage.setText(tvDiscountPercentage.text.toString() + "(" + order.getString(R.string.Maximum) + "%" + cashRegisterDiscountLevel + ")")
        adb.setView(layout)

        val dl = adb.create()

        // Both fields are pre-filled only while a discount is active. The amount uses
        // Double.toString, e.g. 3.33, and the percentage is formatted with '#0.00' with any comma
        // swapped for a dot, so 10 becomes 10.00.
        if (discountAmount > 0.0) {
            txtDiscountAmount.setText(discountAmount.toString())
        } else {
            txtDiscountAmount.setText("")
        }

        if (discountAmount > 0.0) {
            txtDiscountPercentage.setText(df.format(percantage).replace(",", "."))
        } else {
            txtDiscountPercentage.setText("")
        }

        // The watchers are added after the fields are pre-filled, so the setText calls above do
        // not trigger them.
        txtDiscountPercentage.addTextChangedListener(PercentageTextWatcher(order, txtDiscountPercentage, txtDiscountAmount))
        txtDiscountAmount.addTextChangedListener(AmountTextWatcher(order, txtDiscountAmount, txtDiscountPercentage))

        btnOk.setOnClickListener(DiscountOkClick(order, txtDiscountPercentage, txtDiscountReference, txtDiscountAmount, dl))

        dl.setCanceledOnTouchOutside(true)
        // Touching outside cancels the dialog, and cancelling only dismisses it; unlike the cancel
        // button, this route leaves the discount line and screen unchanged.
        dl.setOnCancelListener(DialogInterface::dismiss)

        btnCancel.setOnClickListener(DiscountCancelClick(order, dl))

        btnRes.setOnClickListener(ResetDiscountClick(order, txtDiscountPercentage, txtDiscountAmount, txtDiscountReference))

        dl.show()
    }
}
