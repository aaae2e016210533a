/*
 * Shows a long toast with the noActivityFoundError string, read through LoginActivity's shared
 * resources, whenever this Runnable runs.
 */
package com.galnerex.activity

import android.widget.Toast

import com.galnerex.R

internal class NoActivityFoundToast(private val activity: AdminActivity): Runnable {
    override fun run() {
        Toast.makeText(
            activity,
            LoginActivity.getStringResources().getString(R.string.noActivityFoundError),
            Toast.LENGTH_LONG
        ).show()
    }

}
