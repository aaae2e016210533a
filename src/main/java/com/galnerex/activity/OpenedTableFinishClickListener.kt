/*
 * Sets the static Opened_Database_Activity.closeFromTableActivity flag, finishes this table
 * activity without calling any save, then dismisses the dialog.
 */
package com.galnerex.activity

import android.app.Dialog
import android.view.View

class OpenedTableFinishClickListener(private val activity: Opened_Table_Activity, private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(view: View) {
        Opened_Database_Activity.closeFromTableActivity = true
        activity.finish()
        dialog.dismiss()
    }
}
