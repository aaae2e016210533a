package com.galnerex.activity

import android.app.Dialog
import android.view.View

class OpenedTableSaveAndCloseClickListener(private val activity: Opened_Table_Activity, private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Saves first, then sets the static flag before finish() so it is in place when this
        // activity ends.
        activity.saveDatabase()
        Opened_Database_Activity.closeFromTableActivity = true
        activity.finish()
        dialog.dismiss()
    }
}
