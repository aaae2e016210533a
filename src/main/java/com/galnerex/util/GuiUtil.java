package com.galnerex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuiUtil {
    public static final Logger log = LoggerFactory.getLogger(GuiUtil.class);

    /**
     * Hides the status and navigation bars in non-sticky immersive mode, so a swipe shows the bars
     * and clears these flags.
     */
    public static void enableImmerseMode(View view) {

        int uiOptions = view.getSystemUiVisibility();
        int newUiOptions = uiOptions;
        // Low profile and sticky immersive are cleared so they do not combine with the flags set
        // here.
        newUiOptions &= ~View.SYSTEM_UI_FLAG_LOW_PROFILE;
        newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        newUiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(newUiOptions);
    }

    /**
     * Modal one-button alert. When definitive is true, OK also finishes the Activity.
     */
    public static void showAlert(Context context, String msg, boolean definitive) {

        LayoutInflater li = LayoutInflater.from(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert);

        View vSmallDialog = null;

        // screenSize below 9 uses the smaller dialog layout.
        if (AppData.screenSize < 9)
        vSmallDialog = li.inflate(R.layout.dialog_1button, null);
        else
            vSmallDialog = li.inflate(R.layout.dialog_1button_big, null);
        builder.setView(vSmallDialog);

        TextView txtMessage = vSmallDialog.findViewById(R.id.txtMessage);
        Button okButton = vSmallDialog.findViewById(R.id.confirm_button);
        okButton.setText(LoginActivity.getStringResources().getString(R.string.ok));

        txtMessage.setText(msg);
        final AlertDialog alert = builder.create();
        // Not cancelable, so back or an outside tap leave it open; only OK closes it.
        alert.setCancelable(false);
        okButton.setOnClickListener((View v) -> {
            alert.dismiss();
            // finish only runs when the context is an Activity; otherwise the alert is just
            // dismissed.
            if (definitive && context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
        alert.show();
    }

    /**
     * Full screen for API 11 to 18: hides the status bar and, where possible, the navigation
     * bar; a touch shows them again.
     */
    public static void fullScreenVersionLower(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Full screen from API 19: sticky immersive mode, so the bars come back only for a moment
     * after a swipe from the edge.
     */
    public static void fullScreenVersionUpper(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Sizes view. A value up to 1 is a share of the screen (AppData.screenWidth/screenHeight), a
     * larger value is taken as pixels: (view, 1, 0.87) gives full width and 87% of the height.
     */
    public static void setDynamicSize(View view, double width, double height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // An unchanged size asks for no new layout pass: the callers run in global layout
        // listeners, which every pass calls again.
        if (params != null && params.width == toPixels(width, AppData.screenWidth) && params.height == toPixels(height, AppData.screenHeight)) {
            return;
        }
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.width = toPixels(width, AppData.screenWidth);
        params.height = toPixels(height, AppData.screenHeight);
        view.setLayoutParams(params);
    }

    /**
     * Full width and wrapped height, with heightShare of the screen height as the least height.
     * params, when given, is used instead of new LinearLayout parameters.
     */
    public static void setDynamicSizeLayoutParams_FULLWIDTH_WRAPCONTENT(View view, ViewGroup.LayoutParams params, double heightShare) {
        ViewGroup.LayoutParams current = view.getLayoutParams();
        // unchanged: no new layout pass (see setDynamicSize)
        if (current != null && current.width == ViewGroup.LayoutParams.MATCH_PARENT && current.height == ViewGroup.LayoutParams.WRAP_CONTENT
                && view.getMinimumHeight() == toPixels(heightShare, AppData.screenHeight)) {
            return;
        }
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        view.setLayoutParams(params);
        view.setMinimumHeight(toPixels(heightShare, AppData.screenHeight));
    }

    /**
     * Wrapped width and height, with heightShare of the screen height as the least height.
     */
    public static void setDynamicSizeLayoutParams_WRAPCONTENT(View view, ViewGroup.LayoutParams params, double heightShare) {
        ViewGroup.LayoutParams current = view.getLayoutParams();
        // unchanged: no new layout pass (see setDynamicSize)
        if (current != null && current.width == ViewGroup.LayoutParams.WRAP_CONTENT && current.height == ViewGroup.LayoutParams.WRAP_CONTENT
                && view.getMinimumHeight() == toPixels(heightShare, AppData.screenHeight)) {
            return;
        }
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        view.setLayoutParams(params);
        view.setMinimumHeight(toPixels(heightShare, AppData.screenHeight));
    }

    private static int toPixels(double value, double screenDimension) {
        return (int) Math.round(value <= 1 ? value * screenDimension : value);
    }

    /**
     * Modal alert with a title, a message and one OK button that closes it.
     */
    public static void showAlert2(Context context, String title, String msg) {
        new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Writes t's stack trace to log and shows its text in an alert.
     */
    public static void showExceptionDetails(Activity activity, Throwable t, Logger log) {
        log.error(Util.getErrorMsg(t));
        showAlert(activity, t.toString(), false);
    }

    /**
     * Short toast. When definitive is true and context is an Activity, the Activity is finished
     * as well.
     */
    public static void showToastShort(Context context, String msg, boolean definitive) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        if (definitive && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
