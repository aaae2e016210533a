/*
 * Saves edits to the service field held in fragment.table. It first checks that the name is not
 * empty and not used by a different field, ignoring case. On success it shows a toast and clears
 * the screen. Any exception, including a null table, is shown in an alert.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.Service_Field
import com.galnerex.util.GuiUtil

class AdminServiceFieldUpdateListener(private val fragment: AdminServiceFieldFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        AdminServiceFieldFragment.log.info("AdminServiceFieldFragment-> onCreateView -> btnUpdate.setOnClickListener")

        fragment.txtTableName!!.error = null
        if (fragment.txtTableName.text.toString() == "") {
            fragment.txtTableName.error = fragment.getString(R.string.TableManagement_Error1)
        }

        // An empty name keeps the error set above and skips saving.
        if (fragment.txtTableName.length() > 0) {
            try {
                var enableFlag = false
                for (item in fragment.tableService.getServiceFieldListInfo()) {
                    if (fragment.txtTableName.text.toString().equals(item.name, ignoreCase = true)) {
                        // A match with the field's own id is allowed, so saving an unchanged name
                        // is not rejected as a duplicate.
                        if (item.id != fragment.table!!.id) {
                            GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.FieldManagement_Alert1), false )
                            enableFlag = true
                        }
                    }
                }
                if (enableFlag == false) {
                    // The id, status and previous status are copied from the loaded field. Only
                    // the name, the detail and the enabled flag (1 or 0) come from the form.
                    val field = Service_Field(fragment.table!!.id,
                        fragment.txtTableName.text.toString(),
                        fragment.table!!.status,
                        fragment.txtTableDetail.text.toString(),
                        (if (fragment.isTableEnabled!!.isChecked) 1 else 0),
                        fragment.table!!.prev_status
                    )
                    fragment.tableService.updateServiceField(field)

                    Toast.makeText(
                        fragment.activity,
                        fragment.getString(R.string.FieldManagement_Toast3),
                        Toast.LENGTH_SHORT
                    ).show()

                    fragment.cleanScreen()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                GuiUtil.showAlert(fragment.activity, e.localizedMessage ?: e.toString(), false )
            }
        }
    }
}
