/*
 * Shows a read-only dialog with the given column text when a cell is clicked, offering Cancel and
 * Edit buttons. Cancel closes it through OpenedTableEditCancelListener. Edit passes the row,
 * column, current value, flag and this dialog to OpenedTableEditValueClickListener, which opens
 * the editing dialog and then dismisses this one.
 */
package com.galnerex.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.galnerex.R

class OpenedTableShowEditDialogClickListener(
    private val activity: Opened_Table_Activity, private val rowIndex: Int, private val columnIndex: Int,
    private val columnInfo: String?, private val currentValue: String?, private val flag: Boolean
) : View.OnClickListener {
    override fun onClick(view: View) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches leave this dialog open, so only a button closes it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.vtd_dialog_textview_button_button)
        // If setting the transparent background fails, the error is logged and the dialog still
        // opens.
        try {
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        } catch (e: Exception) {
            Opened_Table_Activity.LOGGER.error("Error while setting dialog background: " + e.message)
        }
        val dialogTextview = dialog.findViewById<TextView>(R.id.dialog_textview)
        dialogTextview.text = columnInfo
        val btnCancel = dialog.findViewById<Button>(R.id.dialog_btn_cancel)
        btnCancel.setOnClickListener(OpenedTableEditCancelListener(dialog))
        val btnOk = dialog.findViewById<Button>(R.id.dialog_btn_ok)
        btnOk.setText(R.string.vtd_dialog_edit)
        btnOk.setOnClickListener(
            OpenedTableEditValueClickListener(
                activity, rowIndex, columnIndex,
                currentValue, flag, dialog
            )
        )
        dialog.show()
    }
}
