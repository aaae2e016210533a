/*
 * Dialog handler that looks for a customer whose first or second phone equals the stored caller ID
 * number. On a match it fills the order screen from that customer; otherwise it puts the raw
 * number into the phone field. The stored number is cleared afterwards.
 */
package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.model.AppData
import com.galnerex.model.Customer

class SearchCustomerByCallerListener(
    private val order: CashRegisterCarWashOrder

) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        var callernum: String? = AppData.callerIdNumber
        var customerinfo: Customer? = null
        try {
            // The first customer in list order with a matching phone wins, null phones are
            // skipped, and a customer with neither phone is never matched.
            for (customer in order.customerService!!.getCustomerListInfo()) {
                if (customer.phone1 != null && customer.phone2 != null) {
                    if (customer.phone1.equals(callernum) || customer.phone2.equals(callernum)) {
                        customerinfo = customer
                        break
                    }
                } else if (customer.phone1 == null && customer.phone2 != null) {
                    if (customer.phone2.equals(callernum)) {
                        customerinfo = customer
                        break
                    }
                } else if (customer.phone1 != null && customer.phone2 == null) {
                    if (customer.phone1.equals(callernum)) {
                        customerinfo = customer
                        break
                    }
                }
            }
            if (customerinfo != null) order.setCustomersInformation(
                customerinfo,
                callernum,
                "ByPhone"
            ) else order.txtCustomerPhone!!.setText(callernum)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // This sits outside the try, so the number is cleared even if the lookup throws.
        AppData.callerIdNumber = ""
    }
}
