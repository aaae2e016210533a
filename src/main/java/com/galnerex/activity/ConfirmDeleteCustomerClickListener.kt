/*
 * Runs when the user confirms a delete. It finds the customer whose name equals the name field,
 * deletes that customer by id and shows a toast, then resets the form, reloads the list with a new
 * adapter and closes the dialog. Each of the two steps catches its own errors, so a failed delete
 * still resets the form and reloads the list.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.adapter.CashRegisterAdressManagementAdapter

class ConfirmDeleteCustomerClickListener (private val management: CashRegisterAdressManagement, private val dialog: AlertDialog):View.OnClickListener{
    override fun onClick(view: View?) {
        CashRegisterAdressManagement.log.info("CashRegisterAdressManagement-> onCreateView ->  btnAddCustomer.setOnClickListener ->" + management.btnAddCustomer)
        // Stays 0 when no name matches, which skips the delete and its toast.
        var currentCustomerIdDel: Long = 0
        try {
            val customers = management.customerService.customerListInfo
            // The loop does not stop at a match, so with duplicate names the last matching
            // customer in the list is the one deleted.
            for (customer in customers) {
                if (customer.name.equals(management.txtCustomerName.text.toString())) {
                    currentCustomerIdDel = customer.id
                }
            }
            if (currentCustomerIdDel != 0L) {
                management.customerService.delete(currentCustomerIdDel)
                Toast.makeText(
                        management.activity,
                        management.getString(R.string.AddressToast2),
                        Toast.LENGTH_SHORT
                ).show()
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }

        management.cleanScreen()

        // ListView içerisinde Customers List oluşturmaya yarıyor
        try {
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
        // This line is reached even when either guarded block failed, so the dialog closes.
        dialog.dismiss()
    }
}
