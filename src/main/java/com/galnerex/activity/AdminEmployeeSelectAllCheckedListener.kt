/*
 * Handles the select-all checkbox for employees. When it is checked, the listener fills
 * AppData.selectedEmployeeOperations with a new Employee for each employee from the service, opens
 * the multi-employee operation screen and reloads the list. When it is unchecked, it empties that
 * selection, reloads the list and clears the form, unless AppData.selectedEmployeeCheckedDelete is
 * true. Both the selection and the flag live in AppData, so they outlast this listener.
 */
package com.galnerex.activity

import android.widget.CompoundButton
import android.widget.Toast
import com.galnerex.adapter.AdminEmployeeAdapter
import com.galnerex.model.AppData
import com.galnerex.model.Employee

class AdminEmployeeSelectAllCheckedListener(private val fragment:AdminEmployeeFragment):CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AdminEmployeeFragment.log.info("CashRegisterAdressManagement-> onCreateView ->  cbxAllSelectedCustomers.setOnCheckedChangeListener")
        if (buttonView.isChecked) {
            AdminEmployeeFragment.log.info("CashRegisterAdressManagement-> onCreateView ->  cbxAllSelectedCustomers.setOnCheckedChangeListener -> Checked")
            AppData.selectedEmployeeOperations.clear()
            // If cbxAllSelectedEmployees is the checkbox this listener is bound to, unchecking it
            // here fires the listener again in its unchecked branch. That happens before any
            // employees are added.
            fragment.cbxAllSelectedEmployees.isChecked = false
            try {
                val customerListInfo = fragment.employeeService.customerListInfo
                // Each employee is copied field by field into a new Employee, so three employees
                // from the service give three entries in the selection.
                for (customer in customerListInfo) {
                    AppData.selectedEmployeeOperations.add(
                        Employee(
                            customer.id,
                            customer.name,
                            customer.joinDate,
                            customer.role,
                            customer.enabled,
                            customer.phone,
                            customer.address,
                            customer.birthdate,
                            customer.mail,
                            customer.countryCode,
                        )
                    )
                }
                fragment.openAllCostumerMultiOperationScreen()
                try {
                    // The list is fetched again instead of reusing the one above. A failure here
                    // is only printed, and the selection built above stays.
                    val customerListInfo = fragment.employeeService.getCustomerListInfo()
                    fragment.adminEmployeeAdapter = AdminEmployeeAdapter(fragment.context, customerListInfo)
                    fragment.mListView.adapter = fragment.adminEmployeeAdapter
                    fragment.adminEmployeeAdapter.notifyDataSetChanged()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // The flag is reset only after a successful select-all, so a later uncheck takes
                // the clearing branch.
                AppData.selectedEmployeeCheckedDelete = false
            } catch (e: Throwable) {
                // If reading the employees or opening the screen fails, the partly filled
                // selection is emptied and the error is shown in a long toast.
                AppData.selectedEmployeeOperations.clear()
                e.printStackTrace()
                Toast.makeText(fragment.activity, e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG).show()
            }
        } else {
            AdminEmployeeFragment.log.info("CashRegisterAdressManagement-> onCreateView ->  cbxAllSelectedCustomers.setOnCheckedChangeListener -> Unchecked")
            // When the flag is true, unchecking leaves the selection, the list and the form
            // untouched.
            if (!AppData.selectedEmployeeCheckedDelete) {
                AppData.selectedEmployeeOperations.clear()
                try {
                    val customerListInfo = fragment.employeeService.customerListInfo
                    fragment.adminEmployeeAdapter = AdminEmployeeAdapter(fragment.context, customerListInfo)
                    fragment.mListView.adapter = fragment.adminEmployeeAdapter
                    fragment.adminEmployeeAdapter.notifyDataSetChanged()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                fragment.cleanScreen()
            }
        }
    }
}
