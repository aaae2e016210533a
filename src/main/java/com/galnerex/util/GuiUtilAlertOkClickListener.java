/*
 * Click handler for an alert's OK button that finishes the hosting screen when finishActivity is
 * set and then dismisses the dialog.
 */
package com.galnerex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public final class GuiUtilAlertOkClickListener implements View.OnClickListener {
    public final boolean finishActivity;
    public final Context context;
    public final AlertDialog alertDialog;

    public GuiUtilAlertOkClickListener(boolean finishActivity, Context context, AlertDialog alertDialog) {
        this.finishActivity = finishActivity;
        this.context = context;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // When finishActivity is true, context must be an Activity; otherwise the cast throws and
        // the dialog is never dismissed.
        if (finishActivity) {
            ((Activity) context).finish();
        }
        alertDialog.dismiss();
    }
}
