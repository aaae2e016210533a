/*
 * Prints a test page on the printer kind named by AppData.printerType, matched against the exact
 * strings "Ethernet Printer", "Bluetooth Printer" and "USB Printer". Ethernet uses the stored
 * AppData.printerMain, Bluetooth builds a new BluetoothPrinter, and USB first looks up the device
 * by the stored vendor and product IDs. Any other type, or Ethernet with no printerMain, shows the
 * Settings_Alert2 alert.
 */
package com.galnerex.activity

import android.content.Context
import android.hardware.usb.UsbManager
import android.preference.Preference

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.GuiUtil
import com.galnerex.util.printer.BluetoothPrinter
import com.galnerex.util.printer.PrinterService
import com.galnerex.util.printer.USBPrinter

class PrinterTestClickListener(private val fragment: CashRegisterSettingsFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {

        if ("Ethernet Printer" == AppData.printerType) {
            if (AppData.printerMain != null) {
                val printerService = PrinterService(AppData.printerMain)
                printerService.printTestPage(fragment.activity)
            } else {
                GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.Settings_Alert2), false)
            }
        } else if ("Bluetooth Printer" == AppData.printerType) {
            val printer = BluetoothPrinter()
            printer.printTestPage(fragment.activity)

        } else if ("USB Printer" == AppData.printerType) {
            val usbManager = fragment.activity.getSystemService(Context.USB_SERVICE) as UsbManager
            val usbprinter = USBPrinter(usbManager)
            // The search result replaces AppData.usbPrinter. When nothing matches, it becomes null
            // and no page is printed, with no alert.
            AppData.usbPrinter = usbprinter.search_device(AppData.usbVendorId, AppData.usbProductId)

            if (AppData.usbPrinter != null) {
                // A second USBPrinter on the same manager is connected and printed to, not the
                // search result stored above.
                val usbPrinter = USBPrinter(usbManager)
                usbPrinter.connect()
                val printerService = PrinterService(usbPrinter)
                printerService.printTestPage(fragment.activity)
            }
        } else {
            GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.Settings_Alert2), false)
        }
        // Always true, whichever branch ran.
        return true
    }
}
