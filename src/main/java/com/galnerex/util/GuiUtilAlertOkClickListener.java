package com.galnerex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Button handler that always dismisses the dialog and, if asked, also finishes the host.
 */
public final class GuiUtilAlertOkClickListener implements View.OnClickListener {
    public final boolean f$0;
    public final Context f$1;
    public final AlertDialog f$2;

    public GuiUtilAlertOkClickListener(boolean finishActivity, Context context, AlertDialog alertDialog) {
        this.f$0 = finishActivity;
        this.f$1 = context;
        this.f$2 = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        boolean finishActivity = this.f$0;
        Context context = this.f$1;
        AlertDialog alertDialog = this.f$2;
        // When finishActivity is true, context must be an Activity, or this cast throws
        // ClassCastException.
        if (finishActivity) {
            ((Activity) context).finish();
        }
        // finish() only schedules the activity's end, so the dismiss still runs afterwards.
        alertDialog.dismiss();
    }
}
