/*
 * Handles a pick from the customer phone suggestions by matching the phone field's text against
 * the given customers. It tries the text with spaces removed, then the same text with a leading
 * zero. For each form it takes the first customer whose phone1 or phone2 equals it exactly. A
 * match passes that customer and the matched form to setCustomersInformation with "ByPhone". With
 * no match, nothing changes.
 */
package com.galnerex.activity

import android.view.View
import android.widget.AdapterView
import com.galnerex.model.Customer

internal class CustomerPhoneItemClickListener(
    private val order: CashRegisterCarWashOrder,
    private val customers: List<Customer>
) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> txtCustomerName -> setOnItemClickListener")
        var customer: Customer? = null
        val selectedPhone = order.txtCustomerPhone.text.toString()
        var currentSelectedPhoneNumber = ""
        // For example, "532 111" is tried as "532111" and then as "0532111".
        val selectedPhoneWithoutSpace = selectedPhone.replace(" ", "")
        val phoneList = ArrayList<String>()
        val selectedPhoneWithFrontZero = "0" + selectedPhoneWithoutSpace
        phoneList.add(selectedPhoneWithoutSpace)
        phoneList.add(selectedPhoneWithFrontZero)

        for (selectedPhoneNumber in phoneList) {
            for (c in customers) {
                // The three branches compare only the phones that are not null. A customer with
                // neither phone is never matched.
                if (c.phone1 != null && c.phone2 != null) {
                    if (c.phone1!!.equals(selectedPhoneNumber) || (c.phone2!!.equals(selectedPhoneNumber))) {
                        currentSelectedPhoneNumber = selectedPhoneNumber
                        customer = c
                        // This break leaves only the customer loop. The check below then stops the
                        // outer loop.
                        break
                    }
                } else if (c.phone1 == null && c.phone2 != null) {
                    if (c.phone2!!.equals(selectedPhoneNumber)) {
                        currentSelectedPhoneNumber = selectedPhoneNumber
                        customer = c
                        break
                    }
                } else if (c.phone1 != null && c.phone2 == null) {
                    if (c.phone1!!.equals(selectedPhoneNumber)) {
                        currentSelectedPhoneNumber = selectedPhoneNumber
                        customer = c
                        break
                    }
                }
            }
            // The first form that matches fills the form, and later forms are not tried.
            if (customer != null) {
                order.setCustomersInformation(customer, currentSelectedPhoneNumber, "ByPhone")
                break
            }
        }
    }
}
