/*
 * Handles phone-state broadcasts: while AppData.callReceiverState is set, the number of a ringing
 * incoming call is stored in AppData.callerIdNumber for other code to read.
 */
package com.galnerex.service.callerId

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager

import com.galnerex.model.AppData

class CallPopupReciever : BroadcastReceiver() {
    lateinit var extras: Bundle

    override fun onReceive(context: Context?, intent: Intent?) {
        context!!
        // CallPopupService sets and clears this flag, so broadcasts that arrive outside that
        // service's lifetime change nothing.
        if (AppData.callReceiverState) {
            intent!!
            if (intent.extras != null) {
                extras = intent.extras!!
                val state = extras["state"]

                // Only the ringing state is handled; idle and off-hook broadcasts fall through
                // with no effect.
                if (state == TelephonyManager.EXTRA_STATE_RINGING) {
                    try {
                        val incomingNumber = extras["incoming_number"]

                        incomingNumber?.let {
                            // A null or empty number leaves the previously stored callerIdNumber
                            // unchanged.
                            if (incomingNumber.toString().isNotEmpty()) {

                                AppData.callerIdNumber = incomingNumber.toString()

                                val callState = state as String
                                val databasePath = AppData.databasePath
                                return
                            }
                        }
                    } catch (e: Exception) {
                        e.stackTrace
                    }
                }
            }
        }
    }
}
