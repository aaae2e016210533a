/*
 * Sends raw bytes to a network printer over a TCP socket whose host and port come from
 * AppData.EthPrinterIpAddress and AppData.EthPrinterIpPort. connect first tears down any earlier
 * socket through close, then opens a new one with a two-second timeout and keeps its output
 * stream. write pushes bytes through that stream and returns false until a connect has succeeded.
 * The failure text of the last connect is kept in lastError and returned by getLastError.
 */
package com.galnerex.util.printer;

import android.util.Log;

import com.galnerex.model.AppData;
import com.galnerex.util.Util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class EthernetPrinter implements Printer {

    public Socket mMyWifiSocket = null;
    public OutputStream PriOut = null;
    /**
     * Why the last connect failed; null after a successful connect.
     */
    public String lastError = null;

    @Override
    public String getLastError() {
        return lastError;
    }

    @Override
    public void close() {

        // Closing the socket also closes its stream; the stream is still closed and set to null
        // afterwards so that write sees null and returns false.
        if (mMyWifiSocket != null) {
            try {
                mMyWifiSocket.close();
                mMyWifiSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (PriOut != null) {
            try {
                PriOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            PriOut = null;
        }
    }

    @Override
    public boolean connect() {

        // Starts from a clean state so an earlier socket is closed before a new one is opened, and
        // clears the previous error text.
        close();
        lastError = null;

        // make sure user input IP address value is valid
        if (AppData.EthPrinterIpAddress == null) {
            Util.log.error("Ethernet printer IP address is NULL");
        } else if (AppData.EthPrinterIpAddress.length() == 0) {
            Util.log.error("Ethernet printer IP address is EMPTY");
        }

        try {
            mMyWifiSocket = new Socket();

            // The port text is parsed here, so a non-numeric port throws NumberFormatException,
            // which the Throwable branch records in lastError. The 2000 ms limit applies only to
            // establishing the connection.
            mMyWifiSocket.connect(new InetSocketAddress(AppData.EthPrinterIpAddress, Integer.parseInt(AppData.EthPrinterIpPort)),2000);
            PriOut = mMyWifiSocket.getOutputStream();

            return true;

        } catch (SocketTimeoutException ioe){
            // Records the timeout text so that getLastError reports it to the caller.
            lastError = ioe.toString();
            // check if connected
            if (mMyWifiSocket.isConnected()) {
                close();
            }

            try {
                mMyWifiSocket.connect(new InetSocketAddress(AppData.EthPrinterIpAddress, Integer.parseInt(AppData.EthPrinterIpPort)),2000);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Throwable e) {
            lastError = e.toString();
            Log.e("connect(" + AppData.EthPrinterIpAddress + ":" + AppData.EthPrinterIpPort + ")", "Error creating Socket "+ AppData.EthPrinterIpAddress +":"+ AppData.EthPrinterIpPort +" ("+ e.toString() +")");
        }

        return false;
    }

    @Override
    public boolean write(byte[] data) {
        boolean bresult = true;
        // Flushes after each write so the bytes leave at once. Returns false when no stream is
        // open or when the write throws.
        if (PriOut != null) {
            try {
                PriOut.write(data);
                PriOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
                bresult = false;
            }
        } else {
            bresult = false;
        }

        return bresult;
    }
}
