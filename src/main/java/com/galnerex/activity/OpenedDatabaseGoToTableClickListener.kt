/*
 * Stores the chosen table name in shared AppData, starts Opened_Table_Activity, then dismisses the
 * dialog that offered this choice. The name is written before startActivity is called.
 */
package com.galnerex.activity

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.galnerex.model.AppData

class OpenedDatabaseGoToTableClickListener(
    private val activity: Opened_Database_Activity,
    private val tableName: String,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        AppData.vtd_chosenTableName = tableName
        activity.startActivity(Intent(activity.applicationContext, Opened_Table_Activity::class.java))
        dialog.dismiss()
    }
}
