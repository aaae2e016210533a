package com.galnerex.activity

import com.galnerex.model.AppData

import java.io.IOException
import java.util.UUID

/**
 * Connects to AppData.mBluetoothDevice and reports to fragment.mHandler: message 0 on success, 1
 * on failure.
 */
class BluetoothConnectRunnable(private val fragment: CashRegisterSettingsFragment) : Runnable {
    override fun run() {
        try {
            // This will block until it succeeds in connecting to the device
            // through the BluetoothSocket or throws an exception.
            val uuidArray = AppData.mBluetoothDevice!!.uuids
            var uuid: UUID? = null
            // Uses the first advertised service UUID. A device reporting none gets the standard
            // Serial Port Profile UUID.
            if (uuidArray != null && uuidArray.size > 0) {
                uuid = uuidArray[0].uuid
            } else {
                uuid = AppData.my_uuid
            }
            AppData.mBluetoothSocket = AppData.mBluetoothDevice!!.createRfcommSocketToServiceRecord(uuid)
            // An active discovery scan slows the connection, so it is cancelled before connect().
            AppData.mBluetoothAdapter!!.cancelDiscovery()
            AppData.mBluetoothSocket!!.connect()

            // Send message to UI thread with Handler
            fragment.mHandler!!.sendEmptyMessage(0)

            AppData.bluetoothprinterdiviceName = AppData.mBluetoothDevice!!.name

            fragment.insertOrUpdate("CONFIG_PARAM_PRINTER_BLUETOOTH_NAME", AppData.bluetoothprinterdiviceName)

        } catch (e: IOException) {
            // Unable to connect; close the socket and get out
            CashRegisterSettingsFragment.log.info("CouldNotConnectToSocket", e)
            // On failure, the printer is reset to "NO Printer" in memory and in the database, so
            // the failed device is not kept.
            fragment.closeSocket(AppData.mBluetoothSocket)
            AppData.bluetoothprinterdiviceaddress = ""
            AppData.bluetoothprinterdiviceName = ""

            AppData.printerType = "NO Printer"

            // A failed save must not keep the handler below from being notified.
            try {
                fragment.insertOrUpdate("PRINTER_TYPE", "NO Printer")
            } catch (e1: Throwable) {
                e1.printStackTrace()
            }
            fragment.mHandler!!.sendEmptyMessage(1)
            return
        }
    }
}
