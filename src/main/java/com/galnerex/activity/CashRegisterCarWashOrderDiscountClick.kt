/*
 * Opens the discount dialog for the current order. It first reloads the order from orderService to
 * refresh AppData.price, which the discount values are based on, and gives up if that fails. It
 * then inflates a layout chosen by screen size, shows the maximum discount level and pre-fills the
 * amount and percentage from any discount already applied. Finally it wires two text watchers
 * between the percentage and amount fields, plus OK, cancel and reset handlers that receive the
 * dialog or its fields.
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
import com.galnerex.model.AppData
import com.galnerex.model.Order
import java.text.DecimalFormat

class CashRegisterCarWashOrderDiscountClick(
    private val order: CashRegisterCarWashOrder,
) : View.OnClickListener {


    override fun onClick(v: View?) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> btnDiscount-> setOnClickListener")

        val builder: AlertDialog.Builder

        val inflater = LayoutInflater.from(order.activity)
        


        try {
            //ensures appdata price has correct value. Discount value is based on this AppData.price value
            val orderTmp: Order = order.orderService.getOrder(order.orderForDeletion.id)
            val price: Double = orderTmp.totalAmount.toDouble() / 100.0
            AppData.price = price
        } catch (e: Throwable) {
            e.printStackTrace()
            CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> btnDiscount-> order reload failed, discount dialog not opened")
            // Returning here means no dialog is shown; only this log line records the failure.
            return
        }
        // inflate the custom popup layout
        val inflatedView: View
        // Screens below 9.0 use the layout named for tablets. Screens of 9.0 and above use the
        // plain one.
        if (AppData.screenSize < 9.0) {
            inflatedView = inflater.inflate(R.layout.activity_cash_register_quick_payment_discount_tablet, null)
        } else {
            inflatedView = inflater.inflate(R.layout.activity_cash_register_quick_payment_discount, null)
        }

        builder = AlertDialog.Builder(order.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        // The custom title is an empty TextView centred by gravity.
        val title =
            TextView(order.context)
        // You Can Customise your Title here
        title.gravity = Gravity.CENTER
        builder.setCustomTitle(title)


        val df: DecimalFormat = DecimalFormat("#0.00")
        val btnCancel: Button = inflatedView.findViewById<Button>(R.id.btnCancel)!!
        val btnOk: Button = inflatedView.findViewById<Button>(R.id.btnOk)!!
        val btnResetDiscount: Button = inflatedView.findViewById<Button>(R.id.btnResetDiscount)!!
        val txtDiscountPercentage: EditText = inflatedView.findViewById<EditText>(R.id.txtDiscountPercentage)!!
        val txtDiscountAmount: EditText = inflatedView.findViewById<EditText>(R.id.txtDiscountAmount)!!
        val txtDiscountReference: EditText = inflatedView.findViewById<EditText>(R.id.txtDiscountReference)!!
        val tvCurrency: TextView = inflatedView.findViewById<TextView>(R.id.tvCurrency)!!
        val tvDiscountPercentage: TextView = inflatedView.findViewById<TextView>(R.id.tvDiscountPercentage)!!

        val currency: String = AppData.symbollocale
        tvCurrency.setText(currency)
        // Appends the limit to the label's existing text: "(", the Maximum string, "%", the level
        // (for example 15) and ")".
        tvDiscountPercentage.setText(tvDiscountPercentage.text.toString() + "(" + order.getString(R.string.Maximum) + "%" + AppData.cashRegisterDiscountLevel + ")")


        builder.setView(inflatedView)
        // create the alert dialog
        val dialog: AlertDialog = builder.create()


        // A discount of zero or less leaves both fields empty instead of showing 0.0.
        if (AppData.discountAmount > 0) txtDiscountAmount.setText(AppData.discountAmount.toString()) else txtDiscountAmount.setText("")

        // DecimalFormat follows the default locale and may use a comma, so the replace turns 12,50
        // into 12.50. The value is read from order.percantage, not recomputed from the amount.
        if (AppData.discountAmount > 0) txtDiscountPercentage.setText(df.format(order.percantage).replace(",",".")) else txtDiscountPercentage.setText("")

        // The watchers are attached only after the pre-fill above, so setting the initial text
        // does not fire them. Each watcher gets the field it watches and the opposite field.
        txtDiscountPercentage.addTextChangedListener(DiscountPercentageWatcher(order, txtDiscountPercentage, txtDiscountAmount))
        txtDiscountAmount.addTextChangedListener(DiscountAmountWatcher(order, txtDiscountAmount, txtDiscountPercentage))
        btnOk.setOnClickListener(CashRegisterCarWashOrderDiscountOkListener(order, txtDiscountPercentage, txtDiscountReference,
            txtDiscountAmount, dialog))

        // Touching outside cancels the dialog, and the cancel listener then dismisses it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener(DialogInterface::dismiss)

        btnCancel.setOnClickListener(CashRegisterCarWashOrderDiscountCancelListener(order, dialog))
        // The reset handler asks for confirmation first and hands these three fields on unchanged.
        btnResetDiscount.setOnClickListener(CashRegisterCarWashOrderResetDiscountClick(order, txtDiscountPercentage, txtDiscountAmount, txtDiscountReference))

        dialog.show()

    }
}
