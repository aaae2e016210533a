/*
 * Handles picking a suggestion in the customer name field by matching the field's text against the
 * given customer list by exact name.
 */
package com.galnerex.activity

import android.view.View
import android.widget.AdapterView
import com.galnerex.model.Customer

class CustomerNameItemClick(val order: CashRegisterCarWashOrder, val customers: List<Customer>) : AdapterView.OnItemClickListener{

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> txtCustomerName -> setOnItemClickListener")
        val selection = order.txtCustomerName.text.toString()
        // The match uses the field text, not the clicked position. If no name matches nothing
        // happens, and with duplicate names the first match is used.
        val selectedCustomer = customers?.find { it.name == selection }

        selectedCustomer?.let {
            order.setCustomersInformation(it,selection,"ByName")
        }
    }
}
