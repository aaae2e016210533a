/*
 * run picks a printer from AppData, wraps it in a PrinterService with the configured code page,
 * and hands it to print. print reads the totals and date range already held on the
 * ReportFragmentSales fragment, so they must be loaded before the thread starts. A printer type
 * other than the two matched here prints nothing and shows no alert.
 */
package com.galnerex.activity;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.printer.PrinterService;
import com.galnerex.util.printer.USBPrinter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Prints the sales report of the loaded range (the figures of the first sheet of the Excel report)
 * on the printer chosen by AppData.printerType, as the till prints its receipts. Either way the
 * progress dialog is closed through the fragment's handler.
 */
public class ReportFragmentSalesReportThread extends Thread {

    public final ReportFragmentSales sales;

    public ReportFragmentSalesReportThread(final ReportFragmentSales sales) {
        this.sales = sales;
    }

    @Override
    public void run() {
        try {
            if (AppData.printerType.equals("Ethernet Printer")) {
                // connect() is tried only when printerMain is non-null; a null printer or a failed
                // connect both show the network error alert on the UI thread.
                if (AppData.printerMain != null && AppData.printerMain.connect()) {
                    PrinterService ps = new PrinterService(AppData.printerMain);
                    ps.setCodePage(AppData.EthPrinterCodePage);
                    print(ps);
                } else {
                    sales.requireActivity().runOnUiThread(() -> GuiUtil.showAlert(sales.activity, LoginActivity.getStringResources().getString(R.string.Printer_Error_Network), false));
                }
            } else if (AppData.printerType.equals("USB Printer")) {
                UsbManager mUsbManager = (UsbManager) sales.requireActivity().getSystemService(Context.USB_SERVICE);
                // The search result is kept in AppData.usbPrinter and only checked for null;
                // printing then goes through a new USBPrinter built from the same UsbManager.
                AppData.usbPrinter = new USBPrinter(mUsbManager).search_device(AppData.usbVendorId, AppData.usbProductId);
                if (AppData.usbPrinter != null) {
                    USBPrinter usbPrinter = new USBPrinter(mUsbManager);
                    PrinterService ps = new PrinterService(usbPrinter);
                    ps.setCodePage(AppData.EthPrinterCodePage);
                    print(ps);
                } else {
                    sales.requireActivity().runOnUiThread(() -> GuiUtil.showAlert(sales.activity, LoginActivity.getStringResources().getString(R.string.Printer_Error_Network), false));
                }
            }
        } catch (Throwable e) {
            // Any error, including one thrown while printing, is only logged, and execution falls
            // through to the handler message.
            ReportFragmentSales.log.error("print sales report error. " + e);
        }
        sales.handler.sendEmptyMessage(1);
    }

    /**
     * One write of the whole report, encoded like the receipts, then the cut when it is enabled.
     */
    public final void print(final PrinterService ps) {
        // Day.month.year with 24-hour time, so half past two in the afternoon prints as 14:30.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        // Always two decimals with half-even rounding, so 7 prints as 7.00 and 0.125 as 0.12; the
        // decimal separator follows the default locale.
        DecimalFormat amount = new DecimalFormat("0.00");
        // The currency symbol follows each amount after a space; the sale count line uses
        // String.valueOf and gets no symbol.
        String symbol = " " + AppData.symbollocale;
        StringBuilder report = new StringBuilder();
        // Layout is title, range, divider, three overall totals, divider, then five service and
        // product lines, each ended by a newline.
        report.append(ps.middleTextFormat(LoginActivity.getStringResources().getString(R.string.reportsales))).append("\n");
        report.append(format.format(sales.beginCalendar.getTime())).append(" - ").append(format.format(sales.endCalendar.getTime())).append("\n");
        report.append(ps.dividerText()).append("\n");
        report.append(ps.endTextFormat(LoginActivity.getStringResources().getString(R.string.reportservice5), amount.format(sales.total) + symbol)).append("\n");
        report.append(ps.endTextFormat(LoginActivity.getStringResources().getString(R.string.reportservice6), amount.format(sales.profit) + symbol)).append("\n");
        report.append(ps.endTextFormat(LoginActivity.getStringResources().getString(R.string.reportservice7), amount.format(sales.expense) + symbol)).append("\n");
        report.append(ps.dividerText()).append("\n");
        report.append(ps.endTextFormat(LoginActivity.getStringResources().getString(R.string.reportservice8), amount.format(sales.serviceTotal) + symbol)).append("\n");
        report.append(ps.endTextFormat(LoginActivity.getStringResources().getString(R.string.reportservice9), amount.format(sales.serviceprofit) + symbol)).append("\n");
        report.append(ps.endTextFormat(LoginActivity.getStringResources().getString(R.string.reportservice10), String.valueOf(sales.serviceSaleCount))).append("\n");
        report.append(ps.endTextFormat(LoginActivity.getStringResources().getString(R.string.reportservice11), amount.format(sales.productTotal) + symbol)).append("\n");
        report.append(ps.endTextFormat(LoginActivity.getStringResources().getString(R.string.reportservice12), amount.format(sales.productprofit) + symbol)).append("\n");
        // The whole text goes through PrinterService.change2PC857 and is written in a single call,
        // not line by line.
        ps.printer.write(PrinterService.change2PC857(report.toString()));
        if (AppData.printCutEnable) {
            ps.cutPart();
        }
    }
}
