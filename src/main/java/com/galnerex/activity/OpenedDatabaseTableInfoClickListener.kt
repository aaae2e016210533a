package com.galnerex.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.galnerex.R

class OpenedDatabaseTableInfoClickListener(private val activity: Opened_Database_Activity, private val tableName: String) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches do not close this dialog, so the two buttons are the
        // way out.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.vtd_dialog_edittext_button_button)
        // If setting the background fails, the error is logged and the dialog still shows with its
        // default background.
        try {
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        } catch (e: Exception) {
            Opened_Database_Activity.LOGGER.error("Error while setting dialog background: " + e.message)
        }
        val dialog_tv_title = dialog.findViewById<TextView>(R.id.dialog_textview_title)
        dialog_tv_title.text = tableName
        dialog_tv_title.paintFlags = dialog_tv_title.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        val dialog_tv_message = dialog.findViewById<TextView>(R.id.dialog_textview)
        val message = StringBuilder()
        val db = activity.db
        // One line per column: name, type and its constraints
        val cursor = db.db.rawQuery("PRAGMA table_info(\"" + tableName.replace("\"", "\"\"") + "\")", null)
        val columnsInfo = StringBuilder()
        val nameIndex = cursor.getColumnIndexOrThrow("name")
        val typeIndex = cursor.getColumnIndexOrThrow("type")
        val notNullIndex = cursor.getColumnIndexOrThrow("notnull")
        val defaultValueIndex = cursor.getColumnIndexOrThrow("dflt_value")
        val primaryKeyIndex = cursor.getColumnIndexOrThrow("pk")
        while (cursor.moveToNext()) {
            val columnName = cursor.getString(nameIndex)
            val columnType = cursor.getString(typeIndex)
            // notnull and pk are read as text, so the checks below compare against "1" and "0"
            // rather than numbers.
            val notNull = cursor.getString(notNullIndex)
            val defaultValue = cursor.getString(defaultValueIndex)
            val primaryKey = cursor.getString(primaryKeyIndex)
            // For a key column id of type INTEGER with no other constraints, the line reads "->id
            // INTEGER PRIMARY KEY ", with a trailing space.
            var line = "->$columnName $columnType "
            // pk holds the column's 1-based position in the primary key and 0 otherwise, so every
            // column of a composite key gets the PRIMARY KEY label.
            if (primaryKey != "0") {
                line += "PRIMARY KEY "
            }
            if (notNull == "1") {
                line += "NOT NULL "
            }
            // dflt_value is SQL NULL when the column has no default, and getString returns that as
            // null, so no DEFAULT label is added.
            if (defaultValue != null) {
                line += "DEFAULT $defaultValue "
            }
            if (db.isUnique(tableName, columnName)) {
                line += "UNIQUE"
            }
            columnsInfo.append(line)
            columnsInfo.append("\n")
        }
        cursor.close()
        message.append(columnsInfo.toString()).append("\n")
        dialog_tv_message.text = message.toString()
        val box = dialog.findViewById<CheckBox>(R.id.dialog_checkBox)
        val text = dialog.findViewById<EditText>(R.id.dialog_edittext)
        // The shared layout's checkbox and input field are hidden, because this dialog only
        // displays information.
        box.visibility = View.GONE
        text.visibility = View.GONE
        val btnCancel = dialog.findViewById<Button>(R.id.dialog_btn_cancel)
        btnCancel.setOnClickListener(OpenedDatabaseCancelClickListener(dialog))
        val btnOk = dialog.findViewById<Button>(R.id.dialog_btn_ok)
        btnOk.text = activity.resources.getString(R.string.vtd_dialog_go_to_table)
        btnOk.setOnClickListener(
            OpenedDatabaseGoToTableClickListener(
                activity,
                tableName,
                dialog
            )
        )
        dialog.show()
    }
}
