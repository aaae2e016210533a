/*
 * Builds the administrator settings screen and keeps each control in step with the static state in
 * AppData. onCreate chooses a preference XML by build flavor and by a screen diagonal it computes
 * once. It then seeds every control from AppData, the "settings" SharedPreferences or the SETTINGS
 * table, and attaches change listeners. These listeners write a new value back to AppData and then
 * persist it, either through insertOrUpdate (booleans become "1"/"0" or "true"/"false") or through
 * SharedPreferences commits. Printer choices open, close or replace the USB, network and Bluetooth
 * connections held in AppData. A Bluetooth pick returns through onActivityResult, connects on a
 * worker thread and reports to mHandler, while onDataChanged and onUserDataChanged update the
 * printer summary once onCreate has registered the fragment in the AppData observer lists.
 */
package com.galnerex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnerex.BuildConfig;
import com.galnerex.R;
import com.galnerex.cashobserver.PrinterObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.User;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.SettingsService;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.SmsUtil;
import com.galnerex.util.Util;
import com.galnerex.util.WifiPrintUtility;
import com.galnerex.util.dagger.AppComponent;
import com.galnerex.util.printer.BluetoothPrinter;
import com.galnerex.util.printer.DeviceListActivity;
import com.galnerex.util.printer.Printer;
import com.galnerex.util.printer.USBPrinter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * onDataChanged and onUserDataChanged are the callbacks this fragment receives once onCreate has
 * put it into AppData.mObservers and AppData.mPrinterObserver; onBackPressed answers the
 * back-press hook.
 */
public class ServiceAdminSettingsFragment extends PreferenceFragment implements Observer,
        IOnBackPressed, PrinterObserver {

    public static final Logger log = LoggerFactory.getLogger(ServiceAdminSettingsFragment.class);

    // Open Bluetooth
    static final int REQUEST_ENABLE_BT = 2;
    /**
     * Request code for DeviceListActivity. It is started from printer position 3 and again after
     * REQUEST_ENABLE_BT succeeds, and onActivityResult switches on these two codes to tell the
     * results apart.
     */
    static final int BLUETOOTH_CONNECTION = 1;
    public MultiSelectListPreference multiSelectListPreference;
    /**
     * Read only by the USB branch of the first printer listener: while it is false, that branch
     * asks for permissions through WifiPrintUtility.permit before connecting.
     */
    public boolean messagePermissionOk = false;

    public static final String[] wifi_PERMISSIONS = { Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE };
    /**
     * Static, so one list is shared by every instance of the fragment. The end of onCreate clears
     * and refills it from the AppData payment flags before it becomes the multi-select's values.
     */
    public static final List<String> currentEntries = new ArrayList<>();
    /**
     * The permissions that hasPermissionMessage requires; every entry must be granted for it to
     * return true.
     */
    public static final String[] PERMISSION_MESSAGE = {Manifest.permission.SEND_SMS};

    public RestaurantDataService dataService;
    public SettingsService settingsService;
    public ListPreference printerSelection;
    public SharedPreferences settings;
    public UsbManager mUsbManager;
    public ProgressDialog mBluetoothConnectProgressDialog;

    public Preference keyPreference;
    public Observable mUserDataRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws a NullPointerException here when the component is missing, before
        // any preference is loaded or any service field is set.
        AppComponent appComponent = AppData.mainApplication.component;

        dataService = Objects.requireNonNull(appComponent).getRestaurantDataService();
        settingsService = Objects.requireNonNull(appComponent).getSettingsService();

        // The diagonal is computed once per process and cached in AppData.screenSize. For example,
        // 1920x1200 pixels at 240 dpi on both axes gives 8 x 5 inches and sqrt(64 + 25) ≈ 9.43.
        // That is not below 9, so the second resource of each pair below is loaded.
        if (AppData.screenSize == null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics measures the whole display, system bars included, and xdpi/ydpi are
            // the physical densities per axis. The activity is attached during onCreate, so
            // getActivity() is usable here.
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;

            float widthDpi = displayMetrics.xdpi;
            float heightDpi = displayMetrics.ydpi;

            // The cast to double keeps the division fractional. Pixels divided by dots per inch
            // give the physical length of each side, and the next line combines the two with
            // Pythagoras.
            double widthInches = (double) widthPixels / widthDpi;
            double heightInches = (double) heightPixels / heightDpi;

            AppData.screenSize = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
        }
        // The build flavor is compared with the GALNEREX_PLAYSTORE flavor's description. The same
        // test recurs below to tell the two builds apart.
        if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
            if (AppData.screenSize < 9) {
                // Google Play Store Tablet Menu
                addPreferencesFromResource(R.xml.service_admin_preferences_tablet_playstore);
            } else {
                // Google Play Store Phone Menu
                addPreferencesFromResource(R.xml.service_admin_preferences_playstore);
            }
        } else {
            if (AppData.screenSize < 9) {
                // Galnerex Smart Pos Tablet Menu
                addPreferencesFromResource(R.xml.service_admin_preferences_tablet);
            } else {
                // Galnerex Smart Pos Phone Menu
                addPreferencesFromResource(R.xml.service_admin_preferences);
            }
        }
        USBPrinter printer = new USBPrinter();
        // Clearing before adding leaves this fragment as the only printer observer, so an earlier
        // instance of the screen stops getting printer callbacks.
        AppData.mPrinterObserver.clear();
        AppData.mPrinterObserver.add(this);
        settings = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);

        // Activity_Ethernet.INSTANCE is created on first use. mUserDataRepository then refers to
        // that shared instance whether it was just made or already existed.
        if (Activity_Ethernet.INSTANCE == null) {
            Activity_Ethernet.INSTANCE = new Activity_Ethernet();
            AppData.mObservers.clear();
        }
        mUserDataRepository = Activity_Ethernet.INSTANCE;
        // After this clear and add, mObservers holds only this fragment until onDestroy removes
        // it.
        AppData.mObservers.clear();
        AppData.mObservers.add(this);

        // The casts below assume the loaded XML declares this key as a CheckBoxPreference; any
        // other type throws ClassCastException. Its checked state comes from AppData, not from the
        // preference's own stored value.
        keyPreference = (Preference) findPreference("switch_cash_register_servicecount");
        if(AppData.isServiceCountLimited){
            ((CheckBoxPreference) keyPreference).setChecked(true);
        }else{
            ((CheckBoxPreference) keyPreference).setChecked(false);
        }

        keyPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if (preference.getKey().equals("switch_cash_register_servicecount")) {
                AppData.isServiceCountLimited = (boolean) newValue;
                storeConfigParameterToDB("isServiceCountLimited",(boolean) newValue);
            }
            return true;
        });
        // This listener takes over from the one above: it stores the switch under the key the
        // start reads back.
        keyPreference.setOnPreferenceChangeListener(new ServiceAdminSettingsFragmentLimitChangeListener(this));

        Preference keyMaxDiscountPreference = findPreference("maximumDiscountLevel");
        // The summary shows the level currently held in AppData, and the listener below refreshes
        // it after each accepted change.
        keyMaxDiscountPreference.setSummary(Integer.toString(AppData.cashRegisterDiscountLevel));
        keyMaxDiscountPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if (preference.getKey().equals("maximumDiscountLevel")) {
                // The field takes digits only; an empty value is refused here, before anything
                // is stored or the summary changes.
                if (TextUtils.isEmpty((String) newValue)) {
                    return false;
                }
                // AppData is updated before the database write. If insertOrUpdate throws, the
                // trace is printed, the in-memory level and the summary still change, and the
                // SETTINGS row keeps its previous value.
                AppData.cashRegisterDiscountLevel = Integer.parseInt((String)newValue);
                try {
                    insertOrUpdate("CASH_REGISTER_MAX_DISCOUNT_LEVEL", (String) newValue);
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
                keyMaxDiscountPreference.setSummary(Integer.toString(AppData.cashRegisterDiscountLevel));
            }
            return true;
        });

        multiSelectListPreference = (MultiSelectListPreference) findPreference("payment_types_selection");

        multiSelectListPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if (preference.getKey().equals("payment_types_selection")) {
                @SuppressWarnings("unchecked")
                Set<String> selectedValues = (Set<String>) newValue;
                // Selected values are the localized labels themselves, so membership is tested
                // against the Cash and Credit_Card strings from LoginActivity's resources.
                AppData.isCashEnable = selectedValues.contains(LoginActivity.getStringResources().getString(R.string.Cash));
                AppData.isCreditCardEnable = selectedValues.contains(LoginActivity.getStringResources().getString(R.string.Credit_Card));
                storeConfigParameterPaymenTypesToDB("isCashEnable", AppData.isCashEnable);
                storeConfigParameterPaymenTypesToDB("isCreditCardEnable", AppData.isCreditCardEnable);
                preference.setSummary(TextUtils.join(", ", getSummaryListFromValueList(new ArrayList<>(selectedValues))));
            }
            return true;
        });
        // This listener takes over from the one above: it stores the types under the keys the
        // start reads back and refuses an empty choice.
        multiSelectListPreference.setOnPreferenceChangeListener(new ServiceAdminPaymentTypeChangeListener(this));

        // issupportsms and the country code together pick one of four entry arrays. Each array
        // serves as both entries and entry values, so a selected value is its own label, and the
        // listener turns it back into a position with findIndexOfValue.
        if (AppData.issupportsms) {
            ListPreference keySmsPreference = (ListPreference) findPreference("smssettings");
            String countryCodeValue = SmsUtil.getUserCountry(AppData.mainApplication);
            log.info("countryCodeValue -> " + countryCodeValue);
            // In TR the list has three positions: 0 is DEVICE, 1 is NETGSM and 2 is WHATSAPP. The
            // universal list has only DEVICE at 0 and WHATSAPP at 1.
            if (countryCodeValue.equals("TR")) {
                keySmsPreference.setEntries(LoginActivity.getStringResources().getStringArray(R.array.smssettingsarray));
                keySmsPreference.setEntryValues(LoginActivity.getStringResources().getStringArray(R.array.smssettingsarray));

                // Each branch assigns selectedSmsOption its own value again and only sets the list
                // position and summary. A code that matches no branch leaves the list on whatever
                // value it had persisted and sets no summary.
                if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode()) {
                    AppData.selectedSmsOption = Constants.SMSOption.DEVICE.getCode();
                    keySmsPreference.setValueIndex(0);
                    keySmsPreference.setSummary(getString(R.string.smssettings1));
                } else if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {
                    AppData.selectedSmsOption = Constants.SMSOption.NETGSM.getCode();
                    keySmsPreference.setValueIndex(1);

                    // The NETGSM summary tells verified from unverified using
                    // AppData.isCashRegisterSMSVerified.
                    if (AppData.isCashRegisterSMSVerified) {
                        keySmsPreference.setSummary(getString(R.string.smssettings2Verified));
                    } else {
                        keySmsPreference.setSummary(getString(R.string.smssettings2Unverified));
                    }
                } else if (AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode()) {
                    AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
                    keySmsPreference.setValueIndex(2);
                    keySmsPreference.setSummary(getString(R.string.smssettings3));
                }
            }// İngilizce ve genel diller için
            else {
                keySmsPreference.setEntries(LoginActivity.getStringResources().getStringArray(R.array.smssettingsarrayUniversal));
                keySmsPreference.setEntryValues(LoginActivity.getStringResources().getStringArray(R.array.smssettingsarrayUniversal));

                if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode()) {
                    AppData.selectedSmsOption = Constants.SMSOption.DEVICE.getCode();
                    keySmsPreference.setValueIndex(0);
                    keySmsPreference.setSummary(getString(R.string.smssettings1));
                } else if (AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode()) {
                    AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
                    keySmsPreference.setValueIndex(1);
                    keySmsPreference.setSummary(getString(R.string.smssettings3));
                }
            }
            keySmsPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                // idx is the position within whichever entry list was installed above, not the
                // option code. The universal list has no Netgsm entry, so its position 1 (WhatsApp)
                // is turned into code 2 first; the codes 0, 1 and 2 are then assigned directly.
                int idx = keySmsPreference.findIndexOfValue((String) newValue);
                if (idx == 1 && !countryCodeValue.equals("TR")) {
                    idx = 2;
                }

                // findIndexOfValue returns -1 for a value not in the list; that matches no branch,
                // so nothing changes, but true is still returned and the list accepts the value.
                if (idx == 0) {
                    AppData.selectedSmsOption = Constants.SMSOption.DEVICE.getCode();
                    keySmsPreference.setSummary(getString(R.string.smssettings1));

                    // For DEVICE, only builds outside the store flavor ask for the SMS permission,
                    // and only when a permission tracker is registered in AppData.
                    if (!BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())
                    ) {
                        if (AppData.mSmsPermissionTrackerImpl != null) {
                            AppData.mSmsPermissionTrackerImpl.requestPermission();
                        }
                    }
                } else if (idx == 1) {
                    AppData.selectedSmsOption = Constants.SMSOption.NETGSM.getCode();
                    keySmsPreference.setSummary(getString(R.string.smssettings2));
                    if (!AppData.isCashRegisterSMSVerified) {
                        // Choosing NETGSM while the register is unverified opens the verification
                        // dialog. The option is already switched by then, whatever the dialog's
                        // outcome.
                        Util.showSmsVerificationDialog(getActivity());
                    }
                } else if (idx == 2) {
                    // WHATSAPP asks for the permission in every flavor, before the option code
                    // changes.
                    if (AppData.mSmsPermissionTrackerImpl != null) {
                        AppData.mSmsPermissionTrackerImpl.requestPermission();
                    }
                    AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
                    keySmsPreference.setSummary(getString(R.string.smssettings3));
                }
                return true;
            });
        } else {// Desteklenmiyor
            // Without SMS support the lists have no DEVICE entry: in TR position 0 is NETGSM and 1
            // is WHATSAPP, and elsewhere WHATSAPP is the only entry, at position 0.
            ListPreference keySmsPreference = (ListPreference) findPreference("smssettings");
            String countryCodeValue = SmsUtil.getUserCountry(AppData.mainApplication);
            log.info("countryCodeValue -> " + countryCodeValue);
            if (countryCodeValue.equals("TR")) {
                keySmsPreference.setEntries(LoginActivity.getStringResources().getStringArray(R.array.smssettingsarraywithoutsms));
                keySmsPreference.setEntryValues(LoginActivity.getStringResources().getStringArray(R.array.smssettingsarraywithoutsms));

                if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {
                    AppData.selectedSmsOption = Constants.SMSOption.NETGSM.getCode();
                    keySmsPreference.setValueIndex(0);
                    if (AppData.isCashRegisterSMSVerified) {
                        keySmsPreference.setSummary(getString(R.string.smssettings2Verified));
                    } else {
                        keySmsPreference.setSummary(getString(R.string.smssettings2Unverified));
                    }
                } else if (AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode()) {
                    AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
                    keySmsPreference.setValueIndex(1);
                    keySmsPreference.setSummary(getString(R.string.smssettings3));
                }
            }
            //Türkiye dışındayız
            else {
                keySmsPreference.setEntries(LoginActivity.getStringResources().getStringArray(R.array.smssettingsarrayUniversalwithoutsms));
                keySmsPreference.setEntryValues(LoginActivity.getStringResources().getStringArray(R.array.smssettingsarrayUniversalwithoutsms));

                if (AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.getCode()) {
                    AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
                    keySmsPreference.setValueIndex(0);
                    keySmsPreference.setSummary(getString(R.string.smssettings3));
                }
            }
            keySmsPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                // The country is looked up again on every change here, instead of reusing
                // countryCodeValue captured above, so a changed locale is seen without rebuilding
                // the screen.
                int idx = keySmsPreference.findIndexOfValue((String) newValue);
                if (!SmsUtil.getUserCountry(AppData.mainApplication).equals("TR")) {
                    if (idx == 1) {
                        AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
                        keySmsPreference.setSummary(getString(R.string.smssettings3));
                    }
                } else {
                    if (idx == 0) {
                        AppData.selectedSmsOption = Constants.SMSOption.NETGSM.getCode();
                        keySmsPreference.setSummary(getString(R.string.smssettings2));
                        if (!AppData.isCashRegisterSMSVerified) {
                            Util.showSmsVerificationDialog(getActivity());
                        }
                    } else if (idx == 1) {
                        AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
                        keySmsPreference.setSummary(getString(R.string.smssettings3));
                    }
                }
                return true;
            });
        }

        Preference smsOptions_orderdetail = null;
        Preference smsOptions_rezervation = null;
        Preference smsOptions_service = null;
        Preference smsOptions_employee = null;
        Preference smsOptions_payment = null;
        Preference smsOptions_SwitchPreference = null;

        // Each of the five SMS detail boxes is first set from its AppData flag and then shown
        // unchecked when DEVICE is the option, the build is not the store flavor and the SMS
        // permission is missing. That forced state changes only the box, not the AppData flag or
        // the database.
        smsOptions_orderdetail = findPreference("smsOptions_orderdetail");
        if (AppData.isEnableSMSFeature_detail) {
            ((CheckBoxPreference) smsOptions_orderdetail).setChecked(true);
        } else {
            ((CheckBoxPreference) smsOptions_orderdetail).setChecked(false);
        }

        // Cihaz SMS'i seçili ve SMS izni yoksa kutu kapalı gösterilir
        if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() &&
                !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) &&
                !hasPermissionMessage(AppData.mainApplication.getApplicationContext()
                )
        ) {
            ((CheckBoxPreference) smsOptions_orderdetail).setChecked(false);
        }

        smsOptions_orderdetail.setOnPreferenceChangeListener((preference, newValue) -> {
            // While device SMS is selected without the SMS permission, toggling is refused in
            // every build: returning false keeps the box as it was and nothing is stored. A
            // permission request is made instead.
            if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() && !hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
                    if (AppData.mSmsPermissionTrackerImpl != null) {
                        AppData.mSmsPermissionTrackerImpl.requestPermission();
                    }
                    return false;
            }
            // The key test always passes for this box's own listener. The flag goes to AppData
            // first and is then stored as "1" or "0"; a storage error is only logged.
            if (preference.getKey().equals("smsOptions_orderdetail")) {
                AppData.isEnableSMSFeature_detail = (boolean) newValue;
                storeConfigParameterToDB("isEnableSMSFeature_detail", (boolean) newValue);
            }
            return true;
        });

        smsOptions_rezervation = findPreference("smsOptions_rezervation");
        if (AppData.isEnableSMSFeature_rezervation) {
            ((CheckBoxPreference) smsOptions_rezervation).setChecked(true);
        } else {
            ((CheckBoxPreference) smsOptions_rezervation).setChecked(false);
        }

        if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() &&
                !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) &&
                !hasPermissionMessage(AppData.mainApplication.getApplicationContext()
                )
        ) {
            ((CheckBoxPreference) smsOptions_rezervation).setChecked(false);
        }
        // Same refusal and permission request as the order-detail box, applied to the reservation
        // flag.
        smsOptions_rezervation.setOnPreferenceChangeListener((preference, newValue) -> {
            if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() && !hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
                    if (AppData.mSmsPermissionTrackerImpl != null) {
                        AppData.mSmsPermissionTrackerImpl.requestPermission();
                    }
                    return false;
            }
            if (preference.getKey().equals("smsOptions_rezervation")) {
                AppData.isEnableSMSFeature_rezervation = (boolean) newValue;
                storeConfigParameterToDB("isEnableSMSFeature_rezervation", (boolean) newValue);
            }
            return true;
        });

        smsOptions_service = findPreference("smsOptions_service");
        if (AppData.isEnableSMSFeature_service) {
            ((CheckBoxPreference) smsOptions_service).setChecked(true);
        } else {
            ((CheckBoxPreference) smsOptions_service).setChecked(false);
        }

        if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() &&
                !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) &&
                !hasPermissionMessage(AppData.mainApplication.getApplicationContext()
                )
        ) {
            ((CheckBoxPreference) smsOptions_service).setChecked(false);
        }

        // Same refusal and permission request, applied to the service flag and its
        // "isEnableSMSFeature_service" row.
        smsOptions_service.setOnPreferenceChangeListener((preference, newValue) -> {
            if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() && !hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
                    if (AppData.mSmsPermissionTrackerImpl != null) {
                        AppData.mSmsPermissionTrackerImpl.requestPermission();
                    }
                    return false;
            }
            if (preference.getKey().equals("smsOptions_service")) {
                AppData.isEnableSMSFeature_service = (boolean) newValue;
                storeConfigParameterToDB("isEnableSMSFeature_service", (boolean) newValue);
            }
            return true;
        });

        smsOptions_employee = findPreference("smsOptions_employee");
        if (AppData.isEnableSMSFeature_employee) {
            ((CheckBoxPreference) smsOptions_employee).setChecked(true);
        } else {
            ((CheckBoxPreference) smsOptions_employee).setChecked(false);
        }

        if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() &&
                !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) &&
                !hasPermissionMessage(AppData.mainApplication.getApplicationContext()
                )
        ) {
            ((CheckBoxPreference) smsOptions_employee).setChecked(false);
        }

        // Same refusal and permission request, applied to the employee flag.
        smsOptions_employee.setOnPreferenceChangeListener((preference, newValue) -> {
            if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() && !hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
                    if (AppData.mSmsPermissionTrackerImpl != null) {
                        AppData.mSmsPermissionTrackerImpl.requestPermission();
                    }
                    return false;
            }
            if (preference.getKey().equals("smsOptions_employee")) {
                AppData.isEnableSMSFeature_employee = (boolean) newValue;
                storeConfigParameterToDB("isEnableSMSFeature_employee", (boolean) newValue);
            }
            return true;
        });

        smsOptions_payment = findPreference("smsOptions_payment");
        if (AppData.isEnableSMSFeature_payment) {
            ((CheckBoxPreference) smsOptions_payment).setChecked(true);
        } else {
            ((CheckBoxPreference) smsOptions_payment).setChecked(false);
        }

        if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() &&
                !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) &&
                !hasPermissionMessage(AppData.mainApplication.getApplicationContext()
                )
        ) {
            ((CheckBoxPreference) smsOptions_payment).setChecked(false);
        }

        // Same refusal and permission request, applied to the payment flag.
        smsOptions_payment.setOnPreferenceChangeListener((preference, newValue) -> {
            if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() && !hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
                    if (AppData.mSmsPermissionTrackerImpl != null) {
                        AppData.mSmsPermissionTrackerImpl.requestPermission();
                    }
                    return false;
            }
            if (preference.getKey().equals("smsOptions_payment")) {
                AppData.isEnableSMSFeature_payment = (boolean) newValue;
                storeConfigParameterToDB("isEnableSMSFeature_payment", (boolean) newValue);
            }
            return true;
        });

        // The master switch only enables or disables the five detail boxes; their checked states
        // and AppData flags stay as they are.
        smsOptions_SwitchPreference = findPreference("smsOptions_all");
        if (AppData.isEnableSMSFeature) {
            ((CheckBoxPreference) smsOptions_SwitchPreference).setChecked(true);

            smsOptions_employee.setEnabled(true);
            smsOptions_payment.setEnabled(true);
            smsOptions_rezervation.setEnabled(true);
            smsOptions_orderdetail.setEnabled(true);
            smsOptions_service.setEnabled(true);
        } else {
            ((CheckBoxPreference) smsOptions_SwitchPreference).setChecked(false);

            smsOptions_employee.setEnabled(false);
            smsOptions_payment.setEnabled(false);
            smsOptions_rezervation.setEnabled(false);
            smsOptions_orderdetail.setEnabled(false);
            smsOptions_service.setEnabled(false);
        }

        // Under the same missing-permission condition as the detail boxes, the master switch is
        // shown off and all five detail boxes are disabled, while AppData.isEnableSMSFeature keeps
        // its value.
        if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() &&
                !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) &&
                !hasPermissionMessage(AppData.mainApplication.getApplicationContext()
                )
        ) {
            ((CheckBoxPreference) smsOptions_SwitchPreference).setChecked(false);
            smsOptions_employee.setEnabled(false);
            smsOptions_payment.setEnabled(false);
            smsOptions_rezervation.setEnabled(false);
            smsOptions_orderdetail.setEnabled(false);
            smsOptions_service.setEnabled(false);
        }

        // The locals above were declared as null and then reassigned, so they are not effectively
        // final and a lambda cannot capture them; these final copies are what the master switch
        // listener uses.
        Preference finalSmsOptions_orderdetail = smsOptions_orderdetail;

        Preference finalSmsOptions_rezervation = smsOptions_rezervation;

        Preference finalSmsOptions_service = smsOptions_service;

        Preference finalSmsOptions_employee = smsOptions_employee;

Preference finalSmsOptions_payment = smsOptions_payment;
        smsOptions_SwitchPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.getCode() && !hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
                    if (AppData.mSmsPermissionTrackerImpl != null) {
                        AppData.mSmsPermissionTrackerImpl.requestPermission();
                    }
                    return false;
            }
            if (preference.getKey().equals("smsOptions_all")) {
                // Turning the master switch on or off toggles only whether the five detail boxes
                // can be edited. The master flag itself is stored as "1" or "0" after that.
                if ((boolean) newValue == true) {
                    finalSmsOptions_employee.setEnabled(true);
                    finalSmsOptions_payment.setEnabled(true);
                    finalSmsOptions_rezervation.setEnabled(true);
                    finalSmsOptions_orderdetail.setEnabled(true);
                    finalSmsOptions_service.setEnabled(true);
                } else {
                    finalSmsOptions_employee.setEnabled(false);
                    finalSmsOptions_payment.setEnabled(false);
                    finalSmsOptions_rezervation.setEnabled(false);
                    finalSmsOptions_orderdetail.setEnabled(false);
                    finalSmsOptions_service.setEnabled(false);
                }
                AppData.isEnableSMSFeature = (boolean) newValue;
                storeConfigParameterToDB("isEnableSMSFeature", (boolean) newValue);
            }
            return true;
        });
        
        // This summary is provisional: the switch below replaces it according to
        // AppData.printerType.
        printerSelection = (ListPreference) findPreference("printerSelection");
        printerSelection.setSummary(printerSelection.getEntry());

        // The list positions are 0 for no printer, 1 for USB, 2 for network and 3 for Bluetooth.
        // Any other type string, including "USB Printer", falls to the USB default. A String
        // switch throws NullPointerException if printerType is null.
        switch (AppData.printerType) {
            case "Ethernet Printer":
                if (AppData.printerMain != null) {
                    // A connection is attempted just to pick the connected or not-connected
                    // summary. It blocks on the network, so it runs on its own thread, and the
                    // summary is set on the main thread.
                    final String connectedSummary = getString(R.string.Ethernet_Printer_Connected);
                    final String notConnectedSummary = getString(R.string.Ethernet_Printer_NotConnected);
                    final Printer ethernetPrinter = AppData.printerMain;
                    // The worker thread captures the printer and the two summary strings up front,
                    // so it reads no fragment resources off the main thread; only the setSummary
                    // call is posted back to the main looper.
                    new Thread(() -> {
                        boolean connected = ethernetPrinter.connect();
                        new Handler(Looper.getMainLooper()).post(() -> printerSelection.setSummary(connected ? connectedSummary : notConnectedSummary));
                    }).start();
                } else {
                    printerSelection.setSummary(getString(R.string.Ethernet_Printer_NotConnected));
                }
                // setValueIndex writes the value without calling the change listener, so seeding
                // the list here triggers no connect or disconnect.
                printerSelection.setValueIndex(2);
                break;
            case "Bluetooth Printer":
                // The Bluetooth summary appends the device name kept in
                // AppData.bluetoothprinterdiviceName, which is blank after a failed connect.
                printerSelection.setSummary(getString(R.string.Bluetooth_Printer) +" "+AppData.bluetoothprinterdiviceName);
                printerSelection.setValueIndex(3);

                break;
            case "NO Printer":
                printerSelection.setSummary(getString(R.string.Printer_Select_Value));
                printerSelection.setValueIndex(0);
                break;
            default:
                printerSelection.setSummary(getString(R.string.Usb_Printer));
                printerSelection.setValueIndex(1);
                break;
        }
        String pSumStr = getString(R.string.Printer_Selection) + " ";
        pSumStr += AppData.printerType + " " + "idi";
        log.info(pSumStr);
        printerSelection.setOnPreferenceChangeListener((preference, newValue) -> {
            if (preference.getKey().equals("printerSelection")) {
                switch (printerSelection.findIndexOfValue((String) newValue)) {
                    case 0:
                        // Position 0 stores "NO Printer", closes the shared network/USB printer
                        // and turns Bluetooth off.
                        preference.setSummary(R.string.Printer_Select_Value);
                        AppData.printerType = "NO Printer";
                        try {
                            insertOrUpdate("PRINTER_TYPE", AppData.printerType);
                        }
                        catch (Throwable t) {
                            t.printStackTrace();
                        }
                        if (AppData.printerMain != null) {
                            AppData.printerMain.close();//using for finish all printer's [Ethernet ve USB] connection !!!
                        }
                        disconnectBlutoothPrinter();
                        break;
                    case 1:
                        // pass and permit run the same steps. Both need coarse and fine location
                        // granted; without them, and on M or later, they request both with request
                        // code 1. With them, a successful USB connect sets the type, closes the
                        // other printers, stores the type and sets the print width to 48.
                        final WifiPrintUtility.Callback callback = new WifiPrintUtility.Callback() {

                            @Override
                            public void pass() {
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
                                    mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
                                    USBPrinter usbPrinter = new USBPrinter(mUsbManager);
                                    if (usbPrinter.connect()) {
                                        AppData.printerType =  "USB Printer";

                                        //TODO Sadece Usb printer baglandıgında bağlı kalacak Ethernet ve bluetooth printer varsa onları kapatıyoruz
                                        if (AppData.printerMain != null) {
                                            AppData.printerMain.close();//using for finish [Ethernet]
                                        }
                                        disconnectBlutoothPrinter();
                                        printerSelection.setSummary(getString(R.string.Usb_Printer));
                                        try {
                                            insertOrUpdate("PRINTER_TYPE", AppData.printerType);
                                        }
                                        catch (Throwable t) {
                                            t.printStackTrace();
                                        }
                                        log.info("Printer usb seçildi");
                                        AppData.printLenght = 48;
                                    } else {
                                        AppData.usbPrinter = null;
                                        GuiUtil.showAlert(getActivity(), LoginActivity.getStringResources().getString(R.string.usbconnecterror), false);
                                    }
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                                }
                            }

                            @Override
                            public void permit() {
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
                                    mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
                                    USBPrinter usbPrinter = new USBPrinter(mUsbManager);
                                    if (usbPrinter.connect()) {
                                        AppData.printerType =  "USB Printer";

                                        //TODO Sadece Usb printer baglandıgında bağlı kalacak Ethernet ve bluetooth printer varsa onları kapatıyoruz
                                        if (AppData.printerMain != null) {
                                            AppData.printerMain.close();//using for finish [Ethernet]
                                        }
                                        disconnectBlutoothPrinter();
                                        printerSelection.setSummary(getString(R.string.Usb_Printer));
                                        try {
                                            insertOrUpdate("PRINTER_TYPE", AppData.printerType);
                                        }
                                        catch (Throwable t) {
                                            t.printStackTrace();
                                        }
                                        log.info("Printer usb seçildi");
                                        AppData.printLenght = 48;
                                    } else {
                                        AppData.usbPrinter = null;
                                        GuiUtil.showAlert(getActivity(), LoginActivity.getStringResources().getString(R.string.usbconnecterror), false);
                                    }
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                                }
                            }

                        };

                        // Below M this USB branch does nothing. At M or later it runs only while
                        // messagePermissionOk is false, and it clears AppData.printerMain and
                        // turns Bluetooth off before the callback runs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            log.info("Permission (what)");
                            if(!messagePermissionOk) {
                                WifiPrintUtility.permit(ServiceAdminSettingsFragment.this, this.getActivity(), callback);//gets permission first...
                                AppData.printerMain = null;
                                disconnectBlutoothPrinter();
                            }
                        }
                        break;
                    case 2:
                        // The network branch sets and stores "Ethernet Printer" right away, before
                        // the permission callback has run. This insertOrUpdate is not wrapped, so
                        // a database error leaves the listener.
                        final WifiPrintUtility.Callback callback2 = new ServiceAdminEthernetPrinterCallback(ServiceAdminSettingsFragment.this);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            WifiPrintUtility.permit(ServiceAdminSettingsFragment.this, this.getActivity(), callback2);//gets permission first...
                        }

                        disconnectBlutoothPrinter();// other printers must be disabled!!!
                        AppData.bluetoothprinterdiviceaddress = "";
                        AppData.bluetoothprinterdiviceName = "";
                        AppData.printerType = "Ethernet Printer";
                        insertOrUpdate("PRINTER_TYPE", AppData.printerType);
                        break;

                    case 3:
                        // On R and later an information dialog is shown before the device list
                        // opens; the list's result arrives in onActivityResult under
                        // BLUETOOTH_CONNECTION.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            showDialogMessageIntro();
                        }

                        startActivityForResult(new Intent(getActivity(), DeviceListActivity.class), BLUETOOTH_CONNECTION);
                        break;

                }
            }
            return true;
        });
        // This listener takes over from the one above: USB offers a chooser that stores the
        // printer's ids, and Bluetooth fetches the adapter before the device list opens.
        printerSelection.setOnPreferenceChangeListener(new PrinterChangeListener(this));

        Preference testPrinterPreference = (Preference) findPreference("testPrint");
        testPrinterPreference.setOnPreferenceClickListener(preference -> {
            AppData.printerMain.printOrderTestCopy();

            return true;
        });
        // This listener takes over from the one above: it prints the test page on the chosen
        // printer type and shows an alert when none is set up.
        testPrinterPreference.setOnPreferenceClickListener(new ServiceAdminPrinterTestClickListener(this));

        Preference switchPrinterCutOptionPreference = findPreference("switch_printer_cut_option");
        // The cut option lives in SharedPreferences with a default of true, and
        // AppData.printCutEnable mirrors it so print code can read it without going to storage.
        if (settings.getBoolean("switch_printer_cut_option", true)) {
            ((CheckBoxPreference) switchPrinterCutOptionPreference).setChecked(true);
            AppData.printCutEnable = true;
        } else {
            ((CheckBoxPreference) switchPrinterCutOptionPreference).setChecked(false);
            AppData.printCutEnable = false;
        }
        switchPrinterCutOptionPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if (preference.getKey().equals("switch_printer_cut_option")) {
                // commit writes synchronously on the main thread and returns only after the value
                // is on disk.
                settings.edit().putBoolean("switch_printer_cut_option", (boolean) newValue).commit();
                AppData.printCutEnable = (boolean) newValue;
            }
            return true;
        });

        Preference switchAdesyonPreference = findPreference("switch_adesyon");
        // The adesyon switch works like the cut option, but its default is false and
        // AppData.isPrintAdesyon mirrors it.
        if (settings.getBoolean("switch_adesyon", false)) {
            ((CheckBoxPreference) switchAdesyonPreference).setChecked(true);
            AppData.isPrintAdesyon = true;
        } else {
            ((CheckBoxPreference) switchAdesyonPreference).setChecked(false);
            AppData.isPrintAdesyon = false;
        }
        switchAdesyonPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if (preference.getKey().equals("switch_adesyon")) {
                settings.edit().putBoolean("switch_adesyon", (boolean) newValue).commit();
                AppData.isPrintAdesyon = (boolean) newValue;
            }
            return true;
        });

        // Only used as the default of the auto-opener switch when nothing is stored yet.
        // getLastUser runs twice and does two queries each time. Any database error is logged and
        // leaves the default at false.
        boolean isCashRegisterUser = false;
        try {
            if (getLastUser() != null) {
                // Both sides are turned into strings, so the int role code is compared as text
                // with the CASH_REGISTER description.
                if (String.valueOf(getLastUser().roleCode).equals(String.valueOf(Constants.RoleCode.CASH_REGISTER.getDescription()))) {
                    isCashRegisterUser = true;
                }
            }
        } catch (Throwable t) {
            log.error("Error while getting last user.");
        }

        Preference autoOpenerPreference = findPreference("switch_auto_opener");
        ((CheckBoxPreference) autoOpenerPreference).setChecked(settings.getBoolean("switch_auto_opener",isCashRegisterUser));
        // Only SharedPreferences is written here; no AppData field mirrors the auto-opener switch.
        autoOpenerPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if (preference.getKey().equals("switch_auto_opener")) {
                settings.edit().putBoolean("switch_auto_opener", (boolean) newValue).commit();
            }
            return true;
        });

        Preference fullScreenEnablePreference = findPreference("switch_full_screen_enable");
        ((CheckBoxPreference) fullScreenEnablePreference).setChecked(AppData.isImmerseModeEnable);
        // Unlike the switches around it, full-screen mode is stored in the SETTINGS table as "1"
        // or "0", and its initial state comes from AppData.
        fullScreenEnablePreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if (preference.getKey().equals("switch_full_screen_enable")) {
                AppData.isImmerseModeEnable = (boolean) newValue;
                storeConfigParameterToDB("isImmerseModeEnable",(boolean) newValue);
            }
            return true;
        });

        Preference switchScreenSaverPreference = findPreference("switch_screen_saver");
        // The preference key is "switch_screen_saver", but the stored key is "screen_saver", which
        // defaults to true when absent.
        if (settings.getBoolean("screen_saver", true)) {
            ((CheckBoxPreference) switchScreenSaverPreference).setChecked(true);
        } else {
            ((CheckBoxPreference) switchScreenSaverPreference).setChecked(false);
        }
        switchScreenSaverPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if (preference.getKey().equals("switch_screen_saver")) {
                settings.edit().putBoolean("screen_saver", (boolean) newValue).commit();
            }
            return true;
        });

        Preference pwdPreference = findPreference("switch_password");
        ((CheckBoxPreference) pwdPreference).setChecked(settings.getBoolean("switch_password", true));
        // The password switch defaults to on when "switch_password" has never been stored.
        pwdPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if (preference.getKey().equals("switch_password")) {
                settings.edit().putBoolean("switch_password", (boolean) newValue).commit();
            }
            return true;
        });

        // Labels and values are parallel arrays: label i names value i, and the switch below
        // assumes at least five labels.
        final String[] timeOutOptionLabel = getResources().getStringArray(R.array.screenSaverOptions);
        final String[] timeOutOptionValues = getResources().getStringArray(R.array.screenSaverValues);

        Preference screenSaverTimeList = (Preference) findPreference("screen_saver_time_list");
        // The timeout is kept in milliseconds with a default of 300000. The loop keeps the last
        // matching position, and when nothing matches, label 0 is shown.
        long timeout = settings.getLong("editText_time", 300000L);

        int idx_option = 0;
        for (int i = 0; i < timeOutOptionValues.length; i++) {
            if (timeOutOptionValues[i].equals(timeout+"")) {
                idx_option = i;
            }
        }
        screenSaverTimeList.setSummary(timeOutOptionLabel[idx_option]);
        screenSaverTimeList.setOnPreferenceChangeListener(((preference, newValue) -> {
            if (preference.getKey().equals("screen_saver_time_list")) {
                // These defaults cover a value outside the five cases. For example, "45000" leaves
                // the summary unchanged and stores editText_time 3000 and idx 2. Integer.valueOf
                // throws NumberFormatException for non-numeric text.
                int idx = 2;
                int timeout2 = 3000;
                switch (Integer.valueOf((String) newValue)) {
                    case 2000:
                        preference.setSummary(timeOutOptionLabel[0]);
                        timeout2 = 2000;
                        idx = 0;
                        break;
                    case 3000:
                        timeout2 = 3000;
                        preference.setSummary(timeOutOptionLabel[1]);
                        idx = 1;
                        break;
                    case 60000:
                        timeout2 = 60000;
                        preference.setSummary(timeOutOptionLabel[2]);
                        idx = 2;
                        break;
                    case 120000:
                        timeout2 = 120000;
                        preference.setSummary(timeOutOptionLabel[3]);
                        idx = 3;
                        break;
                    case 300000:
                        timeout2 = 300000;
                        preference.setSummary(timeOutOptionLabel[4]);
                        idx = 4;
                        break;
                    default:
                        break;

                }
                // All three keys go into one commit: the raw string under "timeout", the parsed
                // milliseconds under "editText_time" and the label position under "idx".
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("timeout", (String) newValue);
                editor.putLong("editText_time", timeout2);
                editor.putInt("idx", idx);
                editor.commit();
            }
            return true;
        }));

        // The payment selection is rebuilt from the AppData flags. The try keeps a failure while
        // reading LoginActivity's resources from ending onCreate; the list then holds whatever was
        // added before the failure.
        currentEntries.clear();
        try {
            if (AppData.isCashEnable) {
                currentEntries.add(LoginActivity.getStringResources().getString(R.string.Cash));
            }
            if (AppData.isCreditCardEnable) {
                currentEntries.add(LoginActivity.getStringResources().getString(R.string.Credit_Card));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        multiSelectListPreference = (MultiSelectListPreference) findPreference("payment_types_selection");
        multiSelectListPreference.setSummary(TextUtils.join(", ", getSummaryListFromValueList(currentEntries)));
        Set<String> currentEntriesSet = new HashSet<>(currentEntries);
        // setValues replaces whatever the multi-select had persisted, so the on-screen selection
        // follows AppData rather than the preference's own storage.
        multiSelectListPreference.setValues(currentEntriesSet);
    }

    /**
     * Both arrays come from the same resource, so the result is the input values found in that
     * array, ordered as the array lists them. For example, with the array [Cash, Credit Card], the
     * input [Credit Card, Cash] yields [Cash, Credit Card]. Unknown values are dropped, and a
     * duplicated input value appears twice.
     */
    public final List<String> getSummaryListFromValueList(List<String> values) {
        String[] valuesSelection = getResources().getStringArray(R.array.paymentTypesSelection);
        String[] summarySelection = getResources().getStringArray(R.array.paymentTypesSelection);
        ArrayList<String> summaryArray = new ArrayList<>();

        for (int i = 0; i < summarySelection.length; i++) {
            for (String value : values) {
                if (summarySelection[i].equals(value)) {
                    summaryArray.add(valuesSelection[i]);
                }
            }
        }
        return summaryArray;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BLUETOOTH_CONNECTION:
                if (resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK from DeviceListActivity is expected to carry a "DeviceAddress"
                    // extra; without extras this line throws before the try.
                    String address = data.getExtras().getString("DeviceAddress");
                    log.info("Coming incoming address " + address);
                    try {
                        // getRemoteDevice throws IllegalArgumentException for a malformed address.
                        // In that case the catch clears the stored address and name, stores "NO
                        // Printer" and sends message 1 so the handler shows the error toast.
                        AppData.mBluetoothDevice = AppData.mBluetoothAdapter.getRemoteDevice(address);
                        AppData.bluetoothprinterdiviceaddress = address;
                        insertOrUpdate("CONFIG_PARAM_PRINTER_BLUETOOTH_ADD", address);
                    } catch (Throwable t) {
                        log.info("CouldNotConnectToSocket", t);
                        closeSocket(AppData.mBluetoothSocket);

                        AppData.bluetoothprinterdiviceaddress = "";
                        AppData.bluetoothprinterdiviceName = "";
                        AppData.printerType = "NO Printer";
                        try {
                            insertOrUpdate("PRINTER_TYPE", AppData.printerType);
                        }
                        catch (Throwable t1) {
                            t1.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(1);
                    }
                    if (AppData.mBluetoothDevice != null) {
                        // The progress dialog is indeterminate and cannot be cancelled; only
                        // mHandler dismisses it, whichever message arrives.
                        mBluetoothConnectProgressDialog = ProgressDialog.show(getActivity(), LoginActivity.getStringResources().getString(R.string.connecting), AppData.mBluetoothDevice.getName() + " : " + AppData.mBluetoothDevice.getAddress(), true, false);
                        Thread mBlutoothConnectThread = new Thread(() -> {
                            try {
                                // connect blocks on the Bluetooth socket, which is why this runs
                                // on its own thread. After a successful connect, the 500 ms pause
                                // delays message 0, the success toast.
                                AppData.bluetoothPrinter = new BluetoothPrinter(AppData.mBluetoothDevice, AppData.uuid, AppData.mHandler);
                                AppData.bluetoothPrinter.connect();
                                AppData.printerType = "Bluetooth Printer";
                                Thread.sleep(500L);
                                mHandler.sendEmptyMessage(0);
                            } catch (Throwable t) {
                                log.info("CouldNotConnectToSocket", t);
                                closeSocket(AppData.mBluetoothSocket);
                                AppData.bluetoothprinterdiviceaddress = "";
                                AppData.bluetoothprinterdiviceName = "";
                                AppData.printerType = "NO Printer";
                                try {
                                    // On connect failure the "NO Printer" row is written from this
                                    // worker thread, and message 1 brings the error toast to the
                                    // handler's thread.
                                    insertOrUpdate("PRINTER_TYPE", AppData.printerType);
                                }
                                catch (Throwable t1) {
                                    t1.printStackTrace();
                                }
                                mHandler.sendEmptyMessage(1);
                            }
                        });
                        mBlutoothConnectThread.start();
                    }
                }
                break;

            // Result of the system request to turn Bluetooth on: on success the paired devices are
            // logged and the device list opens under BLUETOOTH_CONNECTION; a refusal shows a
            // toast.
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(getActivity(), DeviceListActivity.class);
                    startActivityForResult(connectIntent, BLUETOOTH_CONNECTION);
                } else {
                    Toast.makeText(getActivity(), R.string.needblueper, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public final void ListPairedDevices() {
        // Only logs the name and address of each bonded device. AppData.mBluetoothAdapter must
        // already be set, or this throws NullPointerException.
        Set<BluetoothDevice> mPairedDevices = AppData.mBluetoothAdapter.getBondedDevices();
        if (mPairedDevices.size() > 0) {
            for (BluetoothDevice mDevice : mPairedDevices) {
                log.info("PairedDevices: " + mDevice.getName() + "  " + mDevice.getAddress());
            }
        }
    }

    /**
     * Turns off the whole Bluetooth adapter, not just the printer link, and then closes the shared
     * socket; an error while closing is printed and swallowed.
     */
    public final void disconnectBlutoothPrinter() {

        if (AppData.mBluetoothAdapter != null) {
            AppData.mBluetoothAdapter.disable();
        }
        try {
            if (AppData.mBluetoothSocket != null) {
                AppData.mBluetoothSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The second log line runs whether or not a socket was given. An IOException from close is
     * logged and not rethrown.
     */
    public final void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            if (nOpenSocket != null) {
                nOpenSocket.close();
                log.info("SocketClosed");
            }
            log.info("closeSocket -> nOpenSocket -> null");

        } catch (IOException e) {
            log.info("CouldNotCloseSocket");
        }
    }

    /**
     * Returns a number with exactly n digits: m = 10^(n-1), and the result lies in [m, 10m). For n
     * = 4, m = 1000 and nextInt(9000) adds 0 to 8999, giving 1000 to 9999. n must be 1 to 9: at 0,
     * m is 0 and nextInt(0) throws, and at 10, 9*m overflows int and nextInt throws on the
     * negative bound.
     */
    public static int generateRandomDigits(int n) {
        int m = (int) Math.pow(10, n - 1);
        return m + new Random().nextInt(9 * m);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false on every call, so the back press is not consumed here.
        return false;
    }

    @Override
    public void onDataChanged(String message) {
        //message -> PermGranted : assign the usb printer object
        if (message.equals("PermGranted")) {
            mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
            USBPrinter usbPrinter = new USBPrinter(mUsbManager);
            if (usbPrinter.connect()) {
                AppData.printerType =  "USB Printer";

                //TODO Sadece Usb printer baglandıgında bağlı kalacak Ethernet ve bluetooth printer varsa onları kapatıyoruz
                if (AppData.printerMain != null) {
                    AppData.printerMain.close();//using for finish [Ethernet]
                }
                disconnectBlutoothPrinter();
                printerSelection.setSummary(getString(R.string.Usb_Printer));
                try {
                    insertOrUpdate("PRINTER_TYPE", AppData.printerType);
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
                log.info("Printer usb seçildi");
                AppData.printLenght = 48;
            } else {
                AppData.usbPrinter = null;
                GuiUtil.showAlert(getActivity(), LoginActivity.getStringResources().getString(R.string.usbconnecterror), false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only mObservers is left here; AppData.mPrinterObserver still holds this fragment after
        // it is destroyed.
        AppData.mObservers.remove(this);

    }

    @Override
    public void onUserDataChanged(boolean isOpen, int printerKey) {
        // Only printerKey 1 updates the screen, with the network printer's connected or
        // not-connected summary; other keys are ignored. The preference is looked up again instead
        // of using the printerSelection field.
        switch (printerKey) {
            case 1:
                ListPreference printerSelection = (ListPreference) this.findPreference("printerSelection");
                if (isOpen) {
                    printerSelection.setSummary(getString(R.string.Ethernet_Printer_Connected));
                } else {
                    printerSelection.setSummary(R.string.Ethernet_Printer_NotConnected);
                }
                break;
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, the
     * main thread here, so messages from the Bluetooth worker are handled where dialogs and toasts
     * are allowed. Message 0 means connected, and any other value is treated as failure.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed before the activity check, so it closes even when the screen
            // has already been left.
            if (mBluetoothConnectProgressDialog != null && mBluetoothConnectProgressDialog.isShowing()) {
                mBluetoothConnectProgressDialog.dismiss();
            }
            // The screen may have been left while the printer was connecting.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    Toast.makeText(getActivity(), R.string.connectedPrinter, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    Toast.makeText(getActivity(), R.string.activity_main_connecterr, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public boolean hasPermissionMessage(final Context context) {
        // Returns false at the first permission not granted. Every listed permission must be
        // granted for true; an empty array would also give true.
        for (String permission : PERMISSION_MESSAGE) {
            if (ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final void showDialogMessageIntro() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        // The dialog cannot be dismissed by back or an outside touch; its OK button only closes it
        // and triggers nothing.
        builder.setMessage(R.string.dialogMessageIntroTitle).setCancelable(false)
                .setPositiveButton(getString(R.string.ok),
                        (dialog, id) -> {

                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Delete and insert share one transaction, so a key ends with exactly one row even if it had
     * several. When either statement throws, setTransactionSuccessful is skipped, endTransaction
     * rolls both back, and the error is logged and rethrown to the caller.
     */
    public void insertOrUpdate(String key, String value) {
        SQLiteDatabase dbWrite = AppData.dbHelper.getWritableDatabase();
        String sql = "INSERT INTO SETTINGS (NAME, VALUE) VALUES (?, ?)";
        Object[] bindArgs = new Object[] {key, value};

        dbWrite.beginTransaction();
        try {
            dbWrite.execSQL("DELETE FROM SETTINGS WHERE NAME = ?", new Object[] {key});
            dbWrite.execSQL(sql, bindArgs);
            dbWrite.setTransactionSuccessful();
        } catch (Throwable t) {
            log.error("db error. insertOrUpdate: " + Util.getErrorMsg(t));
            throw t;
        } finally {
            dbWrite.endTransaction();
        }
    }

    /**
     * Stores booleans as the words "true" or "false", unlike storeConfigParameterToDB below, which
     * uses "1"/"0". The payment-type keys depend on that format. Errors are logged and not
     * rethrown.
     */
    public final void storeConfigParameterPaymenTypesToDB(final String configParam, final boolean configParamvalue) {
        try {
            String param = configParam;
            insertOrUpdate(param, configParamvalue ? "true" : "false");
            log.info("Param set to DB (" + configParamvalue + ")");
        } catch (Throwable t) {
            log.error("storeConfigParameterToDB error. " + Util.getErrorMsg(t));
        }
    }

    /**
     * Stores a boolean as "1" or "0" through insertOrUpdate. A database error is logged here and
     * goes no further, so callers cannot tell whether the write happened.
     */
    public final void storeConfigParameterToDB(final String configParam, final boolean configParamvalue) {
        try {
            String param = configParam;
            insertOrUpdate(param, configParamvalue ? "1" : "0");
            log.info("Param set to DB (" + configParamvalue + ")");
        } catch (Throwable t) {
            log.error("storeConfigParameterToDB error. " + Util.getErrorMsg(t));
        }
    }

    /**
     * Reads the user name saved under LAST_USERNAME and returns the first USER row that matches
     * it. It returns null when no name is stored or no row matches. Database errors are logged and
     * rethrown, and the cursor is closed in finally on every path.
     */
    public final User getLastUser() {
        SQLiteDatabase dbRead = AppData.dbHelper.getWritableDatabase();

        Cursor cursor = null;
        try {
            String userName = getLastUserName();
            if (userName == null) {
                return null;
            }
            cursor = dbRead.rawQuery("SELECT ID, ROLE, PASSWORD, ENABLED FROM USER WHERE USER_NAME=?",
                    new String[]{userName});
            while (cursor.moveToNext()) {
                // getColumnIndex returns -1 for a column the query lacks; these four names match
                // the SELECT list above.
                int userID = cursor.getInt(cursor.getColumnIndex("ID"));
                String password = cursor.getString(cursor.getColumnIndex("PASSWORD"));
                int roleCode = cursor.getInt(cursor.getColumnIndex("ROLE"));

                int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));

               return new User(userID, userName, password, roleCode, enabled);
            }

        } catch (Throwable t) {
            log.error("db error. getUser: " + Util.getErrorMsg(t));
            throw t;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public final String getLastUserName() {
        SQLiteDatabase dbRead = AppData.dbHelper.getWritableDatabase();

        // try-with-resources closes the cursor on every path. Only the first row is read, so
        // duplicate LAST_USERNAME rows resolve to whichever comes first.
        try (Cursor cursor = dbRead.rawQuery("SELECT VALUE FROM SETTINGS WHERE NAME=?",
                new String[]{"LAST_USERNAME"})) {
            while (cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("VALUE"));
            }
        } catch (Throwable t) {
            log.error("db error. getValue: " + Util.getErrorMsg(t));
            throw t;
        }
        return null;
    }

    /**
     * Returns a new list of the attached USB devices, refreshing mUsbManager on each call. It is
     * empty when none are attached or when reading the device map throws, since that exception is
     * only printed.
     */
    public ArrayList<UsbDevice> getUsbDevicesList() {
        ArrayList<UsbDevice> usbDeviceList =  new ArrayList<UsbDevice>();

        mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        try {
            usbDeviceList.addAll(mUsbManager.getDeviceList().values());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usbDeviceList;
    }
}
