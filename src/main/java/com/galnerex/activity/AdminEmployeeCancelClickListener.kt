/*
 * Cancels the current employee edit. It empties the shared employee selection in AppData, clears
 * the form and rebuilds the employee list adapter from the service. The selection and form are
 * reset before the reload, so both stay reset even if loading the list fails; that failure is only
 * printed.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.adapter.AdminEmployeeAdapter
import com.galnerex.model.AppData

class AdminEmployeeCancelClickListener(private val fragment:AdminEmployeeFragment):View.OnClickListener {
    override fun onClick(v: View) {
        AdminEmployeeFragment.log.info("CashRegisterAdressManagement-> onCreateView ->  btnCancel.setOnClickListener")
        AppData.selectedEmployeeOperations.clear()
        fragment.cleanScreen()
        try {
            val customerListInfo = fragment.employeeService.getCustomerListInfo()
            // A new adapter is built and set rather than the old one refreshed, so the list shows
            // the service's current data.
            fragment.adminEmployeeAdapter = AdminEmployeeAdapter(fragment.context, customerListInfo)
            fragment.mListView.adapter = fragment.adminEmployeeAdapter
            fragment.adminEmployeeAdapter.notifyDataSetChanged()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
