package com.galnerex.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Permission step before a network or USB printer is set up. Finding printers on the local
 * network needs the location grants from Android 6 on.
 */
public class WifiPrintUtility {

    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * The two outcomes of permit.
     */
    public interface Callback {
        /**
         * The grants are already there: go on with the printer.
         */
        void pass();

        /**
         * The grants are missing: the callback asks for them or carries on without them.
         */
        void permit();
    }

    /**
     * Calls pass when every grant is present (always below Android 6), otherwise permit.
     * fragment is the screen that opens the printer set-up.
     */
    public static void permit(Fragment fragment, Activity activity, Callback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermissions(activity != null ? activity : fragment.getActivity())) {
            callback.pass();
        } else {
            callback.permit();
        }
    }

    private static boolean hasPermissions(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
