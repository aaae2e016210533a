package com.galnerex.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.galnerex.R

class OpenedTableEditValueClickListener(
    private val activity: Opened_Table_Activity, private val rowIndex: Int, private val columnIndex: Int,
    private val currentValue: String?, private val flag: Boolean, private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        // This local dialog shadows the constructor's dialog. The constructor's dialog is reached
        // as this.dialog and is dismissed at the end.
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.vtd_dialog_edittext_button_button)

        try {
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        } catch (e: Exception) {
            Opened_Table_Activity.LOGGER.error("Error while setting dialog background: " + e.message)
        }

        val tvDialogTitle = dialog.findViewById<TextView>(R.id.dialog_textview_title)
        tvDialogTitle.paintFlags = tvDialogTitle.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        val tvDialogMessage = dialog.findViewById<TextView>(R.id.dialog_textview)
        val message = StringBuilder()
        // A null currentValue shows as 'null' between the quotes, because StringBuilder appends
        // null as that text.
        message.append("current value: '").append(currentValue).append("'")
        val dataBaseHelper = activity.dataBaseHelper
        val chosenTableName = activity.chosenTableName
        // columnIndex selects from both columnNames here and columnTypes below, so it must be
        // within range for both.
        val columnName = activity.columnNames[columnIndex]
        // Describe only the edited column: name, type and its constraints
        val cursor = dataBaseHelper.db.rawQuery(
            "PRAGMA table_info(\"" + chosenTableName?.replace("\"", "\"\"") + "\")", null
        )
        val nameIndex = cursor.getColumnIndexOrThrow("name")
        val typeIndex = cursor.getColumnIndexOrThrow("type")
        val notNullIndex = cursor.getColumnIndexOrThrow("notnull")
        val defaultValueIndex = cursor.getColumnIndexOrThrow("dflt_value")
        val primaryKeyIndex = cursor.getColumnIndexOrThrow("pk")
        var columnDetails = ""
        while (cursor.moveToNext()) {
            val name = cursor.getString(nameIndex)
            // Names are compared without regard to case, as SQLite identifiers are; rows for other
            // columns are skipped.
            if (!name.equals(columnName, ignoreCase = true)) {
                continue
            }
            val type = cursor.getString(typeIndex)
            val notNull = cursor.getString(notNullIndex)
            val defaultValue = cursor.getString(defaultValueIndex)
            val primaryKey = cursor.getString(primaryKeyIndex)
            columnDetails = "\nname: $name\ntype: $type"
            // Columns of a composite primary key have pk "1", "2" and so on; other columns have "0".
            if (primaryKey != "0") {
                columnDetails += "\nPRIMARY KEY"
            }
            if (notNull == "1") {
                columnDetails += "\nNOT NULL"
            }
            if (defaultValue != null) {
                columnDetails += "\nDEFAULT=$defaultValue "
            }
            if (dataBaseHelper.isUnique(chosenTableName, name)) {
                columnDetails += "\nUNIQUE"
            }
            break
        }
        cursor.close()
        message.append(columnDetails).append("\n")
        tvDialogMessage.text = message.toString()

        val text = dialog.findViewById<EditText>(R.id.dialog_edittext)
        var inputTypeFlag = 0 // 0: text, 1: number, 2: date
        // Only the exact strings "INTEGER" and "DATETIME" pick a special keyboard. Any other
        // value, including another spelling or case, gets plain text input.
        when (activity.columnTypes[columnIndex]) {
            "INTEGER" -> {
                // The signed and decimal flags let the keyboard accept entries such as -3.5, even
                // for an INTEGER column.
                text.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
                inputTypeFlag = 1
            }

            "DATETIME" -> {
                text.inputType = InputType.TYPE_CLASS_DATETIME
                inputTypeFlag = 2
            }

            else -> text.inputType = InputType.TYPE_CLASS_TEXT
        }

        // Checking the box clears and disables the field. The update listener reads the box to
        // decide whether to write null.
        val box = dialog.findViewById<CheckBox>(R.id.dialog_checkBox)
        box.setOnCheckedChangeListener(
            OpenedTableCheckedChangeListener(
                text
            )
        )
        val btnCancel = dialog.findViewById<Button>(R.id.dialog_btn_cancel)
        btnCancel.setOnClickListener(OpenedTableCancelDialogListener(dialog))
        val btnOk = dialog.findViewById<Button>(R.id.dialog_btn_ok)
        btnOk.setOnClickListener(
            OpenedTableUpdateValueClickListener(
                activity, box, rowIndex,
                columnIndex, currentValue, flag, text, inputTypeFlag, dialog
            )
        )
        dialog.show()
        // The earlier dialog, which held the Edit button, is closed only after this one is
        // showing.
        this.dialog.dismiss()
    }
}
