/*
 * Handles one button whose tag selects its job. With tag "Add" it validates the name, rejects a
 * name already used by a service field (ignoring case) and inserts a new field. With tag "Delete"
 * it removes the field held in fragment.table. Both paths call cleanScreen after success, and any
 * other tag does nothing.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.Constants
import com.galnerex.model.Service_Field
import com.galnerex.util.GuiUtil

class AdminServiceFieldAddDeleteListener(private val fragment: AdminServiceFieldFragment) : View.OnClickListener {
    override fun onClick(v: View) {

        if (fragment.btnAdd.tag == "Add") {
            AdminServiceFieldFragment.log.debug("AdminServiceFieldFragment-> onCreateView -> btnAddUser.setOnClickListener ->" + fragment.btnAdd.tag!!)
            fragment.txtTableName.error = null
            if (fragment.txtTableName.text.toString() == "") {
                fragment.txtTableName.error = fragment.getString(R.string.TableManagement_Error1)
            }
            // An empty detail is replaced by "-" in the field itself, so the dash is what gets
            // stored.
            if (fragment.txtTableDetail.text.toString() == "") {
                fragment.txtTableDetail.setText("-")
            }

            // An empty name keeps the error set above and nothing is saved.
            if (fragment.txtTableName.length() > 0) {
                try {
                    var enableFlag = false
                    for (item in fragment.tableService.getServiceFieldListInfo()) {
                        // The loop continues after a match, so several same-named entries each
                        // raise the alert.
                        if (fragment.txtTableName.text.toString().equals(item.name, ignoreCase = true)) {
                            GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.TableManagement_Alert1), false )
                            enableFlag = true
                        }
                    }
                    if (enableFlag == false) {
                        val availableStatus = Constants.ServiceFieldStatus.EMPTY
                        // A new field gets id 0 and EMPTY as both its status and previous status.
                        // The switch gives an enabled value of 1 or 0.
                        val field = Service_Field(0,
                            fragment.txtTableName.text.toString(),
                            availableStatus.code,
                            fragment.txtTableDetail.text.toString(),
                            (if (fragment.isTableEnabled!!.isChecked) 1 else 0),
                            availableStatus.code
                        )
                        fragment.tableService.insertServiceField(field)
                        Toast.makeText(
                            fragment.activity,
                            fragment.getString(R.string.FieldManagement_Toast1),
                            Toast.LENGTH_SHORT
                        ).show()

                        fragment.cleanScreen()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    GuiUtil.showAlert(fragment.activity, e.localizedMessage ?: e.toString(), false)
                }
            }
        } else if (fragment.btnAdd.tag == "Delete") {
            run {
                try {
                    // table must already be set, because !! throws on null. That exception, like a
                    // failed delete, is only printed, with no alert shown.
                    fragment.tableService.delete(fragment.table!!.id)
                    Toast.makeText(
                        fragment.activity,
                        fragment.getString(R.string.TableManagement_Toast2),
                        Toast.LENGTH_SHORT
                    ).show()
                    fragment.cleanScreen()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }
}
