/*
 * Applies the discount entered in the discount dialog to the shared order totals when OK is
 * pressed. The input is validated first: each failure puts an error on a field and leaves the
 * dialog open. If price is nonzero and validation passed, a positive dis value selects the
 * percentage path, and otherwise the typed amount is used. Both paths write the discount into
 * AppData.discountAmount, the CashRegisterQuickOrder fields and order.order. They then refill one
 * pair of payment fields, recompute the remaining amount and change, and close the dialog. dis is
 * read before this click overwrites it, so its value comes from code that ran earlier.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.galnerex.R
import com.galnerex.activity.CashRegisterQuickOrder.cashPaymentAmount
import com.galnerex.activity.CashRegisterQuickOrder.creditPaymentAmount
import com.galnerex.activity.CashRegisterQuickOrder.dis
import com.galnerex.activity.CashRegisterQuickOrder.log
import com.galnerex.activity.CashRegisterQuickOrder.percantage
import com.galnerex.activity.CashRegisterQuickOrder.remainingAmoount
import com.galnerex.activity.CashRegisterQuickOrder.ticketPaymentAmount
import com.galnerex.activity.CashRegisterQuickOrder.tvCashPaymentAmount
import com.galnerex.activity.CashRegisterQuickOrder.tvCashPaymentAmountDecimal
import com.galnerex.activity.CashRegisterQuickOrder.tvCreditPaymentAmount
import com.galnerex.activity.CashRegisterQuickOrder.tvCreditPaymentAmountDecimal
import com.galnerex.model.AppData.cashRegisterDiscountLevel
import com.galnerex.model.AppData.discountAmount
import com.galnerex.model.AppData.discountAmount1
import com.galnerex.model.AppData.price
import com.galnerex.model.AppData.screenSize
import com.galnerex.model.AppData.symbollocale
import com.galnerex.model.Order
import com.galnerex.util.GuiUtil
import com.galnerex.util.Util
import java.text.DecimalFormat

class DiscountOkClick(
    private val order: CashRegisterQuickOrder,
    private val txtDiscountPercentage: EditText,
    private val txtDiscountReference: EditText,
    private val txtDiscountAmount: EditText,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        log.debug("Button.setOnClickListener:showDiscountDialog->btnOk")
        log.info("CashRegisterQuickOrder-> showDiscountDialog-> btnOk.setOnClickListener")
        // Always shows two decimals, e.g. 5 formats as 5.00, while the '##.##' pattern used below
        // drops trailing zeros, so 5 formats as 5. Both use the locale's decimal separator, so
        // they can produce 5,00. That is why parsed values swap commas for dots.
        val df = DecimalFormat("#0.00")
        try {
            // Stays true only if no validation branch below fires; the apply step is gated on it.
            var controlDisAmount = true
            txtDiscountPercentage.error = null
            txtDiscountReference.error = null
            // At most one branch of the validation chain below runs per press, and the
            // empty-reference check comes after the percentage checks.
            val nameEmpty = txtDiscountReference.text.toString() == ""
            // If there is no entry in the dialog, an error is returned.
            if (txtDiscountPercentage.text.toString() == "" && txtDiscountAmount.text.toString() == "") {
                txtDiscountPercentage.requestFocus()
                // Both fields get an error, and because the amount field requests focus last,
                // focus ends up there.
                txtDiscountPercentage.error = order.getString(R.string.Error1)
                txtDiscountAmount.requestFocus()
                txtDiscountAmount.error = order.getString(R.string.Error2)
                controlDisAmount = false
            }
            else if ((txtDiscountPercentage.text.toString() == "" && txtDiscountAmount.text.toString() == "")) {
                dialog.dismiss()
                controlDisAmount = false
            }// The discount rate should be between 0 and 100.
            else if (txtDiscountPercentage.text.toString() != "" && (txtDiscountPercentage.text.toString().toDouble() < 0 || txtDiscountPercentage.text.toString().toDouble() > 100)) {
                txtDiscountPercentage.requestFocus()
                txtDiscountPercentage.error = order.getString(R.string.Error3)
                controlDisAmount = false
                // The discount percentage cannot be greater than the discount percentage given to the user.
            } else if (txtDiscountPercentage.text.toString() != "" && txtDiscountPercentage.text.toString().toDouble() > cashRegisterDiscountLevel) {
                txtDiscountPercentage.requestFocus()
                txtDiscountPercentage.error = order.getString(R.string.Error6) + cashRegisterDiscountLevel + "'" + order.getString(R.string.Error7)
                controlDisAmount = false
            } else if (nameEmpty) {
                txtDiscountReference.requestFocus()
                txtDiscountReference.error = order.getString(R.string.Error4)
                controlDisAmount = false
            }
            // No discount is applied when there is nothing to pay or the input is invalid.
            if (price == 0.0) {
                // This runs whatever the validation result. With a zero price the shared discount
                // is reset and the dialog closes even if a field was just marked with an error.
                Toast.makeText(order.getContext(), order.getString(R.string.Error5), Toast.LENGTH_SHORT).show()
                discountAmount = 0.0
                dis = 0.0
                dialog.dismiss()
            } else if (controlDisAmount) {
                // The shared discount is cleared only once the entry has passed validation.
                discountAmount = 0.0
                // A dis of zero or less means the amount path. dis here still holds the value it
                // had before OK was pressed.
                if (dis > 0) {
                    if (dis <= 100) {
                        // Replaces dis with the typed percentage, which passed the 0 to 100 and
                        // level checks above.
                        dis = txtDiscountPercentage.text.toString().toDouble()

                        // Percentage discount: update the totals
                        val disamount = dis * price / 100.0
                        discountAmount = DecimalFormat("##.##").format(disamount).replace(",", ".").toDouble()
                        // The label shows the Double's toString, so 5% of 100 appears as 5.0
                        // rather than 5.00.
                        order.tvDiscount.text = (DecimalFormat("##.##").format(discountAmount).replace(",", ".").toDouble()).toString() + " " + symbollocale
                        order.tvtotal.text = order.getString(R.string.Total) + " : " + df.format(price) + " " + symbollocale
                        // The subtotal uses the rounded discount, e.g. 33.33 minus 3.33 is
                        // formatted and parsed back to 30.0.
                        order.tvTotalAccount.text = order.getString(R.string.Subtotal) + " : " + (DecimalFormat("##.##").format(price - discountAmount).replace(",", ".").toDouble()).toString() + " " + symbollocale
                        txtDiscountAmount.setText((DecimalFormat("##.##").format(price - discountAmount).replace(",", ".").toDouble()).toString())
                        order.tvRemainPayment.text = DecimalFormat("##.##").format(price - discountAmount).replace(".", ",") + " " + symbollocale
                        // percantage keeps the entered rate; ShowDiscountDialogClick pre-fills it
                        // the next time the dialog opens, as long as discountAmount is positive.
                        percantage = txtDiscountPercentage.text.toString().toDouble()
                        order.refname = txtDiscountReference.text.toString()
                        order.dispercentage = CashRegisterQuickOrder.percantage
                        order.disamount = disamount
                        // The order records the unrounded amount and the percentage truncated to
                        // Int, so 12.5% is stored as 12.
                        order.order.setDiscount(Order.Discount(disamount, dis.toInt(), txtDiscountReference.text.toString()))
                        // Only one pair of payment fields is refilled: cash when no credit amount
                        // is set, otherwise credit when no cash amount is set. If both are
                        // nonzero, neither pair is touched.
                        if (creditPaymentAmount == 0.0) {
                            order.splitValues(price - discountAmount, tvCashPaymentAmount, tvCashPaymentAmountDecimal)
                        } else if (cashPaymentAmount == 0.0) {
                            order.splitValues(price - discountAmount, tvCreditPaymentAmount, tvCreditPaymentAmountDecimal)
                        }
                        remainingAmoount = 0.0
                        // The remainder is the net total minus everything tendered in cash, credit
                        // and ticket, e.g. net 30.0 with 50.0 cash gives -20.0.
                        remainingAmoount = price - discountAmount - (cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount)
                        // A negative remainder is change due, so its magnitude (20 in the example)
                        // is shown and the remaining label shows '-'. The tablet bottom panel is
                        // updated when screenSize is below 9.
                        if (remainingAmoount < 0.0) {
                            order.tvChangePayment.text = DecimalFormat("##.##").format(-remainingAmoount) + " " + symbollocale
                            order.tvRemainPayment.text = "-"
                            if (screenSize < 9) {
                                order.checkTabletPaymentScreenBotNoRemain()
                            }
                        } else if (remainingAmoount == 0.0) {
                            order.tvRemainPayment.text = "-"
                            order.tvChangePayment.text = "-"
                            if (screenSize < 9) {
                                order.checkTabletPaymentScreenBotNoChange()
                            }
                        } else {
                            // Still owed: the remainder is shown and there is no change.
                            order.tvRemainPayment.text = DecimalFormat("##.##").format(remainingAmoount) + " " + symbollocale
                            order.tvChangePayment.text = "-"
                            if (screenSize < 9) {
                                order.checkTabletPaymentScreenBotNoChange()
                            }
                        }
                        // The tendered sum is shown without subtracting the discount, as in the
                        // amount branch below.
                        order.tvTotalPayment.text = df.format(cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount) + " " + symbollocale

                    } else {
                        // When discount rate exceeds 100%
                        txtDiscountPercentage.setText("")
                        txtDiscountAmount.setText("")
                        txtDiscountReference.setText("")
                        discountAmount = 0.0
                        // The shared discount is reset before refresh runs, and the alert comes
                        // last, so a rejected rate leaves no discount applied.
                        order.refresh()
                        dis = 0.0
                        GuiUtil.showAlert(order.getContext(), order.getString(R.string.Error8), false)
                    }
                } else {
                    // No percentage discount is set: use the entered amount
                    if (price > txtDiscountAmount.text.toString().toDouble()) {
                        // Amount discount: the total payment is shown without subtracting the discount
                        if (txtDiscountAmount.text.toString().toDouble() > 0.0) {
                            // Reached only for an amount above zero and below price. An amount of
                            // zero or less skips this block, which leaves discountAmount at the
                            // 0.0 set above while the dialog still closes.
                            discountAmount = txtDiscountAmount.text.toString().toDouble()
                            // discountAmount1 is set only on this amount path and never by the
                            // percentage path.
                            discountAmount1 = txtDiscountAmount.text.toString().toDouble()
                            order.tvDiscount.text = df.format(discountAmount) + " " + symbollocale
                            order.tvtotal.text = order.getString(R.string.Total) + " : " + df.format(price) + " " + symbollocale
                            // Unlike the percentage path, the amount is used as typed without
                            // rounding and shown with '#0.00', so 7.5 appears as 7.50.
                            order.tvTotalAccount.text = order.getString(R.string.Subtotal) + " : " + df.format(price - discountAmount) + " " + symbollocale
                            txtDiscountAmount.setText(df.format(price - discountAmount))
                            order.tvRemainPayment.text = DecimalFormat("##.##").format(price - discountAmount) + " " + symbollocale
                            // An empty percentage field counts as zero here; otherwise the range
                            // checks above already parsed it.
                            percantage = txtDiscountPercentage.text.toString().toDoubleOrNull() ?: 0.0
                            order.refname = txtDiscountReference.text.toString()
                            order.dispercentage = CashRegisterQuickOrder.percantage
                            order.disamount = discountAmount
                            // The discount carries the typed amount and the percentage truncated
                            // to Int, which is 0 when the percentage field was empty.
                            order.order.setDiscount(Order.Discount(discountAmount, percantage.toInt(), txtDiscountReference.text.toString()))
                            // Same rule as the percentage path: cash fields when credit is zero,
                            // otherwise credit fields when cash is zero.
                            if (creditPaymentAmount == 0.0) {
                                order.splitValues(price - discountAmount, tvCashPaymentAmount, tvCashPaymentAmountDecimal)
                            } else if (cashPaymentAmount == 0.0) {
                                order.splitValues(price - discountAmount, tvCreditPaymentAmount, tvCreditPaymentAmountDecimal)
                            }
                            remainingAmoount = 0.0
                            remainingAmoount = price - discountAmount - (cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount)
                            // Same three cases as above: below zero shows change, zero shows
                            // dashes, and above zero shows the amount still owed.
                            if (remainingAmoount < 0.0) {
                                order.tvChangePayment.text = DecimalFormat("##.##").format(-remainingAmoount) + " " + symbollocale
                                order.tvRemainPayment.text = "-"
                                if (screenSize < 9) {
                                    order.checkTabletPaymentScreenBotNoRemain()
                                }
                            } else if (remainingAmoount == 0.0) {
                                order.tvRemainPayment.text = "-"
                                order.tvChangePayment.text = "-"
                                if (screenSize < 9) {
                                    order.checkTabletPaymentScreenBotNoChange()
                                }
                            } else {
                                order.tvRemainPayment.text = DecimalFormat("##.##").format(remainingAmoount) + " " + symbollocale
                                order.tvChangePayment.text = "-"
                                if (screenSize < 9) {
                                    order.checkTabletPaymentScreenBotNoChange()
                                }
                            }
                            // The sum of tendered amounts is not reduced by the discount, e.g.
                            // 20.0 cash and 10.0 credit shows 30.00.
                            order.tvTotalPayment.text = df.format(cashPaymentAmount + creditPaymentAmount + ticketPaymentAmount) + " " + symbollocale
                        }
                    } else {

                        // if discount amount exceeds payment
                        txtDiscountPercentage.setText("")
                        txtDiscountAmount.setText("")
                        txtDiscountReference.setText("")
                        discountAmount = 0.0
                        dis = 0.0
                        order.refresh()
                        order.refname = null
                        GuiUtil.showAlert(order.getContext(), order.getString(R.string.Error8), false)
                    }
                }

                // Closes the dialog on both paths, including the reset and zero-amount cases, but
                // only when validation passed.
                dialog.dismiss()
            }
        } catch (th: Throwable) {
            log.error("showDiscountDialog btnOk error. " + Util.getErrorAndShowMsg(th, order.activity))
        }

    }
}
