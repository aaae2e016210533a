// Stand-in for com.android.tools.r8.GeneratedOutlineSupport, the class R8's outliner generates at
// build time (no artifact holds it). Each method is the code R8 lifted out of its callers,
// written back from the callers' own un-outlined twins in this project:
//  - "... error. " + Util.getErrorMsg(e) / Util.getErrorAndShowMsg(e, activity) logged with log.error;
//  - edit.setError(LoginActivity.getStringResources().getString(R.string.X));
//  - row.setBackgroundColor(...getColor(R.color.X)), llListItem.setBackground(ContextCompat.getDrawable(...));
//  - preference.setSummary(fragment.getString(R.string.X)); preference.setValueIndex(i);
//  - the SMS verification text builder and the phone-field checks.
package com.android.tools.r8;

import android.app.Activity;
import android.content.Context;
import android.preference.ListPreference;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galnerex.activity.LoginActivity;
import com.galnerex.util.Util;

import org.slf4j.Logger;

public final class GeneratedOutlineSupport {

    private GeneratedOutlineSupport() {
    }

    /** textView.getText().toString().length() */
    public static int outline3(TextView textView) {
        return textView.getText().toString().length();
    }

    /** builder.append(code).append(suffix).toString() */
    public static String outline35(StringBuilder builder, int code, String suffix) {
        builder.append(code);
        builder.append(suffix);
        return builder.toString();
    }

    /** new StringBuilder().append(prefix) */
    public static StringBuilder outline42(String prefix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        return builder;
    }

    /** Toast.makeText(context, LoginActivity.getStringResources().getString(resId), duration).show() */
    public static void outline52(int resId, Context context, int duration) {
        Toast.makeText(context, LoginActivity.getStringResources().getString(resId), duration).show();
    }

    /** textView.setError(LoginActivity.getStringResources().getString(resId)) */
    public static void outline57(int resId, TextView textView) {
        textView.setError(LoginActivity.getStringResources().getString(resId));
    }

    /** view.setBackgroundColor(LoginActivity.getStringResources().getColor(colorId)) */
    public static void outline58(int colorId, View view) {
        view.setBackgroundColor(LoginActivity.getStringResources().getColor(colorId));
    }

    /** builder.append(LoginActivity.getStringResources().getString(resId)).append(separator) */
    public static void outline63(int resId, StringBuilder builder, String separator) {
        builder.append(LoginActivity.getStringResources().getString(resId));
        builder.append(separator);
    }

    /** view.setBackground(ContextCompat.getDrawable(context, drawableId)) */
    public static void outline65(Context context, int drawableId, View view) {
        view.setBackground(ContextCompat.getDrawable(context, drawableId));
    }

    /** log.error(message + Util.getErrorAndShowMsg(t, fragment.getActivity())) */
    public static void outline73(Fragment fragment, Throwable t, StringBuilder message, Logger log) {
        message.append(Util.getErrorAndShowMsg(t, fragment.getActivity()));
        log.error(message.toString());
    }

    /** preference.setSummary(fragment.getString(resId)); preference.setValueIndex(index) */
    public static void outline77(android.app.Fragment fragment, int resId, ListPreference preference, int index) {
        preference.setSummary(fragment.getString(resId));
        preference.setValueIndex(index);
    }

    /** log.error(message + Util.getErrorAndShowMsg(t, activity)) */
    public static void outline87(Throwable t, Activity activity, StringBuilder message, Logger log) {
        message.append(Util.getErrorAndShowMsg(t, activity));
        log.error(message.toString());
    }

    /** log.error(message + Util.getErrorMsg(t)) */
    public static void outline89(Throwable t, StringBuilder message, Logger log) {
        message.append(Util.getErrorMsg(t));
        log.error(message.toString());
    }

    /** textView.getText().toString().equals(text) */
    public static boolean outline93(TextView textView, String text) {
        return textView.getText().toString().equals(text);
    }
}
