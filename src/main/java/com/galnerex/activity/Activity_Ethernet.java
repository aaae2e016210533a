/*
 * Lets the user enter an Ethernet printer's IP address, port and code page, test the connection on
 * a worker thread, and save the result. onCreate must run first: it loads the services, the saved
 * printer list and the fields from AppData, and it creates the handler that the worker signals on
 * success. onClickConnect writes the screen values into AppData's static fields before it starts
 * the worker. On success the handler marks the printer connected, tells every observer in
 * AppData.mObservers, inserts or updates the printer row and closes the screen. onClickCancel
 * drops the connection and tells the observers the same way.
 */
package com.galnerex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.PrinterModel;
import com.galnerex.service.PrinterService;
import com.galnerex.service.SettingsService;
import com.galnerex.util.ClickUtil;
import com.galnerex.util.Util;
import com.galnerex.util.printer.EthernetPrinter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The click handlers, notifyObservers and the handler's message act only when printerKey is 1;
 * with any other key they do nothing.
 */
public class Activity_Ethernet extends FragmentActivity implements Observable {
    public static final Logger log = LoggerFactory.getLogger(Activity_Ethernet.class);
    public static Activity_Ethernet INSTANCE = null;
    public Handler handler;
    /**
     * Application context set in onCreate and used for the empty-address Toast.
     */
    public Context thisCon = null;
    public EditText edtIP = null, edtPort = null;
    public TextView txtTips = null;
    public EditText edtCodePage = null;
    public SettingsService settingsService;
    public PrinterService printerService;
    public int printerKey;
    public List<PrinterModel> printerModelList = new ArrayList<>();
    public String strIp;
    public String tempIp;
    /**
     * Text length left by the previous onTextChanged pass; comparing it with the new length tells
     * typing from deleting.
     */
    public int oldLength = 0;
    /**
     * dot1, dot2 and dot3 are the character positions of the three dots in the device's own
     * address; they stay 0 when that address is empty.
     */
    public int dot1 = 0;
    public int dot2 = 0;
    public int dot3 = 0;
    public int ipLength = 0;
    public ProgressBar pro_bar;
    public boolean mIsPrinterConnected;


    /**
     * Passes the connection flag and the fixed slot number 1 to each registered observer.
     */
    public void notifyObservers() {
        for (Observer observer : AppData.mObservers){
            if(printerKey == 1)
                observer.onUserDataChanged(mIsPrinterConnected,1);
        }
    }


    public void onClickCancel(View v){
        if(printerKey == 1){
        // Clicks are ignored whenever ClickUtil.isValid(1000) returns false.
        if (!ClickUtil.isValid(1000)) return;
        try{
            // connect() is called on the shared printer and, when it returns true, close()
            // follows; the flag is then cleared and observers are told before the screen closes.
            // If anything throws, it is only logged and the screen stays open.
            if(AppData.printerMain.connect())
                AppData.printerMain.close();
            mIsPrinterConnected = false;
            notifyObservers();
            finish();
        }catch (Exception e){
            Log.d("onClickCancel", "Activity_Ethernet --> onClickCancel " + e.getMessage());
        }
        }
    }

    public void onClickConnect(View v) {
        if(printerKey == 1) {
            if (!ClickUtil.isValid(1000)) return;
            try {
                // The port kept in AppData may be a mistyped one from the last try; only the
                // worker thread below checks the port, so the screen can still be corrected.
                String ip = AppData.EthPrinterIpAddress;
                // This probe runs on the UI thread before the screen values are read, so it uses
                // the AppData values from the previous attempt.
                AppData.printerMain = new EthernetPrinter();
                if (AppData.printerMain.connect())
                    AppData.printerMain.close();

                final String strIP = edtIP.getText().toString().trim();
                final String strPort = edtPort.getText().toString().trim();

                // AppData is updated before the empty-address check, so a blank address is still
                // kept in memory. It is also updated before the worker builds its own
                // EthernetPrinter.
                AppData.EthPrinterIpAddress = strIP;
                AppData.EthPrinterIpPort = strPort;
                AppData.EthPrinterCodePage = edtCodePage.getText().toString();

                if (strIP.length() == 0) {
                    Toast.makeText(thisCon, R.string.activity_wifi_noIP, Toast.LENGTH_SHORT).show();
                    return;
                }
                pro_bar.setVisibility(View.VISIBLE);
                // Network work stays off the UI thread; results come back through runOnUiThread or
                // the handler.
                new Thread() {
                    public void run() {
                        super.run();
                        try {
                            // Parsing is the only check on the port: "" or "91a0" throws
                            // NumberFormatException and goes to the catch below.
                            int nPort = Integer.parseInt(strPort);

                            AppData.printerMain = new EthernetPrinter();
                            boolean rel = AppData.printerMain.connect();

                            if (!rel) runOnUiThread(() -> {
                                    pro_bar.setVisibility(View.GONE);
                                    txtTips.setText("connect error! " + AppData.printerMain.getLastError());
                            });
                            else {

                                // An empty message is enough, because the handler only needs the
                                // signal. It is sent before the settings are stored, so the
                                // handler may close the screen while this thread is still writing.
                                Message msg = new Message();
                                handler.sendMessage(msg);


                                try {

                                    AppData.printerType = "Ethernet Printer";

                                    // A failure in these writes is logged and shown, but it does
                                    // not undo the connection that was already reported.
                                    settingsService.insertOrUpdate("PRINTER_TYPE", AppData.printerType);
                                    log.info("PrinterType stored (" + AppData.printerType + ")");
                                    if (AppData.printerType.equals("Ethernet Printer")) {
                                        settingsService.insertOrUpdate("ETH_PRINTER_IP_ADDR", AppData.EthPrinterIpAddress);
                                        settingsService.insertOrUpdate("ETH_PRINTER_IP_PORT", AppData.EthPrinterIpPort);
                                        settingsService.insertOrUpdate("ETH_PRINTER_CODE_PAGE", AppData.EthPrinterCodePage);
                                        log.info("EthPrinterIpAddress & EthPrinterIpPort stored (" + AppData.EthPrinterIpAddress + ":" + AppData.EthPrinterIpPort + ")");
                                    }
                                } catch (Throwable e) {
                                    log.error("ETH_PRINTER_IP_ADDR/ETH_PRINTER_IP_PORT insert ERROR:" + Util.getErrorAndShowMsg(e, Activity_Ethernet.this));
                                }
                            }

                        } catch (Exception e) {
                            // Any Exception from the try block ends here, not only a parse
                            // failure, and the text always blames the port; port "abc" gives
                            // "connect error!port abc is invalid".
                            runOnUiThread(() -> {
                                String  strErr  = "";
                                    strErr  = "connect error!port " + strPort + " is invalid";
                                pro_bar.setVisibility(View.GONE);
                                txtTips.setText(strErr);
                            });
                        }
                    }
                }.start();

            } catch (Exception e) {
                Log.d("HPRTSDKSample", "Activity_Ethernet --> onClickConnect " + e.getMessage());
                // Only failures thrown on the UI thread before the worker starts are reported
                // here.
                runOnUiThread(() -> txtTips.setText("connect error!"));
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        settingsService =  AppData.mainApplication.component.getSettingsService();
        printerService = AppData.mainApplication.component.getPrinterService();
        if (AppData.screenSize < 9.0) {
            setContentView(R.layout.activity_wifi_tablet);
        } else {
            setContentView(R.layout.activity_wifi);
        }
        Bundle bundle = getIntent().getExtras();
        // Without extras printerKey keeps its default of 0; getInt also returns 0 when the key is
        // missing.
        if (bundle != null) {
            printerKey = bundle.getInt("printerKey");
        }

        // The list is loaded once and later decides between insert and update; if loading fails
        // the list stays empty, which leads to the insert path.
        if(printerKey == 1) {
            try {
                printerModelList = printerService.getPrinterList();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


        thisCon = getApplicationContext();
        edtIP = (EditText) findViewById(R.id.txtIPAddress);
        edtPort = (EditText) findViewById(R.id.wifiPort);
        txtTips = (TextView) findViewById(R.id.txtTips);
        pro_bar = (ProgressBar) findViewById(R.id.pro_bar);
        edtCodePage = (EditText) findViewById(R.id.codePage);
        // The device's own address is shown here and also serves as the template for where dots
        // are auto-inserted.
        EditText ss = (EditText) findViewById(R.id.txtSystemIp);
        ss.setText(AppData.localIPAddress);
        tempIp = ss.getText().toString();
        edtIP.setText(AppData.EthPrinterIpAddress);
        edtPort.setText(AppData.EthPrinterIpPort);
        edtCodePage.setText(AppData.EthPrinterCodePage);
        if (!ss.getText().toString().equals("")) {
            dot1 = tempIp.indexOf(".");
            tempIp = tempIp.substring(dot1 + 1);
            dot2 = tempIp.indexOf(".") + dot1 + 1;
            tempIp = tempIp.substring((dot2 + 1) - (dot1 + 1));
            dot3 = tempIp.indexOf(".") + dot2 + 1;
        }
        // Caps the field at 15 characters, the length of the longest dotted IPv4 address.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter("255.255.255.255".length());
        edtIP.setFilters(filters);
        edtIP.addTextChangedListener(new TextWatcher() {

            /**
             * This method is called to notify you that, within <code>s</code>,
             * the <code>count</code> characters beginning at <code>start</code>
             * are about to be replaced by new text with length <code>after</code>.
             * It is an error to attempt to make changes to <code>s</code> from
             * this callback.
             *
             * @param s
             * @param start
             * @param count
             * @param after
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * This method is called to notify you that, within <code>s</code>,
             * the <code>count</code> characters beginning at <code>start</code>
             * have just replaced old text that had length <code>before</code>.
             * It is an error to attempt to make changes to <code>s</code> from
             * this callback.
             *
             * @param s
             * @param start
             * @param before
             * @param count
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ipLength and strIp are fields, so the nested onTextChanged call caused by
                // setText below refreshes them before this outer call reaches its next check.
                ipLength = edtIP.getText().length();
                strIp = edtIP.getText().toString();
                if (ipLength == 0) {
                    oldLength = 0;
                }
                // Text ending in a space skips the dot logic and leaves oldLength unchanged.
                if (strIp.endsWith(" "))
                    return;
                // Example with template dots at 3, 7 and 9: typing "192" gives length 3 after 2,
                // so "." is appended, giving "192.". The nested call then sets ipLength to 4,
                // which stops the delete branch below from firing.
                if (ipLength == dot1 || ipLength == dot2 || ipLength == dot3) {
                    if (oldLength < ipLength) {
                        edtIP.setText(new StringBuilder(strIp).insert(strIp.length(), "."));
                        edtIP.setSelection(edtIP.getText().length());
                        strIp = edtIP.getText().toString();
                    }
                }
                // Backspacing "192." to "192" (length 3 after 4) also removes the digit, leaving
                // "19", so the dot and the digit before it go together.
                if (ipLength == dot1 || ipLength == dot2 || ipLength == dot3) {
                    if (oldLength > ipLength) {
                        edtIP.setText(new StringBuilder(strIp).delete(strIp.length() - 1, strIp.length()));
                        edtIP.setSelection(edtIP.getText().length());
                        strIp = edtIP.getText().toString();
                    }
                }
                // Recorded after any insertion or deletion so the next pass compares against the
                // text as it now stands.
                oldLength = edtIP.getText().length();
            }

            /**
             * This method is called to notify you that, somewhere within
             * <code>s</code>, the text has been changed.
             * It is legitimate to make further changes to <code>s</code> from
             * this callback, but be careful not to get yourself into an infinite
             * loop, because any changes you make will cause this method to be
             * called again recursively.
             * (You are not told where the change took place because other
             * afterTextChanged() methods may already have made other changes
             * and invalidated the offsets.  But if you need to know here,
             * you can use {@link Spannable#setSpan} in {@link #onTextChanged}
             * to mark your place and then look up from here where the span
             * ended up.
             *
             * @param s
             */
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Intent intent = getIntent();
        String printType = intent.getStringExtra("PN");

        // Created without a Looper, so it is bound to the thread running onCreate. That makes
        // handleMessage run on the UI thread, where it may touch the views.
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if(printerKey == 1) {
                    mIsPrinterConnected = true;
                    // The IP, port and code page are read again from the fields when the message
                    // arrives, not taken from the strings captured at click time.
                    PrinterModel printerModel = new PrinterModel(-1, AppData.user.id,
                            edtIP.getText().toString(),
                            Integer.parseInt(edtPort.getText().toString()),
                            "Ethernet Printer",
                            edtCodePage.getText().toString(),
                            "Code Page",
                            1,
                            printerKey);

                    // Observers hear about the connection before the printer row is written.
                    notifyObservers();
                    // With no saved printers a new row is inserted. Otherwise the row whose code
                    // is printerKey gets the new IP, port and code page, or a new row is inserted
                    // if none is found. Write errors are only printed.
                    if (printerModelList.size() == 0) {
                        try {
                            printerService.insert(printerModel);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            PrinterModel printer = printerService.getPrinterWithCode(printerKey);
                            if (printer != null) {
                                printer.printerIp = edtIP.getText().toString();
                                printer.printerPort = Integer.parseInt(edtPort.getText().toString());
                                printer.settingType = edtCodePage.getText().toString();
                                printerService.update(printer);
                            } else {
                                try {
                                    printerService.insert(printerModel);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    // The progress bar is hidden and the screen closes only after the save
                    // attempt.
                    pro_bar.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.putExtra("is_connected", "OK");
                    finish();
                }
            }
        };
    }


}
