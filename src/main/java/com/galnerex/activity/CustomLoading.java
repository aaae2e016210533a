package com.galnerex.activity;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Loading dialog of the cash register screens.
 */
public class CustomLoading {

    /**
     * Creates a spinner dialog that the user cannot cancel; the caller shows and dismisses it.
     */
    public static ProgressDialog createLoadingDialog(Context context) {
        ProgressDialog loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        return loadingDialog;
    }
}
