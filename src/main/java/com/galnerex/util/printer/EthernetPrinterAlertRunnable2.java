/*
 * Does the same as EthernetPrinterAlertRunnable: shows a short EthernetPrinter_Alert7 toast, with
 * the text from LoginActivity's string resources, on the stored activity when run, such as from
 * the UI thread.
 */
package com.galnerex.util.printer;

import android.app.Activity;
import android.widget.Toast;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;

public final class EthernetPrinterAlertRunnable2 implements Runnable {
    public final Activity activity;

    public EthernetPrinterAlertRunnable2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, LoginActivity.getStringResources().getString(R.string.EthernetPrinter_Alert7), Toast.LENGTH_SHORT).show();
    }
}
