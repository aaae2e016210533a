/*
 * When a USB printer is picked from a list dialog, looks the device up by its list position,
 * records the device and its product and vendor IDs in AppData, saves both IDs through
 * settingsService, and initialises a USBPrinter with the activity.
 */
package com.galnerex.activity

import android.content.Context
import android.content.DialogInterface
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

import com.galnerex.model.AppData
import com.galnerex.util.printer.USBPrinter

import java.util.HashMap

class ServiceAdminUsbPrinterSelectClickListener(
    val fragment: ServiceAdminSettingsFragment,
    val deviceList: HashMap<*, *>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, position: Int) {
        // The map is looked up with the Int position as its key, so it must be keyed by positions
        // 0, 1, 2 and so on. A missing key gives null, and the cast then throws.
        val device = deviceList[position] as UsbDevice
        fragment.mUsbManager = fragment.activity.getSystemService(Context.USB_SERVICE) as UsbManager
        AppData.usbPrinter = device
        AppData.usbProductId = device.productId
        AppData.usbVendorId = device.vendorId
        // IDs are saved as decimal strings, e.g. a product ID of 8199 becomes "8199".
        fragment.settingsService.insertOrUpdate("usbProductId", AppData.usbProductId.toString())
        fragment.settingsService.insertOrUpdate("usbVendorId", AppData.usbVendorId.toString())
        USBPrinter(fragment.mUsbManager).initPrinter(fragment.activity)
    }
}
