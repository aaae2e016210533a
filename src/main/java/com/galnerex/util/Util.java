package com.galnerex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galnerex.BuildConfig;
import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.SettingsService;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Static helpers shared by the screens and DAOs: error text, dates in the stored layout, hashing,
 * file cleanup and the geo lookup that fills the country code and city.
 */
public class Util {

    public static final Logger log = LoggerFactory.getLogger(Util.class);

    /**
     * Settings key that can hold the address of the geo lookup. The reply must be a JSON object
     * with "countryCode" and "city".
     */
    public static final String GEO_LOOKUP_URL_KEY = "GEO_LOOKUP_URL";

    /**
     * System property read when the settings key is absent (tests point it at localhost).
     */
    public static final String GEO_LOOKUP_URL_PROPERTY = "galnerex.geo.url";

    /**
     * Address used when neither the setting nor the property is given.
     */
    public static final String GEO_LOOKUP_URL = "http://ip-api.com/json";

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * The full stack trace of t, for the log.
     */
    public static String getErrorMsg(Throwable t) {
        return ExceptionUtils.getStackTrace(t);
    }

    /**
     * Shows t's text to the user as a long toast on the main thread, so callers on worker threads
     * can use it too, and returns the full stack trace for the log. With no context only the text
     * is returned.
     */
    public static String getErrorAndShowMsg(Throwable t, Context context) {
        final String msg = getErrorMsg(t);
        if (context != null) {
            final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            final String shown = t.toString();
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, shown, Toast.LENGTH_LONG).show());
        }
        return msg;
    }

    /**
     * Deletes the files of directory whose names match: the extension (null or "*.*" for any), the
     * name part (null for any), never the file named excludedName. excludedName may also be a
     * full path; only its last segment is compared. A missing directory is left alone.
     */
    public static void cleanDirectory(String directory, String extension, String namePart, String excludedName) {
        File dir = new File(directory);
        if (!dir.isDirectory()) {
            return;
        }
        String excluded = excludedName == null ? null : new File(excludedName).getName();
        File[] files = dir.listFiles(new UtilCleanDirectoryFilenameFilter(excluded, namePart, extension));
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.delete()) {
                log.error("cleanDirectory: cannot delete " + file.getAbsolutePath());
            }
        }
    }

    /**
     * The stored date layout "yyyy-MM-dd HH:mm:ss", which sorts as text in date order.
     */
    public static String toString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date);
    }

    /**
     * Date and time for people, for example "05.03.2024 14:07:09".
     */
    public static String getLongDate(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * A stamp for file names, for example "20240305_140709".
     */
    public static String convertCalendarToString(Calendar calendar) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * Build time of this version, in the readable layout of getLongDate.
     */
    public static String getCompileTime() {
        return getLongDate(BuildConfig.BUILD_TIME);
    }

    /**
     * When the app was first installed on this device, in the layout of getLongDate. Empty when
     * the package manager does not know the package.
     */
    public static String getInstallTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return getLongDate(new Date(info.firstInstallTime));
        } catch (Throwable t) {
            log.error("getInstallTime error. " + getErrorMsg(t));
            return "";
        }
    }

    /**
     * Keeps the digits of a phone number and a leading '+', so "(0532) 123-45 67" gives
     * "05321234567".
     */
    public static String refineNumber(String number) {
        if (number == null) {
            return "";
        }
        String trimmed = number.trim();
        String digits = trimmed.replaceAll("[^0-9]", "");
        return trimmed.startsWith("+") ? "+" + digits : digits;
    }

    /**
     * Trims, collapses inner white space and writes the text in capitals, so " 34  abc 12" gives
     * "34 ABC 12".
     */
    public static String refinePlate(String plate) {
        if (plate == null) {
            return "";
        }
        return plate.trim().replaceAll("\\s+", " ").toUpperCase(Locale.getDefault());
    }

    /**
     * SHA-256 digest of input.
     */
    public static byte[] getSHA(byte[] input) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        return md.digest(input);
    }

    /**
     * UTF-8 bytes of chars without building a String, so a password does not linger as one. The
     * work buffer is wiped afterwards.
     */
    public static byte[] toBytes(char[] chars) {
        CharBuffer charBuffer = CharBuffer.wrap(chars);
        ByteBuffer byteBuffer = StandardCharsets.UTF_8.encode(charBuffer);
        byte[] bytes = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit());
        Arrays.fill(byteBuffer.array(), (byte) 0);
        return bytes;
    }

    /**
     * Lower-case hex, two digits per byte.
     */
    public static String byteArrayToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX[v >>> 4];
            hexChars[j * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * A new positive random id.
     */
    public static int randomUUID() {
        return UUID.randomUUID().hashCode() & Integer.MAX_VALUE;
    }

    /** Closes a picked file's descriptor, logging instead of throwing when the close fails. */
    public static void closeQuietly(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

    /**
     * Hides the soft keyboard of the view that has the focus. Nothing happens without one.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * NetGSM sender verification. The first tap of the button sends a 6-digit code by SMS to the
     * entered number, the second compares the typed code. A match stores the register as verified,
     * selects NetGSM and saves the verified phone in the business data. Cancel leaves everything
     * as it was.
     */
    public static void showSmsVerificationDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        View layoutView;
        if (AppData.screenSize < 9.0) {
            layoutView = activity.getLayoutInflater().inflate(R.layout.dialog_sms_verify, null);
        } else {
            layoutView = activity.getLayoutInflater().inflate(R.layout.dialog_sms_verify_big, null);
        }
        final LinearLayout phoneLayout = layoutView.findViewById(R.id.llphone);
        final LinearLayout verifyLayout = layoutView.findViewById(R.id.llverify);
        final EditText txtPhone = layoutView.findViewById(R.id.txtphone);
        final EditText txtVerify = layoutView.findViewById(R.id.txtVerify);
        final TextView txtMsg = layoutView.findViewById(R.id.tvMsg);
        final TextView txtCode = layoutView.findViewById(R.id.code);
        builder.setView(layoutView);
        txtMsg.setText(LoginActivity.getStringResources().getString(R.string.settingsalertsms3) + "\n\n"
                + LoginActivity.getStringResources().getString(R.string.settingsalertsms3cont));
        verifyLayout.setVisibility(View.GONE);
        // The positive button gets its handler once shown, so that a tap does not close the dialog.
        builder.setPositiveButton(LoginActivity.getStringResources().getString(R.string.alertgo), null);
        builder.setNegativeButton(activity.getString(android.R.string.cancel), (dialog, which) -> {
            AppData.isSmsWaiting = true;
            dialog.dismiss();
        });
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        AppData.isSmsWaiting = true;
        dialog.setOnShowListener(di -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (AppData.isSmsWaiting) {
                String phone = txtPhone.getText().toString();
                // At least 10 characters, which also rejects an empty field.
                if (phone.length() < 10) {
                    txtPhone.setError(LoginActivity.getStringResources().getString(R.string.PhoneError));
                    return;
                }
                txtMsg.setText(LoginActivity.getStringResources().getString(R.string.settingsalertsms4));
                AppData.smsVerificationCode = 100000 + new Random().nextInt(900000);
                AppData.phoneUpdate = txtCode.getText().toString() + phone;
                String text = LoginActivity.getStringResources().getString(R.string.verifyMessage) + " " + AppData.smsVerificationCode;
                new SmsUtil.AsyncTaskNetGSM(text, phone).execute();
                phoneLayout.setVisibility(View.GONE);
                verifyLayout.setVisibility(View.VISIBLE);
                AppData.isSmsWaiting = false;
            } else if (txtVerify.getText().toString().equals(String.valueOf(AppData.smsVerificationCode))) {
                AppData.isSmsWaiting = false;
                AppData.isCashRegisterSMSVerified = true;
                AppData.selectedSmsOption = Constants.SMSOption.NETGSM.getCode();
                try {
                    SettingsService settingsService = AppData.mainApplication.getComponent().getSettingsService();
                    settingsService.insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", String.valueOf(AppData.selectedSmsOption));
                    RestaurantDataService dataService = AppData.mainApplication.getComponent().getRestaurantDataService();
                    AppData.businessData = dataService.getData();
                    AppData.businessData.phoneNumber = AppData.phoneUpdate;
                    dataService.update(AppData.businessData.name, AppData.businessData.adress, AppData.businessData.phoneNumber,
                            AppData.businessData.workinghours, AppData.businessData.webSite, AppData.businessData.countryCode);
                    // Stored as verified only once the option and the phone are saved.
                    settingsService.insertOrUpdate("CASH_REGISTER_SMS_VERIFIED", "true");
                    dialog.dismiss();
                } catch (Throwable t) {
                    log.error("showSmsVerificationDialog store error. " + getErrorMsg(t));
                    // The dialog stays open with the error shown.
                    AppData.isCashRegisterSMSVerified = false;
                    txtMsg.setTextColor(LoginActivity.getStringResources().getColor(R.color.galnerex_red));
                    txtMsg.setText(t.toString());
                }
            } else {
                // A wrong code goes back to the send step.
                AppData.isSmsWaiting = true;
                txtMsg.setTextColor(LoginActivity.getStringResources().getColor(R.color.galnerex_red));
                txtMsg.setText(LoginActivity.getStringResources().getString(R.string.settingsalertsms5));
                verifyLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
            }
        }));
        dialog.show();
    }

    /**
     * Where the geo lookup goes: the GEO_LOOKUP_URL setting, else the galnerex.geo.url system
     * property, else GEO_LOOKUP_URL.
     */
    public static String getGeoLookupUrl(SettingsService settingsService) {
        String url = null;
        try {
            url = settingsService.getValue(GEO_LOOKUP_URL_KEY);
        } catch (Throwable t) {
            log.error("getGeoLookupUrl error. " + getErrorMsg(t));
        }
        if (url == null || url.isEmpty()) {
            url = System.getProperty(GEO_LOOKUP_URL_PROPERTY, GEO_LOOKUP_URL);
        }
        return url;
    }

    /**
     * Looks up the device's country code and city from its network address and stores both in
     * AppData and in settings. Failures are only logged.
     */
    public static class AsyncTaskGetLang extends AsyncTask<Void, Void, Void> {

        public final Context context;
        public final SettingsService settingsService;

        private static RequestQueue geoQueue;

        private static synchronized RequestQueue getGeoQueue(Context context) {
            if (geoQueue == null) {
                geoQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            return geoQueue;
        }

        public AsyncTaskGetLang(Context context, SettingsService settingsService) {
            this.context = context;
            this.settingsService = settingsService;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String url = getGeoLookupUrl(settingsService);
                log.info(" getlang ->" + url);
                RequestQueue queue = getGeoQueue(context);
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                        new UtilGeoLookupResponseListener(settingsService),
                        UtilGeoLookupErrorListener.INSTANCE);
                queue.add(request);
            } catch (Throwable t) {
                log.error("AsyncTaskGetLang error. " + getErrorMsg(t));
            }
            return null;
        }
    }
}
