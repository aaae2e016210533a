/*
 * Handles the positive button of a clear-order dialog. It empties the current service order, sets
 * the action bar's title and icon for the matching flavor, then swaps a new
 * CashRegisterCarWashOrder into the frame container. The steps run in that order, so the order is
 * already cleared before its screen is replaced.
 */
package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.R
import com.galnerex.model.Constants

class CashRegisterServiceOrderCleanOrderDialogListener(
    private val order: CashRegisterServiceOrder
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        order.cleanOrder()

        // Action bar icon depends on the build flavor
        if ("galnerexPlayStore" == Constants.FlavorType.GALNEREX.description ||
            "galnerexPlayStore" == Constants.FlavorType.GALNEREX_PLAYSTORE.description
        ) {
            // Every branch sets the same title and differs only in the icon. The first FlavorType
            // whose description equals the literal wins; if none matches, the action bar keeps its
            // current title and icon.
            order.requireActivity().actionBar!!.title =
                LoginActivity.getStringResources().getString(R.string.Order_To_Service)
            order.requireActivity().actionBar!!.setIcon(R.drawable.galnerex_orders_icon)
        } else if ("galnerexPlayStore" == Constants.FlavorType.CAREPOS.description) {
            order.requireActivity().actionBar!!.title =
                LoginActivity.getStringResources().getString(R.string.Order_To_Service)
            order.requireActivity().actionBar!!.setIcon(R.drawable.carepos_orders_icon)
        } else if ("galnerexPlayStore" == Constants.FlavorType.SERVICEPOS.description) {
            order.requireActivity().actionBar!!.title =
                LoginActivity.getStringResources().getString(R.string.Order_To_Service)
            order.requireActivity().actionBar!!.setIcon(R.drawable.servicepos_orders_icon)
        } else if ("galnerexPlayStore" == Constants.FlavorType.TAILORPOS.description) {
            order.requireActivity().actionBar!!.title =
                LoginActivity.getStringResources().getString(R.string.Order_To_Service)
            order.requireActivity().actionBar!!.setIcon(R.drawable.tailorpos_orders_icon)
        }
        // A new fragment instance is used, so nothing from the cleared order carries over; commit
        // schedules the replacement rather than running it at once.
        val frag = order.activity!!.supportFragmentManager.beginTransaction()
        frag.replace(R.id.frame_container, CashRegisterCarWashOrder(), null)
        frag.commit()
    }
}
