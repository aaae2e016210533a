/*
 * When run, shows a long toast on the admin activity with the noActivityFoundError text, read
 * through LoginActivity's resources.
 */
package com.galnerex.activity

import android.widget.Toast

import com.galnerex.R

class ShowNoActivityFoundRunnable (private val activity: AdminActivity) : Runnable {

    override fun run() {
        Toast.makeText(activity,
                LoginActivity.getStringResources().getString(R.string.noActivityFoundError),
                Toast.LENGTH_LONG).show()
    }
}
