package com.galnerex.activity

import android.app.Dialog
import android.view.View

class OpenedTableSaveAndNavigateClickListener(
    private val activity: Opened_Table_Activity, private val tableName: String, private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Saves before switching to the other table, then closes the dialog. A failed save stays
        // on this table.
        if (!activity.saveDatabase()) return
        activity.actionOfNavigationItemClick(tableName)
        dialog.dismiss()
    }
}
