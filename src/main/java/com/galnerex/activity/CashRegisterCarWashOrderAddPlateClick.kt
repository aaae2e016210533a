/*
 * Handles the add-plate button. It checks that the plate field is not empty, puts the entered
 * plate into the selected customer's first empty extra slot (plate2, then plate3) and saves the
 * customer through customerService. It then refreshes the customer display. When both slots are
 * already filled, nothing is stored, but the display is still refreshed.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.R

class CashRegisterCarWashOrderAddPlateClick(
    private val order: CashRegisterCarWashOrder,
) : View.OnClickListener {


    // ------------ ADD PLAKA ---------------------
    override fun onClick(v: View?) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder->  btnAddPlate.setOnClickListener")
        var hataVar: Boolean = false
        // An empty field gets focus and an error message, and saving is skipped. hataVar carries
        // that result into the next block.
        if (order.txtAddPlate.text.toString().equals("")) {
            order.txtAddPlate.requestFocus()
            order.txtAddPlate.setError(LoginActivity.getStringResources().getString(R.string.plateerror))
            hataVar = true
        }


        //#############################ADDITIONAL PLATE BEGINS#####################
        if (!hataVar) {
            //hata yoksa gönder
            if (order.customerselected.plate2.equals("")) {
                order.customerselected.plate2 = order.txtAddPlate.text.toString()
                try {
                    // A failed update is printed, and the new plate is taken back off the
                    // in-memory customer.
                    order.customerService.updateCustomer(order.customerselected)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    order.customerselected.plate2 = ""
                }
            } else if (order.customerselected.plate3.equals("")) {
                // This is reached only when plate2 already holds a value. If plate3 is also
                // filled, the entered plate is not stored anywhere.
                order.customerselected.plate3 = order.txtAddPlate.text.toString()
                try {
                    order.customerService.updateCustomer(order.customerselected)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    order.customerselected.plate3 = ""
                }
            }
            // Runs whether the update succeeded, failed or found no free slot, so the screen shows
            // the customer's in-memory plates.
            order.setCustomersInformation(order.customerselected, "", "AddPlate")
        } //hatavar if
        //#########################ADDITIONAL PLATE ENDS##################
    }
}
