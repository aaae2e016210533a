package com.galnerex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
}
