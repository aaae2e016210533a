/*
 * Runs a check every minute that calls four FirebaseUtil methods with the payment and settings
 * services, then decides whether to broadcast a debt or license alert inside the app. onCreate
 * builds the Timer. onHandleWork schedules a TimeDisplay task on it. Each tick moves from the
 * Timer thread onto the handler's looper and runs the whole check there. Alert state lives in
 * static AppData fields and is mirrored into settingsService under keys such as ISALERTED,
 * ALERT_DATE and VALIDATION_DATE. Every time reading goes through getTrueTime, which uses the
 * TrueTime clock once InitTrueTimeAsyncTask has initialized it and the device clock until then.
 */
package com.galnerex.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.core.app.JobIntentService;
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
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * onHandleWork returns as soon as the task is scheduled. From then on the checks run from the
 * Timer thread and the handler's looper, not from the job's worker thread.
 */
public class PaymentExpireServiceJobIntent extends JobIntentService {
    public final static Logger log = LoggerFactory.getLogger(PaymentExpireServiceJobIntent.class);
    /**
     * Created with the no-argument constructor while the service object is constructed, so it
     * posts to the looper of the constructing thread. Every check body runs there rather than on
     * the Timer thread.
     */
    public final Handler handler = new Handler();// Handler that posts the periodic check
    /**
     * Used as the period of scheduleAtFixedRate with no initial delay, so the first check runs at
     * once and the next ones follow every 60000 ms. Fixed-rate timing makes late runs catch up
     * rather than be skipped.
     */
    public long notify = 60000;// interval of the periodic check in milliseconds
    public Timer mtimer = null;// Timer which schedules the periodic check
    public PaymentService paymentService;
    public SettingsService settingsService;
    public PaymentExpireServiceJobIntent() {

    }

    @Override
    public void onCreate() {
        // The component must already be set. requireNonNull throws NullPointerException otherwise,
        // and onCreate fails before any timer exists. Both services are assigned here, before
        // onHandleWork can schedule the check that uses them.
        AppComponent applicationComponent = AppData.mainApplication.component;
        Objects.requireNonNull(applicationComponent);
        paymentService = applicationComponent.getPaymentService();
        settingsService = applicationComponent.getSettingsService();
        // call onCreate()
        super.onCreate();
        // On a new instance the field starts null, so this branch creates the Timer that
        // onHandleWork schedules on.
        if (mtimer != null) {
            mtimer.cancel();// If mTimer is already running the cancel it
        } else {
            mtimer = new Timer();// else create a new entity
        }
    }

    /**
     * The TimerTask body only posts a Runnable. Because of that, the AppData fields and settings
     * writes below are touched from the handler's looper and never directly from the Timer thread.
     */
    public class TimeDisplay extends TimerTask {
        @Override
        public void run() {
            // run on the handler's thread
            handler.post(new Runnable() {
                @Override
                public void run() {

                    log.info("updateState Started");

                    // These four calls are made before any AppData field is read in this pass.
                    FirebaseUtil.getFirebasePayments(getApplicationContext(), paymentService, settingsService);
                    FirebaseUtil.getValidationDate(getApplicationContext(), settingsService);
                    FirebaseUtil.getDebtWithEmail(getApplicationContext(), paymentService, settingsService);
                    FirebaseUtil.getSmsWithEmail(getApplicationContext(), settingsService);

                    Context context = getApplicationContext();
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    // A null NetworkInfo means there is no active network, so it counts as not
                    // connected.
                    boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
                    // TrueTime initialization is started only while connected and not yet
                    // initialized. Because this test repeats on every tick, a failed
                    // initialization is tried again on a later connected tick.
                    if (isConnected) {
                        if (!TrueTime.isInitialized()) {
                            new InitTrueTimeAsyncTask(context).execute();
                        }
                    }

                    // Both formatters use the device's default time zone. sdfDateonly turns a date
                    // into a year-month-day key, so the string comparisons below are equal exactly
                    // when two times fall on the same local calendar day, whatever their hours.
                    SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    SimpleDateFormat sdfDateonly = new SimpleDateFormat("yyyyMMdd");

                    boolean isSameDay = false;
                    // A debt alert given on an earlier day clears isAlerted and stores ISALERTED
                    // as false, so the debt branch may alert again today. A null lastAlertDate
                    // leaves isSameDay false without a reset. If the settings write throws, the
                    // in-memory flag has already been cleared.
                    if (AppData.lastAlertDate != null) {
                        String dateString1 = sdfDateonly.format(AppData.lastAlertDate);
                        String dateString2 = sdfDateonly.format(getTrueTime());
                        if (dateString1.equals(dateString2)) {
                            isSameDay = true;
                        } else {
                            try {
                                AppData.isAlerted = false;
                                settingsService.insertOrUpdate("ISALERTED", "false");
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }

                    // The same day test and reset as above, applied to the license alert through
                    // lastlicenseAlertDate, isAlertedlicense and ISALERTED_LICENSE.
                    boolean isSameDaylicense = false;
                    if (AppData.lastlicenseAlertDate != null) {
                        String dateString1 = sdfDateonly.format(AppData.lastlicenseAlertDate);
                        String dateString2 = sdfDateonly.format(getTrueTime());
                        if (dateString1.equals(dateString2)) {
                            isSameDaylicense = true;
                        } else {
                            try {
                                AppData.isAlertedlicense = false;
                                settingsService.insertOrUpdate("ISALERTED_LICENSE", "false");
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }

                    // If getLastOrderId throws, the value stays 0 and both license branches are
                    // skipped, because they require more than 1000. For example, 1000 skips them
                    // and 1001 runs them.
                    long settingsTable = 0;
                    try {
                        settingsTable = settingsService.getLastOrderId();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }

                    // Debtors only go through the debt alert, and non-debtors only through the
                    // license checks. The debt alert needs a debtEndDate and an isAlerted flag
                    // that is still false.
                    if (AppData.isDebtor) {
                        if (AppData.debtEndDate != null && !AppData.isAlerted) {

                            // On a day with no alert yet, the alert fires while debtEndDate is
                            // still after the current time. On a day that already had one, it
                            // fires only once debtEndDate is at or before the current time.
                            // Date.after is strict, so an equal time counts as passed.
                            if (!isSameDay) {

                                log.info("debtEndDate : " + sdfDateTime.format(AppData.debtEndDate));
                                log.info("getTrueTime : " + sdfDateTime.format(getTrueTime()));

                                if (AppData.debtEndDate.after(getTrueTime())) {
                                    try {
                                        AppData.lastAlertDate = getTrueTime();
                                        settingsService.insertOrUpdate("ALERT_DATE", sdfDateTime.format(getTrueTime()));
                                        AppData.isAlerted = true;
                                        settingsService.insertOrUpdate("ISALERTED", "true");
                                    } catch (Throwable ex) {
                                        ex.printStackTrace();
                                    }

                                    // LocalBroadcastManager delivers the "broadcastMsg" intent
                                    // only to receivers registered in this app's process.
                                    Intent broadcastIntent = new Intent("broadcastMsg");
                                    broadcastIntent.putExtra("showalertDebt", true);
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                                }

                            } else {
                                log.info("debtEndDate : " + sdfDateTime.format(AppData.debtEndDate));
                                log.info("getTrueTime : " + sdfDateTime.format(getTrueTime()));

                                if (!AppData.debtEndDate.after(getTrueTime())) {
                                    try {
                                        AppData.lastAlertDate = getTrueTime();
                                        settingsService.insertOrUpdate("ALERT_DATE", sdfDateTime.format(getTrueTime()));
                                        AppData.isAlerted = true;
                                        settingsService.insertOrUpdate("ISALERTED", "false");
                                    } catch (Throwable ex) {
                                        ex.printStackTrace();
                                    }

                                    Intent broadcastIntent = new Intent("broadcastMsg");
                                    broadcastIntent.putExtra("showalertDebt", true);
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                                }
                            }

                        }
                    } else {
                        // With no validation date in memory, the branch sets one fifteen days
                        // after the current true time, passes it to FirebaseUtil.addValidationDate
                        // and saves it as VALIDATION_DATE. It does this only when the 1000 check
                        // passes. For example, a true time of 09:00 gives 09:00 fifteen days
                        // later. That date is after now, so on a day without a license alert the
                        // broadcast below fires in the same pass.
                        if (AppData.licenseValidationDate == null) {
                            if (settingsTable > 1000) {
                                Calendar c = Calendar.getInstance();
                                c.setTime(getTrueTime());

                                // Calendar.add with DATE rolls over month and year ends, so the
                                // fifteen days are calendar days.
                                c.add(Calendar.DATE, 15);
                                AppData.licenseValidationDate = c.getTime();
                                FirebaseUtil.addValidationDate(sdfDateTime.format(AppData.licenseValidationDate), getApplicationContext());
                                settingsService.insertOrUpdate("VALIDATION_DATE", sdfDateTime.format(AppData.licenseValidationDate));
                                if (!AppData.isAlertedlicense) {
                                    if (!isSameDaylicense) {
                                        log.info("licenseValidationDate : " + sdfDateTime.format(AppData.licenseValidationDate));
                                        log.info("getTrueTime : " + sdfDateTime.format(getTrueTime()));

                                        if (AppData.licenseValidationDate.after(getTrueTime())) {
                                            try {
                                                AppData.lastlicenseAlertDate = getTrueTime();
                                                settingsService.insertOrUpdate("ALERT_DATE_LICENSE", sdfDateTime.format(getTrueTime()));
                                                AppData.isAlertedlicense = true;
                                                settingsService.insertOrUpdate("ISALERTED_LICENSE", "true");
                                            } catch (Throwable ex) {
                                                ex.printStackTrace();
                                            }

                                            Intent broadcastIntent = new Intent("broadcastMsg");
                                            // Exactly one extra is set. showalertPurchase is used
                                            // when expireDate is null, and showalert is used
                                            // otherwise.
                                            if (AppData.expireDate == null) {
                                                broadcastIntent.putExtra("showalertPurchase", true);
                                            } else {
                                                broadcastIntent.putExtra("showalert", true);
                                            }
                                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                                        }

                                    } else {
                                        log.info("licenseValidationDate : " + sdfDateTime.format(AppData.licenseValidationDate));
                                        log.info("getTrueTime : " + sdfDateTime.format(getTrueTime()));

                                        // On a day that already had a license alert, this path
                                        // broadcasts only once the validation date is at or before
                                        // the current time. It records the alert time and leaves
                                        // isAlertedlicense false.
                                        if (!AppData.licenseValidationDate.after(getTrueTime())) {
                                            try {
                                                AppData.lastlicenseAlertDate = getTrueTime();
                                                settingsService.insertOrUpdate("ALERT_DATE_LICENSE", sdfDateTime.format(getTrueTime()));
                                                AppData.isAlertedlicense = false;
                                                settingsService.insertOrUpdate("ISALERTED_LICENSE", "false");
                                            } catch (Throwable ex) {
                                                ex.printStackTrace();
                                            }

                                            Intent broadcastIntent = new Intent("broadcastMsg");
                                            if (AppData.expireDate == null) {
                                                broadcastIntent.putExtra("showalertPurchase", true);
                                            } else {
                                                broadcastIntent.putExtra("showalert", true);
                                            }
                                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                                        }
                                    }
                                }
                            }
                        } else {
                            // With a validation date already held, every tick that passes the 1000
                            // check sends it to FirebaseUtil.addValidationDate again and saves it
                            // again. The same two-way license alert test as above then runs.
                            if (settingsTable > 1000) {

                                log.info("licenseValidationDate : " + sdfDateTime.format(AppData.licenseValidationDate));
                                log.info("getTrueTime : " + sdfDateTime.format(getTrueTime()));

                                FirebaseUtil.addValidationDate(sdfDateTime.format(AppData.licenseValidationDate), getApplicationContext());
                                settingsService.insertOrUpdate("VALIDATION_DATE", sdfDateTime.format(AppData.licenseValidationDate));

                                if (!AppData.isAlertedlicense) {
                                    if (!isSameDaylicense) {

                                        log.info("licenseValidationDate : " + sdfDateTime.format(AppData.licenseValidationDate));
                                        log.info("getTrueTime : " + sdfDateTime.format(getTrueTime()));

                                        // On a day without a license alert, the broadcast fires
                                        // while the validation date is still ahead. It marks
                                        // isAlertedlicense true so that later ticks skip this
                                        // block.
                                        if (AppData.licenseValidationDate.after(getTrueTime())) {
                                            try {
                                                AppData.lastlicenseAlertDate = getTrueTime();
                                                settingsService.insertOrUpdate("ALERT_DATE_LICENSE", sdfDateTime.format(getTrueTime()));
                                                AppData.isAlertedlicense = true;
                                                settingsService.insertOrUpdate("ISALERTED_LICENSE", "true");
                                            } catch (Throwable ex) {
                                                ex.printStackTrace();
                                            }

                                            Intent broadcastIntent = new Intent("broadcastMsg");
                                            if (AppData.expireDate == null) {
                                                broadcastIntent.putExtra("showalertPurchase", true);
                                            } else {
                                                broadcastIntent.putExtra("showalert", true);
                                            }
                                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                                        }

                                    } else {
                                        log.info("licenseValidationDate : " + sdfDateTime.format(AppData.licenseValidationDate));
                                        log.info("getTrueTime : " + sdfDateTime.format(getTrueTime()));

                                        if (!AppData.licenseValidationDate.after(getTrueTime())) {
                                            try {
                                                AppData.lastlicenseAlertDate = getTrueTime();
                                                settingsService.insertOrUpdate("ALERT_DATE_LICENSE", sdfDateTime.format(getTrueTime()));
                                                AppData.isAlertedlicense = false;
                                                settingsService.insertOrUpdate("ISALERTED_LICENSE", "false");
                                            } catch (Throwable ex) {
                                                ex.printStackTrace();
                                            }

                                            Intent broadcastIntent = new Intent("broadcastMsg");
                                            if (AppData.expireDate == null) {
                                                broadcastIntent.putExtra("showalertPurchase", true);
                                            } else {
                                                broadcastIntent.putExtra("showalert", true);
                                            }
                                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleWork(Intent intent) {
        LoginActivity mInstance = LoginActivity.mInstance;
        // schedule task
        mtimer.scheduleAtFixedRate(new TimeDisplay(), 0, notify);
    }

    /**
     * Initializes TrueTime off the main thread, because initialization does network I/O. It caches
     * the result in the context's shared preferences, uses the NTP host from
     * RezervationNotifyService.getNtpHost, waits at most 5000 ms to connect and turns logging off.
     * On IOException the trace is printed and TrueTime stays uninitialized, so getTrueTime keeps
     * using the device clock.
     */
    public static class InitTrueTimeAsyncTask extends AsyncTask<Void, Void, Void> {
        public final Context ctx;

        /**
         * The check passes the application context, so the task keeps no reference to the service
         * itself.
         */
        public InitTrueTimeAsyncTask(Context context) {
            this.ctx = context;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                TrueTime.INSTANCE.withSharedPreferencesCache(ctx)
                        .withNtpHost(RezervationNotifyService.getNtpHost())
                        .withLoggingEnabled(false)
                        .withConnectionTimeout(5_000)
                        .initialize();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Readings can jump when initialization completes, because the source switches from the device
     * clock to the synced clock. The same-day keys and the alert comparisons all depend on this
     * value.
     */
    public static Date getTrueTime() {
        if (TrueTime.isInitialized()) {
            return TrueTime.now();
        } else {
            return new Date();
        }
    }
}
