/*
 * Closes the activity's current dialog when the exit button is tapped, after logging the tap at
 * debug level.
 */
package com.galnerex.activity

import android.view.View

class ExitAdminClickListener internal constructor(private val activity: ServiceManagerActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        ServiceManagerActivity.log.debug("Button.setOnClickListener:adminDialog->btnExit")

        this.activity.dialog.dismiss()
    }
}
