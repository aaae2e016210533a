/*
 * Prints a test page on the printer named by AppData.printerType, which is compared against three
 * fixed strings. Ethernet uses AppData.printerMain, and Bluetooth builds a fresh printer. USB
 * first looks the device up by the stored vendor and product IDs. A missing Ethernet printer and
 * an unrecognized type both show the same alert.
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

class ServiceAdminPrinterTestClickListener(private val fragment: ServiceAdminSettingsFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        if ("Ethernet Printer" == AppData.printerType) {
            if (AppData.printerMain != null) {
                val printerService = PrinterService(AppData.printerMain)
                printerService.printTestPage(fragment.activity)
            } else {
                GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.Settings_Alert2), false)
            }
        } else if ("Bluetooth Printer" == AppData.printerType) {
            val bluetoothPrinter = BluetoothPrinter()
            bluetoothPrinter.printTestPage(fragment.activity)
        } else if ("USB Printer" == AppData.printerType) {
            // The lookup result is kept in AppData.usbPrinter. When it is null, no page is printed
            // and no alert is shown.
            val manager = fragment.activity.getSystemService(Context.USB_SERVICE) as UsbManager?
            AppData.usbPrinter = USBPrinter(manager).search_device(AppData.usbVendorId, AppData.usbProductId)
            if (AppData.usbPrinter != null) {
                val printer = USBPrinter(manager)
                printer.connect()
                val printerService = PrinterService(printer)
                printerService.printTestPage(fragment.activity)
            }
        } else {
            GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.Settings_Alert2), false)
        }
        // Returning true marks the click as handled.
        return true
    }
}
