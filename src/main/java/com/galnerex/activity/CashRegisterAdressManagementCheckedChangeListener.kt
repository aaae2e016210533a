/*
 * Reacts to the select-all customers check box on the address management screen, using the
 * selection kept in AppData. When checked, it refills AppData.selectedCustomerOperations with a
 * Customer for every row from customerService.getCustomerListInfo(), opens the multi-operation
 * screen, points mListView at a fresh adapter and clears AppData.selectedCustomerCheckedDelete.
 * When unchecked, it does nothing while that flag is set; otherwise it empties the selection,
 * rebinds the list and calls cleanScreen.
 */
package com.galnerex.activity

import android.widget.CompoundButton

import com.galnerex.adapter.CashRegisterAdressManagementAdapter
import com.galnerex.model.AppData
import com.galnerex.model.Customer

internal class CashRegisterAdressManagementCheckedChangeListener(private val management: CashRegisterAdressManagement) : CompoundButton.OnCheckedChangeListener {
    public override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
        CashRegisterAdressManagement.log.info("CashRegisterAdressManagement-> onCreateView ->  cbxAllSelectedCustomers.setOnCheckedChangeListener")
        if (compoundButton.isChecked() == true) {
            CashRegisterAdressManagement.log.info("CashRegisterAdressManagement-> onCreateView ->  cbxAllSelectedCustomers.setOnCheckedChangeListener -> Checked")
            // Clearing first means checking again rebuilds the selection instead of appending
            // duplicates.
            AppData.selectedCustomerOperations.clear()
            management.cbxAllSelectedCustomers.setChecked(false)
            try {
                for (treeViewCustomer in management.customerService.getCustomerListInfo()) {
                    // Copies each list row into a Customer field by field, so the argument order
                    // here must match the Customer constructor.
                    var customer = Customer(treeViewCustomer.id, treeViewCustomer.name, treeViewCustomer.phone1, treeViewCustomer.phone2, treeViewCustomer.address1, treeViewCustomer.plate, treeViewCustomer.plate2, treeViewCustomer.plate3, treeViewCustomer.eMail, treeViewCustomer.note, treeViewCustomer.birthdate, treeViewCustomer.joindate, treeViewCustomer.totalScore, treeViewCustomer.isNotify, treeViewCustomer.carModel, treeViewCustomer.countryCode, treeViewCustomer.kilometer)
                    AppData.selectedCustomerOperations.add(customer)
                }
                management.openAllCostumerMultiOperationScreen()
                try {
                    // This step has its own try block, so a failure while rebinding the list still
                    // lets the flag below be reset.
                    management.cashRegisterAdressManagementAdapter = CashRegisterAdressManagementAdapter(management.context, management.customerService.getCustomerListInfo())
                    management.mListView.setAdapter(management.cashRegisterAdressManagementAdapter)
                    management.cashRegisterAdressManagementAdapter.notifyDataSetChanged()
                } catch (e2: Throwable) {
                    e2.printStackTrace()
                }
                AppData.selectedCustomerCheckedDelete = false
            } catch (e3: Throwable) {
                e3.printStackTrace()
            }
        } else {
            CashRegisterAdressManagement.log.info("CashRegisterAdressManagement-> onCreateView ->  cbxAllSelectedCustomers.setOnCheckedChangeListener -> Unchecked")
            // While selectedCustomerCheckedDelete is true, unchecking keeps the current selection
            // and screen as they are.
            if (!AppData.selectedCustomerCheckedDelete) {
                AppData.selectedCustomerOperations.clear()
                try {
                    management.cashRegisterAdressManagementAdapter = CashRegisterAdressManagementAdapter(management.context, management.customerService.getCustomerListInfo())
                    management.mListView.setAdapter(management.cashRegisterAdressManagementAdapter)
                    management.cashRegisterAdressManagementAdapter.notifyDataSetChanged()
                } catch (e4: Throwable) {
                    e4.printStackTrace()
                }
                // Runs after the list is rebound, even if rebinding failed.
                management.cleanScreen()
            }
        }
    }
}
