/*
 * Drives the login screen. onCreate measures the screen, picks the flavor layout, sets up logging
 * and the database helper, and starts background services. onStart runs initialize, which loads or
 * seeds a long list of settings into the shared AppData statics and fills the user carousel. The
 * static selectedUserName is the common thread: the page listener, onDataChanged, fillUserNames
 * (from LAST_USERNAME) and the role-change branches of onStart set it, and changeUser redraws the
 * password, remember and show-password widgets from it. login checks the hashed password,
 * setRoleAndIntent picks the target activity, and dispath saves the remember choice and starts
 * that activity, while a local receiver active between onResume and onStop shows license and debt
 * alerts.
 */
package com.galnerex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.DataSetObservable;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.JobIntentService;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.core.joran.spi.JoranException;

import com.galnerex.R;
import com.galnerex.cloud.services.SurveyControllerService;
import com.galnerex.dao.DatabaseHelper;
import com.galnerex.loginobservers.CarouselPickerObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.ConstantCarePos;
import com.galnerex.model.ConstantServicePos;
import com.galnerex.model.ConstantTailorPos;
import com.galnerex.model.Constants;
import com.galnerex.model.FirebaseModelPayment;
import com.galnerex.model.User;
import com.galnerex.service.InternetConnectivityService;
import com.galnerex.service.InternetConnectivityServiceJobIntent;
import com.galnerex.service.OrderService;
import com.galnerex.service.PaymentExpireService;
import com.galnerex.service.PaymentExpireServiceJobIntent;
import com.galnerex.service.PaymentService;
import com.galnerex.service.PlayStoreControllerService;
import com.galnerex.service.PlayStoreHistoryService;
import com.galnerex.service.PreferenceService;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.UserService;
import com.galnerex.service.callerId.CallPopupService;
import com.galnerex.util.CarouselPicker;
import com.galnerex.util.FirebaseUtil;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.KeyboardUtil;
import com.galnerex.util.PermissionUtil;
import com.galnerex.util.SecurityUtil;
import com.galnerex.util.SmsUtil;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.MainApplication;
import com.galnerex.util.printer.EthernetPrinter;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements CarouselPickerObserver so the picker can report a chosen name through onDataChanged.
 * onCreate clears AppData.mCarouselObserver and then adds this instance, so only the newest login
 * screen receives those calls.
 */
public class LoginActivity extends AppCompatActivity implements CarouselPickerObserver {

    /**
     * Set to this in onCreate, so getInstance returns the most recently created login screen, or
     * null before the first onCreate. Being static, the reference stays in place after that
     * activity is destroyed.
     */
    public static LoginActivity mInstance;
    /**
     * Cached Resources. onCreate overwrites it with this activity's resources, and
     * getStringResources falls back to the application's resources only while it is still null.
     */
    public static Resources res;
    /**
     * The chosen username, read and written throughout this class. Because it is static, it keeps
     * its value when the activity is recreated in the same process. fillUserNames replaces it with
     * LAST_USERNAME when that setting exists, the help menu sets it to null, and initialize picks
     * the first listed name when it is null.
     */
    public static String selectedUserName = null;
    public static final Logger log = LoggerFactory.getLogger(LoginActivity.class);

    public EditText editText_password;

    public Button btnLogin;

    /**
     * Show-password box. It is hidden and unchecked while a remembered password is filled in, and
     * shown and checked (plain text) when the field is emptied.
     */
    public CheckBox chkShowPassword;

    public LinearLayout llRemember;

    /**
     * Password row. It is hidden for users whose stored password is the empty string, because
     * login skips the check for them.
     */
    public LinearLayout llPassword1;

    public TextView tvVersion;

    /**
     * Remember box. Its state at login decides in dispath whether the typed password is saved and
     * whether the per-user auto-login key becomes "true" or "false".
     */
    public CheckBox chkRemember;

    public ImageView imgRepos;

    /**
     * The User for selectedUserName. login, changeUser, initialize and onStart reload it, and
     * dispath copies it into AppData.user.
     */
    public User user;
    public CarouselPicker carouselPicker;
    /**
     * Mail intent built by reporDialog and opened by handler when message 1 arrives. A null value
     * makes the handler skip the mail step.
     */
    public Intent mailIntent = null;
    /**
     * Shown while a report is handed to the mail app. handler, onPause and onDestroy dismiss it.
     */
    public ProgressDialog progressDialog;
    /**
     * Target activity chosen by setRoleAndIntent, or the help screen from the menu. initialize
     * resets it to null, and dispath acts only while it is non-null.
     */
    public Intent intent = null;
    /**
     * Elapsed-realtime stamp of the last accepted login tap. login ignores taps that come less
     * than 2000 ms after it.
     */
    public long lastClickTime = 0L;
    public SettingsService settingsService;
    public UserService userService;
    public RestaurantDataService service;
    public PreferenceService preferenceService;
    public PlayStoreHistoryService playStoreHistoryService;
    public OrderService orderService;
    public PaymentService paymentService;
    /**
     * Created anew on each onResume in the GALNEREX_PLAYSTORE and SERVICEPOS flavors. notifyUser's
     * restart action and the listener removal in onDestroy use whichever instance was created
     * last.
     */
    public AppUpdateManager appUpdateManager;

    public static LoginActivity getInstance() {
        return mInstance;
    }

    /**
     * Returns the cached res and loads it from the application instance only when onCreate has not
     * set it yet. Static callers can therefore read strings before this activity exists or after
     * it is gone.
     */
    public static Resources getStringResources()  {
        if (res==null)
            res = MainApplication.get().getResources();
        return res;
    }

    /**
     * A toast with the given text, shown long when longDuration is set. The caller shows it.
     */
    public static Toast getToast(Context context, String text, boolean longDuration) {
        return Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * Closes the soft keyboard of the given activity.
     */
    public static void hideSoftKeyPad(Activity activity) {
        KeyboardUtil.closeKeyboard(activity);
    }


    /**
     * Handles local "broadcastMsg" intents while the activity is between onResume and onStop. The
     * three boolean extras are checked independently, so one intent can raise up to three
     * non-cancelable one-button dialogs. Each dialog is sized by AppData.screenSize like the
     * others in this class.
     */
    public final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            boolean showAlertFlag = intent.getBooleanExtra("showalert", false);

            // For a license-ended alert, every payment record with active == 1 is saved back with
            // active = 0 before the dialog appears. Records holding any other value are left
            // untouched.
            if (showAlertFlag) {

                List<FirebaseModelPayment> pays = paymentService.getPaymentList();
                for (FirebaseModelPayment model : pays) {

                    if (model.active == 1) {
                        model.active = 0;
                        paymentService.update(model);
                    }
                }
                AlertDialog.Builder builderInner = new AlertDialog.Builder(LoginActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                final View dialogView;
                // Screens under 9 inches get the compact dialog layout and larger ones the big
                // layout, based on the diagonal computed in onCreate.
                if (AppData.screenSize < 9.0)
                    dialogView = getLayoutInflater().inflate(R.layout.dialog_1button, null);
                else
                    dialogView = getLayoutInflater().inflate(R.layout.dialog_1button_big, null);

                builderInner.setView(dialogView);


                final TextView txtTitle = dialogView.findViewById(R.id.txtMessage);
                final Button btnConfirm = dialogView.findViewById(R.id.confirm_button);


                Calendar date = Calendar.getInstance();
                Calendar now = Calendar.getInstance();
                // AppData.licenseValidationDate is parsed from VALIDATION_DATE in onStart. It must
                // be non-null by the time a broadcast with this extra arrives.
                date.setTime(AppData.licenseValidationDate);

                long difference = date.getTimeInMillis() - now.getTimeInMillis();
                // Whole days left, from integer division of the millisecond gap by 86,400,000,
                // which truncates toward zero. Example: a validation date 60 hours ahead gives
                // 216,000,000 / 86,400,000 = 2. One 30 hours in the past gives -1.
                long days = difference / (24 * 60 * 60 * 1000);

                btnConfirm.setText(getStringResources().getString(R.string.ok));
                // Fewer than three whole days, past dates included, produce the countdown text
                // with the day number, and negatives are clamped to 0 first. Three or more days
                // show the fixed ended-license text. Example: days = -1 becomes 0, and the message
                // reads with 0.
                if (days < 3) {
                    if (days < 0)
                        days = 0;
                    StringBuilder control = new StringBuilder();
                    control.append(getStringResources().getString(R.string.endedlicensewithday)).append(" ");
                    control.append(days);
                    control.append(" ");
                    control.append(getStringResources().getString(R.string.marketremain2));
                    txtTitle.setText(control.toString());
                } else {
                    txtTitle.setText(getStringResources().getString(R.string.endedlicense));
                }


                // The dialog is non-cancelable, so Back and outside taps do not close it and the
                // OK button's listener is the only way out. The two other alert branches build
                // theirs the same way.
                final AlertDialog aLertDialog = builderInner.create();

                aLertDialog.setCancelable(false);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        aLertDialog.dismiss();

                    }
                });

                aLertDialog.show();
            }

            // Second alert type. It uses the same day arithmetic against the validation date but
            // the get-license strings instead of the ended-license ones, and it does not touch
            // payment records.
            boolean showAlertPurchaseUserFlag = intent.getBooleanExtra("showalertPurchase", false);

            if(showAlertPurchaseUserFlag){
                AlertDialog.Builder builderInner = new AlertDialog.Builder(LoginActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                final View dialogView;
                if (AppData.screenSize < 9.0)
                    dialogView = getLayoutInflater().inflate(R.layout.dialog_1button, null);
                else
                    dialogView = getLayoutInflater().inflate(R.layout.dialog_1button_big, null);
                builderInner.setView(dialogView);


                final TextView txtTitle = dialogView.findViewById(R.id.txtMessage);
                final Button btnConfirm = dialogView.findViewById(R.id.confirm_button);
                btnConfirm.setText(getStringResources().getString(R.string.ok));


                Calendar date = Calendar.getInstance();
                Calendar now = Calendar.getInstance();
                date.setTime(AppData.licenseValidationDate);

                long difference = date.getTimeInMillis() - now.getTimeInMillis();
                long days = difference / (24 * 60 * 60 * 1000);

                if (days < 3) {
                    if(days < 0)
                        days = 0;
                    StringBuilder control = new StringBuilder();
                    control.append(getStringResources().getString(R.string.getlicensewithday)).append(" ");
                    control.append(days);
                    control.append(" ");
                    control.append(getStringResources().getString(R.string.marketremain2));
                    txtTitle.setText(control.toString());
                } else {
                    txtTitle.setText(getStringResources().getString(R.string.getlicense));
                }

                final AlertDialog aLertDialog = builderInner.create();
                aLertDialog.setCancelable(false);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        aLertDialog.dismiss();

                    }
                });

                aLertDialog.show();
            }


            // Debt alert. It sets AppData.isDebtor to true before building the dialog, and nothing
            // in this class sets it back.
            boolean showAlertDebt = intent.getBooleanExtra("showalertDebt", false);

            if (showAlertDebt) {

                AppData.isDebtor = true;

                AlertDialog.Builder builderInner = new AlertDialog.Builder(LoginActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                final View dialogView;
                if (AppData.screenSize < 9.0)
                    dialogView = getLayoutInflater().inflate(R.layout.dialog_1button, null);
                else
                    dialogView = getLayoutInflater().inflate(R.layout.dialog_1button_big, null);

                builderInner.setView(dialogView);


                final TextView txtTitle = dialogView.findViewById(R.id.txtMessage);
                final Button btnConfirm = dialogView.findViewById(R.id.confirm_button);


                Calendar date = Calendar.getInstance();
                Calendar now = Calendar.getInstance();
                // Counts days to AppData.debtEndDate, which is set outside this class and must be
                // non-null when this extra is true.
                date.setTime(AppData.debtEndDate);

                long difference = date.getTimeInMillis() - now.getTimeInMillis();
                long days = difference / (24 * 60 * 60 * 1000);

                btnConfirm.setText(getStringResources().getString(R.string.ok));
                // Unlike the license branches, only a strictly positive count shows the number.
                // Example: 36 hours left gives 1 and a countdown. 20 hours left truncates to 0 and
                // shows the debt-ended text even though time remains.
                if (days > 0) {
                    StringBuilder control = new StringBuilder();
                    control.append(getStringResources().getString(R.string.debtinfo)).append(" ");
                    control.append(days);
                    control.append(" ");
                    control.append(getStringResources().getString(R.string.marketremain2));
                    txtTitle.setText(control.toString());
                } else {
                    txtTitle.setText(getStringResources().getString(R.string.debtinfoended));
                }


                final AlertDialog aLertDialog = builderInner.create();

                aLertDialog.setCancelable(false);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        aLertDialog.dismiss();

                    }
                });

                aLertDialog.show();
            }


        }
    };

    /**
     * Registered with the update manager in onResume and removed in onDestroy. It logs every state
     * it receives and acts only on DOWNLOADED.
     */
    public InstallStateUpdatedListener listener = state -> {
        log.info("InstallStateUpdatedListener");
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            log.info("InstallStateUpdatedListener -> " + state.installStatus());
            // After the update is downloaded, show a notification
            // and request user confirmation to restart the app.
            notifyUser();
        }
    };

    // Message 1: hide the progress dialog and open the prepared mail intent
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is dismissed first and must already exist, since reporDialog
            // creates it before sending the message. A missing mail app raises
            // ActivityNotFoundException, which becomes a short toast plus a log line.
            if (msg.what == 1) {
                progressDialog.dismiss();
                if (mailIntent != null) {
                    try {
                        startActivity(mailIntent);
                    } catch (ActivityNotFoundException e) {
                        runOnUiThread(() -> Toast.makeText(LoginActivity.this, "No email client installed.", Toast.LENGTH_SHORT).show());
                        log.error(e.getMessage());
                    }
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Permits every kind of disk and network access on this thread. The database reads in
        // initialize and the interface scan in setLocalIpAddress run on the main thread, and
        // StrictMode does not report or penalise them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);

        // The services come from the application's dependency component and are fetched first,
        // because the listeners, the settings reads below and initialize all use these fields.
        settingsService = AppData.mainApplication.component.getSettingsService();
        orderService = AppData.mainApplication.component.getOrderService();
        service = AppData.mainApplication.component.getRestaurantDataService();
        userService = AppData.mainApplication.component.getUserService();
        preferenceService = AppData.mainApplication.component.getPreferenceService();
        playStoreHistoryService = AppData.mainApplication.component.getPlayStoreHistoryService();
        paymentService = AppData.mainApplication.component.getPaymentService();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        float x = metrics.xdpi;
        float y = metrics.ydpi;

        // Diagonal in inches from pixel counts and physical density. Example: 1080 x 1920 at 400
        // dpi gives 2.7 and 4.8 inches, and sqrt(7.29 + 23.04) ≈ 5.5, so portrait. 2560 x 1600 at
        // 320 dpi gives 8 and 5 inches, and sqrt(89) ≈ 9.4, so landscape.
        double x2 = Math.pow((double) width / x, 2);
        double y2 = Math.pow((double) height / y, 2);

        double screenSize = Math.sqrt(y2 + x2);

        // Stored globally because every dialog and adapter choice in this class compares
        // AppData.screenSize with the same 9.0 threshold.
        AppData.screenSize = screenSize;
        if(screenSize < 9.0) {
            this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mInstance = this;
        res = this.getResources();


        // Each flavor test compares one fixed string with that flavor's description, and the first
        // matching branch chooses the layout. Under 9 inches the *_tablet variant is used. If no
        // description matches, this chain sets no content view.
        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
            if (AppData.screenSize < 9.0)
                setContentView(R.layout.activity_login_galnerex_tablet);
            else
                setContentView(R.layout.activity_login_galnerex);

        } else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
            if (AppData.screenSize < 9.0)
                setContentView(R.layout.activity_login_carepos_tablet);
            else
                setContentView(R.layout.activity_login_carepos);
        } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
            if (AppData.screenSize < 9.0)
                setContentView(R.layout.activity_login_servicepos_tablet);
            else
                setContentView(R.layout.activity_login_servicepos);
        } else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
            if (AppData.screenSize < 9.0)
                setContentView(R.layout.activity_login_tailorpos_tablet);
            else
                setContentView(R.layout.activity_login_tailorpos);
        }

        // Hides a platform action bar if one exists. The toolbar found next then becomes the
        // support action bar that hosts the overflow menu.
        if (getActionBar() != null) getActionBar().hide();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.showOverflowMenu();

        toolbar.setTitleTextColor(getResources().getColor(R.color.White));
        Drawable drawable = toolbar.getOverflowIcon();
        // Tints the overflow icon in place with SRC_ATOP. getOverflowIcon must return a drawable
        // for this call to work.
        drawable.setColorFilter(getResources().getColor(R.color.login_text_color), PorterDuff.Mode.SRC_ATOP);
        setSupportActionBar(toolbar);

        this.llRemember = findViewById(R.id.llRemember);
        carouselPicker = findViewById(R.id.mixCarousel);
        editText_password = findViewById(R.id.editText_password);
        tvVersion = findViewById(R.id.tvVersion);
        llPassword1 = findViewById(R.id.llPassword1);

        btnLogin = findViewById(R.id.btnLogin);


        chkRemember = findViewById(R.id.chkRemember);
        chkShowPassword = findViewById(R.id.chkShowPassword);
        imgRepos = findViewById(R.id.imgrepos);


        // Currency.getInstance throws IllegalArgumentException when the default locale has no
        // supported country, such as a language-only locale, and the currency then falls back to
        // tr/TR. initialize later applies its own en/US fallback when no currency code is stored.
        try {
            AppData.currencylocale = Currency.getInstance(Locale.getDefault());
        } catch (NullPointerException | IllegalArgumentException e) {
            AppData.currencylocale = Currency.getInstance(new Locale("tr", "TR"));

        }
        AppData.typeface = ResourcesCompat.getFont(this, R.font.gothambold);


        DataSetObservable mCarouselDataSetObservable = new DataSetObservable();
        // Clearing before adding leaves a single observer, this instance, so an older, recreated
        // login screen stops receiving onDataChanged.
        AppData.mCarouselObserver.clear();
        AppData.mCarouselObserver.add(this);


        tvVersion.setText("v1.00.36");

        // Checked shows the password as plain text, and unchecked restores the password input
        // variation and masking. Input type and transformation are set together so the keyboard
        // and the shown text agree.
        chkShowPassword.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                editText_password.setInputType(InputType.TYPE_CLASS_TEXT);
                editText_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editText_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

            }


        });

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
        });

        // From API 23 on, permissions are granted at run time. Without them, the permission screen
        // starts and this activity finishes. finish only schedules the close, so the rest of
        // onCreate still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!PermissionUtil.hasPermissions(getApplicationContext())) {

                Intent in = new Intent(getApplicationContext(), PermissionUtil.class);
                startActivity(in);
                finish();
            } else {

                // The logback context is reset and reconfigured only after EXT_FILES_DIR is set,
                // so an ${EXT_FILES_DIR} reference in the configuration that autoConfig loads
                // resolves to the flavor's main directory. A JoranException is printed, and
                // onCreate carries on.
                LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
                loggerContext.reset();
                if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                    System.setProperty("EXT_FILES_DIR", Constants.DIRECTORY_MAIN);
                } else
                if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                    System.setProperty("EXT_FILES_DIR", ConstantCarePos.DIRECTORY_MAIN);
                } else
                if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                    System.setProperty("EXT_FILES_DIR", ConstantServicePos.DIRECTORY_MAIN);
                } else
                if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                    System.setProperty("EXT_FILES_DIR", ConstantTailorPos.DIRECTORY_MAIN);
                }
                ContextInitializer contextInitializer = new ContextInitializer(loggerContext);

                try {
                    contextInitializer.autoConfig();
                } catch (JoranException e) {
                    e.printStackTrace();
                }

                //Creating the db helper
                String databaseName = getDatabaseName();
                AppData.dbHelper = new DatabaseHelper(LoginActivity.this, databaseName);

                // Runs only in the SERVICEPOS flavor and only while the in-memory flag is still
                // "false". A stored flag wins if present; otherwise "false" is seeded. The dialog
                // opens only when the result is still "false", and AskForInitData stores "true" on
                // any choice, so the question repeats on each create until the user picks once.
                if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription()) && AppData.isInitDataAsked.equals("false")) {
                    if (settingsService.getValue("isInitDataAsked") != null) {
                        AppData.isInitDataAsked = settingsService.getValue("isInitDataAsked");
                    } else {
                        AppData.isInitDataAsked = "false";
                        settingsService.insertOrUpdate("isInitDataAsked", "false");
                    }

                    if (AppData.isInitDataAsked.equals("false")) {
                        AskForInitData();
                    }
                }
            }

        }

        //below API 23 permissions are granted at install time
        else {
            // Repeats the logging and database steps of the granted-permission branch above. Keep
            // the two in step when changing either one.
            LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
            loggerContext.reset();
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                System.setProperty("EXT_FILES_DIR", Constants.DIRECTORY_MAIN);
            } else
            if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                System.setProperty("EXT_FILES_DIR", ConstantCarePos.DIRECTORY_MAIN);
            } else
            if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                System.setProperty("EXT_FILES_DIR", ConstantServicePos.DIRECTORY_MAIN);
            } else
            if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                System.setProperty("EXT_FILES_DIR", ConstantTailorPos.DIRECTORY_MAIN);
            }
            ContextInitializer contextInitializer = new ContextInitializer(loggerContext);

            try {
                contextInitializer.autoConfig();
            } catch (JoranException e) {
                e.printStackTrace();
            }

            //Creating the db helper
            String databaseName = getDatabaseName();
            AppData.dbHelper = new DatabaseHelper(LoginActivity.this, databaseName);

            if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription()) && AppData.isInitDataAsked.equals("false")) {
                if (settingsService.getValue("isInitDataAsked") != null) {
                    AppData.isInitDataAsked = settingsService.getValue("isInitDataAsked");
                } else {
                    AppData.isInitDataAsked = "false";
                    settingsService.insertOrUpdate("isInitDataAsked", "false");
                }

                if (AppData.isInitDataAsked.equals("false")) {
                    AskForInitData();
                }
            }
        }


        //Creating the db helper
        String databaseName = getDatabaseName();
        // Runs on every path, including the one that started the permission screen and called
        // finish, so AppData.dbHelper is set before the settings reads below. On the other paths
        // it replaces the helper created a few lines earlier.
        AppData.dbHelper = new DatabaseHelper(LoginActivity.this, databaseName);

        // IS_SERVICE_ENABLE is loaded here, before fillUserNames, onPageSelected and changeUser
        // filter the user list with it, and "false" is seeded when it is missing.
        // GALNEREX_PLAYSTORE is not part of this test, and in that flavor the user filters never
        // read the flag.
        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {

            try {
                if (settingsService.getValue("IS_SERVICE_ENABLE") != null) {
                    AppData.isServiceEnable = settingsService.getValue("IS_SERVICE_ENABLE");
                } else {
                    AppData.isServiceEnable = "false";
                    settingsService.insertOrUpdate("IS_SERVICE_ENABLE", "false");
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // A long press on the logo image opens the system app-details page for this package.
        // Returning false reports the press as not consumed.
        imgRepos.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                return false;
            }
        });

        // Early UI pass, before initialize has run, for a name kept from an earlier instance. A
        // stored "true" ticks remember and hides the show-password box. A user with an empty
        // stored password, or a name with no user, hides the password and remember rows.
        try {
            if (selectedUserName != null) {
                String autoLogin = settingsService.getValue(selectedUserName);
                if (autoLogin != null) {
                    if (autoLogin.equals("true")) {
                        chkRemember.setChecked(true);
                        editText_password.setSelection(editText_password.length());
                        chkShowPassword.setVisibility(View.INVISIBLE);
                        chkShowPassword.setChecked(false);
                    }
                }

                user = userService.getUser(selectedUserName);

                if (user != null) {
                    if (user.getPassword().equals("")) {
                        llPassword1.setVisibility(View.INVISIBLE);
                        llRemember.setVisibility(View.INVISIBLE);
                    } else {
                        llPassword1.setVisibility(View.VISIBLE);
                        llRemember.setVisibility(View.VISIBLE);
                    }
                } else {
                    llPassword1.setVisibility(View.INVISIBLE);
                    llRemember.setVisibility(View.INVISIBLE);

                }
            }
        } catch (Throwable t) {

            t.printStackTrace();
        }
        try {
            // Swiping is the main way selectedUserName changes. Each selected page re-reads the
            // users from the database, sets the name, and hands it to changeUser. Any exception,
            // such as a position past the end of the rebuilt list, is only printed.
            carouselPicker.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {

                        // This filter must stay the same as the one in fillUserNames. The page
                        // position is turned into a username by its place in this rebuilt list, so a
                        // different filter would pick the wrong user or run past the end of the
                        // array.
                        List<User> userList = userService.getUserList();
                        Iterator<User> iter = userList.iterator();
                        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                            while (iter.hasNext()) {
                                User user = iter.next();
                                if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                                    iter.remove();
                            }
                        } else {
                            if (AppData.isServiceEnable.equals("false")) {
                                while (iter.hasNext()) {
                                    User user = iter.next();
                                    if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                                        iter.remove();
                                }
                            } else {
                                while (iter.hasNext()) {
                                    User user = iter.next();
                                    if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription())
                                        iter.remove();
                                }
                            }
                        }

                        ArrayList<String> name = new ArrayList<>();

                        for (User user : userList) {
                            name.add(user.getUsername());
                        }

                        String items[] = name.toArray(new String[0]);
                        log.info("LoginActivity -> CarouselPicker-> OnPageSelected " + items[position]);
                        selectedUserName = items[position];

                        changeUser(items[position]);
                    } catch (Throwable t) {

                        t.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Throwable t) {

            t.printStackTrace();
        }



        // The connectivity service starts on every create. Job ids are fixed per service class (1
        // here and 2 for payment expiry), and JobIntentService expects one stable id for each
        // class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //JobIntentService for android version >= O
            Intent connectivityIntent = new Intent(this, InternetConnectivityServiceJobIntent.class);
            JobIntentService.enqueueWork(this, InternetConnectivityServiceJobIntent.class, 1, connectivityIntent);
        } else {
            //Background Services for android version < O
            startService(new Intent(this, InternetConnectivityService.class));
        }

        // Payment-expiry checks run only in the GALNEREX flavor.
        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //JobIntentService for android version >= O
                Intent paymentExpireIntent = new Intent(this, PaymentExpireServiceJobIntent.class);
                JobIntentService.enqueueWork(this, PaymentExpireServiceJobIntent.class, 2, paymentExpireIntent);
            } else {
                //Background Services for android version < O
                startService(new Intent(this, PaymentExpireService.class));
            }
        }


        // Published globally so code outside this activity can reach the current activity and the
        // application context.
        AppData.activity = this;
        AppData.context = getApplicationContext();

        // Started only when not already running, checked by class name through isMyServiceRunning.
        // onDestroy stops it again.
        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
            if (!isMyServiceRunning(PlayStoreControllerService.class)) {
                startService(new Intent(LoginActivity.this, PlayStoreControllerService.class));
            }
        }


        // RATED is seeded as "false" on first start and is otherwise copied into
        // AppData.isUserRate unchanged.
        try {
            if (settingsService.getValue("RATED") != null) {
                AppData.isUserRate = settingsService.getValue("RATED");
            } else {
                AppData.isUserRate = "false";
                settingsService.insertOrUpdate("RATED", "false");
            }
            log.info("LoginActivity -> RATED isUserRate ->" + AppData.isUserRate);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        log.info("im in login onCreate");
    }

    /**
     * Builds the about box as HTML with the flavor name, a site link, the version, a fixed
     * database version of 16 and AppData.compileTime (set by initialize), rendered through
     * Html.fromHtml. The middle button closes it and opens a summary of totals held in AppData.
     */
    public void AboutDialog() {
        log.info("LoginActivity-> AboutDialog");
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            final View dialogView;
            if (AppData.screenSize < 9.0)
                dialogView = getLayoutInflater().inflate(R.layout.dialog_3button, null);
            else
                dialogView = getLayoutInflater().inflate(R.layout.dialog_3button_big, null);
            builder.setView(dialogView);
            final TextView txtTitle = dialogView.findViewById(R.id.txtMessage);
            final Button imgConfirm = dialogView.findViewById(R.id.confirm_button);
            final Button imgApartheid = dialogView.findViewById(R.id.btnmidle);


            imgConfirm.setText(getStringResources().getString(R.string.ok));
            imgApartheid.setText(getStringResources().getString(R.string.Development_Info));

            String version = "v1.00.36";
            StringBuilder sb = new StringBuilder();
            // Only the branch matching the flavor appends text. If none matches, the message stays
            // empty.
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                sb.append("<html>")
                        .append("<body>")
                        .append("<b>GalneRex&#169 ")
                        .append("</b> ")
                        .append(getString(R.string.AboutNameGalnerex))
                        .append("<br>")
                        .append("<a href=\"" + "http://app-a.example//" + "\">")
                        .append("app-a.example")
                        .append("<a>")
                        .append("<br>")
                        .append("<br>")
                        .append(getString(R.string.Version)).append(":").append(version).append("<br>")
                        .append(getString(R.string.Database_Version)).append(":").append("16").append("<br>")
                        .append(getString(R.string.Compile_Time)).append(":").append(AppData.compileTime).append("<br>")
                        .append(" </body>")
                        .append(" </html>");
            } else
            if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                sb.append("<html>")
                        .append("<body>")
                        .append("<b>CarePOS&#169 ")
                        .append("</b> ")
                        .append(getString(R.string.AboutNameCarePOS))
                        .append("<br>")
                        .append("<a href=\"" + "http://app-b.example//" + "\">")
                        .append("app-b.example")
                        .append("<a>")
                        .append("<br>")
                        .append("<br>")
                        .append(getString(R.string.Version)).append(":").append(version).append("<br>")
                        .append(getString(R.string.Database_Version)).append(":").append("16").append("<br>")
                        .append(getString(R.string.Compile_Time)).append(":").append(AppData.compileTime).append("<br>")
                        .append(" </body>")
                        .append(" </html>");
            } else
            if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                sb.append("<html>")
                        .append("<body>")
                        .append("<b>ServicePOS&#169 ")
                        .append("</b> ")
                        .append(getString(R.string.AboutNameServicePOS))
                        .append("<br>")
                        .append("<a href=\"" + "http://app-c.example//" + "\">")
                        .append("app-c.example")
                        .append("<a>")
                        .append("<br>")
                        .append("<br>")
                        .append(getString(R.string.Version)).append(":").append(version).append("<br>")
                        .append(getString(R.string.Database_Version)).append(":").append("16").append("<br>")
                        .append(getString(R.string.Compile_Time)).append(":").append(AppData.compileTime).append("<br>")
                        .append(" </body>")
                        .append(" </html>");
            } else
            if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                sb.append("<html>")
                        .append("<body>")
                        .append("<b>TailorPOS&#169 ")
                        .append("</b> ")
                        .append(getString(R.string.AboutNameTailorPOS))
                        .append("<br>")
                        .append("<a href=\"" + "http://app-d.example//" + "\">")
                        .append("app-d.example")
                        .append("<a>")
                        .append("<br>")
                        .append("<br>")
                        .append(getString(R.string.Version)).append(":").append(version).append("<br>")
                        .append(getString(R.string.Database_Version)).append(":").append("16").append("<br>")
                        .append(getString(R.string.Compile_Time)).append(":").append(AppData.compileTime).append("<br>")
                        .append(" </body>")
                        .append(" </html>");
            }


            txtTitle.setText(Html.fromHtml(sb.toString()));

            final AlertDialog aLertDialog = builder.create();


            imgConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    aLertDialog.dismiss();
                }
            });

            imgApartheid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    aLertDialog.dismiss();
                    AlertDialog.Builder builderInner = new AlertDialog.Builder(LoginActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    final View dialogView;
                    if (AppData.screenSize < 9.0)
                        dialogView = getLayoutInflater().inflate(R.layout.dialog_resume, null);
                    else
                        dialogView = getLayoutInflater().inflate(R.layout.dialog_resume_big, null);

                    builderInner.setView(dialogView);

                    final TextView txtTotal = dialogView.findViewById(R.id.txtTotal);
                    final TextView txtCash = dialogView.findViewById(R.id.txtCash);
                    final TextView txtOnlineCesh = dialogView.findViewById(R.id.txtOnlineCesh);
                    final TextView txtPayCard = dialogView.findViewById(R.id.txtPayCard);
                    final TextView txtOrderCount = dialogView.findViewById(R.id.txtOrderCount);
                    final TextView txtCustomerCount = dialogView.findViewById(R.id.txtCustomerCount);
                    final TextView lblTicketCurr = dialogView.findViewById(R.id.lblTicketCurr);


                    Button imgExit = dialogView.findViewById(R.id.confirm_button);
                    imgExit.setText(getStringResources().getString(R.string.exit));


                    txtOrderCount.setText(AppData.totalProduct + " " + getStringResources().getString(R.string.product));
                    txtCustomerCount.setText(AppData.totalCustomers + " " + getStringResources().getString(R.string.customer));
                    // Amounts use String.format without a locale, so the default locale decides
                    // the decimal separator: 12.5 shows as "12.50" or "12,50".
                    txtCash.setText(AppData.symbollocale + " " + String.format("%.2f", AppData.totalAmount));

                    // An online amount below 1 hides the ticket label and leaves txtOnlineCesh
                    // unchanged, but the amount still counts in the total.
                    if (AppData.onlineAmount < 1)
                        lblTicketCurr.setVisibility(View.INVISIBLE);
                    else
                        txtOnlineCesh.setText(AppData.symbollocale + " " + String.format("%.2f", AppData.onlineAmount));

                    txtPayCard.setText(AppData.symbollocale + " " + String.format("%.2f", AppData.creditCardAmount));
                    // Total = cash + card + online. Example: 100.00 cash, 50.00 card and 0.50
                    // online show 150.50, although the 0.50 line itself is hidden.
                    txtTotal.setText(AppData.symbollocale + " " + String.format("%.2f", AppData.totalAmount + AppData.creditCardAmount + AppData.onlineAmount));


                    // The inner dialog is shown before the exit listener is attached. dialogInner
                    // is effectively final, which lets the listener close it.
                    AlertDialog dialogInner = builderInner.create();
                    dialogInner.show();

                    imgExit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogInner.dismiss();
                        }
                    });
                }
            });


            aLertDialog.show();
        } catch (Throwable t) {
            log.error("AboutDialog error. " + Util.getErrorAndShowMsg(t, LoginActivity.this));
        }
    }

    /**
     * Runs from onStart once permissions are granted. It first resets AppData, then reloads
     * business data, build and install times and the database path, then fills the carousel and
     * restores the remembered password. Most of the body loads one setting into AppData or seeds a
     * default when its key is missing. It ends by positioning the carousel and clearing intent,
     * and any uncaught exception skips the remaining steps and is logged.
     */
    public final void initialize() {
        log.debug("initialize start");
        log.info("LoginActivity-> initialize Started!");

        try {

            // Runs before the loads below, so the values they write into AppData are the ones that
            // remain after the reset.
            AppData.initializeVariables();
            AppData.businessData = service.getData();   // We need businessData anywhere
            AppData.compileTime = Util.getCompileTime();
            AppData.installTime = Util.getInstallTime(this);

            // The database path follows the same flavor chain as getDatabaseName. It is left unset
            // here when no flavor matches.
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                AppData.databasePath = getDatabasePath(Constants.Database_Name.GALNEREX.getDescription());
            } else
            if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                AppData.databasePath = getDatabasePath(Constants.Database_Name.CAREPOS.getDescription());
            } else
            if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                AppData.databasePath = getDatabasePath(Constants.Database_Name.SERVICEPOS.getDescription());
            } else
            if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                AppData.databasePath = getDatabasePath(Constants.Database_Name.TAILORPOS.getDescription());
            }

            // fillUserNames sets the carousel adapter and may replace selectedUserName with
            // LAST_USERNAME, so the remember logic below works on that name.
            fillUserNames();

            // When the stored flag for this username is "true", the field is refilled from
            // preferenceService under AppData.secKey, but only for users with a non-empty stored
            // password. The show-password box is then hidden and the keyboard kept closed. Any
            // other stored value clears the field and shows the box checked.
            if (selectedUserName != null) {
                String autoLogin = settingsService.getValue(selectedUserName);
                if (autoLogin != null) {
                    if (autoLogin.equals("true")) {
                        User rememberedUser = userService.getUser(selectedUserName);
                        if (rememberedUser != null) {
                            if (!rememberedUser.getPassword().equals(""))
                                editText_password.setText(preferenceService.get(LoginActivity.this, selectedUserName, AppData.secKey));

                        }

                        chkRemember.setChecked(true);
                        editText_password.setSelection(editText_password.length());
                        chkShowPassword.setVisibility(View.INVISIBLE);
                        chkShowPassword.setChecked(false);

                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } else {
                        editText_password.setText("");
                        chkRemember.setChecked(false);

                        chkShowPassword.setVisibility(View.VISIBLE);

                        chkShowPassword.setChecked(true);

                    }


                    user = userService.getUser(selectedUserName);

                    if (user != null) {
                        if (user.getPassword().equals("")) {
                            llPassword1.setVisibility(View.INVISIBLE);
                            llRemember.setVisibility(View.INVISIBLE);
                        } else {
                            llPassword1.setVisibility(View.VISIBLE);
                            llRemember.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }


            // With no name at all, the field starts empty and is shown as plain text.
            if (selectedUserName == null) {
                editText_password.setHint(getString(R.string.Hint_Password));
                editText_password.setText("");
                chkShowPassword.setChecked(true);
                chkShowPassword.setVisibility(View.VISIBLE);
            }


            // Re-saves "true" under the username when remember is checked. changeUser, onStart and
            // onResume read this same key.
            if (chkRemember.isChecked() && selectedUserName != null) {
                settingsService.insertOrUpdate(selectedUserName, "true");
            }


            // Printer settings are seeded on first run with a fixed default address, port 9100,
            // code page 39 and "NO Printer". After that, the stored strings are used as they are.
            AppData.EthPrinterIpAddress = settingsService.getValue("ETH_PRINTER_IP_ADDR");
            if (AppData.EthPrinterIpAddress == null) {
                AppData.EthPrinterIpAddress = "10.2.32.111";
                settingsService.insertOrUpdate("ETH_PRINTER_IP_ADDR", AppData.EthPrinterIpAddress);
                log.info("EthPrinterIpAddress set to DEFAULT (" + AppData.EthPrinterIpAddress + ")");
            } else {
                log.info("EthPrinterIpAddress(" + AppData.EthPrinterIpAddress + ") restored form DB");
            }

            AppData.EthPrinterIpPort = settingsService.getValue("ETH_PRINTER_IP_PORT");
            if (AppData.EthPrinterIpPort == null) {
                AppData.EthPrinterIpPort = "9100";
                settingsService.insertOrUpdate("ETH_PRINTER_IP_PORT", AppData.EthPrinterIpPort);
                log.info("EthPrinterIpPort set to DEFAULT (" + AppData.EthPrinterIpPort + ")");
            } else {
                log.info("EthPrinterIpPort(" + AppData.EthPrinterIpPort + ") restored form DB");
            }

            AppData.EthPrinterCodePage = settingsService.getValue("ETH_PRINTER_CODE_PAGE");
            if (AppData.EthPrinterCodePage == null) {
                AppData.EthPrinterCodePage = "39";
                settingsService.insertOrUpdate("ETH_PRINTER_CODE_PAGE", AppData.EthPrinterCodePage);
                log.info("EthPrinterCodePageCash set to DEFAULT (" + AppData.EthPrinterCodePage + ")");
            } else {
                log.info("EthPrinterCodePageCash(" + AppData.EthPrinterCodePage + ") restored form DB");
            }


            AppData.printerType = settingsService.getValue("PRINTER_TYPE");
            if (AppData.printerType == null) {
                AppData.printerType = "NO Printer";
                settingsService.insertOrUpdate("PRINTER_TYPE", AppData.printerType);
                log.info("Printer Type set to DEFAULT (" + AppData.printerType + ")");
            } else {
                log.info("PrinterType(" + AppData.printerType + ") restored form DB");
            }

            // SMS count and limit are stored as decimal strings under keys that end in a space,
            // and reads and writes use the same spaced keys. A missing key stores the current
            // AppData value. A non-numeric value throws, is printed, and leaves the AppData value
            // in place.
            try {
                if (settingsService.getValue("CASH_REGISTER_SMS_COUNT ") != null) {
                    AppData.smsCount = Integer.parseInt(settingsService.getValue("CASH_REGISTER_SMS_COUNT "));
                } else {
                    settingsService.insertOrUpdate("CASH_REGISTER_SMS_COUNT ", String.valueOf(AppData.smsCount));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            try {
                if (settingsService.getValue("CASH_REGISTER_SMS_LIMIT ") != null) {
                    AppData.SMS_LIMIT = Integer.parseInt(settingsService.getValue("CASH_REGISTER_SMS_LIMIT "));
                } else {
                    settingsService.insertOrUpdate("CASH_REGISTER_SMS_LIMIT ", String.valueOf(AppData.SMS_LIMIT));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            // Only ever sets the purchased flag to true. Example: a stored limit of 50 sets it,
            // while 20 does not and leaves whatever value AppData had.
            if (AppData.SMS_LIMIT > 20)
                AppData.ispurchasedSMSPack = true;

            // PRINTER IS INITIALIZED HERE
            Integer.parseInt(AppData.EthPrinterIpPort);
            AppData.printerMain = new EthernetPrinter();

            log.info("isCashRegisterViewOrders is restoring.");
            // These Enable restores default to true ("1"). The result is discarded here, so the
            // call only seeds or normalises the stored value.
            restoreBoolConfigParameterEnableFromDB("CASH_REGISTER_VIEW_ORDERS_ENABLE");

            File myFile = AppData.databasePath;

            log.info("isCashRegisterCancelOrder is restoring.");
            restoreBoolConfigParameterEnableFromDB("CASH_REGISTER_CANCEL_ORDER_ENABLE");

            log.info("isCashRegisterModifyOrder is restoring.");
            restoreBoolConfigParameterEnableFromDB("CASH_REGISTER_MODIFY_ORDER_ENABLE");

            log.info("isEnableSMSFeature is restoring.");
            // The SMS restores default to false, and any stored text other than "true" is
            // rewritten as "false".
            AppData.isEnableSMSFeature =
                    restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_SMS_OPTION_ALL");

            log.info("isEnableSMSFeature_rezervation is restoring.");
            AppData.isEnableSMSFeature_rezervation =
                    restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_SMS_OPTION_REZERVATION");

            log.info("isEnableSMSFeature_employee is restoring.");
            AppData.isEnableSMSFeature_employee =
                    restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_SMS_OPTION_EMPLOYEE");

            log.info("isEnableSMSFeature_payment is restoring.");
            AppData.isEnableSMSFeature_payment =
                    restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_SMS_OPTION_PAYMENT");

            log.info("isEnableSMSFeature_service is restoring.");
            AppData.isEnableSMSFeature_service =
                    restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_SMS_OPTION_SERVICE");

            log.info("isEnableSMSFeature_rezervation is restoring.");
            AppData.isEnableSMSFeature_detail =
                    restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_SMS_OPTION_DETAIL");


            // Review state and count are decimal strings, and a missing key seeds 0. A non-numeric
            // value throws and ends initialize through the outer catch.
            if (settingsService.getValue("REVIEW_STATE") == null) {
                AppData.reviewState = 0;
                settingsService.insertOrUpdate("REVIEW_STATE", String.valueOf(0));
            } else {
                AppData.reviewState = Integer.parseInt(settingsService.getValue("REVIEW_STATE"));
            }

            if (settingsService.getValue("NEXT_REVIEW_COUNT") == null) {
                AppData.nextreviewcount = 0;
                settingsService.insertOrUpdate("NEXT_REVIEW_COUNT", String.valueOf(0));
            } else {
                AppData.nextreviewcount = Integer.parseInt(settingsService.getValue("NEXT_REVIEW_COUNT"));
            }
            // When countryCode is missing and a network is connected, a background task starts.
            // The city block below starts another under the same conditions, so two tasks run when
            // both keys are missing. Offline, nothing is fetched until a later start.
            try {
                if (settingsService.getValue("countryCode") != null) {
                    AppData.countryCode = settingsService.getValue("countryCode");
                } else {
                    ConnectivityManager conMgr = (ConnectivityManager) AppData.mainApplication.getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                    if (netInfo != null && netInfo.isConnected()) {
                        (new Util.AsyncTaskGetLang(LoginActivity.this, settingsService)).execute();
                    }
                }
            } catch (Throwable t) {

                t.printStackTrace();
            }



            try {
                if (settingsService.getValue("city") != null) {
                    AppData.city = settingsService.getValue("city");
                } else {
                    ConnectivityManager conMgr = (ConnectivityManager) AppData.mainApplication.getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                    if (netInfo != null && netInfo.isConnected()) {
                        (new Util.AsyncTaskGetLang(LoginActivity.this, settingsService)).execute();
                    }
                }
            } catch (Throwable t) {

                t.printStackTrace();
            }


            // Marks SMS support when a SIM is present. Nothing here resets it to false, and the
            // option default below depends on it.
            if(SmsUtil.isSimAvailable(LoginActivity.this)) {
                AppData.issupportsms = true;
                log.info("issupportsms -> true");
            }

            try {

                if (settingsService.getValue("CONFIG_PARAM_SMS_OPTION_SELECTED") != null) {
                    AppData.selectedSmsOption = Integer.parseInt(settingsService.getValue("CONFIG_PARAM_SMS_OPTION_SELECTED"));

                } else {


                    if (!AppData.issupportsms) {


                        if (Locale.getDefault().getCountry().equals("TR")) {

                            AppData.selectedSmsOption = Constants.SMSOption.NETGSM.getCode();

                        } else {

                            AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
                        }

                    } else {

                        if (Locale.getDefault().getCountry().equals("TR")) {

                            AppData.selectedSmsOption = Constants.SMSOption.DEVICE.getCode();

                        } else {

                            AppData.selectedSmsOption = Constants.SMSOption.DEVICE.getCode();
                        }

                    }

                    // The option depends on SIM and country. Without a SIM it is 1 in TR and 2
                    // elsewhere; with a SIM it is 0. The chosen value is stored, so the next start
                    // reads the same option from the database.
                    settingsService.insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", String.valueOf(AppData.selectedSmsOption));
                }


                log.info("rezervationNotifyTime is restoring.");

            } catch (Throwable t) {

                t.printStackTrace();

            }

            log.info("isCashRegisterModifyOrder is restoring.");
            AppData.isServiceCountLimited =
                    restoreBoolConfigParameterEnableFromDB("CASH_REGISTER_SERVICE_COUNT_LIMITED");

            log.info("isCashRegisterDiscount is restoring.");
            restoreBoolConfigParameterEnableFromDB("CASH_REGISTER_DISCOUNT_ENABLE");

            myFile = AppData.databasePath;

            log.info("cashRegisterDiscountLevel is restoring.");
            AppData.cashRegisterDiscountLevel = restoreConfigParameterFromDB();


            log.info("isImmerseModeEnable is restoring.");
            AppData.isImmerseModeEnable = restoreBoolConfigParameterFromDB();

            // A missing Bluetooth printer address or name becomes an empty string in memory only.
            // Nothing is stored for it.
            AppData.bluetoothprinterdiviceaddress = settingsService.getValue("CONFIG_PARAM_PRINTER_BLUETOOTH_ADD");
            if (AppData.bluetoothprinterdiviceaddress == null) {
                AppData.bluetoothprinterdiviceaddress = "";
            }

            AppData.bluetoothprinterdiviceName = settingsService.getValue("CONFIG_PARAM_PRINTER_BLUETOOTH_NAME");
            if (AppData.bluetoothprinterdiviceName == null) {
                AppData.bluetoothprinterdiviceName = "";
            }

            // USB ids are read only when stored. Otherwise AppData keeps its current values, and a
            // non-numeric value ends initialize through the outer catch.
            if ((settingsService.getValue("usbProductId")) != null) {
                AppData.usbProductId = Integer.parseInt(settingsService.getValue("usbProductId"));
            }
            if ((settingsService.getValue("usbVendorId")) != null) {
                AppData.usbVendorId = Integer.parseInt(settingsService.getValue("usbVendorId"));
            }


            try {
                if (settingsService.getValue("CONFIG_PARAM_REZERVATION_NOTIFY_TIME") != null) {
                    AppData.rezervationNotifyTime = Integer.parseInt(settingsService.getValue("CONFIG_PARAM_REZERVATION_NOTIFY_TIME"));

                } else {
                    // The default reminder lead time is 60 * (60 * 1000) = 3,600,000 ms, one hour,
                    // and the same number is written as text so later reads parse back to it.
                    AppData.rezervationNotifyTime = 60 * (60 * 1000);
                    settingsService.insertOrUpdate("CONFIG_PARAM_REZERVATION_NOTIFY_TIME", "3600000");

                }
                log.info("rezervationNotifyTime is restoring.");

            } catch (Throwable t) {
                t.printStackTrace();
            }

            log.info("isEnableRezervationNotify is restoring.");
            AppData.isEnableRezervationNotify =
                    restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_REZERVATION_NOTIFY");

            // The largest existing order meal and service ids are written on every start,
            // overwriting ORDER_PRODUCT_ID and ORDER_SERVICE_ID from the order tables.
            int lastProductId = orderService.getMaxOrderMealId();
            settingsService.insertOrUpdate("ORDER_PRODUCT_ID", String.valueOf(lastProductId));
            int lastServiceId = orderService.getMaxOrderServiceId();
            settingsService.insertOrUpdate("ORDER_SERVICE_ID", String.valueOf(lastServiceId));


            log.info("isCashRegisterSMS is restoring.");
            restoreBoolConfigParameterSmsFromDB("CASH_REGISTER_SMS");

            myFile = AppData.databasePath;

            // Caller ID defaults to off. When it is on, CallPopupService is started further down.
            AppData.isCallerIdOpen =
                    restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_CALLERID");

            log.info("isCashRegisterSMSVerification is restoring.");
            // Parsed with Boolean.parseBoolean, so any stored text other than "true" (case
            // ignored) counts as false. A missing key is seeded as "false".
            try {
                if (settingsService.getValue("CASH_REGISTER_SMS_VERIFIED") != null) {
                    AppData.isCashRegisterSMSVerified = Boolean.parseBoolean(settingsService.getValue("CASH_REGISTER_SMS_VERIFIED"));
                } else {
                    AppData.isCashRegisterSMSVerified = false;
                    settingsService.insertOrUpdate("CASH_REGISTER_SMS_VERIFIED", "false");
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }


            // Payment types default to enabled, and missing or unknown values become "true". The
            // ticket call's result is discarded, so it only normalises storage.
            AppData.isCashEnable =
                    restoreBoolConfigParameterPaymentTypeFromDB("CONFIG_PARAM_CASH_PAYMENT_ENABLE");

            AppData.isCreditCardEnable =
                    restoreBoolConfigParameterPaymentTypeFromDB("CONFIG_PARAM_CREDITCARD_PAYMENT_ENABLE");

            restoreBoolConfigParameterPaymentTypeFromDB("CONFIG_PARAM_TICKET_PAYMENT_ENABLE");

            myFile = AppData.databasePath;

            Context context = getApplicationContext();
            // This flag lives in the SharedPreferences file "settings", not in the settings table.
            // setRoleAndIntent writes lastUserRole to the same file.
            SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            AppData.isPrintAdesyon =
                    pref.getBoolean("switch_adesyon", false);

            setTutorialDB();

            // callReceiverState records whether the caller popup service was started in this run.
            if (AppData.isCallerIdOpen) {
                Context appContext = getApplicationContext();
                Intent serviceIntent = new Intent(appContext, CallPopupService.class);
                startService(serviceIntent);
                AppData.callReceiverState = true;
            } else {
                AppData.callReceiverState = false;
            }

            // Immersive mode is applied to this activity's root view right after the flag is
            // loaded.
            if (AppData.isImmerseModeEnable) {
                GuiUtil.enableImmerseMode(findViewById(android.R.id.content).getRootView());
            }

            // A missing account is stored as the four-letter text "null", so later reads get that
            // text rather than a Java null.
            try {
                if (settingsService.getValue("GOOGLE_ACCOUNT") != null) {
                    AppData.googleAccount = settingsService.getValue("GOOGLE_ACCOUNT");

                    log.info("LoginActivity -> GOOGLE_ACCOUNT-> getValue ->" + AppData.googleAccount);
                } else {
                    AppData.googleAccount = "null";
                    settingsService.insertOrUpdate("GOOGLE_ACCOUNT", "null");
                    log.info("LoginActivity -> GOOGLE_ACCOUNT-> insertOrUpdate ->" + "null");
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            try {

                // If a currency code is stored, the code and the symbol are both read from
                // storage. Otherwise both come from the default locale, falling back to en/US when
                // the locale has no currency, and both are stored for the next start.
                String currencyCodeString = settingsService.getValue("currencyCode");
                if (currencyCodeString != null) {
                    AppData.currencyCode = settingsService.getValue("currencyCode");
                    AppData.symbollocale = settingsService.getValue("symbollocale");
                } else {
                    try {
                        AppData.currencylocale = Currency.getInstance(Locale.getDefault());
                    } catch (NullPointerException | IllegalArgumentException e) {
                        AppData.currencylocale = Currency.getInstance(new Locale("en", "US"));

                    }

                    AppData.symbollocale = AppData.currencylocale.getSymbol();

                    AppData.currencyCode = AppData.currencylocale.getCurrencyCode();
                    settingsService.insertOrUpdate("currencyCode",AppData.currencyCode);
                    settingsService.insertOrUpdate("symbollocale",AppData.symbollocale);

                }

            } catch (Throwable t) {
                t.printStackTrace();
            }

            // Fills AppData.localIPAddress, which dispath includes in its success log.
            setLocalIpAddress();

            settingsService.getValue("LAST_SERVER_IP");

            myFile = AppData.databasePath;
            // Rebuilds the visible name list with the same filter as fillUserNames to map
            // selectedUserName to a carousel page. A name that is not found leaves page 0 while
            // selectedUserName keeps its value. With no name, the first listed user is chosen, and
            // an empty list throws IndexOutOfBoundsException into the outer catch.
            ArrayList<String> name = new ArrayList<>();
            List<User> userList = userService.getUserList();
            Iterator<User> iter = userList.iterator();
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                while (iter.hasNext()) {
                    User user = iter.next();
                    if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                        iter.remove();
                }
            } else {
                if (AppData.isServiceEnable.equals("false")) {
                    while (iter.hasNext()) {
                        User user = iter.next();
                        if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                            iter.remove();
                    }
                } else {
                    while (iter.hasNext()) {
                        User user = iter.next();
                        if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription())
                            iter.remove();
                    }
                }
            }

            for (User user : userList) {
                name.add(user.getUsername());
            }

            if (selectedUserName != null) {
                int loginCurrentItem = 0;

                for (int i = 0; i < name.size(); i++) {
                    if (name.get(i).equals(selectedUserName)) {
                        loginCurrentItem = i;
                        break;
                    }
                }

                carouselPicker.setCurrentItem(loginCurrentItem);

                user = userService.getUser(selectedUserName);
            } else {
                user = userService.getUser(name.get(0));
                selectedUserName = name.get(0);
            }

            // Clears any target left from an earlier login or from the help menu, so dispath does
            // nothing until setRoleAndIntent runs again.
            intent = null;

        } catch (Throwable t) {
            log.error("initialize error. " + Util.getErrorAndShowMsg(t, LoginActivity.this));
        }
    }

    /**
     * Maps stored text to a boolean. "0" gives false, while "1", a missing key or any other text
     * gives true, and the normalised "1" or "0" is written back on each call. Example: "yes" is
     * replaced by "1" and returns true. A storage error is logged and leaves the default true.
     */
    public final boolean restoreBoolConfigParameterEnableFromDB(String paramName) {
        boolean result = true;
        try {
            String param = settingsService.getValue(paramName);
            if (param == null) {
                settingsService.insertOrUpdate(paramName, "1");
                log.info("Param is NULL so set to DEFAULT (" + result + ")");
            } else {
                if (param.equals("1")) {
                    settingsService.insertOrUpdate(paramName, "1");
                } else if (param.equals("0")) {
                    result = false;
                    settingsService.insertOrUpdate(paramName, "0");
                } else {
                    settingsService.insertOrUpdate(paramName, "1");
                    log.info("Param is UNKNOWN set to DEFAULT (" + result + ")");
                }
                log.info("Param(" + result + ") restored form DB");
            }


        } catch (Throwable t) {
            log.error("Initialize error. " + Util.getErrorAndShowMsg(t, LoginActivity.this));
        }
        return result;
    }

    /**
     * Same scheme with "true"/"false" text and false as the default. Only "true" returns true, and
     * a missing key or any other text is written back as "false". Example: "TRUE" fails equals and
     * is rewritten as "false".
     */
    public final boolean restoreBoolConfigParameterSmsFromDB(String paramName) {
        boolean result = false;
        try {
            String param = settingsService.getValue(paramName);
            if (param == null) {
                settingsService.insertOrUpdate(paramName, "false");
                log.info("Param is NULL so set to DEFAULT (" + result + ")");
            } else {
                if (param.equals("true")) {
                    result = true;
                    settingsService.insertOrUpdate(paramName, "true");
                } else if (param.equals("false")) {
                    result = false;
                    settingsService.insertOrUpdate(paramName, "false");
                } else {
                    result = false;
                    settingsService.insertOrUpdate(paramName, "false");
                    log.info("Param is UNKNOWN set to DEFAULT (" + result + ")");
                }
                log.info("Param(" + result + ") restored form DB");
            }


        } catch (Throwable t) {
            log.error("Initialize error. " + Util.getErrorAndShowMsg(t, LoginActivity.this));
        }
        return result;
    }


    /**
     * Payment variant: the same text values as the SMS helper but defaulting to true, so only
     * "false" disables. Example: a missing CONFIG_PARAM_CASH_PAYMENT_ENABLE is stored as "true"
     * and returns true.
     */
    public final boolean restoreBoolConfigParameterPaymentTypeFromDB(String paramName) {
        boolean result = true;
        try {
            String param = settingsService.getValue(paramName);
            if (param == null) {
                settingsService.insertOrUpdate(paramName, "true");
                log.info("Param is NULL so set to DEFAULT (" + result + ")");
            } else {
                if (param.equals("true")) {
                    result = true;
                    settingsService.insertOrUpdate(paramName, "true");
                } else if (param.equals("false")) {
                    result = false;
                    settingsService.insertOrUpdate(paramName, "false");
                } else {
                    result = true;
                    settingsService.insertOrUpdate(paramName, "true");
                    log.info("Param is UNKNOWN set to DEFAULT (" + result + ")");
                }
                log.info("Param(" + result + ") restored form DB");
            }


        } catch (Throwable t) {
            log.error("Initialize error. " + Util.getErrorAndShowMsg(t, LoginActivity.this));
        }
        return result;
    }

    /**
     * Fixed to the immersive-mode key, with "1"/"0" text and false as the default. Unlike the
     * other helpers, valid values are not rewritten; only a missing or unknown value is replaced
     * by "0".
     */
    public final boolean restoreBoolConfigParameterFromDB() {
        boolean result = false;

        try {
            String param = settingsService.getValue("CONFIG_PARAM_IMMERSE_MODE_ENABLE");
            if (param == null) {
                result = false;
                settingsService.insertOrUpdate("CONFIG_PARAM_IMMERSE_MODE_ENABLE", "0");
                log.info("Param is NULL so set to DEFAULT (false)");
            }
            else {
                if (param.equals("1")) {
                    result = true;

                } else if (param.equals("0")) {
                    result = false;

                } else {
                    result = false;
                    settingsService.insertOrUpdate("CONFIG_PARAM_IMMERSE_MODE_ENABLE", "0");
                    log.info("Param is UNKNOWN set to DEFAULT (false)");
                }
                log.info("Param(" + result + ") restored form DB");
            }
        } catch (Throwable t) {
            log.error("Initialize error. " + Util.getErrorAndShowMsg(t, LoginActivity.this));
        }

        return result;
    }

    /**
     * Reads the maximum discount level as an integer, defaulting to 5, and stores "5" when the key
     * is missing. A non-numeric value makes parseInt throw before result changes, so 5 is returned
     * and the bad text stays stored. Example: "12" returns 12, and "abc" returns 5.
     */
    public final int restoreConfigParameterFromDB() {
        int result = 5;
        try {
            String param = settingsService.getValue("CASH_REGISTER_MAX_DISCOUNT_LEVEL");
            if (param == null) {
                settingsService.insertOrUpdate("CASH_REGISTER_MAX_DISCOUNT_LEVEL", Integer.toString(result));
                log.info("Param is NULL, set to DEFAULT (" + result + ")");
            }
            else {
                result = Integer.parseInt(param);
                log.info("Param(" + result + ") restored form DB");
            }
        } catch (Throwable t) {
            log.error("Initialize error. " + Util.getErrorAndShowMsg(t, LoginActivity.this));
        }
        return result;
    }

    /**
     * Login button handler. Taps within 2000 ms of the last accepted tap are ignored, and only
     * accepted taps move lastClickTime. Example: taps at 10,000, 11,500 and 12,100 ms accept the
     * first and third. The stored password is compared with the SHA-256 hash of the typed text and
     * AppData.salt, so users must be stored in that hashed form.
     */
    public void login(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        log.debug("login start");
        log.info("LoginActivity-> Login Start");

        try {
            user = userService.getUser(selectedUserName);

            if (user != null) {

                // Disabled users (enabled == 0) get an alert and stop here, before any password
                // handling.
                if (user.enabled == 0) {

                    GuiUtil.showAlert(LoginActivity.this, getString(R.string.ErrorLogin2), false);
                    return;

                }

                // An empty stored password means no check at all: the fields are reset and the
                // role is set straight away.
                if (user.getPassword().equals("")) {
                    llPassword1.setVisibility(View.INVISIBLE);
                    llRemember.setVisibility(View.INVISIBLE);
                    editText_password.setHint(getString(R.string.Hint_Password));
                    editText_password.setText("");
                    chkShowPassword.setChecked(true);
                    chkShowPassword.setVisibility(View.VISIBLE);
                    setRoleAndIntent();
                } else {
                    llPassword1.setVisibility(View.VISIBLE);
                    llRemember.setVisibility(View.VISIBLE);


                    if (!user.getPassword().equals(SecurityUtil.getHash(editText_password.getText().toString(), "SHA-256", AppData.salt))) {
                        GuiUtil.showAlert(LoginActivity.this, getString(R.string.About_ErrorPassword), false);
                        return;
                    } else {
                        setRoleAndIntent();
                    }
                }


            }


            // Reached after a successful check, and also when no user exists for the name. In that
            // case dispath acts only if intent is already set.
            dispath();

        } catch (Throwable t) {
            log.error("login error. " + Util.getErrorAndShowMsg(t, LoginActivity.this));
        }

    }

    /**
     * Finishes a successful login and does nothing while intent is null. It saves the remember
     * choice in three places: the settings key named after the user, a "remember_" preference, and
     * the typed password. It stores the user and LAST_USERNAME, then starts intent only for the
     * ADMIN, CASH_REGISTER or SERVICE role codes.
     */
    public final void dispath() {
        log.info("LoginActivity-> dispath Started");
        try {
            if (intent != null) {
                log.info("Login başarılı" + " (v1.00.36 " + user.getUsername() + "/" + user.getRole() + " " + AppData.localIPAddress + ")");

                if (chkRemember.isChecked()) {
                    if (selectedUserName != null) {
                        settingsService.insertOrUpdate(selectedUserName, "true");
                    }
                } else {
                    if (selectedUserName != null) {
                        settingsService.insertOrUpdate(selectedUserName, "false");
                    }
                }

                // Stores "true" or "false" under "remember_" plus the username. The last argument
                // is null here, whereas the password entry below passes AppData.secKey.
                preferenceService.put(LoginActivity.this, "remember_" + selectedUserName, chkRemember.isChecked() ? "true" : "false",null);

                // When remember is checked, the typed text is stored under the username with
                // AppData.secKey; otherwise an empty string replaces it. changeUser and
                // initialize refill the field from it when remember is on.
                preferenceService.put(LoginActivity.this, selectedUserName, chkRemember.isChecked() ? editText_password.getText().toString() : "", AppData.secKey);


                AppData.user = user;
                // LAST_USERNAME is what fillUserNames restores as selectedUserName on the next
                // initialize.
                settingsService.insertOrUpdate("LAST_USERNAME", AppData.user.getUsername());

                if (user.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                    startActivity(intent);
                else if (user.getRoleCode() == Constants.RoleCode.CASH_REGISTER.getDescription())
                    startActivity(intent);
                else if (user.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                    startActivity(intent);
            }
        } catch (Throwable t) {
            log.error("dispath error. " + Util.getErrorAndShowMsg(t, LoginActivity.this));
        }
    }

    /**
     * Maps the user's role code to a target activity and AppData.role for CASH_REGISTER, SERVICE
     * or ADMIN. Any other code leaves intent and AppData.role as they were. The role description
     * is saved as lastUserRole in the "settings" preferences with apply, which writes
     * asynchronously.
     */
    public final void setRoleAndIntent() {

        if (user.getRoleCode() == Constants.RoleCode.CASH_REGISTER.getDescription()) {
            intent = new Intent(LoginActivity.this, CashRegisterActivity.class);
            AppData.role = Constants.Role.CASH_REGISTER;
        } else if (user.getRoleCode() == Constants.RoleCode.SERVICE.getDescription()) {
            intent = new Intent(LoginActivity.this, ServiceManagerActivity.class);
            AppData.role = Constants.Role.SERVICE;
        } else if (user.getRoleCode() == Constants.RoleCode.ADMIN.getDescription()) {
            intent = new Intent(LoginActivity.this, AdminActivity.class);
            AppData.role = Constants.Role.ADMIN;
        }

        Context context = getApplicationContext();
        SharedPreferences pref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("lastUserRole", AppData.role.getDescription());
        editor.apply();
        log.info("LoginActivity-> UserRole->" + AppData.role);
    }

    /**
     * Loads the users, drops the roles that cannot log in here, and hands the filtered list to the
     * carousel adapter. GALNEREX_PLAYSTORE and SERVICEPOS drop KITCHEN and ADMIN. Other flavors
     * drop KITCHEN, plus SERVICE while IS_SERVICE_ENABLE is "false". onPageSelected, changeUser,
     * onDataChanged and initialize repeat this filter and must stay in step with it.
     */
    public final void fillUserNames() {
        log.debug("fillUserNames start");
        log.info("LoginActivity-> fillUserNames Started");
        try {

            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                List<User> userList = userService.getUserList();
                Iterator<User> iter = userList.iterator();
                while (iter.hasNext()) {
                    User user = iter.next();

                    if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                        iter.remove();
                }
                ArrayList<String> name = new ArrayList<>();

                for (User user : userList) {
                    name.add(user.getUsername());
                }

                // Three picture items are passed whatever the number of users. The adapter also
                // receives the filtered user list.
                ArrayList<CarouselPicker.PickerItem> imageItems = new ArrayList<>();

                imageItems.add(new CarouselPicker.DrawableItem(R.drawable.admin_login_pic));
                imageItems.add(new CarouselPicker.DrawableItem(R.drawable.service_login_pic));
                imageItems.add(new CarouselPicker.DrawableItem(R.drawable.service_login_pic));


                CarouselPicker.CarouselViewAdapter imageAdapter;

                if (AppData.screenSize < 9.0) {
                    imageAdapter = new CarouselPicker.CarouselViewAdapter(this, imageItems, R.layout.custom_page_tablet, userList);
                } else {
                    imageAdapter = new CarouselPicker.CarouselViewAdapter(this, imageItems, R.layout.custom_page, userList);
                }
                carouselPicker.setAdapter(imageAdapter);
            } else {

                if (AppData.isServiceEnable.equals("false")) {
                    List<User> userList = userService.getUserList();
                    Iterator<User> iter = userList.iterator();
                    while (iter.hasNext()) {
                        User user = iter.next();
                        if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                            iter.remove();
                    }
                    ArrayList<String> name = new ArrayList<>();

                    for (User user : userList) {
                        name.add(user.getUsername());
                    }

                    ArrayList<CarouselPicker.PickerItem> imageItems = new ArrayList<>();

                    imageItems.add(new CarouselPicker.DrawableItem(R.drawable.admin_login_pic));
                    imageItems.add(new CarouselPicker.DrawableItem(R.drawable.service_login_pic));
                    imageItems.add(new CarouselPicker.DrawableItem(R.drawable.service_login_pic));


                    CarouselPicker.CarouselViewAdapter imageAdapter;

                    if (AppData.screenSize < 9.0) {
                        imageAdapter = new CarouselPicker.CarouselViewAdapter(this, imageItems, R.layout.custom_page_tablet, userList);
                    } else {
                        imageAdapter = new CarouselPicker.CarouselViewAdapter(this, imageItems, R.layout.custom_page, userList);
                    }
                    carouselPicker.setAdapter(imageAdapter);
                } else {
                    List<User> userList = userService.getUserList();
                    Iterator<User> iter = userList.iterator();
                    while (iter.hasNext()) {
                        User user = iter.next();
                        if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription())
                            iter.remove();
                    }
                    ArrayList<String> name = new ArrayList<>();

                    for (User user : userList) {
                        name.add(user.getUsername());
                    }

                    ArrayList<CarouselPicker.PickerItem> imageItems = new ArrayList<>();

                    // When SERVICE users are shown, the first picture is the cash-register one
                    // instead of the admin one.
                    imageItems.add(new CarouselPicker.DrawableItem(R.drawable.cash_login_pic));
                    imageItems.add(new CarouselPicker.DrawableItem(R.drawable.service_login_pic));
                    imageItems.add(new CarouselPicker.DrawableItem(R.drawable.service_login_pic));

                    CarouselPicker.CarouselViewAdapter imageAdapter;

                    if (AppData.screenSize < 9.0) {
                        imageAdapter = new CarouselPicker.CarouselViewAdapter(this, imageItems, R.layout.custom_page_tablet, userList);
                    } else {
                        imageAdapter = new CarouselPicker.CarouselViewAdapter(this, imageItems, R.layout.custom_page, userList);
                    }
                    carouselPicker.setAdapter(imageAdapter);
                }
            }

            // Runs after the adapter is set, so the remembered name replaces whatever
            // selectedUserName held before.
            if (settingsService.getValue("LAST_USERNAME") != null) {
                selectedUserName = settingsService.getValue("LAST_USERNAME");
            }
        } catch (Throwable t) {
            log.error("fillUserNames error. " + Util.getErrorAndShowMsg(t, LoginActivity.this));
        }
    }

    /**
     * Refreshes the remember widgets, then returns early on API 23+ without permissions, so
     * initialize and everything after it run only with permissions granted. It then runs
     * initialize, backs up the database after a change, fetches online data in one flavor, parses
     * the stored dates the receiver needs, and applies a pending role-change preselection.
     */
    @Override
    public void onStart() {
        super.onStart();
        log.info("im in login onStart");

        try {
            if (selectedUserName != null) {
                String autoLogin = settingsService.getValue(selectedUserName);
                if (autoLogin != null) {
                    if (autoLogin.equals("true")) {
                        chkRemember.setChecked(true);
                        editText_password.setSelection(editText_password.length());
                        chkShowPassword.setVisibility(View.INVISIBLE);
                        chkShowPassword.setChecked(false);
                    }
                }
                // The user is reloaded only when one was already loaded. A null user hides the
                // password and remember rows.
                if (user != null) {
                    user = userService.getUser(selectedUserName);

                    if (user.getPassword().equals("")) {
                        llPassword1.setVisibility(View.INVISIBLE);
                        llRemember.setVisibility(View.INVISIBLE);
                    } else {
                        llPassword1.setVisibility(View.VISIBLE);
                        llRemember.setVisibility(View.VISIBLE);
                    }
                } else {
                    llPassword1.setVisibility(View.INVISIBLE);
                    llRemember.setVisibility(View.INVISIBLE);

                }
            }

        } catch (Throwable t) {

            t.printStackTrace();
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtil.hasPermissions(getApplicationContext())) {
                return;
            }
        }

        try {
            initialize();

            // After initialize, a remembered name's flag is written again as "true". Other values
            // are left alone.
            if (selectedUserName != null) {
                String autoLogin = settingsService.getValue(selectedUserName);
                if (autoLogin != null) {
                    if (autoLogin.equals("true")) {
                        log.debug("autoLogin true");
                        settingsService.insertOrUpdate(selectedUserName, "true");
                    }
                }

            }


            log.info("ON START CALLED");


            // A pending change string triggers one backup into the flavor's backup directory and
            // is then cleared, so the next start does not repeat it.
            if(AppData.databaseChangedString != null){
                if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                    AppData.dbHelper.backupDataBase(Constants.DIRECTORY_DATABASE_BACKUPS,AppData.databaseChangedString);
                } else
                if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                    AppData.dbHelper.backupDataBase(ConstantCarePos.DIRECTORY_DATABASE_BACKUPS, AppData.databaseChangedString);
                } else
                if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                    AppData.dbHelper.backupDataBase(ConstantServicePos.DIRECTORY_DATABASE_BACKUPS, AppData.databaseChangedString);
                } else
                if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                    AppData.dbHelper.backupDataBase(ConstantTailorPos.DIRECTORY_DATABASE_BACKUPS, AppData.databaseChangedString);
                }
                AppData.databaseChangedString = null;
            }


        } catch (Throwable t) {
            log.error("onStart error. " + Util.getErrorAndShowMsg(t, LoginActivity.this));
        }


        // Remote package, SMS package and payment data are fetched only in the GALNEREX flavor and
        // only while a Firebase user is signed in.
        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription())) {
            FirebaseUser f = FirebaseAuth.getInstance().getCurrentUser();
            if (f != null) {
                FirebaseUtil.getPackagesFromFirebase();
                FirebaseUtil.getSmsPackagesFromFirebase();
                FirebaseUtil.getFirebasePayments(LoginActivity.this, paymentService, settingsService);
            }
        }

        // All four dates share one try and the pattern yyyy/MM/dd HH:mm:ss. A malformed
        // EXPIRE_DATE, such as one written with dashes, throws before the later dates are read, so
        // they keep their earlier values.
        try {

            if (settingsService.getValue("EXPIRE_DATE") != null) {
                AppData.expireDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(settingsService.getValue("EXPIRE_DATE"));
            }

            if (settingsService.getValue("VALIDATION_DATE") != null) {
                AppData.licenseValidationDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(settingsService.getValue("VALIDATION_DATE"));
            }

            if (settingsService.getValue("ALERT_DATE") != null) {
                AppData.lastAlertDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(settingsService.getValue("ALERT_DATE"));
            }

            if (settingsService.getValue("ALERT_DATE_LICENSE") != null) {
                AppData.lastlicenseAlertDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(settingsService.getValue("ALERT_DATE_LICENSE"));
            }
        } catch (Throwable t) {

            t.printStackTrace();
        }

        // This runs after a role change made elsewhere. It preselects the first SERVICE user in
        // GALNEREX_PLAYSTORE or SERVICEPOS, or the first ADMIN user in the other flavors, then
        // returns. The flag is cleared only when a match is found. If none qualifies, autoUsername
        // stays "" and the carousel goes to index 0.
        if (AppData.changeUser) {
            List<User> userList = null;
            ArrayList<String> name = new ArrayList<>();
            int loginCurrentItem = 0;
            String autoUsername = "";
            try {
                userList = userService.getUserList();
            } catch (Throwable t) {

                t.printStackTrace();
            }

            // Outside GALNEREX_PLAYSTORE and SERVICEPOS, this filter drops SERVICE users in the
            // GALNEREX, CAREPOS and TAILORPOS flavors without consulting IS_SERVICE_ENABLE.
            Iterator<User> iter = userList.iterator();
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                while (iter.hasNext()) {
                    User user = iter.next();

                    if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                        iter.remove();
                }
            } else {
                if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {


                    while (iter.hasNext()) {
                        User user = iter.next();
                        if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                            iter.remove();
                    }
                }
            }

            for (User user : userList) {

                if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {

                    if (user.getRoleCode() == Constants.RoleCode.SERVICE.getDescription()) {

                        AppData.changeUser = false;


                        autoUsername = user.getUsername();
                        break;
                    }

                } else {
                    if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {

                        if (user.getRoleCode() == Constants.RoleCode.ADMIN.getDescription()) {

                            AppData.changeUser = false;

                            autoUsername = user.getUsername();
                            break;
                        }

                    }

                }


            }

            for (User user : userList) {
                name.add(user.getUsername());
            }

            for (int i = 0; i < name.size(); i++) {
                if (name.get(i).equals(autoUsername)) {
                    loginCurrentItem = i;
                    break;
                }
            }

            carouselPicker.setCurrentItem(loginCurrentItem);

            changeUser(autoUsername);
            return;
        }


        // Same pattern for a switch from service to cash register. The first CASH_REGISTER user in
        // the filtered list is preselected, and the flag is cleared only when one exists. Both
        // branches return, so at most one runs per onStart.
        if (AppData.changeUserServiceToCash) {
            List<User> userList = null;
            ArrayList<String> name = new ArrayList<>();
            int loginCurrentItem = 0;
            String autoUsername = "";
            try {
                userList = userService.getUserList();
            } catch (Throwable t) {

                t.printStackTrace();
            }

            Iterator<User> iter = userList.iterator();
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                while (iter.hasNext()) {
                    User user = iter.next();
                    if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                        iter.remove();
                }
            } else {
                if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {

                    while (iter.hasNext()) {
                        User user = iter.next();
                        if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                            iter.remove();
                    }
                }
            }

            for (User user : userList) {

                if (user.getRoleCode() == Constants.RoleCode.CASH_REGISTER.getDescription()) {

                    AppData.changeUserServiceToCash = false;

                    autoUsername = user.getUsername();
                    break;

                }
            }

            for (User user : userList) {
                name.add(user.getUsername());
            }

            for (int i = 0; i < name.size(); i++) {
                if (name.get(i).equals(autoUsername)) {
                    loginCurrentItem = i;
                    break;
                }
            }

            carouselPicker.setCurrentItem(loginCurrentItem);

            changeUser(autoUsername);
            return;
        }
    }

    /**
     * Makes selectedName the current user and sets the password, remember and show-password
     * widgets to match. The same decision runs in three passes, and the last pass decides what is
     * shown. With a stored "true" and a non-empty stored password, the saved password is filled in
     * from preferenceService; otherwise the field is cleared and shown as plain text.
     */
    public final void changeUser(String selectedName) {

        try {
            ArrayList<String> lname = new ArrayList<>();
            List<User> userList = userService.getUserList();
            Iterator<User> iter = userList.iterator();
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                while (iter.hasNext()) {
                    User user = iter.next();
                    if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                        iter.remove();
                }
            } else {
                if (AppData.isServiceEnable.equals("false")) {
                    while (iter.hasNext()) {
                        User user = iter.next();
                        if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                            iter.remove();
                    }
                } else {
                    while (iter.hasNext()) {
                        User user = iter.next();
                        if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription())
                            iter.remove();
                    }
                }
            }

            for (User user : userList) {
                lname.add(user.getUsername());
            }
            try {
                editText_password.clearFocus();
                selectedUserName = selectedName;
            } catch (Throwable t) {
                t.printStackTrace();
            }
            btnLogin.setEnabled(true);

            try {

                if (selectedUserName != null) {
                    String autoLogin = settingsService.getValue(selectedUserName);
                    if (autoLogin != null) {
                        if (autoLogin.equals("true")) {
                            chkRemember.setChecked(true);
                            User rememberedUser = userService.getUser(selectedUserName);
                            if (rememberedUser != null) {
                                if (!rememberedUser.getPassword().equals(""))
                                    editText_password.setText(preferenceService.get(LoginActivity.this, selectedUserName, AppData.secKey));

                            }
                            editText_password.setSelection(editText_password.length());
                            chkShowPassword.setVisibility(View.INVISIBLE);
                            chkShowPassword.setChecked(false);

                        } else {
                            chkRemember.setChecked(false);
                            editText_password.setText("");
                            chkShowPassword.setVisibility(View.VISIBLE);
                            chkShowPassword.setChecked(true);

                        }
                    } else {
                        chkRemember.setChecked(false);
                        editText_password.setText("");
                        chkShowPassword.setVisibility(View.VISIBLE);
                        chkShowPassword.setChecked(true);
                    }
                }


                // A name with no stored user makes getPassword throw here. The inner catch prints
                // the exception, and the rest of this first pass is skipped.
                user = userService.getUser(selectedName);

                if (user.getPassword().equals("")) {
                    llPassword1.setVisibility(View.INVISIBLE);
                    llRemember.setVisibility(View.INVISIBLE);
                    editText_password.setText("");
                    editText_password.setHint(getString(R.string.Hint_Password));
                    chkRemember.setChecked(false);
                    chkShowPassword.setChecked(true);
                    chkShowPassword.setVisibility(View.VISIBLE);
                } else {
                    llPassword1.setVisibility(View.VISIBLE);
                    llRemember.setVisibility(View.VISIBLE);
                    editText_password.setHint(getString(R.string.Hint_Password));
                    String autoLogin = settingsService.getValue(selectedUserName);
                    if (autoLogin != null) {
                        if (autoLogin.equals("true")) {
                            chkRemember.setChecked(true);
                            User rememberedUser = userService.getUser(selectedUserName);
                            if (rememberedUser != null) {
                                if (!rememberedUser.getPassword().equals(""))
                                    editText_password.setText(preferenceService.get(LoginActivity.this, selectedUserName, AppData.secKey));

                            }
                            editText_password.setSelection(editText_password.length());
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            chkShowPassword.setVisibility(View.INVISIBLE);
                            chkShowPassword.setChecked(false);
                        } else {
                            chkRemember.setChecked(false);
                            editText_password.setText("");
                            chkShowPassword.setVisibility(View.VISIBLE);
                            chkShowPassword.setChecked(true);

                        }
                    } else {
                        chkRemember.setChecked(false);
                        editText_password.setText("");
                        chkShowPassword.setVisibility(View.VISIBLE);
                        chkShowPassword.setChecked(true);
                    }
                }

            } catch (Throwable t) {

                t.printStackTrace();
            }

        } catch (Throwable t) {

            t.printStackTrace();
        }
        // Second pass: it repeats the remember decision and then re-reads the user, and its result
        // overrides the pass above.
        btnLogin.setEnabled(true);
        try {

            if (selectedUserName != null) {
                String autoLogin = settingsService.getValue(selectedUserName);
                if (autoLogin != null) {
                    if (autoLogin.equals("true")) {
                        chkRemember.setChecked(true);
                        editText_password.setSelection(editText_password.length());
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        chkShowPassword.setVisibility(View.INVISIBLE);
                        chkShowPassword.setChecked(false);


                        User rememberedUser = userService.getUser(selectedUserName);
                        if (rememberedUser != null) {
                            if (!rememberedUser.getPassword().equals(""))
                                editText_password.setText(preferenceService.get(LoginActivity.this, selectedUserName, AppData.secKey));

                        }

                    } else {
                        chkRemember.setChecked(false);
                        editText_password.setText("");
                        chkShowPassword.setVisibility(View.VISIBLE);
                        chkShowPassword.setChecked(true);
                    }
                } else {
                    chkRemember.setChecked(false);
                    editText_password.setText("");
                    chkShowPassword.setVisibility(View.VISIBLE);
                    chkShowPassword.setChecked(true);
                }
            }

            try {

                List<User> userList = userService.getUserList();
                Iterator<User> iter = userList.iterator();
                if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                    while (iter.hasNext()) {
                        User user = iter.next();
                        if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                            iter.remove();
                    }
                } else {
                    if (AppData.isServiceEnable.equals("false")) {
                        while (iter.hasNext()) {
                            User user = iter.next();
                            if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                                iter.remove();
                        }
                    } else {
                        while (iter.hasNext()) {
                            User user = iter.next();
                            if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription())
                                iter.remove();
                        }
                    }
                }

                ArrayList<String> name = new ArrayList<>();

                for (User user : userList) {
                    name.add(user.getUsername());
                }

                user = userService.getUser(selectedUserName);


                // Final state. An empty stored password hides the rows and, unlike the first pass,
                // leaves remember checked; otherwise the remember decision is applied once more. A
                // null user leaves the widgets as the earlier passes set them.
                if (user != null) {

                    if (user.getPassword().equals("")) {
                        llPassword1.setVisibility(View.INVISIBLE);
                        llRemember.setVisibility(View.INVISIBLE);
                        editText_password.setText("");
                        editText_password.setHint(getString(R.string.Hint_Password));
                        chkRemember.setChecked(true);
                        chkShowPassword.setChecked(true);
                        chkShowPassword.setVisibility(View.VISIBLE);
                    } else {
                        llPassword1.setVisibility(View.VISIBLE);
                        llRemember.setVisibility(View.VISIBLE);
                        editText_password.setHint(getString(R.string.Hint_Password));
                        String autoLogin = settingsService.getValue(selectedUserName);
                        if (autoLogin != null) {
                            if (autoLogin.equals("true")) {
                                chkRemember.setChecked(true);
                                User rememberedUser = userService.getUser(selectedUserName);
                                if (rememberedUser != null) {
                                    if (!rememberedUser.getPassword().equals(""))
                                        editText_password.setText(preferenceService.get(LoginActivity.this, selectedUserName, AppData.secKey));

                                }
                                editText_password.setSelection(editText_password.length());
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                chkShowPassword.setVisibility(View.INVISIBLE);
                                chkShowPassword.setChecked(false);

                            } else {
                                chkRemember.setChecked(false);
                                editText_password.setText("");
                                chkShowPassword.setVisibility(View.VISIBLE);
                                chkShowPassword.setChecked(true);
                            }
                        } else {
                            chkRemember.setChecked(false);
                            editText_password.setText("");
                            chkShowPassword.setVisibility(View.VISIBLE);
                            chkShowPassword.setChecked(true);
                        }
                    }

                }
            } catch (Throwable t) {

                t.printStackTrace();
            }

        } catch (Throwable t) {
            log.error("preferenceService get error. " + Util.getErrorAndShowMsg(t, LoginActivity.this));
        }


    }

    /**
     * Called by the carousel picker with a chosen name, because this instance is the registered
     * observer. It updates the widgets through changeUser, then moves the carousel to that name's
     * page in the filtered list, or to page 0 when the name is absent.
     */
    @Override
    public void onDataChanged(String name) {

        changeUser(name);

        try {
            List<User> userList = userService.getUserList();
            Iterator<User> iter = userList.iterator();
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                while (iter.hasNext()) {
                    User user = iter.next();
                    if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                        iter.remove();
                }
            } else {
                if (AppData.isServiceEnable.equals("false")) {
                    while (iter.hasNext()) {
                        User user = iter.next();
                        if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || user.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                            iter.remove();
                    }
                } else {
                    while (iter.hasNext()) {
                        User user = iter.next();
                        if (user.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription())
                            iter.remove();
                    }
                }
            }
            ArrayList<String> lname = new ArrayList<>();

            for (User user : userList) {
                lname.add(user.getUsername());
            }
            if (selectedUserName != null) {
                int loginCurrentItem = 0;
                for (int i = 0; i < lname.size(); i++) {
                    if (lname.get(i).equals(selectedUserName)) {
                        loginCurrentItem = i;
                        break;
                    }
                }
                carouselPicker.setCurrentItem(loginCurrentItem);
            }
        } catch (Throwable t) {

            t.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 911 is the request code passed to startUpdateFlowForResult in onResume. A result other
        // than RESULT_OK is only logged, and no retry is made here.
        if (requestCode == 911) {
            if (resultCode != RESULT_OK) {
                log.debug("Update flow failed! Result code: " + resultCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy() {
        // Each service is stopped only when it is running, checked by class name.
        if(isMyServiceRunning(SurveyControllerService.class)){
            stopService(new Intent(getApplicationContext(), SurveyControllerService.class));
        }

        if(isMyServiceRunning(PlayStoreControllerService.class)){
            stopService(new Intent(getApplicationContext(), PlayStoreControllerService.class));

        }

        super.onDestroy();
        log.info("im in login onDestroy");


        // Only these two flavors register the update listener, so only they remove it.
        // appUpdateManager is still null if onResume never ran.
        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {


            if (appUpdateManager != null) {
                log.info("appUpdateManager.unregisterListener");
                appUpdateManager.unregisterListener(listener);
            }
        }

        // Dismissing here keeps the progress dialog's window from staying attached to a destroyed
        // activity.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * The override is empty and does not call super, so Back does nothing on this screen and the
     * activity stays open.
     */
    @Override

    public void onBackPressed() {


    }

    //for overflow menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ((ActionBar) getActionBar()).setDisplayShowTitleEnabled(false);
        // Inflates the login overflow items that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.login_main_menu_items, menu);

        return true;
    }

    //for overflow menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        log.info("LoginActivity-> onOptionsItemSelected");
        try {
            // Help clears selectedUserName and points intent at the help screen. initialize clears
            // intent again when this screen next runs onStart, so a later login does not reuse it.
            switch (item.getItemId()) {
                case R.id.main_menu_action_item_about:
                    AboutDialog();
                    return true;
                case R.id.main_menu_action_item_help:
                    selectedUserName = null;
                    intent = new Intent(LoginActivity.this, HelpActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.main_menu_action_item_report_bug:
                    log.info("main_menu_action_item_report_bug selected.");
                    reporDialog();
                    return true;
                case R.id.main_menu_action_item_share:
                    shareAppWithFriends();
                    return true;
                default:
                    log.error("UNHANDELED itemId(" + item.getItemId() + ")");
                    return super.onOptionsItemSelected(item);
            }
        } catch (Throwable t) {
            log.error("onOptionsItemSelected error. " + Util.getErrorAndShowMsg(t, LoginActivity.this));
            return false;
        }
    }

    /**
     * Sends a plain-text share with a flavor subject and a store link through the system chooser.
     * If starting it fails, the exception is only logged.
     */
    public final void shareAppWithFriends() {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The GALNEREX flavor matches none of these branches and sends no subject.
            if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                intent.putExtra(Intent.EXTRA_SUBJECT, "GalneRex");
            } else
            if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                intent.putExtra(Intent.EXTRA_SUBJECT, "CarePOS");
            } else
            if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                intent.putExtra(Intent.EXTRA_SUBJECT, "ServicePOS");
            } else
            if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                intent.putExtra(Intent.EXTRA_SUBJECT, "TerziPOS");
            }
            intent.putExtra(Intent.EXTRA_TEXT, getStringResources().getString(R.string.shareApp) + "https://play.google.com/store/apps/details?id=com.galnerex" + "\n\n");
            startActivity(Intent.createChooser(intent, getStringResources().getString(R.string.shareAppChooseOne)));
        } catch (Exception e) {
            log.info(e.toString());
        }
    }


    /**
     * Collects a problem or suggestion report and hands it to a mail app. The radio choice sits in
     * a one-element array so the listeners can change it, and it defaults to 0, a problem report.
     * Text under 10 characters, empty included, closes the dialog with a toast and sends nothing.
     * Example: 9 characters are rejected and 10 are accepted.
     */
    public final void reporDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        final View dialogView;
        if (AppData.screenSize < 9.0)
            dialogView = getLayoutInflater().inflate(R.layout.dialog_reportproblem, null);
        else
            dialogView = getLayoutInflater().inflate(R.layout.dialog_reportproblem_big, null);
        builder.setView(dialogView);


        final TextView txtTitle = dialogView.findViewById(R.id.txtMessage);
        final Button imgConfirm = dialogView.findViewById(R.id.confirm_button);
        EditText txterror = dialogView.findViewById(R.id.txterror);
        RadioGroup rbtngroup = dialogView.findViewById(R.id.radiomail);
        Button imgCancel = dialogView.findViewById(R.id.btncancel);

        imgConfirm.setText(getStringResources().getString(R.string.ok));
        imgCancel.setText(getStringResources().getString(R.string.cancel));

        txtTitle.setText(getStringResources().getString(R.string.reporterrortitle));
        final int selection[] = {0};
        final AlertDialog aLertDialog = builder.create();
        // The dialog is pinned to the top of the window and cannot be cancelled, so only OK or
        // Cancel close it.
        aLertDialog.getWindow().setGravity(Gravity.TOP);
        aLertDialog.setCancelable(false);

        rbtngroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtnproblem:
                        selection[0] = 0;
                        break;
                    case R.id.rbtnsuggest:
                        selection[0] = 1;
                        break;
                }
            }
        });


        imgConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (txterror.getText().toString().equals("") || txterror.length() < 10) {
                    GuiUtil.showToastShort(LoginActivity.this, "10 ' dan fazla karakter yazınız.", false);

                    aLertDialog.dismiss();
                } else {

                    String subject;
                    if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                        subject = "[GalneRex Bildirim] ";
                    } else
                    if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                        subject = "[CarePOS Bildirim] ";
                    } else
                    if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                        subject = "[ServicePOS Bildirim] ";
                    } else
                    if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                        subject = "[TerziPOS Bildirim] ";
                    } else subject = "[GalneRex Bildirim] ";
                    StringBuilder body = new StringBuilder();
                    body.append("\n");
                    if (selection[0] == 0)
                        body.append("Bildirim: ");
                    else
                        body.append("Istek: ");
                    body.append("\n");
                    body.append(txterror.getText().toString()).append("\n");
                    body.append(getString(R.string.Version)).append(":").append("v1.00.36").append("\n");
                    body.append(getString(R.string.Device)).append(":").append(android.os.Build.DEVICE).append("\n");
                    body.append(getString(R.string.Manufacturer)).append(":").append(android.os.Build.MANUFACTURER).append("\n");
                    body.append(getString(R.string.Android_version)).append(":").append(android.os.Build.VERSION.RELEASE).append("\n");
                    body.append(getString(R.string.SDK)).append(":").append(android.os.Build.VERSION.SDK_INT).append("\n");

                    // The handler opens the mail app with this intent
                    mailIntent = new Intent(Intent.ACTION_SEND);
                    mailIntent.setType("message/rfc822");
                    mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
                    if (selection[0] == 0)
                        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject + "Error Report");
                    else
                        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject + "Suggestion Report");
                    mailIntent.putExtra(Intent.EXTRA_TEXT, body.toString());

                    // The progress dialog must exist before the message is sent, because handler
                    // dismisses it without a null check. sendEmptyMessage only queues the message,
                    // so it is handled after this click handler returns.
                    progressDialog = ProgressDialog.show(LoginActivity.this, "", getStringResources().getString(R.string.reporterrortitle));
                    handler.sendEmptyMessage(1);
                    aLertDialog.dismiss();
                }
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aLertDialog.dismiss();
            }
        });


        aLertDialog.show();
    }

    /**
     * Closes the progress dialog when the screen is covered. A later dismiss from handler on a
     * dialog that is no longer showing has no effect.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with the registration in onResume, so license and debt alerts arrive only between
        // onResume and onStop.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                mMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Only ticks the remember box for a remembered name. It does not clear the box
            // otherwise.
            if (selectedUserName != null) {
                String autoLogin = settingsService.getValue(selectedUserName);
                if (autoLogin != null) {
                    if (autoLogin.equals("true")) {
                        chkRemember.setChecked(true);
                        editText_password.setSelection(editText_password.length());
                        chkShowPassword.setVisibility(View.INVISIBLE);
                        chkShowPassword.setChecked(false);
                    }
                }
            }
        } catch (Throwable t) {

            t.printStackTrace();
        }


        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named "broadcastMsg".
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // Unregistering first keeps a single registration even when onResume runs twice with no
        // onStop in between.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("broadcastMsg"));

        // Only GALNEREX_PLAYSTORE and SERVICEPOS check for updates, creating a new manager and
        // registering the listener on every resume. A download that has already finished goes
        // straight to notifyUser. An available update that allows the FLEXIBLE type starts the
        // flow with request code 911, whose result arrives in onActivityResult.
        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {

            log.info("controlUpdateManager");
            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.registerListener(listener);

            // Checks that the platform will allow the specified type of update.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                log.info("addOnSuccessListener");
                log.info("updateAvailability " + appUpdateInfo.updateAvailability());
                log.info("installStatus " + appUpdateInfo.installStatus());

                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    notifyUser();
                } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    // Request the update.
                    try {
                        log.info("UpdateAvailability.UPDATE_AVAILABLE");
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                LoginActivity.this,
                                AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                                911);


                    } catch (IntentSender.SendIntentException e) {
                        log.info(e.getMessage());
                    }
                }
            });

        }

    }

    /**
     * CASH_TUTORIAL is seeded as "true" on first run and is otherwise copied into
     * AppData.isCashTutorial as stored.
     */
    public final void setTutorialDB() {

        try {
            if (settingsService.getValue("CASH_TUTORIAL") != null) {
                AppData.isCashTutorial = settingsService.getValue("CASH_TUTORIAL");
            } else {
                AppData.isCashTutorial = "true";
                settingsService.insertOrUpdate("CASH_TUTORIAL", "true");
            }
            log.info("LoginActivity -> CASH_TUTORIAL isCashTutorial ->" + AppData.isCashTutorial);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Compares the class name with each running service that ActivityManager reports. Since
     * Android O that list holds only the caller's own services, which covers the services checked
     * in this class.
     */
    public final boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows an indefinite snackbar anchored on the logo view. Its restart action calls
     * completeUpdate on appUpdateManager, so the manager set in onResume must still be present.
     * The message and action texts get the login text color.
     */
    public final void notifyUser() {
        log.info("notifyUser");
        Snackbar snackbar =
                Snackbar.make(findViewById(R.id.imgrepos), getStringResources().getString(R.string.updatesucces), Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction(getStringResources().getString(R.string.restart), v -> appUpdateManager.completeUpdate());

        int color1 = getResources().getColor(R.color.login_text_color);
        TextView textView = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(color1);

        color1 = getResources().getColor(R.color.login_text_color);
        TextView tv = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action);
        tv.setTextColor(color1);

        snackbar.show();
    }


    /**
     * Offers three starting-data choices in a dialog that cannot be cancelled. The chosen index is
     * not used here: any pick stores isInitDataAsked as "true", which stops onCreate from asking
     * again.
     */
    public final void AskForInitData() {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setTitle(getStringResources().getString(R.string.selectinitData));

        ArrayList<String> items = new ArrayList<>();
        items.add(getStringResources().getString(R.string.selectinitData1));
        items.add(getStringResources().getString(R.string.selectinitData2));
        items.add(getStringResources().getString(R.string.selectinitData3));

        builder.setItems(items.toArray(new String[0]), (dialogInterface, which) -> {
            // The 'which' argument contains the index position
            // of the selected item
            AppData.isInitDataAsked = "true";
            settingsService.insertOrUpdate("isInitDataAsked", "true");
        });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Scans each interface for IPv4 addresses. ipAwal keeps the last site-local address found, and
     * wifiIp copies ipAwal whenever an IPv4 address is seen on an interface whose name contains
     * wlan0. The Wi-Fi value wins, so a site-local address on eth0 and another on wlan0 give the
     * wlan0 one in either order. With no site-local address the result is null, and a scan error
     * is logged while the values found so far are kept.
     */
    public final void setLocalIpAddress() {
        String ipAwal = null;
        String wifiIp = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address) {
                        ipAwal = inetAddress.isSiteLocalAddress() ? inetAddress.getHostAddress() : ipAwal;
                        if (intf.getName().contains("wlan0")) {
                            wifiIp = ipAwal;
                        }
                    }
                }
            }

        } catch (Throwable e) {
            log.error("getIpAddress error. " + e.getMessage());
        }


        AppData.localIPAddress = wifiIp != null ? wifiIp : ipAwal;
        log.info("LoginActivity-> setLocalIpAddress->" + AppData.localIPAddress);
    }

    /**
     * Maps the flavor to its database name, using the same flavor chain as the database-path
     * choice in initialize. An empty string is returned when no flavor matches.
     */
    public String getDatabaseName() {
        if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
            return Constants.Database_Name.GALNEREX.getDescription();
        } else
        if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
            return Constants.Database_Name.CAREPOS.getDescription();
        } else
        if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
            return Constants.Database_Name.SERVICEPOS.getDescription();
        } else
        if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
            return Constants.Database_Name.TAILORPOS.getDescription();
        } else return "";
    }
}
