/*
 * Resets the UI the same way as ActivityEthernetThreadError, then also closes AppData.printerMain.
 * Any exception from closing is printed and then ignored.
 */
package com.galnerex.activity

import android.view.View

import com.galnerex.R
import com.galnerex.model.AppData

class ActivityEthernetThreadFailed(private val task: ActivityEthernetConnectThread) : Runnable {
    override fun run() {
        task.activity.pro_bar.visibility = View.GONE
        task.activity.txtTips.text = task.activity.thisCon.getString(R.string.activity_main_connecterr)
        try {
            AppData.printerMain.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
