/*
 * A started background service that checks reservations once a minute and whenever the clock or
 * time zone changes. Each reservation flagged for notification that lies less than
 * AppData.rezervationNotifyTime milliseconds ahead is announced with a local "rezervationNotify"
 * broadcast. onStartCommand posts periodicConnectivity to the handler, which registers
 * broadcastReceiver for the three time broadcasts once; the receiver does the checks. While a
 * network is up and TrueTime is not yet initialized, the receiver starts InitTrueTimeAsyncTask
 * against the host from getNtpHost, and from then on uses TrueTime instead of the device clock.
 * onDestroy unregisters the receiver.
 */
package com.galnerex.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Customer;
import com.instacart.library.truetime.TrueTime;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RezervationNotifyService extends Service {

    public static final Logger log = LoggerFactory.getLogger(RezervationNotifyService.class);

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the service.
     */
    public final Handler handler = new Handler();
    /**
     * Stays true after the first registration, so repeated onStartCommand calls cannot register
     * broadcastReceiver a second time.
     */
    private boolean receiverRegistered;
    public OrderService orderService;
    public CustomerService customerService;
    public EmployeeService employeeService;
    public SettingsService settingsService;
    public RezervationNotifyService() {
    }

    @Override
    public void onCreate() {
        // The services are taken in onCreate, so they are in place before onStartCommand posts the
        // runnable that leads to the receiver using orderService.
        orderService = Objects.requireNonNull(AppData.mainApplication.component).getOrderService();
        customerService = Objects.requireNonNull(AppData.mainApplication.component).getCustomerService();
        employeeService = Objects.requireNonNull(AppData.mainApplication.component).getEmployeeService();
        settingsService = Objects.requireNonNull(AppData.mainApplication.component).getSettingsService();
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Runs once per post, with no repeat of its own; the minute-by-minute rhythm comes from
     * ACTION_TIME_TICK, which Android delivers only to receivers registered in code like this one.
     */
    public final Runnable periodicConnectivity = new Runnable() {
        @Override
        public void run() {
            if (receiverRegistered) {
                return;
            }
            IntentFilter timeChangedFilter = new IntentFilter();

            timeChangedFilter.addAction(Intent.ACTION_TIME_CHANGED);
            timeChangedFilter.addAction(Intent.ACTION_TIME_TICK);
            timeChangedFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

            registerReceiver(broadcastReceiver, timeChangedFilter);
            receiverRegistered = true;
        }
    };

    /** Settings key that can hold the NTP host (tests point it at this machine). */
    public static final String NTP_HOST_KEY = "NTP_HOST";
    /** System property read when the settings key is absent. */
    public static final String NTP_HOST_PROPERTY = "galnerex.ntp.host";
    /** The NTP host used when neither the setting nor the property is given. */
    public static final String NTP_HOST = "time.google.com";

    /** The NTP host: the NTP_HOST setting, else the galnerex.ntp.host system property, else NTP_HOST. */
    public static String getNtpHost() {
        // A failing settings lookup, for example when the component is not yet available, is
        // logged and treated like an absent value. Example: a setting of "" with no system
        // property yields "time.google.com".
        String host = null;
        try {
            host = AppData.mainApplication.getComponent().getSettingsService().getValue(NTP_HOST_KEY);
        } catch (Throwable t) {
            log.error("getNtpHost error. " + t);
        }
        if (host == null || host.isEmpty()) {
            host = System.getProperty(NTP_HOST_PROPERTY, NTP_HOST);
        }
        return host;
    }

    /**
     * Initializes TrueTime off the main thread, because initialize does network I/O. It waits up
     * to 5,000 ms to connect and caches in the context's shared preferences.
     */
    public static class InitTrueTimeAsyncTask extends AsyncTask<Void, Void, Void> {

        public final Context ctx;

        public InitTrueTimeAsyncTask(Context context) {
            this.ctx = context;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                TrueTime.INSTANCE.withSharedPreferencesCache(ctx)
                        .withNtpHost(getNtpHost())
                        .withLoggingEnabled(false)
                        .withConnectionTimeout(5_000)
                        .initialize();
            } catch (IOException ignore) {
                // On IOException TrueTime stays uninitialized, so the next time broadcast that
                // arrives while connected starts a new attempt.
                ignore.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        LoginActivity mInstance = LoginActivity.mInstance;
        // Posting rather than running directly means the registration runs on the handler's thread
        // after onStartCommand returns.
        handler.post(periodicConnectivity);
        return START_STICKY; //Sis işlem bitince servis tekrar açılıyor
    }

    public final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Repeats the receiver filter's actions, so any other action that reaches this
            // receiver is ignored.
            if (Objects.equals(intent.getAction(), Intent.ACTION_TIME_TICK) ||
                    Objects.equals(intent.getAction(), Intent.ACTION_TIME_CHANGED) ||
                    Objects.equals(intent.getAction(), Intent.ACTION_TIMEZONE_CHANGED)) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                // getActiveNetworkInfo returns null with no network; a connecting network already
                // counts as connected here.
                NetworkInfo ni = cm.getActiveNetworkInfo();
                boolean isConnected = false; // Assume "no connection" by default
                if (ni != null && ni.isConnectedOrConnecting()) {
                    isConnected = true; // We are connected!
                }
                if (isConnected) {
                    if (!TrueTime.isInitialized()) {
                        new InitTrueTimeAsyncTask(context).execute();
                    }
                }
                Date currentTime;
                try {

                    List<Customer.Rezervation> orders = RezervationNotifyService.this.orderService.getOrderRezervationList();

                    for (Customer.Rezervation order : orders) {

                        if(order.notify == 1) {
                            // The time is read per order; it falls back to the device clock until
                            // TrueTime has synced.
                            currentTime = TrueTime.isInitialized() ? TrueTime.now() : new Date();
                            // Example: a reservation 20 minutes ahead gives 1,200,000 ms and is
                            // announced if rezervationNotifyTime is larger. A past reservation
                            // gives a negative difference, so it is announced on every tick while
                            // its notify flag stays 1.
                            long diffInMillis = order.date.getTime() - currentTime.getTime();
                            if (diffInMillis < AppData.rezervationNotifyTime) {
                                // A local broadcast stays inside the app; listeners filter on
                                // "rezervationNotify" and read the three extras.
                                Intent localIntent = new Intent("rezervationNotify");
                                localIntent.putExtra("showrezervationalert", true);
                                localIntent.putExtra("orderId", order.orderId);
                                localIntent.putExtra("customerId", order.customerId);
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localIntent);
                            }
                        }

                    }

                } catch (Throwable throwable) {
                    // Any failure while loading or comparing, such as a null date, ends this
                    // tick's loop, so the remaining orders wait for the next tick.
                    throwable.printStackTrace();
                }
            }
        }
    };
}
