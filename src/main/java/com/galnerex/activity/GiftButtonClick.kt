/*
 * Closes the options dialog and opens CashRegisterQuickOrder as a gift order tied to
 * order.orderForDeletion, replacing the content of frame_container.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.galnerex.R
import com.galnerex.model.Constants

class GiftButtonClick(val order: CashRegisterCarWashOrder, val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        CashRegisterCarWashOrder.log.info("btnGift.setOnClickListener")
        dialog.dismiss()
        val orderActionType = Constants.OrderActionType.GIFT_INSERT.code
        val updatedOrderId: Long = order.orderForDeletion.id

        // open the quick order screen for the gift order
        val bundle = Bundle()
        // These values reach CashRegisterQuickOrder through its arguments: orderType carries the
        // GIFT_INSERT code and updatedOrderId carries the id of order.orderForDeletion.
        bundle.putBoolean("operation", false)
        bundle.putInt("type", 0)
        bundle.putInt("orderType", orderActionType)
        bundle.putLong("updatedOrderId", updatedOrderId)
        val fragment: Fragment = CashRegisterQuickOrder()
        fragment.arguments = bundle
        val supportFragmentManager = order.requireActivity().supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        // The transaction is added to the back stack, so Back returns to the current screen.
        transaction.addToBackStack(null)
        transaction.replace(R.id.frame_container, fragment, null)
        transaction.commit()
    }
}
