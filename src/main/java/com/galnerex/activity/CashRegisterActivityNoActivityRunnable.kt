/*
 * Shows a long toast on the task's activity with the localized no-activity-found error.
 */
package com.galnerex.activity

import android.widget.Toast
import com.galnerex.R

class CashRegisterActivityNoActivityRunnable(
    private val task: CashRegisterActivityNoActivityTask
) : Runnable {
    override fun run() {
        Toast.makeText(
            task.activity,
            LoginActivity.getStringResources().getString(R.string.noActivityFoundError),
            Toast.LENGTH_LONG
        ).show()
    }
}
