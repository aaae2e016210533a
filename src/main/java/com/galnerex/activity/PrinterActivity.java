/*
 * Shows the printer layout, stores itself in AppData.printerActivity, then clears that reference,
 * logs that no printer is selected, and finishes, so the screen closes right after it is created.
 */
package com.galnerex.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.util.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrinterActivity extends FragmentActivity {

    public static final Logger log = LoggerFactory.getLogger(PrinterActivity.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer);
        AppData.printerActivity = PrinterActivity.this;

        try {
            // Setting the reference back to null means AppData holds nothing once this activity
            // ends.
            AppData.printerActivity = null;
            log.info("no Printer Selected on Printer Activity");
        } catch (Throwable e) {
            log.error("onCreate initPrinter error. " + Util.getErrorAndShowMsg(e,this));
        }
        finish();
    }
    
}
