/*
 * Checks the products of order1 against their stock thresholds and warns about those running low.
 * It dismisses the given dialog and looks up each ordered product through productService. It
 * collects products whose stockAlert is 1 and whose stockNumber is below criticalStockNumber. If
 * any are found and the fragment is still attached, it inflates a small- or big-screen layout and
 * adds a name label and a remaining/critical line for each product. It then wires the reset, OK
 * and go-to-service buttons and shows the dialog one second later through a Handler.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Order
import com.galnerex.model.Product
import com.galnerex.util.dagger.MainApplication

/**
 * order is the hosting fragment that supplies services, context and inflation; order1 is the order
 * whose product lines are checked.
 */
class CriticalStockRunnable( val order: CashRegisterQuickOrder,  val dialog: AlertDialog, val order1: Order) : Runnable {
    override fun run() {
        // The incoming dialog is closed first, whether or not a warning follows.
        dialog.dismiss()

            val criticalProductList: MutableList<Product> =
                ArrayList()

            // Each order line triggers its own lookup, so a product that appears on two lines is
            // looked up twice and can be listed twice.
            for (orderProduct in order1.orderProductList) {
                val product = order.productService
                    .getProduct(orderProduct.productId)
                // Only products with stockAlert exactly 1 are considered.
                if (product.stockAlert == 1) {
                    // The comparison is strict: stock 3 against a critical level of 5 is listed,
                    // but stock 5 against 5 is not.
                    if (product.stockNumber
                            .toInt() < product.criticalStockNumber.toInt()
                    ) {
                        criticalProductList.add(product)
                    }
                }
            }


            if (criticalProductList.size > 0) {
                // Without an attached fragment, order.activity could be null and there would be no
                // window to host the dialog, so nothing is shown.
                if (order.isAdded && order.activity != null) {
                    val dialogBuilder = AlertDialog.Builder(
                        order.activity
                        , R.style.AlertDialogTheme
                    )
                    val inflater: LayoutInflater = order.layoutInflater
                    // Screens below size 9 use dialog_critical, and larger ones use
                    // dialog_critical_big.
                    val dialogView =
                        if (AppData.screenSize < 9) inflater.inflate(R.layout.dialog_critical, null) else
                            inflater.inflate(R.layout.dialog_critical_big, null)
                    // Every one of these ids must exist in both layouts; otherwise the !! throws.
                    val ll = dialogView.findViewById<LinearLayout>(R.id.productPiece)!!
                    val imageView = dialogView.findViewById<ImageView>(R.id.imgCompleted)!!
                    val tvMain = dialogView
                        .findViewById<TextView>(R.id.tvMain)!!
                    val tvOk = dialogView
                        .findViewById<Button>(R.id.dialogOk)!!
                    val goService = dialogView
                        .findViewById<Button>(R.id.goService)!!
                    val tvCancelAlert = dialogView.findViewById<Button>(R.id.btnCancelAlert)!!
                    val tvNote = dialogView.findViewById<TextView>(R.id.tvNote)!!

                    dialogBuilder.setView(dialogView)
                    imageView.background= (LoginActivity.getStringResources().getDrawable(R.drawable.completed, MainApplication.get().theme))
                    for (product1 in criticalProductList) {
                        val textView = TextView(order.context)
                        val tvInfo = TextView(order.context)
                        textView.text =(product1.mealName)
                        // The name label is a fixed 100 px tall on small screens and uses the
                        // _15sdp dimension on larger ones.
                        if (AppData.screenSize < 9) textView.layoutParams =(ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            100
                        )) else textView.layoutParams =(
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, LoginActivity.getStringResources().getDimension(
                                        R.dimen._15sdp).toInt()))
                        textView.gravity =(Gravity.CENTER)
                        textView.textAlignment =(View.TEXT_ALIGNMENT_GRAVITY)
                        textView.background= ((
                                LoginActivity.getStringResources().getDrawable(R.drawable.blue_rounded_background, MainApplication.get().theme)))
                        // This size is set before setTextAppearance, which can replace it if the
                        // style defines a text size.
                        textView.textSize = (8f)
                        textView.setTextAppearance(order.context, R.style.fontForCriticalStockAlertName)
                        tvInfo.setTextAppearance(order.context, R.style.fontForCriticalStockAlertInfo)
                        // Builds three lines: the Remain label with stockNumber, the
                        // Critical_Level label with criticalStockNumber, and a blank line that
                        // separates it from the next product.
                        tvInfo.text =
                        (" " + LoginActivity.getStringResources().getString(
                            R.string.Remain) + ": " + product1.stockNumber + "\n "
                                    + LoginActivity.getStringResources()
                                .getString(R.string.Critical_Level) + ": " + product1.criticalStockNumber + "\n \n")
                        tvInfo.textSize = (16f)
                        ll.addView(textView)
                        ll.addView(tvInfo)
                    }
                    tvNote.text =(LoginActivity.getStringResources().getString(R.string.criticaldialog1))
                    tvMain.text =(
                            LoginActivity.getStringResources().getString(R.string.criticaldialog2) + "\n")
                    tvMain.setTextColor(LoginActivity.getStringResources().getColor(R.color.login_text_color))
                    tvMain.textSize = (16f)
                    val b = dialogBuilder.create()
                    // The dialog is not cancelable, so only its buttons close it.
                    b.setCancelable(false)
                    val window =  b.window

                    // Editing the attributes object in place sets the dialog window's enter and
                    // exit animation.
                    val lp = window!!.attributes
                    lp.windowAnimations = R.style.DialogAnimation
                    // The reset listener receives the same critical list and the dialog b.
                    tvCancelAlert.setOnClickListener(ResetStockAlertClickListener(order, criticalProductList, b))
                    tvOk.setOnClickListener(DialogDismissClickListener(b))
                    goService.setOnClickListener(GoServiceListener(order))
                    // Showing is delayed by 1000 ms. Handler() with no argument binds to the
                    // calling thread's Looper, so run() must be called on a Looper thread such as
                    // the main thread.
                    Handler().postDelayed(Runnable { b.show() }, 1000)
                }
            }

    }

}
