/*
 * A started Android service that checks debt and license deadlines and raises alerts. Once
 * started, it registers a receiver for the minute tick and for clock or timezone changes. On each
 * of these broadcasts it refreshes payment, validation, debt and SMS data through FirebaseUtil and
 * starts an NTP time sync if the device is online. It then decides from the static AppData state
 * whether to send a local "broadcastMsg" intent asking for a debt, license or purchase alert.
 * Alert flags and dates live both in AppData and in settingsService, so each check depends on what
 * earlier ticks wrote.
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
import com.galnerex.util.FirebaseUtil;
import com.galnerex.util.dagger.AppComponent;
import com.instacart.library.truetime.TrueTime;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaymentExpireService extends Service {

    public static final Logger log = LoggerFactory.getLogger(PaymentExpireService.class);
    /**
     * Both services come from the application's component in onCreate, and the receiver relies on
     * them, so they are null until onCreate has run.
     */
    public PaymentService paymentService;
    public SettingsService settingsService;
    /**
     * TrueTime.now() can only be used after TrueTime has initialized, so until an NTP sync
     * succeeds this falls back to the device clock. Each call reads the clock anew, so several
     * calls within one pass can differ slightly.
     */
    public static Date getTrueTime() {
        Date trueTime;
        if(TrueTime.isInitialized()){
            trueTime= TrueTime.now();
        }else{
            trueTime = new Date();
        }
        return trueTime;
    }
    @Override
    public void onCreate() {

        // AppData.mainApplication must already hold the application, with its component built,
        // before the system creates this service.
        AppComponent appComponent = AppData.mainApplication.component;
        paymentService = appComponent.getPaymentService();
        settingsService = appComponent.getSettingsService();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration made by periodicConnectivity, so it assumes onStartCommand
        // has run at least once.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoginActivity loginActivity=LoginActivity.mInstance;
        // The handler was built on the thread that created the service, which is the main thread,
        // so registration runs there. It is posted once per start command, and each start command
        // registers the same receiver again.
        handler.post(periodicConnectivity);
        // START_STICKY asks the system to recreate the service after it is killed. The system then
        // calls onStartCommand again, possibly with a null intent, which is harmless because the
        // intent is not read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only runs in started mode.
        return null;
    }

    public final Handler handler = new Handler();
    /**
     * Despite its name, this runnable runs once per post and does not schedule itself again; after
     * that the receiver drives all further work.
     */
    public final Runnable periodicConnectivity = new Runnable() {
        @Override
        public void run() {
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
                // ACTION_TIME_TICK arrives about once a minute and is delivered only to receivers
                // registered at runtime, which is why the filter is built here rather than in a
                // manifest.
                intentFilter.addAction(Intent.ACTION_TIME_TICK);
                intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                registerReceiver(broadcastReceiver, intentFilter);
            }
    };

    /**
     * A one-shot background task that starts the TrueTime NTP sync. The receiver passes it the
     * application context so the cache does not hold on to the service.
     */
    public static class InitTrueTimeAsyncTask extends AsyncTask<Void, Void, Void> {
        public final Context ctx;

        public InitTrueTimeAsyncTask(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // This runs on a background thread because the NTP request is network I/O. The
                // result is cached in shared preferences, and each attempt is bounded by the 5000
                // ms timeout. The host is the NTP_HOST setting (else galnerex.ntp.host), time.google.com by default.
                TrueTime.build()
                        .withSharedPreferencesCache(ctx)
                        .withNtpHost(RezervationNotifyService.getNtpHost()).withLoggingEnabled(false).withConnectionTimeout(5000).initialize();
            } catch (IOException e) {
                // something went wrong when trying to initialize TrueTime
                e.printStackTrace();            }
            // On failure TrueTime stays uninitialized, and the receiver starts a new attempt on a
            // later tick if the device is connected.
            return null;
        }
    }


    /**
     * All alert logic runs here, on the main thread, once for every matching broadcast, so roughly
     * once a minute.
     */
    public final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered above only admits these three actions, so this check holds for
            // every delivered intent.
            if (Objects.equals(intent.getAction(), Intent.ACTION_TIME_TICK)
                    || Objects.equals(intent.getAction(), Intent.ACTION_TIME_CHANGED)
                    || Objects.equals(intent.getAction(), Intent.ACTION_TIMEZONE_CHANGED)
            ) {
                //get payments
                FirebaseUtil.getFirebasePayments(getApplicationContext(), paymentService, settingsService);
                // These refresh calls come before any of the checks below and are repeated on
                // every tick.
                FirebaseUtil.getValidationDate(getApplicationContext(), settingsService);
                FirebaseUtil.getDebtWithEmail(getApplicationContext(), paymentService, settingsService);
                FirebaseUtil.getSmsWithEmail(getApplicationContext(), settingsService);

                boolean isConn = false;
                // getActiveNetworkInfo returns null when there is no active network, which the
                // null check covers.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (activeNetworkInfo!= null && activeNetworkInfo.isConnectedOrConnecting()) {
                    isConn = true;
                }
                // The sync runs in the background, so this pass and the ones after it use the
                // device clock until it finishes.
                if (isConn && !TrueTime.isInitialized()){
                    new InitTrueTimeAsyncTask(getApplicationContext()).execute();
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // sdfChk reduces a date to a day key in the default timezone. An alert at 23:59
                // and a check at 00:01 the next day give different keys, so the flag below is
                // cleared.
                SimpleDateFormat sdfChk = new SimpleDateFormat("yyyyMMdd");

                // alert flags are reset once the last alert was on an earlier day
                boolean isAlertedChk;
                // isAlertedChk is true only when the last debt alert fell on today's date.
                // Otherwise the stored flag is cleared so a new day can alert again. A null
                // lastAlertDate counts as not alerted today.
                if(AppData.lastAlertDate!=null){
                    if(sdfChk.format(AppData.lastAlertDate).equals(sdfChk.format(getTrueTime()))){
                        isAlertedChk=true;
                    }else{
                        try {
                            AppData.isAlerted=false;
                            // The flag is also persisted, so the cleared state survives outside
                            // memory. A failed write is only printed and the check still goes on.
                            settingsService.insertOrUpdate("ISALERTED", "false");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        isAlertedChk=false;
                    }
                }else {
                    isAlertedChk=false;
                }
                // The same day-based reset, applied to the license alert.
                boolean isAlertedLicenseChk;
                if(AppData.lastlicenseAlertDate!=null){
                    if(sdfChk.format(AppData.lastlicenseAlertDate).equals(sdfChk.format(getTrueTime()))){
                        isAlertedLicenseChk=true;
                    }else{
                        try {
                            AppData.isAlertedlicense=false;
                            settingsService.insertOrUpdate("ISALERTED_LICENSE", "false");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        isAlertedLicenseChk=false;
                    }
                }else {
                    isAlertedLicenseChk=false;
                }

                // If the read fails, lastOrderId stays 0, which keeps both license branches below
                // from running because they need more than 1000.
                long lastOrderId = 0L;
                try {
                    lastOrderId = settingsService.getLastOrderId();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Debtors get only the debt alert. Everyone else goes through the license
                // validation checks.
                if (AppData.isDebtor) {
                    if (AppData.debtEndDate != null) {
                        // Both gates must pass: the in-memory flag must be false, and then the day
                        // check picks which comparison applies.
                        if(!AppData.isAlerted){
                        if (!isAlertedChk) {
                            log.info("debtEndDate : "+sdf.format(AppData.debtEndDate));
                            log.info("getTrueTime : "+sdf.format(getTrueTime()));

                            // When there was no alert today, the debt alert fires only while the
                            // end date is still in the future. Recording the alert date and flag
                            // first makes later ticks the same day skip this block.
                            if (AppData.debtEndDate.after(getTrueTime())) {
                                try {
                                    AppData.lastAlertDate = getTrueTime();
                                    settingsService.insertOrUpdate("ALERT_DATE", sdf.format(getTrueTime()));
                                    AppData.isAlerted=true;
                                    settingsService.insertOrUpdate("ISALERTED", "true");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                                // The local broadcast reaches only receivers in this app's process
                                // that listen for the "broadcastMsg" action.
                                Intent msgIntent = new Intent("broadcastMsg");
                                msgIntent.putExtra("showalertDebt", true);
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(msgIntent);
                            }
                        }
                        else {
                            log.info("debtEndDate : "+sdf.format(AppData.debtEndDate));
                            log.info("getTrueTime : "+sdf.format(getTrueTime()));

                            // When an alert was already recorded today but the in-memory flag is
                            // false, the alert fires once the end date is no longer after the
                            // current time.
                            if (!AppData.debtEndDate.after(getTrueTime())) {
                                try {
                                    AppData.lastAlertDate = getTrueTime();
                                    settingsService.insertOrUpdate("ALERT_DATE", sdf.format(getTrueTime()));
                                    AppData.isAlerted=true;
                                    settingsService.insertOrUpdate("ISALERTED", "false");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                                Intent msgIntent = new Intent("broadcastMsg");
                                msgIntent.putExtra("showalertDebt", true);
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(msgIntent);
                            }

                        }
                        }
                    }
                } else {
                    // The first time a non-debtor passes the order threshold, a validation date is
                    // created.
                    if (AppData.licenseValidationDate == null) {
                        if (lastOrderId > 1000) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(getTrueTime());
                            // For example, a check at day D, 10:00 sets the validation date to day
                            // D+15 at 10:00.
                            calendar.add(Calendar.DATE, 15);
                            AppData.licenseValidationDate = calendar.getTime();

                            // The new date is sent to Firebase and stored locally in the same
                            // "yyyy/MM/dd HH:mm:ss" form, so the next tick takes the non-null
                            // branch.
                            FirebaseUtil.addValidationDate(sdf.format(AppData.licenseValidationDate), getApplicationContext());
                            settingsService.insertOrUpdate("VALIDATION_DATE", sdf.format(AppData.licenseValidationDate));

                            // Same two gates as the debt alert, using the license flag and the
                            // license day check.
                            if (!AppData.isAlertedlicense) {
                                if (!isAlertedLicenseChk) {
                                    log.info("licenseValidationDate : "+sdf.format(AppData.licenseValidationDate));
                                    log.info("getTrueTime : "+sdf.format(getTrueTime()));

                                    // Just after creation the date lies 15 days ahead, so on the
                                    // first pass this condition holds and the alert is sent.
                                    if (AppData.licenseValidationDate.after(getTrueTime())) {
                                        try {
                                            AppData.lastlicenseAlertDate = getTrueTime();
                                            settingsService.insertOrUpdate("ALERT_DATE_LICENSE", sdf.format(getTrueTime()));
                                            AppData.isAlertedlicense=true;
                                            settingsService.insertOrUpdate("ISALERTED_LICENSE", "true");
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }


                                        // If there is no expireDate, the receiver is asked for the
                                        // purchase alert; otherwise it gets the general alert.
                                        Intent msgIntent = new Intent("broadcastMsg");
                                        if (AppData.expireDate == null) {
                                            msgIntent.putExtra("showalertPurchase", true);
                                        } else {
                                            msgIntent.putExtra("showalert", true);
                                        }
                                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(msgIntent);


                                    }
                                }else {
                                    log.info("licenseValidationDate : "+sdf.format(AppData.licenseValidationDate));
                                    log.info("getTrueTime : "+sdf.format(getTrueTime()));

                                    // This fires once the validation date has passed. It records
                                    // today's date but sets the license flag false, so on the next
                                    // tick of the same day this branch is taken again, and the
                                    // alert repeats every minute while the date stays in the past.
                                    if (!AppData.licenseValidationDate.after(getTrueTime())) {
                                        try {
                                            AppData.lastlicenseAlertDate = getTrueTime();
                                            settingsService.insertOrUpdate("ALERT_DATE_LICENSE", sdf.format(getTrueTime()));
                                            AppData.isAlertedlicense=false;
                                            settingsService.insertOrUpdate("ISALERTED_LICENSE", "false");
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }


                                        Intent msgIntent = new Intent("broadcastMsg");
                                        if (AppData.expireDate == null) {
                                            msgIntent.putExtra("showalertPurchase", true);
                                        } else {
                                            msgIntent.putExtra("showalert", true);
                                        }
                                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(msgIntent);


                                    }

                                }
                            }

                        }
                    } else {
                        // With a validation date already set, the stored date is pushed to
                        // Firebase and settings again on every tick above the threshold, and then
                        // the same alert rules as above are applied.
                        if (lastOrderId > 1000) {
                            log.info("licenseValidationDate : "+sdf.format(AppData.licenseValidationDate));
                            log.info("getTrueTime : "+sdf.format(getTrueTime()));

                            FirebaseUtil.addValidationDate(sdf.format(AppData.licenseValidationDate), getApplicationContext());
                            settingsService.insertOrUpdate("VALIDATION_DATE", sdf.format(AppData.licenseValidationDate));

                            if (!AppData.isAlertedlicense) {
                                if (!isAlertedLicenseChk) {
                                    log.info("licenseValidationDate : "+sdf.format(AppData.licenseValidationDate));
                                    log.info("getTrueTime : "+sdf.format(getTrueTime()));

                                    // Before the deadline, at most one alert goes out per day: the
                                    // flag set here blocks later ticks until the day key changes.
                                    if (AppData.licenseValidationDate.after(getTrueTime())) {
                                        try {
                                            AppData.lastlicenseAlertDate = getTrueTime();
                                            settingsService.insertOrUpdate("ALERT_DATE_LICENSE", sdf.format(getTrueTime()));
                                            AppData.isAlertedlicense=true;
                                            settingsService.insertOrUpdate("ISALERTED_LICENSE", "true");
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }


                                        Intent msgIntent = new Intent("broadcastMsg");
                                        if (AppData.expireDate == null) {
                                            msgIntent.putExtra("showalertPurchase", true);
                                        } else {
                                            msgIntent.putExtra("showalert", true);
                                        }
                                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(msgIntent);


                                    }
                                }else {
                                    log.info("licenseValidationDate : "+sdf.format(AppData.licenseValidationDate));
                                    log.info("getTrueTime : "+sdf.format(getTrueTime()));

                                    // After the deadline, the flag is reset to false, so, as in
                                    // the branch above, the alert is sent again on each tick that
                                    // day.
                                    if (!AppData.licenseValidationDate.after(getTrueTime())) {
                                        try {
                                            AppData.lastlicenseAlertDate = getTrueTime();
                                            settingsService.insertOrUpdate("ALERT_DATE_LICENSE", sdf.format(getTrueTime()));
                                            AppData.isAlertedlicense=false;
                                            settingsService.insertOrUpdate("ISALERTED_LICENSE", "false");
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }


                                        Intent msgIntent = new Intent("broadcastMsg");
                                        if (AppData.expireDate == null) {
                                            msgIntent.putExtra("showalertPurchase", true);
                                        } else {
                                            msgIntent.putExtra("showalert", true);
                                        }
                                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(msgIntent);


                                    }

                                }
                            }

                        }
                    }
                }


                }

            }

        };
    }
