/*
 * Applies the edit dialog's result to the table. A checked box writes null; otherwise the typed
 * text is written. The table view is then rebuilt with createTable and the dialog closes.
 */
package com.galnerex.activity

import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast

class OpenedTableUpdateValueClickListener(
    private val activity: Opened_Table_Activity, private val box: CheckBox, private val rowIndex: Int,
    private val columnIndex: Int, private val currentValue: String?, private val flag: Boolean,
    private val text: EditText, private val inputTypeFlag: Int, private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (box.isChecked) {
            activity.updateDatabase(
                rowIndex,
                columnIndex,
                currentValue,
                null,
                flag
            )
        } else {
            val newValue = text.text.toString()
            // Empty text is refused for number and date input (flag 1 or 2), while text columns
            // accept an empty string as is. For example, "" with flag 1 gives false and shows the
            // toast.
            val notNullOrDateValue = !(newValue == "" && (inputTypeFlag == 1 || inputTypeFlag == 2))
            if (notNullOrDateValue) {
                activity.updateDatabase(
                    rowIndex,
                    columnIndex,
                    currentValue,
                    newValue,
                    flag
                )
            } else {
                Toast.makeText(activity.applicationContext, "Lütfen bir değer giriniz!", Toast.LENGTH_SHORT).show()
                // Returning here skips createTable and leaves the dialog open, so a value can
                // still be typed.
                return
            }
        }
        activity.createTable()
        dialog.dismiss()
    }
}
