package com.galnerex.activity

import android.app.Dialog
import android.view.View

class OpenedTableSaveAndCloseClickListener(private val activity: Opened_Table_Activity, private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Saves first; a failed save keeps the table open. Then the static flag is set before
        // finish() so it is in place when this activity ends.
        if (!activity.saveDatabase()) return
        Opened_Database_Activity.closeFromTableActivity = true
        activity.finish()
        dialog.dismiss()
    }
}
