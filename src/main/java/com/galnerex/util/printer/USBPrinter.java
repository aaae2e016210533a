/*
 * Sends raw byte arrays to a USB printer through a bounded queue that a background thread drains.
 * checkPerm or initPrinter asks for access to AppData.usbPrinter, and mUsbReceiver tells the
 * printer observers "PermGranted" once access is given. connect then claims an interface that has
 * an OUT endpoint and starts SenderThread, write queues data only while connected, and close drops
 * pending data and stops everything. AppData.usbPrinter is the device shared by these steps, and
 * isconnected is shared by write, the sender thread and close.
 */
package com.galnerex.util.printer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.galnerex.cashobserver.PrinterObserver;
import com.galnerex.model.AppData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class USBPrinter implements Printer {
    public static final Logger log = LoggerFactory.getLogger(USBPrinter.class);
    /**
     * The PendingIntent and the receiver's filter both use this action, so the reply to a
     * permission request reaches mUsbReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    public UsbManager mUsbManager;
    public UsbInterface mUsb_intf;
    public UsbEndpoint mUsb_epoutput;
    public UsbDeviceConnection mUsbDeviceConnection;
    public Thread requestHandler;
    /**
     * Set by a successful connect and cleared by close or by the sender thread after a failure;
     * write accepts data only while it is true.
     */
    public boolean isconnected;
    /**
     * Why the last connect failed; null after a successful connect.
     */
    public String lastError;
    /**
     * Keeps mUsbReceiver from being registered twice; the receiver clears it when it unregisters
     * itself after a reply.
     */
    private boolean receiverRegistered;

    /**
     * Leaves mUsbManager null, so checkPerm, connect and search_device need the constructor that
     * takes a UsbManager.
     */
    public USBPrinter() {
    }

    public USBPrinter(UsbManager mUsbManager) {
        this.mUsbManager = mUsbManager;
        this.mUsb_intf = null;
        this.mUsb_epoutput = null;
        this.mUsbDeviceConnection = null;
        this.requestHandler = null;
        this.isconnected = false;
    }

    /**
     * Holds at most 100 pending arrays; write adds to it and SenderThread takes from it.
     */
    public final BlockingQueue<byte[]> queue = new ArrayBlockingQueue<>(100);

    /**
     * Asks for access to AppData.usbPrinter as it stands, without searching, and uses the system's
     * UsbManager rather than mUsbManager; any exception is only printed.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    public void initPrinter(final Activity activity) {
        try {
            Context context = activity.getApplicationContext();
            Intent intent = new Intent(ACTION_USB_PERMISSION);
            int flag = 0;
            PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, intent, flag);
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            if (!receiverRegistered) {
                context.registerReceiver(mUsbReceiver, filter);
                receiverRegistered = true;
            }
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            usbManager.requestPermission(AppData.usbPrinter, permissionIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the printer with the stored vendor and product ids and asks the user for access to
     * it. The answer arrives in mUsbReceiver, which tells the printer observers "PermGranted".
     * Access granted before skips the question and tells them at once. Without such a device
     * nothing happens.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    public void checkPerm(Context context) {
        UsbDevice device = search_device(AppData.usbVendorId, AppData.usbProductId);
        if (device == null) {
            log.info("checkPerm: no USB printer attached");
            return;
        }
        // Stored before asking, so connect finds this device while the answer is pending; the
        // receiver later replaces it with the device named in the reply.
        AppData.usbPrinter = device;
        if (mUsbManager.hasPermission(device)) {
            for (PrinterObserver observer : AppData.mPrinterObserver) {
                try {
                    observer.onDataChanged("PermGranted");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        Context appContext = context.getApplicationContext();
        PendingIntent permissionIntent = PendingIntent.getBroadcast(appContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
        if (!receiverRegistered) {
            appContext.registerReceiver(mUsbReceiver, new IntentFilter(ACTION_USB_PERMISSION));
            receiverRegistered = true;
        }
        mUsbManager.requestPermission(device, permissionIntent);
    }

    /**
     * Sends each queued array with one bulk transfer and a 2000 ms timeout. Polling every 100 ms
     * lets it notice an interrupt from close between arrays. Any other exception ends the thread,
     * drops the queued data and marks the printer disconnected.
     */
    public class SenderThread implements Runnable {

        public void run() {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        byte[] poll = queue.poll(100, TimeUnit.MILLISECONDS);
                        if (poll != null) {
                            mUsbDeviceConnection.bulkTransfer(mUsb_epoutput, poll, poll.length, 2000);
                        }
                    } catch (InterruptedException e) {
                        // Thread interrupted: restore the flag so the loop exits
                        Thread.currentThread().interrupt();
                    }
                }
            } catch (Exception e) {
                queue.clear();
                isconnected = false;
            }
        }
    }

    public final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (ACTION_USB_PERMISSION.equals(action)) {
                    // Locks the receiver object itself, so two replies handled at once update
                    // AppData.usbPrinter one after the other.
                    synchronized (this) {
                        AppData.usbPrinter = (UsbDevice) intent.getParcelableExtra(
                                UsbManager.EXTRA_DEVICE);

                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            for (PrinterObserver observer : AppData.mPrinterObserver) {
                                try {
                                    observer.onDataChanged("PermGranted");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The answer has come: the receiver goes, and the next request registers it
                    // again.
                    receiverRegistered = false;
                    // The application context is used because the receiver was registered on it;
                    // unregistering through another context would not match.
                    context.getApplicationContext().unregisterReceiver(this);
                }
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    AppData.usbPrinter = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                }
            } catch (Exception e) {
                log.info(e.toString());
            }
        }
    };

    /**
     * Claims the first interface that has an OUT endpoint and can be opened, then starts the
     * sender thread. It returns true on success and otherwise false with lastError set.
     */
    public boolean connect() {
        UsbDevice dev = AppData.usbPrinter;
        // Closing first releases any earlier connection and interrupts its sender thread before a
        // new one starts.
        this.close();
        UsbEndpoint mEp = null;
        mUsb_intf = null;
        mUsb_epoutput = null;
        if (dev == null) {
            lastError = "No USB printer is chosen";
            return false;
        }

        int cIndx, eIndx;

        int intfcCount = dev.getInterfaceCount();
        log.info("Interface count " + intfcCount);
        if (intfcCount <= 0) {
            lastError = "The USB printer has no interface";
            return false;
        }

        for (cIndx = 0; cIndx < intfcCount; cIndx++) {
            UsbInterface mIntf = dev.getInterface(cIndx);

            int epCount = mIntf.getEndpointCount();
            log.info("Endpoint count " + epCount);
            // An interface without endpoints ends the search with failure, even when later
            // interfaces follow.
            if (epCount <= 0) {
                lastError = "The USB printer interface has no endpoint";
                return false;
            }

            // Keep the last OUT endpoint found
            mEp = null;
            for (eIndx = 0; eIndx < epCount; eIndx++) {
                UsbEndpoint ep = mIntf.getEndpoint(eIndx);
                if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                    // Only endpoints of this interface are considered.
                    mEp = ep;
                }
            }
            // An interface with only IN endpoints is skipped: with interface 0 (IN) and interface
            // 1 (IN, OUT), interface 1 is opened.
            if (mEp == null) {
                continue;
            }

            // A new connection is opened for each candidate and closed again if claiming fails;
            // passing true to claimInterface detaches a kernel driver that holds the interface.
            UsbDeviceConnection connection = mUsbManager.openDevice(dev);
            if ((connection != null) && (connection.claimInterface(mIntf, true))) {
                mUsb_intf = mIntf;
                mUsb_epoutput = mEp;
                mUsbDeviceConnection = connection;

                // Started only after the fields above are set, since the sender reads
                // mUsbDeviceConnection and mUsb_epoutput.
                requestHandler = new Thread(new SenderThread());
                requestHandler.start();

                log.info("open()");
                isconnected = true;
                lastError = null;
                return true;
            }
            if (connection != null) {
                connection.close();
            }
        }

        lastError = "No USB printer interface could be claimed";
        return false;
    }

    @Override
    public String getLastError() {
        return lastError;
    }

    /**
     * Returns the first attached device whose vendor and product ids both match, or null if there
     * is none; which match comes first among duplicates depends on the map's order.
     */
    public UsbDevice search_device(int vid, int pid) {
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        UsbDevice device = null;
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

        while (deviceIterator.hasNext()) {
            device = deviceIterator.next();
            if (device.getVendorId() == vid && device.getProductId() == pid) {
                log.info("USB Connected. VID " + Integer.toHexString(device.getVendorId())
                        + ", PID " + Integer.toHexString(device.getProductId()));
                return device;
            }
        }

        return null;
    }

    /**
     * Drops unsent data instead of waiting for it, releases the claimed interface, closes the
     * connection and interrupts the sender thread.
     */
    public void close() {
        for (int i = 0; !queue.isEmpty() && i < 3; i++) {
        }
        // Cleared before the queue is emptied, so write rejects new data from this point on.
        isconnected = false;
        queue.clear();
        if (mUsbDeviceConnection != null) {
            mUsbDeviceConnection.releaseInterface(mUsb_intf);
            mUsbDeviceConnection.close();
            mUsbDeviceConnection = null;
        }
        if (requestHandler != null && requestHandler.isAlive()) {
            requestHandler.interrupt();
        }
        log.info("close()");
    }

    /**
     * Queues the bytes for the sender thread and returns false without queuing when not connected;
     * with 100 arrays already waiting, add throws IllegalStateException.
     */
    public boolean write(byte[] bytes) {
        if (isconnected) {
            queue.add(bytes);
            return true;
        }
        return false;
    }
}
