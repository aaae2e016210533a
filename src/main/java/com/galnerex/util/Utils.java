package com.galnerex.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Small helpers for adapters that only hold a Context.
 */
public class Utils {

    /**
     * Short toast with msg.
     */
    public static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The string resource id in the activity's current language.
     */
    public static String getStringResource(int id, Activity activity) {
        return activity.getResources().getString(id);
    }
}
