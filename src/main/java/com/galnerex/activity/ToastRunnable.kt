/*
 * Shows a long no-activity-found toast; being a Runnable, it can be posted to run on the UI
 * thread.
 */
package com.galnerex.activity

import android.widget.Toast

import com.galnerex.R

class ToastRunnable(val activity: ServiceManagerActivity) : Runnable {

    override fun run() {
        Toast.makeText(activity, LoginActivity.getStringResources().getString(R.string.noActivityFoundError), Toast.LENGTH_LONG).show()
    }
}
