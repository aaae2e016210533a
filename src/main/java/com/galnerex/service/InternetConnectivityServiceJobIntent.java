/*
 * Watches network availability from a JobIntentService. onCreate takes the PlayStoreHistoryService
 * from the Dagger component. Each unit of work posts a runnable to the handler, and that runnable
 * registers a NetworkCallback for internet-capable networks over cellular, Wi-Fi or VPN. A static
 * field keeps the last callback, so each new run unregisters the earlier one before adding its
 * own. onAvailable starts the Firebase package fetches for the matching flavor, and onLost only
 * logs. The broadcastReceiver field logs the state found in a "networkInfo" extra.
 */
package com.galnerex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.util.FirebaseUtil;
import com.galnerex.util.dagger.AppComponent;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternetConnectivityServiceJobIntent extends JobIntentService {

    public static final Logger log = LoggerFactory.getLogger(InternetConnectivityServiceJobIntent.class);
    /**
     * Created with the service, so it uses the looper of the thread that built the service, not
     * the worker thread running onHandleWork.
     */
    public final Handler handler = new Handler();
    public PlayStoreHistoryService playStoreHistoryService;
    /**
     * Static so that a callback registered by an earlier job, possibly from an instance that no
     * longer exists, can still be unregistered.
     */
    private static ConnectivityManager.NetworkCallback registeredNetworkCallback;

    @Override
    public void onCreate() {
        AppComponent appComponent = AppData.mainApplication.component;
        Objects.requireNonNull(appComponent);
        // The component lookup runs before super.onCreate. A null component throws
        // NullPointerException and the service is not created.
        playStoreHistoryService = appComponent.getPlayStoreHistoryService();
        super.onCreate();
    }

    @Override
    public void onHandleWork(Intent intent) {
        LoginActivity loginActivity = LoginActivity.mInstance;
        // Registration is handed to the handler's thread. The work itself returns at once, so the
        // job can finish while the callback stays registered.
        handler.post(periodicConnectivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                broadcastReceiver);
    }

    public final Runnable periodicConnectivity = new Runnable() {
        @Override
        public void run() {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // The request requires internet capability. Listing several transports lets a network
            // with any one of them match.
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_VPN);
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // onAvailable fires once per matching network. When Wi-Fi and cellular both
                    // come up, the fetches run twice.
                    super.onAvailable(network);
                    log.info("Internet connection is on.");
                    // Fetches run only when the GALNEREX flavor description equals "galnerexPlayStore".
                    if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())){
                        FirebaseUtil.getPackagesFromFirebase();
                        FirebaseUtil.getSmsPackagesFromFirebase();
                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    // Fires for each lost network, so "off" can be logged while another matching
                    // network is still connected.
                    log.info("Internet connection is off.");
                }
            };
            // One callback per process: the one of an earlier job is replaced, not added to.
            if (registeredNetworkCallback != null) {
                // Unregistering first keeps at most one callback from this class active in the
                // process.
                connectivityManager.unregisterNetworkCallback(registeredNetworkCallback);
            }
            // Stored before registering, so the next run finds this callback even if
            // registerNetworkCallback throws.
            registeredNetworkCallback = networkCallback;
            connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
        }
    };

    public final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // State comes only from the "networkInfo" extra. Without it, the event is
                    // ignored silently.
                    NetworkInfo networkInfo = extras.getParcelable("networkInfo");
                    if (networkInfo != null) {
                        NetworkInfo.State state = networkInfo.getState();
                        if (state == NetworkInfo.State.CONNECTED) {
                            log.info("Internet connection is on.");
                        } else {
                            log.info("Internet connection is off.");
                        }
                    }
                }
            } catch (Throwable e) {
                // Errors while reading the extra are logged and do not propagate.
                log.error("Error in setting broadcastReceiver: " + e.getMessage());
            }
        }
    };
}
