/*
 * Hides the progress bar and shows the connection error text, taking the Activity_Ethernet
 * directly rather than through a connect thread.
 */
package com.galnerex.activity

import android.view.View

import com.galnerex.R

class ActivityEthernetUiError(private val ethernet: Activity_Ethernet) : Runnable {
    override fun run() {
        ethernet.pro_bar.visibility = View.GONE
        ethernet.txtTips.text = ethernet.thisCon.getString(R.string.activity_main_connecterr)
    }
}
