/*
 * Shows a long toast over the given activity, with the noActivityFoundError text taken from
 * LoginActivity's string resources.
 */
package com.galnerex.activity

import android.widget.Toast

import com.galnerex.R

class NoActivityFoundToastRunnable internal constructor(private val activity: ServiceManagerActivity) : Runnable {

    override fun run() {
        Toast.makeText(
            this.activity, LoginActivity.getStringResources().getString(R.string.noActivityFoundError),
            Toast.LENGTH_LONG
        ).show()
    }
}
