/*
 * Closes the admin activity's dialog when the exit button is clicked, logging the click at debug
 * level.
 */
package com.galnerex.activity

import android.view.View

class AdminActivityExitClickListener(private val activity: AdminActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        AdminActivity.log.debug("Button.setOnClickListener:adminDialog->btnExit")
        activity.dialog.dismiss()
    }
}
