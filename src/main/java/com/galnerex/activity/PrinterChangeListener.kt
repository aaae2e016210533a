/*
 * Reacts to the printer-type list by comparing newValue with four localized labels and running the
 * matching set-up. The None and Bluetooth branches set AppData.printerType, close
 * AppData.printerMain if present and persist PRINTER_TYPE through the fragment. USB hands the
 * choice to a device-picker dialog. Bluetooth and Ethernet start flows whose results come back
 * through the fragment's activity results or the Ethernet callback. Returning true lets the list
 * store the chosen value even when a branch stops early.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.preference.Preference
import android.widget.Toast

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.GuiUtil
import com.galnerex.util.WifiPrintUtility
import com.galnerex.util.printer.DeviceListActivity

import java.util.ArrayList
import java.util.HashMap

class PrinterChangeListener(private val fragment: ServiceAdminSettingsFragment) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {

        // Labels come from string resources, so matching follows the current locale; a value that
        // matches none of the four does nothing here.
        if(newValue.toString()==fragment.getString(R.string.None_Printer)){
            AppData.printerType = "NO Printer"
            // The safe call skips close when no printer object exists; the Bluetooth link is then
            // dropped through the fragment.
            AppData.printerMain?.close()
            fragment.disconnectBlutoothPrinter()
            fragment.printerSelection.setSummary(fragment.getString(R.string.None_Printer))
            try{
                fragment.insertOrUpdate("PRINTER_TYPE", AppData.printerType)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            ServiceAdminSettingsFragment.log.info("Printer yok seçildi")

        }else if(newValue.toString()==fragment.getString(R.string.Usb_Printer)){

            // With no USB devices the user only gets an alert; printerType and the summary stay
            // unchanged.
            if(fragment.usbDevicesList.size==0){
                GuiUtil.showAlert(fragment.getActivity(),  LoginActivity.getStringResources().getString(R.string.nousbdevice), false)
            }else{
                val builder = AlertDialog.Builder(fragment.getActivity())
                builder.setTitle(LoginActivity.getStringResources().getString(R.string.selectusbprinter))
                // Each device is keyed by its list position, so the index the dialog reports maps
                // straight back to the device whose productName was shown there; productName may
                // be null.
                val usbItems2 = HashMap<Int, UsbDevice>()
                var i = 0;
                val devicesFriendlyNames = ArrayList<String?>()
                for (device in fragment.usbDevicesList)
                {
                    val surveyItem = device
                    devicesFriendlyNames.add(surveyItem.productName)
                    usbItems2.put(i, surveyItem)
                    i++
                }
                val devicesFriendlyNamesConvert = devicesFriendlyNames.toTypedArray()
                builder.setItems(devicesFriendlyNamesConvert, ServiceAdminUsbPrinterSelectClickListener(fragment, usbItems2))
                val alertDialog = builder.create()
                alertDialog.show()

            }


        }else if(newValue.toString()==fragment.getString(R.string.Bluetooth_Printer)){
            AppData.printerType = "Bluetooth Printer"
            AppData.printerMain?.close()
            fragment.printerSelection.setSummary(fragment.getString(R.string.Bluetooth_Printer))

            try{
                fragment.insertOrUpdate("PRINTER_TYPE", AppData.printerType)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            ServiceAdminSettingsFragment.log.info("Printer bluetooth seçildi")

            // enable Bluetooth, then pick a paired device
            AppData.printLenght= 33
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            AppData.mBluetoothAdapter = bluetoothAdapter
            if (bluetoothAdapter == null) {
                Toast.makeText(fragment.getActivity(), R.string.noBluetooth, Toast.LENGTH_SHORT).show()
            } else {
                // If Bluetooth is off only the enable prompt starts; the paired-device listing and
                // the picker are not opened from here.
                if (!bluetoothAdapter.isEnabled) {
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    // The two request codes tell the enable prompt's result apart from the device
                    // picker's in onActivityResult.
                    fragment.startActivityForResult(enableBtIntent, ServiceAdminSettingsFragment.REQUEST_ENABLE_BT)
                } else {
                    fragment.ListPairedDevices()
                    val connectIntent = Intent(fragment.getActivity(), DeviceListActivity::class.java)
                    fragment.startActivityForResult(connectIntent, ServiceAdminSettingsFragment.BLUETOOTH_CONNECTION)

                }
            }

        }else if(newValue.toString()==fragment.getString(R.string.Ethernet_Printer)){
            fragment.disconnectBlutoothPrinter()

            // Only a non-null, non-empty local IP allows the Ethernet set-up; otherwise an alert
            // is shown after the Bluetooth printer has already been disconnected.
            if(AppData.localIPAddress!=null && AppData.localIPAddress !=""){
                fragment.printerSelection.setSummary(fragment.getString(R.string.Ethernet_Printer))
                CashRegisterSettingsFragment.log.info("Printer Ethernet seçildi")
                // the permission step, then the Ethernet printer's set-up
                if(AppData.printerActivity==null){
                    // The permission step runs only when AppData.printerActivity is null.
                    WifiPrintUtility.permit(fragment, fragment.activity, ServiceAdminEthernetPrinterCallback(fragment))
                }
                // printLenght is set whether or not the permission step ran; this branch neither
                // changes AppData.printerType nor stores PRINTER_TYPE.
                AppData.printLenght= 48
            }else{
                GuiUtil.showAlert(fragment.getActivity(),  fragment.getString(R.string.EthernetPrinter_Alert9), false)
            }

        }

        return true
    }

}
