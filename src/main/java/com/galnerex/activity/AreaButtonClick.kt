/*
 * Builds and shows a non-cancelable single-choice dialog of service fields for the current order
 * when the area button is clicked. It loads every service field and the fields already linked to
 * the order, and records a matching one on order.oldField. It then wires the choice list, OK,
 * cancel and delete buttons to listener objects; the choice and OK listeners share the
 * selectedServiceField list. If loading throws, the stack trace is printed and no dialog is shown.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.R
import com.galnerex.model.Service_Field

class AreaButtonClick(val order: CashRegisterCarWashOrder) : View.OnClickListener {

    override fun onClick(v: View) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder->  btnArea.setOnClickListener")
        val areaAlert: AlertDialog.Builder
        areaAlert = AlertDialog.Builder(order.getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)

        try {
            val serviceFields: List<Service_Field?> = order.serviceFieldService.getServiceFieldListInfo()
            val orderServiceFields: List<Service_Field.Order_Service_Field?> = order.orderService.getOrderServiceFieldList(order.order.id.toInt())

            // A field is assigned when its id matches any order field's fieldId. When several
            // fields match, the last one in serviceFields wins, and oldField is left untouched if
            // none match.
            for (s in serviceFields) {
                var check = false
                for (os in orderServiceFields) {
                    if (s!!.id == os!!.fieldId) {
                        check = true
                    }
                }
                if (check) {
                    order.oldField = s
                }
            }
            val selectedServiceField = ArrayList<Service_Field?>()
            val serviceFieldNames = arrayOfNulls<CharSequence>(serviceFields.size)
            var counter = 0
            for (s in serviceFields) {
                serviceFieldNames[counter] = s?.name
                counter++
            }
            // The initial checked index -1 means no item starts selected. The choice listener gets
            // the same selectedServiceField list that the OK listener reads.
            areaAlert.setSingleChoiceItems(serviceFieldNames, -1, CashRegisterCarWashOrderServiceFieldDialogListener(order, serviceFieldNames, selectedServiceField))
            areaAlert.setPositiveButton(order.getString(android.R.string.ok), FieldConfirmListener(order, selectedServiceField as List<Service_Field>))
            areaAlert.setNegativeButton(order.getString(android.R.string.cancel), CancelDialogListener)
            areaAlert.setNeutralButton(LoginActivity.getStringResources().getString(R.string.delete), ClearOldFieldDialogListener(order))
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }

        val dialog = areaAlert.create()
        // Because the dialog is non-cancelable, it closes only through one of its three buttons.
        dialog.setCancelable(false)
        dialog.show()
    }
}
