/*
 * Finishes the order when the user taps complete. It checks the credit amount, saves the order
 * according to its action type, resets the add-meal panels and, for gift inserts, switches to the
 * service screen. The check reads the shared CashRegisterQuickOrder payment totals and the AppData
 * prices. Saving goes through the order fragment's own update or insert methods. Whichever branch
 * runs, the adapters are refreshed and the click time is stamped at the end.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.util.GuiUtil

class BtnCompleteOrderClickListener(private val order: CashRegisterQuickOrder) :
    View.OnClickListener {
    override fun onClick(v: View) {
        CashRegisterQuickOrder.log.info("CashRegisterQuickOrder-> btnCompleteOrder.setOnClickListener")
        // A credit amount above the amount due blocks completion. Example: price 100 and discount
        // 10 give 90 due; credit 95 shows the alert, while credit 90 goes on.
        if (CashRegisterQuickOrder.creditPaymentAmount > AppData.price - AppData.discountAmount) {
            val alertDialog = AlertDialog.Builder(order.activity)
            // Setting Dialog Title
            alertDialog.setTitle(LoginActivity.getStringResources().getString(R.string.Alert_Cancel_Title))
            // Setting Dialog Message
            alertDialog.setMessage(
                LoginActivity.getStringResources().getString(R.string.CreditPaymentAlert)
            )
            // Setting Positive Yes Button
            alertDialog.setPositiveButton(
                LoginActivity.getStringResources().getString(R.string.ok),
                CreditPaymentAlertPositiveListener(order)
            )
            // Setting Negative "NO" Button
            alertDialog.setNegativeButton(
                LoginActivity.getStringResources().getString(R.string.cancel), null
            )
            // Showing Alert Message
            alertDialog.show()
        } else {
            // Everything from here runs only when the credit amount fits within the amount due.
            order.llDiscountLine!!.visibility = View.INVISIBLE
            if (AppData.screenSize < 9) {
                order.createTabletPaymentScreenTop()
            }
            // The order is saved only when nothing is left to pay, and the two meal checks always
            // run before the save.
            if (CashRegisterQuickOrder.remainingAmoount <= 0.0) {
                order.controlSamePropMeal()
                order.controlNonPropMeal()

                // Only these three action types save here; any other type, such as GIFT_INSERT,
                // skips saving in this listener.
                if (order.order_action_type == Constants.OrderActionType.UPDATE.code) {
                    order.updateOrder()
                } else if (order.order_action_type == Constants.OrderActionType.QUICK_ORDER.code) {
                    order.insertOrder()
                } else if (order.order_action_type == Constants.OrderActionType.GIFT_UPDATE.code) {
                    order.updateTableOrder()
                }
                if (AppData.screenSize < 9) {
                    order.llAddMealButtonsOS!!.setBackgroundResource(R.color.list_item_title)
                    // Triggers the back button's own click handler, as if the user had tapped it.
                    order.imgBtnBack!!.performClick()
                }
            } else {
                // When an amount is still owed, the Error9 alert is shown and the order is not
                // saved.
                GuiUtil.showAlert(
                    order.context,
                    order.getString(R.string.Error9), false
                )
            }
            // These resets run whether or not the order was saved, so the selections in
            // AppData.clickModels are cleared even after the Error9 alert.
            order.llpropGone!!.visibility = View.INVISIBLE
            if (AppData.screenSize < 9) {
                order.llpropGoneOS!!.visibility = View.INVISIBLE
            }

            AppData.clickModels.clear()

            order.llAddMealButtons!!.setBackgroundResource(R.color.list_item_title)
            if (order.order_action_type == Constants.OrderActionType.GIFT_INSERT.code) {
                AppData.isGiftState = false
                // A fixed literal is compared with each flavor description in turn, and the first
                // match picks the action bar icon. Every matching branch sets the same title and
                // shows a new CashRegisterCarWashOrder. If none matches, the gift flag is still
                // cleared but the screen stays as it is.
                if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.description)
                    || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.description)
                ) {
                    // requireActivity() throws if the fragment is detached, and actionBar!! throws
                    // if the activity has no platform action bar.
                    order.requireActivity().actionBar!!
                        .title = LoginActivity.getStringResources().getString(R.string.Order_To_Service)
                    order.requireActivity().actionBar!!.setIcon(R.drawable.galnerex_orders_icon)
                    val fm = order.activity!!
                        .supportFragmentManager
                    val ft = fm.beginTransaction()
                    ft.replace(R.id.frame_container, CashRegisterCarWashOrder(), null)
                    // commit() only schedules the replacement, so the new fragment appears after
                    // this handler returns.
                    ft.commit()
                } else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.description)
                ) {
                    order.requireActivity().actionBar!!
                        .title = LoginActivity.getStringResources().getString(R.string.Order_To_Service)
                    order.requireActivity().actionBar!!.setIcon(R.drawable.carepos_orders_icon)
                    val fm = order.activity!!
                        .supportFragmentManager
                    val ft = fm.beginTransaction()
                    ft.replace(R.id.frame_container, CashRegisterCarWashOrder(), null)
                    ft.commit()
                } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.description)
                ) {
                    order.requireActivity().actionBar!!
                        .title = LoginActivity.getStringResources().getString(R.string.Order_To_Service)
                    order.requireActivity().actionBar!!.setIcon(R.drawable.servicepos_orders_icon)
                    val fm = order.activity!!
                        .supportFragmentManager
                    val ft = fm.beginTransaction()
                    ft.replace(R.id.frame_container, CashRegisterCarWashOrder(), null)
                    ft.commit()
                } else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.description)) {
                    order.requireActivity().actionBar!!
                        .title = LoginActivity.getStringResources().getString(R.string.Order_To_Service)
                    order.requireActivity().actionBar!!.setIcon(R.drawable.tailorpos_orders_icon)
                    val fm = order.activity!!
                        .supportFragmentManager
                    val ft = fm.beginTransaction()
                    ft.replace(R.id.frame_container, CashRegisterCarWashOrder(), null)
                    ft.commit()
                }
            }
        }
        // These final steps run on every path, including after the credit alert is shown.
        order.adapter.notifyDataSetChanged()
        order.disadpt.notifyDataSetChanged()
        CashRegisterQuickOrder.tvCreditPaymentAmount!!.clearFocus()
        CashRegisterActivity.lastClickTime = System.currentTimeMillis()
    }
}
