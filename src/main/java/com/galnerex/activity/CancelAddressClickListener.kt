/*
 * Cancels the current edit: it clears the selected operations held in AppData, resets the form,
 * then rebuilds the customer list from customerService with a new adapter bound to the list view.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.adapter.CashRegisterAdressManagementAdapter
import com.galnerex.model.AppData

class CancelAddressClickListener (private val management: CashRegisterAdressManagement):View.OnClickListener {
    override fun onClick(view: View?) {
        CashRegisterAdressManagement.log.info("CashRegisterAdressManagement-> onCreateView ->  btnCancel.setOnClickListener")
        AppData.selectedCustomerOperations.clear()
        management.cleanScreen()
        // ListView içerisinde Customers List oluşturmaya yarıyor
        try {
            // A failure anywhere in the rebuild is only printed, so the click still counts as a
            // cancel with the form already reset.
            val customers = management.customerService.customerListInfo
            management.cashRegisterAdressManagementAdapter = CashRegisterAdressManagementAdapter(
                    management.context,
                    customers
            )
            management.mListView.adapter = management.cashRegisterAdressManagementAdapter
            management.cashRegisterAdressManagementAdapter.notifyDataSetChanged()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
