/*
 * Handles the employee screen's single action button, choosing add, delete by name, or bulk delete
 * from the button's tag. Each branch reads the shared AdminEmployeeFragment's form fields and
 * calls its employeeService. It then clears the form with cleanScreen and rebuilds the list
 * adapter from a fresh getCustomerListInfo call. Service failures are printed and swallowed, so
 * the clear-and-reload steps still run. Bulk delete takes its targets from the shared
 * AppData.selectedEmployeeOperations rather than from the form.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.adapter.AdminEmployeeAdapter
import com.galnerex.model.AppData
import com.galnerex.model.Employee
import com.galnerex.util.GuiUtil
import java.util.Calendar

class AdminEmployeeAddClickListener(private val fragment: AdminEmployeeFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val log = AdminEmployeeFragment.log
        log.info("CashRegisterAdressManagement-> onCreateView ->  btnAddCustomer.setOnClickListener ")

        // The tag is compared by equality with literal strings, so a tag matching none of the
        // three does nothing.
        if (fragment.btnAddEmployee.tag == "Add Customer") {
            log.info("CashRegisterAdressManagement-> onCreateView ->  btnAddCustomer.setOnClickListener ->" + fragment.btnAddEmployee.tag)
            // Clears errors from an earlier click so that only problems with the current input are
            // shown.
            fragment.txtEmployeeName.error = null
            fragment.txtEmployeePhone1.error = null

            // An empty field only gets an error message here; whether anything is saved is decided
            // by the length check below.
            if (fragment.txtEmployeeName.text.toString() == "") {
                fragment.txtEmployeeName.error = fragment.getString(R.string.Employeerror1)
            }
            if (fragment.txtEmployeePhone1.text.toString() == "") {
                fragment.txtEmployeePhone1.error = fragment.getString(R.string.EmployeeError3)
            }

            // Both fields must be non-empty to go on. For example, name "Ann" with an empty phone
            // shows the phone error, saves nothing and leaves the form untouched.
            if (fragment.txtEmployeeName.length() > 0 && fragment.txtEmployeePhone1.length() > 0) {
                try {
                    // Names match without regard to case. Typing "ann" when "Ann" exists raises
                    // the alert and sets the flag to 1, which blocks the insert.
                    var isEmployeeExist = 0
                    val tableList = fragment.employeeService.getCustomerListInfo()
                    for (employee in tableList) {
                        if (fragment.txtEmployeeName.text.toString().equals(employee.name, ignoreCase = true)) {
                            GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.EmployeeAlert1), false)
                            isEmployeeExist = 1
                        }
                    }
                    if (isEmployeeExist == 0) {
                        // The current time becomes the new employee's creation date.
                        val localDate = Calendar.getInstance().time
                        // The two inserts differ only in the birthdate argument. The checkbox is
                        // stored as 1 or 0, and the country code comes from countryCodePicker.
                        if (fragment.birthdate == null) {
                            fragment.employeeService.insertEmployee(Employee(fragment.txtEmployeeName.text.toString(), localDate, fragment.txtEmployeeRole.text.toString(), if (fragment.chkEnabled.isChecked) 1 else 0, fragment.txtEmployeePhone1.text.toString(), fragment.txtEmployeeAddress1.text.toString(), null, fragment.txtEmployeeMail.text.toString(), fragment.countryCodePicker.selectedCountryCode))
                        } else {
                            fragment.employeeService.insertEmployee(Employee(fragment.txtEmployeeName.text.toString(), localDate, fragment.txtEmployeeRole.text.toString(), if (fragment.chkEnabled.isChecked) 1 else 0, fragment.txtEmployeePhone1.text.toString(), fragment.txtEmployeeAddress1.text.toString(), fragment.birthdate, fragment.txtEmployeeMail.text.toString(), fragment.countryCodePicker.selectedCountryCode))
                        }
                        Toast.makeText(fragment.activity, fragment.getString(R.string.EmployeeToast1), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // Runs after a duplicate or a failed insert as well, so the form is cleared in
                // every case that reached the length check.
                fragment.cleanScreen()
                try {
                    val employeeList = fragment.employeeService.getCustomerListInfo()
                    // A new adapter is built from the reloaded list on each click, replacing the
                    // previous one on mListView.
                    fragment.adminEmployeeAdapter = AdminEmployeeAdapter(fragment.context, employeeList)
                    fragment.mListView.setAdapter(fragment.adminEmployeeAdapter)
                    fragment.adminEmployeeAdapter.notifyDataSetChanged()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }
        } else if (fragment.btnAddEmployee.tag == "Delete Customer") {
            log.info("CashRegisterAdressManagement-> onCreateView ->  btnAddCustomer.setOnClickListener ->" + fragment.btnAddEmployee.tag)
            // Matching here is exact and case-sensitive, and the loop does not stop early. If two
            // rows are named "Ann" with ids 3 and 7, id 7 is deleted.
            var selectedEmpId = 0L
            var isEmployeeFound = false
            try {
                val employeeList = fragment.employeeService.getCustomerListInfo()
                for (employee in employeeList) {
                    if (employee.name == fragment.txtEmployeeName.text.toString()) {
                        selectedEmpId = employee.id
                        isEmployeeFound = true
                    }
                }
                // With no match, nothing is deleted and no toast appears, but the form is still
                // cleared and the list reloaded.
                if (isEmployeeFound) {
                    fragment.employeeService.delete(selectedEmpId)
                    Toast.makeText(fragment.activity, fragment.getString(R.string.EmployeeToast2), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            fragment.cleanScreen()
            try {
                val employeeList = fragment.employeeService.getCustomerListInfo()
                fragment.adminEmployeeAdapter = AdminEmployeeAdapter(fragment.context, employeeList)
                fragment.mListView.setAdapter(fragment.adminEmployeeAdapter)
                fragment.adminEmployeeAdapter.notifyDataSetChanged()
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        } else if (fragment.btnAddEmployee.tag == "Delete Multi Customer") {
            log.info("CashRegisterAdressManagement-> onCreateView ->  btnAddCustomer.setOnClickListener ->" + fragment.btnAddEmployee.tag)
            try {
                // An exception from one delete ends the loop, so later selections stay in place.
                // The toast below is outside the try.
                for (employee in AppData.selectedEmployeeOperations) {
                    fragment.employeeService.delete(employee.id)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            Toast.makeText(fragment.activity, fragment.getString(R.string.EmployeeToast3), Toast.LENGTH_SHORT).show()
            fragment.cleanScreen()
            try {
                val employeeList = fragment.employeeService.getCustomerListInfo()
                fragment.adminEmployeeAdapter = AdminEmployeeAdapter(fragment.context, employeeList)
                fragment.mListView.setAdapter(fragment.adminEmployeeAdapter)
                fragment.adminEmployeeAdapter.notifyDataSetChanged()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }
}
