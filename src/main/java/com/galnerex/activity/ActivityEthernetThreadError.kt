/*
 * Hides the progress bar and shows the connection error text after an Ethernet connect attempt.
 * Because it changes views, it has to run on the UI thread.
 */
package com.galnerex.activity

import android.view.View

import com.galnerex.R

class ActivityEthernetThreadError(private val task: ActivityEthernetConnectThread) : Runnable {
    override fun run() {
        task.activity.pro_bar.visibility = View.GONE
        task.activity.txtTips.text = task.activity.thisCon.getString(R.string.activity_main_connecterr)
    }
}
