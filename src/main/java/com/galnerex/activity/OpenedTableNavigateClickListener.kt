/*
 * Switches the table activity to the named table through actionOfNavigationItemClick without
 * saving first, then dismisses the dialog that offered the choice.
 */
package com.galnerex.activity

import android.app.Dialog
import android.view.View

class OpenedTableNavigateClickListener(
    private val activity: Opened_Table_Activity,
    private val tableName: String,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.actionOfNavigationItemClick(tableName)
        dialog.dismiss()
    }
}
