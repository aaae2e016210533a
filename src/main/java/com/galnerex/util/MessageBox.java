package com.galnerex.util;

import android.app.AlertDialog;
import android.content.Context;

import com.galnerex.R;

/**
 * A plain modal message with one OK button.
 */
public class MessageBox {

    /**
     * Shows message; an empty title shows none.
     */
    public static void showMessage(Context context, String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
        builder.show();
    }
}
