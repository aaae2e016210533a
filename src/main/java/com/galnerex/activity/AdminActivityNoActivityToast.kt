/*
 * Shows a long toast in the task's activity with the noActivityFoundError text, read from
 * LoginActivity's string resources.
 */
package com.galnerex.activity

import android.widget.Toast

import com.galnerex.R

class AdminActivityNoActivityToast(private val task: AdminActivityTask) : Runnable {
    override fun run() {
        Toast.makeText(task.activity, LoginActivity.getStringResources().getString(R.string.noActivityFoundError), Toast.LENGTH_LONG).show()
    }
}
