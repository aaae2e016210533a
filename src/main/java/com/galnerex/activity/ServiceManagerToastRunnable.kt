/*
 * Shows the noActivityFoundError text as a long Toast, reading strings through
 * LoginActivity.getStringResources().
 */
package com.galnerex.activity

import android.widget.Toast

import com.galnerex.R

class ServiceManagerToastRunnable(private val activity: ServiceManagerActivity) : Runnable {
    override fun run() {
        Toast.makeText(activity, LoginActivity.getStringResources().getString(R.string.noActivityFoundError), Toast.LENGTH_LONG).show()
    }
}
