/*
 * Validates the discount entered in the car wash order's discount dialog and applies it either as
 * a percentage or as a fixed amount. Validation results are collected in z while errors are set on
 * the fields, but a zero AppData.price always shows a toast and closes the dialog, whatever z
 * holds. With valid input, carWashOrder.dis picks the percentage route or the etPrice amount
 * route. Both routes update AppData.discountAmount, the order's Order.Discount and the payment
 * texts, then recompute remainingAmoount from the static cash and credit amounts and close the
 * dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Order
import com.galnerex.util.GuiUtil
import com.galnerex.util.Util

import java.text.DecimalFormat
import java.text.NumberFormat

internal class CashRegisterCarWashOrderDiscountOkListener(private val carWashOrder: CashRegisterCarWashOrder, private val etPercanage: EditText, private val etRefName: EditText, private val etPrice: EditText, private val dlgDiscount: AlertDialog) : View.OnClickListener {
    public override fun onClick(view: View) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> showDiscountDialog-> btnOk.setOnClickListener")
        // Always shows two decimals (12.5 becomes 12.50), using the locale's decimal separator.
        val decimalFormat: NumberFormat = DecimalFormat("#0.00")
        // Stays true only if no validation step below fails; it gates applying the discount but
        // not the zero-price check.
        var z = true
        try {
            // Earlier errors are cleared so that only this click's failures are shown.
            etPercanage.setError(null)
            etRefName.setError(null)
            // When both fields are empty, both get errors, and focus ends on etPrice because its
            // focus request comes last.
            if (etPercanage.getText().toString() == "" && etPrice.getText().toString() == "") {
                etPercanage.requestFocus()
                etPercanage.setError(carWashOrder.getString(R.string.Error1))
                etPrice.requestFocus()
                etPrice.setError(carWashOrder.getString(R.string.Error2))
                z = false
            } else if (etPercanage.getText().toString() == "" && etPrice.getText().toString() == "") {
                dlgDiscount.dismiss()
                z = false
            } else if (etPercanage.getText().toString().toDouble() < 0.0 || etPercanage.getText().toString().toDouble() > 100.0) {
                etPercanage.requestFocus()
                etPercanage.setError(carWashOrder.getString(R.string.Error3))
                z = false
            } else {
                // Percentages above AppData.cashRegisterDiscountLevel are rejected, and the error
                // text quotes that limit.
                if (etPercanage.getText().toString().toDouble() > AppData.cashRegisterDiscountLevel) {
                    etPercanage.requestFocus()
                    etPercanage.setError(carWashOrder.getString(R.string.Error6) + AppData.cashRegisterDiscountLevel + "'" + carWashOrder.getString(R.string.Error7))
                    z = false
                } else if (etRefName.getText().toString() == "") {
                    // A reference name is required only once the percentage passes both range
                    // checks.
                    etRefName.requestFocus()
                    etRefName.setError(carWashOrder.getString(R.string.Error4))
                    z = false
                }
            }
            // AppData.price is shared, and CashRegisterCarWashOrderServiceDialogListener
            // overwrites it when services are removed, so this reads the current order total.
            val price: Double = AppData.price
            // This check runs even if validation failed, so a zero price always closes the dialog
            // with a toast and clears any discount.
            if (price == 0.0) {
                Toast.makeText(carWashOrder.getContext(), carWashOrder.getString(R.string.Error5), Toast.LENGTH_SHORT).show()
                AppData.discountAmount = 0.0
                carWashOrder.dis = 0.0
                dlgDiscount.dismiss()
            } else if (z) {
                // Reset first so a previous discount never carries into this calculation.
                AppData.discountAmount = 0.0
                // The stored dis selects the route: a value above 0 takes the percentage route,
                // and 0 or less takes the fixed-amount route from etPrice.
                val dis: Double = carWashOrder.dis
                if (dis > 0.0) {
                    if (dis <= 100.0) {
                        // The range checks above used the stored dis; from here on, the percentage
                        // field's value is used instead.
                        carWashOrder.dis = etPercanage.getText().toString().toDouble()
                        // Example: a price of 19.99 at 15 percent gives d = 2.9985.
                        val d: Double = carWashOrder.dis * AppData.price / 100.0
                        AppData.discountAmount = DecimalFormat("##.##").format(d).replace(",", ".").toDouble()
                        // Shows the parsed Double, so the discount appears as 3.0 rather than
                        // 3.00.
                        carWashOrder.tvDiscount.setText(DecimalFormat("##.##").format(AppData.discountAmount).replace(",", ".").toDouble().toString() + " " + AppData.symbollocale)
                        carWashOrder.tvtotal.setText(carWashOrder.getString(R.string.Subtotal) + " : " + decimalFormat.format(AppData.price) + " " + AppData.symbollocale)
                        carWashOrder.tvTotalAccount.setText(carWashOrder.getString(R.string.Amount_to_Paid) + " : " + DecimalFormat("##.##").format(AppData.price - AppData.discountAmount).replace(",", ".").toDouble() + " " + AppData.symbollocale)
                        etPrice.setText(DecimalFormat("##.##").format(AppData.price - AppData.discountAmount).replace(",", ".").toDouble().toString())
                        carWashOrder.tvRemainPayment.setText(DecimalFormat("##.##").format(AppData.price - AppData.discountAmount).replace(".", ",") + " " + AppData.symbollocale)
                        carWashOrder.percantage = etPercanage.getText().toString().toDouble()
                        // The order stores the unrounded d and the percentage truncated to Int, so
                        // 12.5 percent is kept as 12.
                        carWashOrder.order.setDiscount(Order.Discount(d, carWashOrder.dis.toInt(), etRefName.getText().toString()))
                        carWashOrder.refname = etRefName.getText().toString()
                        carWashOrder.dispercentage = carWashOrder.percantage
                        carWashOrder.disamount = d
                        // The net amount goes to the cash fields when no credit amount is entered,
                        // or else to the credit fields when no cash is entered; when both are
                        // entered, neither is rewritten.
                        if (CashRegisterCarWashOrder.creditPaymentAmount == 0.0) {
                            carWashOrder.splitValues(AppData.price - AppData.discountAmount, carWashOrder.tvCashPaymentAmount, carWashOrder.tvCashPaymentAmountDecimal)
                        } else if (CashRegisterCarWashOrder.cashPaymentAmount == 0.0) {
                            carWashOrder.splitValues(AppData.price - AppData.discountAmount, carWashOrder.tvCreditPaymentAmount, carWashOrder.tvCreditPaymentAmountDecimal)
                        }
                        CashRegisterCarWashOrder.remainingAmoount = 0.0
                        // A negative result means overpayment: a net of 68.0 with 70.0 paid in
                        // cash gives -2.0, shown as change of 2 with no remaining amount.
                        CashRegisterCarWashOrder.remainingAmoount = (AppData.price - AppData.discountAmount) - (CashRegisterCarWashOrder.cashPaymentAmount + CashRegisterCarWashOrder.creditPaymentAmount)
                        if (CashRegisterCarWashOrder.remainingAmoount < 0.0) {
                            carWashOrder.tvChangePayment.setText(DecimalFormat("##.##").format(-CashRegisterCarWashOrder.remainingAmoount) + " " + AppData.symbollocale)
                            carWashOrder.tvRemainPayment.setText("-")
                            carWashOrder.checkTabletPaymentScreenBotNoRemain()
                        } else if (CashRegisterCarWashOrder.remainingAmoount == 0.0) {
                            // When the amount is paid exactly, both remaining and change show a
                            // dash.
                            carWashOrder.tvRemainPayment.setText("-")
                            carWashOrder.tvChangePayment.setText("-")
                            carWashOrder.checkTabletPaymentScreenBotNoChange()
                        } else {
                            carWashOrder.tvRemainPayment.setText(DecimalFormat("##.##").format(CashRegisterCarWashOrder.remainingAmoount) + " " + AppData.symbollocale)
                            carWashOrder.tvChangePayment.setText("-")
                            carWashOrder.checkTabletPaymentScreenBotNoChange()
                        }
                        // Total paid is the sum of the static cash and credit amounts, independent
                        // of the discount.
                        carWashOrder.tvTotalPayment.setText(decimalFormat.format(CashRegisterCarWashOrder.cashPaymentAmount + CashRegisterCarWashOrder.creditPaymentAmount) + " " + AppData.symbollocale)
                    } else {
                        // A stored dis above 100 discards the dialog input and shows the Error8
                        // alert.
                        etPercanage.setText("")
                        etPrice.setText("")
                        etRefName.setText("")
                        AppData.discountAmount = 0.0
                        carWashOrder.dis = 0.0
                        GuiUtil.showAlert(carWashOrder.getContext(), carWashOrder.getString(R.string.Error8), false)
                    }
                } else if (price > etPrice.getText().toString().toDouble()) {
                    // The fixed-amount route applies only when etPrice is below the price; a value
                    // of 0 or less leaves discountAmount at 0 and just closes the dialog.
                    if (etPrice.getText().toString().toDouble() > 0.0) {
                        // The entered sum becomes the discount, and discountAmount1 is set to it
                        // only on this route.
                        AppData.discountAmount = etPrice.getText().toString().toDouble()
                        AppData.discountAmount1 = etPrice.getText().toString().toDouble()
                        carWashOrder.tvDiscount.setText(decimalFormat.format(AppData.discountAmount) + " " + AppData.symbollocale)
                        carWashOrder.tvtotal.setText(carWashOrder.getString(R.string.Subtotal) + " : " + decimalFormat.format(AppData.price) + " " + AppData.symbollocale)
                        carWashOrder.tvTotalAccount.setText(carWashOrder.getString(R.string.Amount_to_Paid) + " : " + decimalFormat.format(AppData.price - AppData.discountAmount) + " " + AppData.symbollocale)
                        // The percentage is read before the price field is overwritten with the
                        // net payable sum, whose watcher rewrites the percentage field.
                        carWashOrder.percantage = etPercanage.getText().toString().toDouble()
                        // etPrice now holds the net payable sum, for example 50.00 for a price of
                        // 60 and a discount of 10.
                        etPrice.setText(decimalFormat.format(AppData.price - AppData.discountAmount))
                        carWashOrder.tvRemainPayment.setText(DecimalFormat("##.##").format(AppData.price - AppData.discountAmount) + " " + AppData.symbollocale)
                        carWashOrder.refname = etRefName.getText().toString()
                        carWashOrder.dispercentage = carWashOrder.percantage
                        // The stored discount is the entered sum itself, with the percentage read
                        // from the field before etPrice was rewritten, truncated to Int.
                        carWashOrder.order.setDiscount(Order.Discount(AppData.discountAmount, carWashOrder.dispercentage.toInt(), carWashOrder.refname))
                        carWashOrder.disamount = AppData.discountAmount
                        // The same cash-or-credit choice, remaining amount and change display
                        // follow as on the percentage route.
                        if (CashRegisterCarWashOrder.creditPaymentAmount == 0.0) {
                            carWashOrder.splitValues(AppData.price - AppData.discountAmount, carWashOrder.tvCashPaymentAmount, carWashOrder.tvCashPaymentAmountDecimal)
                        } else if (CashRegisterCarWashOrder.cashPaymentAmount == 0.0) {
                            carWashOrder.splitValues(AppData.price - AppData.discountAmount, carWashOrder.tvCreditPaymentAmount, carWashOrder.tvCreditPaymentAmountDecimal)
                        }
                        CashRegisterCarWashOrder.remainingAmoount = 0.0
                        CashRegisterCarWashOrder.remainingAmoount = (AppData.price - AppData.discountAmount) - (CashRegisterCarWashOrder.cashPaymentAmount + CashRegisterCarWashOrder.creditPaymentAmount)
                        if (CashRegisterCarWashOrder.remainingAmoount < 0.0) {
                            carWashOrder.tvChangePayment.setText(DecimalFormat("##.##").format(-CashRegisterCarWashOrder.remainingAmoount) + " " + AppData.symbollocale)
                            carWashOrder.tvRemainPayment.setText("-")
                            carWashOrder.checkTabletPaymentScreenBotNoRemain()
                        } else if (CashRegisterCarWashOrder.remainingAmoount == 0.0) {
                            carWashOrder.tvRemainPayment.setText("-")
                            carWashOrder.tvChangePayment.setText("-")
                            carWashOrder.checkTabletPaymentScreenBotNoChange()
                        } else {
                            carWashOrder.tvRemainPayment.setText(DecimalFormat("##.##").format(CashRegisterCarWashOrder.remainingAmoount) + " " + AppData.symbollocale)
                            carWashOrder.tvChangePayment.setText("-")
                            carWashOrder.checkTabletPaymentScreenBotNoChange()
                        }
                        carWashOrder.tvTotalPayment.setText(decimalFormat.format(CashRegisterCarWashOrder.cashPaymentAmount + CashRegisterCarWashOrder.creditPaymentAmount) + " " + AppData.symbollocale)
                    }
                } else {
                    // An etPrice value equal to or above the price is rejected: the fields, dis
                    // and refname are reset and Error8 is shown.
                    etPercanage.setText("")
                    etPrice.setText("")
                    etRefName.setText("")
                    AppData.discountAmount = 0.0
                    carWashOrder.dis = 0.0
                    carWashOrder.refname = null
                    GuiUtil.showAlert(carWashOrder.getContext(), carWashOrder.getString(R.string.Error8), false)
                }
                // Reached on every route once z is true, including the rejected ones, unless an
                // exception interrupts first.
                dlgDiscount.dismiss()
            }
        } catch (e: Throwable) {
            // Any exception, including a failed number parse, is logged with the message built by
            // Util.getErrorAndShowMsg, and the dialog stays open.
            CashRegisterCarWashOrder.log.error("showDiscountDialog btnOk error. ${Util.getErrorAndShowMsg(e, carWashOrder.getActivity())}")
        }
    }
}
