/*
 * Saves edits to the selected employee when the update button is clicked, but only while the
 * button's tag equals "Update Customer". It marks an empty name or phone field with an error. When
 * both are filled, it builds a new Employee from the form plus the stored id and join date, passes
 * it to employeeService.updateEmployee and shows a short confirmation. After a successful save it
 * clears the form and rebuilds the list adapter from the service.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.adapter.AdminEmployeeAdapter
import com.galnerex.model.AppData
import com.galnerex.model.Employee

class AdminEmployeeUpdateClickListener(private val fragment:AdminEmployeeFragment):View.OnClickListener {
    override fun onClick(v: View) {

        // A null tag or any other value makes the click do nothing.
        if (fragment.btnUpdate.tag.equals("Update Customer")) {
            AdminEmployeeFragment.log.debug("CashRegisterAdressManagement-> onCreateView ->  btnUpdate.setOnClickListener ->${fragment.btnUpdate.text}")
            // Old errors are cleared first, so a field filled in since the last click no longer
            // shows its error.
            fragment.txtEmployeeName.error = null
            fragment.txtEmployeePhone1.error = null

            if (fragment.txtEmployeeName.text.toString() == "") {
                fragment.txtEmployeeName.error = fragment.getString(R.string.Employeerror1)
            }
            if (fragment.txtEmployeePhone1.text.toString() == "") {
                fragment.txtEmployeePhone1.error = fragment.getString(R.string.EmployeeError3)
            }
            // Only the empty string counts as missing, so a name or phone made of spaces passes.
            if (!fragment.txtEmployeeName.text.toString().isEmpty()) {
                if (!fragment.txtEmployeePhone1.text.toString().isEmpty()) {

                    try {

                        // An empty mail field is sent as null rather than as an empty string.
                        val mail = if (!fragment.txtEmployeeMail.text.toString().equals("")) {
                            fragment.txtEmployeeMail.text.toString()
                        } else {
                            null
                        }

                        // Falls back to the birth date held in AppData.customer when the fragment
                        // has no birth date of its own.
                        val `date` = fragment.birthdate ?: AppData.customer.birthdate

                        // Enabled is sent as 1 when the checkbox is ticked and 0 otherwise; role
                        // and address are sent as typed, even when empty.
                        val customer = Employee(
                            fragment.employee.id,
                            fragment.txtEmployeeName.text.toString(),
                            fragment.employee.joinDate,
                            fragment.txtEmployeeRole.text.toString(),
                            if (fragment.chkEnabled.isChecked) 1 else 0,
                            fragment.txtEmployeePhone1.text.toString(),
                            fragment.txtEmployeeAddress1.text.toString(),
                            `date` ,
                            mail,
                            fragment.countryCodePicker.selectedCountryCode)
                        // If the update throws, its message is shown and the form is kept as it
                        // is, without clearing it or reloading the list.
                        fragment.employeeService.updateEmployee(customer)
                        Toast.makeText(
                            fragment.activity,
                            fragment.getString(R.string.EmployeeToast4),
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        Toast.makeText(fragment.activity, e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG).show()
                        return
                    }
                    // A failed reload below is only printed, and the list keeps its previous
                    // adapter.
                    fragment.cleanScreen()
                    try {
                            val customerListInfo = fragment.employeeService.getCustomerListInfo()
                        fragment.adminEmployeeAdapter = AdminEmployeeAdapter(fragment.context, customerListInfo)
                        fragment.mListView.adapter = fragment.adminEmployeeAdapter
                        fragment.adminEmployeeAdapter.notifyDataSetChanged()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }

        }

    }
}
