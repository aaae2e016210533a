/*
 * Prints the current order on the printer type stored in AppData.printerType. Each of the three
 * printer branches first copies the order type and note onto order.order. It then keeps the lines
 * of AppData.quicList whose product name matches a catalog product, and prints only if at least
 * one line is left. Ethernet uses the shared AppData.printerMain, USB looks the device up by
 * vendor and product id, and Bluetooth builds a new BluetoothPrinter. Any other printer type only
 * shows a toast.
 */
package com.galnerex.activity

import android.content.Context
import android.hardware.usb.UsbManager
import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.BusinessData
import com.galnerex.model.QuickOrder
import com.galnerex.util.GuiUtil
import com.galnerex.util.printer.BluetoothPrinter
import com.galnerex.util.printer.PrinterService
import com.galnerex.util.printer.USBPrinter
import java.util.LinkedList

/**
 * Only the click handler is defined; the fragment is kept so each click can read its current
 * order, services and views.
 */
class BtnPrintClickListener(ord: CashRegisterQuickOrder) : View.OnClickListener {
    private var order: CashRegisterQuickOrder
    override fun onClick(v: View) {
        CashRegisterQuickOrder.log.info("CashRegisterQuickOrder-> btn_print-> setOnClickListener")
        // The match is on exact strings, so a stored type with different spelling or case falls
        // through to the toast.
        when (AppData.printerType) {
            "Ethernet Printer" -> {
                // Order type and note are written onto order.order before printing, so the
                // printout uses the values shown at click time.
                order.order.orderType = AppData.orderType
                order.order.userNote = order.txtOrderNote!!.text.toString()
                // Example: lines Wash, Wash and Polish with only Wash in the catalog give a list
                // of both Wash lines, and Polish is left out.
                val qlist: MutableList<QuickOrder> = LinkedList()
                try {
                    val allProducts = order.productService.productList
                    // Keeps only lines whose name matches a known product. A line is added once,
                    // even when several products share its meal name.
                    for (quickOrder in AppData.quicList) {
                        for (product in allProducts) {
                            if (product.mealName.equals(quickOrder.productName)) {
                                qlist.add(quickOrder)
                                break
                            }
                        }
                    }
                } catch (ex: Throwable) {
                    // If reading the catalog fails, the lines matched so far are still printed; if
                    // none were matched, nothing is printed.
                    ex.printStackTrace()
                }
                // With no matching lines nothing is printed and no message is shown.
                if (qlist.size > 0) {
                    try {
                        order.settingsService.lastOrderId
                        val restaurantData = order.restaurantDataService.data
                        val printerMain = AppData.printerMain
                        if (printerMain != null) {
                            // connect() is called on every click, and a false result shows the
                            // same network error as a missing printer.
                            val connected = printerMain.connect()
                            if (connected) {
                                val printerService =
                                    PrinterService(printerMain)
                                // The code page is set before printing so the text is encoded with
                                // it; the USB branch uses the same setting.
                                printerService.setCodePage(AppData.EthPrinterCodePage)
                                printerService.printOrder(
                                    qlist,
                                    order.updatedOrderId,
                                    order.order,
                                    restaurantData
                                )
                                // Cutting is optional and happens only after printOrder returns
                                // without throwing.
                                if (AppData.printCutEnable) {
                                    printerService.cutPart()
                                }
                            } else {
                                GuiUtil.showAlert(
                                    order.activity,
                                    LoginActivity.mInstance.getString(R.string.Printer_Error_Network),
                                    false
                                )
                            }
                        } else {
                            GuiUtil.showAlert(
                                order.activity,
                                LoginActivity.mInstance.getString(R.string.Printer_Error_Network),
                                false
                            )
                        }
                    } catch (ex: Throwable) {
                        // Print errors are logged to the stack trace and shown as an alert.
                        ex.printStackTrace()
                        GuiUtil.showAlert(
                            order.activity,
                            LoginActivity.mInstance.getString(R.string.Printer_Error_Network),
                            false
                        )
                    }
                }
            }
            "USB Printer" -> {
                // The USB branch repeats the same order setup and line filtering as the Ethernet
                // branch.
                order.order.orderType = AppData.orderType
                order.order.userNote = order.txtOrderNote!!.text.toString()
                val qlist: MutableList<QuickOrder> = LinkedList()
                try {
                    val allProducts = order.productService.productList
                    for (quickOrder in AppData.quicList) {
                        for (product in allProducts) {
                            if (product.mealName.equals(quickOrder.productName)) {
                                qlist.add(quickOrder)
                                break
                            }
                        }
                    }
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
                if (qlist.size > 0) {
                    try {
                        val restaurantData = order.restaurantDataService.data
                        val mgrUSB =
                            order.activity!!.getSystemService(Context.USB_SERVICE) as UsbManager
                        // The search result is stored in AppData.usbPrinter and only decides
                        // whether printing goes on. A separate USBPrinter on the same manager is
                        // connected and printed to.
                        AppData.usbPrinter =
                            USBPrinter(mgrUSB).search_device(
                                AppData.usbVendorId,
                                AppData.usbProductId
                            )
                        if (AppData.usbPrinter != null) {
                            val connection = USBPrinter(mgrUSB)
                            connection.connect()
                            val mCurrentPrinter = connection
                            val printerService = PrinterService(mCurrentPrinter)
                            printerService.setCodePage(AppData.EthPrinterCodePage)
                            printerService.printOrder(
                                qlist,
                                order.updatedOrderId,
                                order.order,
                                restaurantData
                            )
                            if (AppData.printCutEnable) {
                                printerService.cutPart()
                            }
                        } else {
                            // Without a matching USB device the network error text is shown, the
                            // same message the Ethernet branch uses.
                            GuiUtil.showAlert(
                                order.activity,
                                LoginActivity.getStringResources().getString(R.string.Printer_Error_Network),
                                false
                            )
                        }
                    } catch (ex: Throwable) {
                        // Errors from lookup, connecting or printing all end here with the error
                        // alert.
                        ex.printStackTrace()
                        GuiUtil.showAlert(
                            order.activity,
                            LoginActivity.getStringResources().getString(R.string.Printer_Error_Network),
                            false
                        )
                    }
                }
            }
            "Bluetooth Printer" -> {
                order.order.orderType = AppData.orderType
                order.order.userNote = order.txtOrderNote!!.text.toString()

                val qlist: MutableList<QuickOrder> = LinkedList()
                try {
                    val allProducts = order.productService.productList
                    for (quickOrder in AppData.quicList) {
                        for (product in allProducts) {
                            if (product.mealName.equals(quickOrder.productName)) {
                                qlist.add(quickOrder)
                                break
                            }
                        }
                    }
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
                if (qlist.size > 0) {

                    order.settingsService.lastOrderId
                    val restaurantData: BusinessData = order.restaurantDataService.data

                    // A new BluetoothPrinter is made on each click and its connection is reset
                    // before printing. Unlike the other two branches, no error alert is shown
                    // here.
                    val bluetoothPrinter = BluetoothPrinter()
                    bluetoothPrinter.resetConnection()
                    bluetoothPrinter.printOrderBluetoothPrinter(
                        qlist,
                        order.updatedOrderId,
                        order.order,
                        restaurantData
                    )
                }
            }
            else -> {
                // Reached when no printer type, or an unknown one, is stored.
                Toast.makeText(
                    order.context, order.getString(R.string.Toast_Printer1),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Sets order from the constructor argument before any click can read it.
     */
    init {
        order = ord
    }
}
