package com.galnerex.util.printer;

import android.app.Activity;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.galnerex.R;

/**
 * Keeps its activity so the EthernetPrinter_Alert7 resource is used with it on each run.
 */
public final class EthernetPrinterAlertRunnable implements Runnable {
    public final Activity activity;

    public EthernetPrinterAlertRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        GeneratedOutlineSupport.outline52(R.string.EthernetPrinter_Alert7, activity, 0);
    }
}
