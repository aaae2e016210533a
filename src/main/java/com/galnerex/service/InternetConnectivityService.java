/*
 * Listens for connectivity-change broadcasts while the service runs. Each start command posts a
 * runnable that registers the receiver once per service instance. On a CONNECTED state the
 * receiver starts two Firebase package fetches, but only for the flavor named in the comment
 * below. START_STICKY asks the system to recreate the service after it is killed, which runs the
 * registration again.
 */
package com.galnerex.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.galnerex.activity.LoginActivity;
import com.galnerex.model.Constants;
import com.galnerex.util.FirebaseUtil;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternetConnectivityService extends Service {

    public static final Logger log = LoggerFactory.getLogger(InternetConnectivityService.class);
    /**
     * The no-argument Handler binds to the looper of the thread creating the service, so the
     * posted registration runs on that thread.
     */
    public final Handler handler = new Handler();
    /**
     * Guards against registering the same receiver twice when several start commands arrive.
     */
    private boolean receiverRegistered;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoginActivity loginActivity = LoginActivity.mInstance;
        // Registration is posted rather than done inline, so it runs later on the handler's
        // thread.
        handler.post(periodicConnectivity);
        return Service.START_STICKY;
    }

    public final Runnable periodicConnectivity = new Runnable() {
        @Override
        public void run() {
            if (receiverRegistered) {
                return;
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Registered on this service's context, so broadcasts are delivered only while the
            // registration stays in place.
            registerReceiver(broadcastReceiver, intentFilter);
            receiverRegistered = true;
        }
    };

    public final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored, even though the filter admits only this one.
            if (Objects.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
                try {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // State is read from the "networkInfo" extra. A missing extras bundle or
                        // extra skips the event without logging.
                        NetworkInfo networkInfo = extras.getParcelable("networkInfo");
                        if (networkInfo != null) {
                            NetworkInfo.State state = networkInfo.getState();
                            // Any state other than CONNECTED, including CONNECTING, is logged as
                            // off.
                            if (state == NetworkInfo.State.CONNECTED) {
                                log.info("Internet connection is on.");
                                // The Firebase fetches run only when the GALNEREX flavor description
                                // equals "galnerexPlayStore".
                                if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())){
                                    FirebaseUtil.getPackagesFromFirebase();
                                    FirebaseUtil.getSmsPackagesFromFirebase();
                                }
                            } else {
                                log.info("Internet connection is off.");
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Errors from reading the extra or from the Firebase calls are logged. They do
                    // not stop later broadcasts.
                    log.error("Error in setting broadcastReceiver: " + e.getMessage());
                }
            }
        }
    };
}
