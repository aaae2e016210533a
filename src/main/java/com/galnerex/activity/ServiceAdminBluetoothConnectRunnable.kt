/*
 * Opens an RFCOMM connection to the Bluetooth device held in AppData on whatever thread runs it,
 * and reports the result to the fragment's handler: message 0 on success, 1 on failure. On success
 * the connected socket stays in AppData.mBluetoothSocket and the device name is saved as the
 * printer name. On an IOException the socket is closed, the printer address, name and type are
 * cleared, and "NO Printer" is saved as the printer type.
 */
package com.galnerex.activity

import android.os.ParcelUuid

import com.galnerex.model.AppData

import java.io.IOException
import java.util.UUID

class ServiceAdminBluetoothConnectRunnable(
    val fragment: ServiceAdminSettingsFragment
) : Runnable {
    override fun run() {
        try {
            val uuids: Array<ParcelUuid>? = AppData.mBluetoothDevice.uuids
            // Uses the first service UUID the device reports. The standard Serial Port Profile UUID
            // is used when the list is null or empty.
            val uuid: UUID = if (uuids != null && uuids.isNotEmpty()) uuids[0].uuid else AppData.my_uuid
            AppData.mBluetoothSocket = AppData.mBluetoothDevice.createRfcommSocketToServiceRecord(uuid)
            // Discovery is cancelled before connect() because a running discovery slows down or
            // disturbs the connection.
            AppData.mBluetoothAdapter.cancelDiscovery()
            AppData.mBluetoothSocket.connect()
            fragment.mHandler.sendEmptyMessage(0)
            AppData.bluetoothprinterdiviceName = AppData.mBluetoothDevice.name
            fragment.insertOrUpdate("CONFIG_PARAM_PRINTER_BLUETOOTH_NAME", AppData.bluetoothprinterdiviceName)
        } catch (e: IOException) {
            ServiceAdminSettingsFragment.log.info("CouldNotConnectToSocket", e)
            fragment.closeSocket(AppData.mBluetoothSocket)
            // Connection failed: forget the printer
            AppData.bluetoothprinterdiviceaddress = ""
            AppData.bluetoothprinterdiviceName = ""
            AppData.printerType = "NO Printer"
            try {
                // A failed save is only printed, so message 1 is still sent.
                fragment.insertOrUpdate("PRINTER_TYPE", "NO Printer")
            } catch (e1: Throwable) {
                e1.printStackTrace()
            }
            fragment.mHandler.sendEmptyMessage(1)
        }
    }
}
