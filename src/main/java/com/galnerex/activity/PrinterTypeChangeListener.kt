/*
 * Handles a change of the printer-type preference by matching the new value's text against four
 * string resources (none, USB, Bluetooth, Ethernet) and running that branch's set-up. Results go
 * into the shared AppData fields and the fragment: printer type, USB ids, print length, the
 * selection summary, and settings stored through the fragment. The USB and Bluetooth branches pass
 * the work on to a dialog or another activity, so part of the set-up finishes after this method
 * returns. A value that matches none of the strings changes nothing, but true is still returned.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.preference.Preference
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.GuiUtil
import com.galnerex.util.WifiPrintUtility
import com.galnerex.util.printer.DeviceListActivity
import com.galnerex.util.printer.USBPrinter

/**
 * Printer type change listener class
 */
class PrinterTypeChangeListener
/**
 * Create a new PrinterTypeChangeListener for the specified Fragment
 *
 * @param fragment The Fragment to use for callbacks
 */
(private val fragment: CashRegisterSettingsFragment) : Preference.OnPreferenceChangeListener {

    // Returns true in every case, so the framework keeps newValue even when the USB list is empty,
    // the Ethernet address is missing or a dialog is still open.
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {

        // newValue is compared as text with the current locale's resource strings, so a value
        // saved under another language matches no branch.
        if (newValue.toString().equals(fragment.getString(R.string.None_Printer))) {
            AppData.printerType = "NO Printer"
            val printerMain = AppData.printerMain
            // Any open printer connection in AppData is closed before switching to no printer, and
            // a null one is skipped.
            if (printerMain != null) {
                printerMain.close()
            }
            fragment.disconnectBlutoothPrinter()
            fragment.printerSelection.summary = fragment.getString(R.string.None_Printer)
            // A failed save is only printed, so the in-memory type and the summary stay changed
            // even when the setting was not stored.
            try{
                fragment.insertOrUpdate("PRINTER_TYPE", AppData.printerType)
            }catch (t:Throwable){
                t.printStackTrace()
            }
            CashRegisterSettingsFragment.log.info("Printer yok seçildi")
        }else if (newValue.toString().equals(fragment.getString(R.string.Usb_Printer))) {

            // With no USB devices in the fragment's list, only an alert is shown and no AppData
            // field changes.
            if (fragment.usbDevicesList.size == 0) {
                GuiUtil.showAlert(fragment.activity,
                        LoginActivity.getStringResources().getString(R.string.nousbdevice), false)
            } else {
                // Keys each list position to its device, so the index that the dialog hands back
                // can be turned into a UsbDevice again; for example, the third device in iteration
                // order gets key 2.
                val mDevicesNamesList = HashMap<Int, UsbDevice>()
                val mDevicesNames = ArrayList<String?>()
                var i = 0
                for (dev in fragment.usbDevicesList) {
                    // productName can be null, so the name list holds nullable strings.
                    mDevicesNames.add(dev.productName)
                    mDevicesNamesList[i] = dev
                    i++
                }

                val mNamesCharSequence = mDevicesNames.toTypedArray()
                val builder = AlertDialog.Builder(fragment.activity)
                builder.setTitle(LoginActivity.getStringResources().getString(R.string.selectusbprinter))
                // Runs only when the user taps an entry, and item is the tapped position used as
                // the key into mDevicesNamesList.
                builder.setItems(mNamesCharSequence) { whichItem, item ->
                    val device = mDevicesNamesList[item]
                    fragment.mUsbManager  = fragment.activity.getSystemService(Context.USB_SERVICE) as UsbManager
                    AppData.usbPrinter = device
                    AppData.usbProductId = device!!.productId
                    AppData.usbVendorId = device!!.vendorId
                    // The product and vendor ids are stored as decimal strings under usbProductId
                    // and usbVendorId.
                    fragment.settingsService.insertOrUpdate("usbProductId", AppData.usbProductId.toString())
                    fragment.settingsService.insertOrUpdate("usbVendorId", AppData.usbVendorId.toString())

                    // A new USBPrinter is built on the UsbManager fetched just above and is
                    // initialised against the activity.
                    val p = USBPrinter(fragment.mUsbManager)

                    p.initPrinter(fragment.activity)
                }
                val alert = builder.create()
                alert.show()
            }
        } else if (newValue.toString().equals(fragment.getString(R.string.Bluetooth_Printer))) {
            // Unlike the USB branch, the type, summary and stored setting change here before any
            // device is chosen.
            AppData.printerType = "Bluetooth Printer"
            val printerMain = AppData.printerMain
            if (printerMain != null) {
                printerMain.close()
            }
            fragment.printerSelection.summary = fragment.getString(R.string.Bluetooth_Printer)
            try{
                fragment.insertOrUpdate("PRINTER_TYPE", AppData.printerType)
            }catch (t:Throwable){
                t.printStackTrace()
            }
            CashRegisterSettingsFragment.log.info("Printer bluetooth seçildi")
            // Sets the shared print length for this printer type, and the Ethernet branch sets a
            // different one.
            AppData.printLenght = 33

            AppData.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

            // A device without Bluetooth has no default adapter, so only a toast is shown and the
            // type stays Bluetooth.
            if (AppData.mBluetoothAdapter == null) {
                Toast.makeText(fragment.activity,
                        R.string.noBluetooth, Toast.LENGTH_SHORT).show()
            } else {
                // Results from both launches come back to the fragment under their request codes:
                // 1 for the device list, and REQUEST_ENABLE_BT for the system enable prompt.
                if (AppData.mBluetoothAdapter!!.isEnabled) { // Check to enable bluetooth
                    fragment.ListPairedDevices()
                    val connectIntent = Intent(fragment.activity,
                            DeviceListActivity::class.java)
                    fragment.startActivityForResult(connectIntent, 1)
                } else {
                    val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    fragment.startActivityForResult(enableIntent, AppData.REQUEST_ENABLE_BT)
                }

            }
        } else if (newValue.toString().equals(fragment.getString(R.string.Ethernet_Printer))) {
            // The Bluetooth disconnect happens before the address check, so it runs even when the
            // alert below stops the switch.
            fragment.disconnectBlutoothPrinter()
            // A null or empty local IP address stops the branch with an alert, and the summary,
            // permission step and print length are left unchanged.
            if (AppData.localIPAddress == null || AppData.localIPAddress.equals("")) {
                GuiUtil.showAlert(fragment.activity,
                        fragment.getString(R.string.EthernetPrinter_Alert9), false)
            } else {
                fragment.printerSelection.summary = fragment.getString(R.string.Ethernet_Printer)
                CashRegisterSettingsFragment.log.info("Printer Ethernet seçildi")
                // The permission step and the set-up run only while printerActivity is null.
                if(AppData.printerActivity == null)
                    WifiPrintUtility.permit(fragment, fragment.activity, WifiPrintCallback(fragment))
                // The print length is set even when the permission step is skipped.
                AppData.printLenght = 48
            }
        }
        return true
    }

}
