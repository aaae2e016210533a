package com.galnerex.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device facts read from the system services, one instance per process.
 */
public class DeviceUtils {

    private static DeviceUtils instance;

    private final Context context;

    private DeviceUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DeviceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtils(context);
        }
        return instance;
    }

    /**
     * ISO country code of the SIM in lower case, for example "tr"; empty without a SIM.
     */
    public String getSimCountry() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null ? tm.getSimCountryIso() : null;
        return country == null ? "" : country.toLowerCase(Locale.ENGLISH);
    }
}
