/*
 * Handles picking an entry from the plate list. It reads the plate text now in txtCustomerPlaka,
 * finds the first customer in the given list carrying that plate, and fills the order screen with
 * that customer's details.
 */
package com.galnerex.activity

import android.view.View
import android.widget.AdapterView
import com.galnerex.model.Customer

class PlateSelectListener(
    private val order: CashRegisterCarWashOrder,
    private val list: List<Customer>
) : AdapterView.OnItemClickListener {

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, j: Long) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> txtCustomerPlaka -> setOnItemClickListener")
        // Matching uses this field text, not the clicked position i or id j.
        val obj_selected = order.txtCustomerPlaka.text.toString()
        var result: Customer? = null
        for (customer in list) {

            val criteria: Boolean
            // A customer matches when plate, or any non-null plate2 or plate3, equals the text.
            // E.g. the text "34ABC" against a customer with plate "06XY" and plate2 "34ABC" gives
            // criteria false, so that customer is taken and the loop stops. Earlier customers in
            // the list win ties.
            if (customer.plate2 != null && customer.plate3 != null) {
                criteria = customer.plate != obj_selected && customer.plate2 != obj_selected && customer.plate3 != obj_selected
            } else if (customer.plate2 != null && customer.plate3 == null) {
                criteria = customer.plate != obj_selected && customer.plate2 != obj_selected
            } else if (customer.plate2 == null && customer.plate3 != null) {
                criteria = customer.plate != obj_selected && customer.plate3 != obj_selected
            } else {
                criteria = customer.plate != obj_selected
            }

            if (criteria) {
                continue
            }
            result = customer
            break
        }
        // No customer matches a mistyped plate, so nothing is filled in.
        if (result != null) {
            order.setCustomersInformation(result, obj_selected, "ByPlate")
        }
    }

}
