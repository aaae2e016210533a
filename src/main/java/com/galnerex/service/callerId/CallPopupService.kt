/*
 * Keeps the caller-ID receiver running. onCreate registers a CallPopupReciever for phone-state
 * changes and raises AppData.callReceiverState, and onDestroy unregisters it and lowers the flag.
 * The service also asks to be restarted after the system kills it or its task is removed. The flag
 * gates the receiver's work, so it tracks whether the registration is active.
 */
package com.galnerex.service.callerId

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.telephony.TelephonyManager

import com.galnerex.model.AppData

class CallPopupService : Service() {
    lateinit var filter: IntentFilter
    lateinit var callReceiver: CallPopupReciever

    override fun onCreate() {
        super.onCreate()

        filter = IntentFilter()
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        callReceiver = CallPopupReciever()
        registerReceiver(callReceiver, filter)

        AppData.callReceiverState = true

    }

    override fun onDestroy() {
        // This pairs with the registration in onCreate; callReceiver is lateinit and is assigned
        // only there.
        unregisterReceiver(callReceiver)

        AppData.callReceiverState = false

        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after killing it; the incoming
        // intent is ignored.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        // Both branches make the same startService call, which relaunches this service when the
        // app's task is swiped away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startService(Intent(applicationContext, CallPopupService::class.java))
        } else {
            val restartService = Intent(applicationContext, CallPopupService::class.java)
            startService(restartService)
        }
    }
}
