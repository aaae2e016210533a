/*
 * Keeps a multi-choice employee dialog's checked array and a caller-owned employee list in step.
 * Each toggle looks the employee up by its displayed name and adds or removes it.
 */
package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.model.Employee

class EmployeeChoiceListener(
    private val order: CashRegisterCarWashOrder,
    private val checked: BooleanArray,
    private val items: Array<CharSequence?>,
    private val list: MutableList<Employee>
) : DialogInterface.OnMultiChoiceClickListener {
    override fun onClick(dialog: DialogInterface?, i: Int, isChecked: Boolean) {
        // Set before the lookup, so the checked state stays current even if the lookup throws and
        // the list is left unchanged.
        checked[i] = isChecked
        try {
            val employee = order.employeeService.getCustomerWithName(items[i].toString())
            if (checked[i]) {
                list.add(employee)
            } else {
                // Unchecking removes every entry with the same id, so duplicates added earlier all
                // go.
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (entry.id == employee.id) {
                        iterator.remove()
                    }
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()

        }

    }
}
