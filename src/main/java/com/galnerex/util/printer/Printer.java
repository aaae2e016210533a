package com.galnerex.util.printer;

import android.hardware.usb.UsbManager;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A printer connection: call connect before write, and check the boolean that write returns.
 */
public interface Printer {
	public void close();
    public boolean connect();
	public boolean write(byte[] data);

	/**
	 * Why the last connect failed, or null when it succeeded or was never tried.
	 */
	public String getLastError();

	/**
	 * Connects and prints the test page lines (R.array.testPage). False when the printer does not
	 * connect.
	 */
	default boolean printOrderTestCopy() {
		if (!connect()) {
			return false;
		}
		for (String line : LoginActivity.getStringResources().getStringArray(R.array.testPage)) {
			write(line.getBytes());
		}
		return true;
	}

	/**
	 * The printers chosen on the settings screen; there is one holder per app.
	 */
	static Printers getInstance() {
		return Printers.INSTANCE;
	}

	final class Printers {
		static final Printers INSTANCE = new Printers();
		static final Logger log = LoggerFactory.getLogger(Printers.class);

		private USBPrinter usbPrinter;

		private Printers() {
		}

		/**
		 * Replaces the USB printer with a new, unconnected one on this manager.
		 */
		public void setUsbPrinter(UsbManager usbManager) {
			usbPrinter = new USBPrinter(usbManager);
		}

		public USBPrinter getUsbPrinter() {
			return usbPrinter;
		}

		/**
		 * Prints the test page on the printer the selection names ("USB Printer" or "Ethernet
		 * Printer", the labels AppData.printerType uses). Any other selection, or a printer that
		 * is not set up yet, prints nothing.
		 */
		public void testPrint(String selection) {
			Printer printer = null;
			if ("USB Printer".equals(selection)) {
				printer = usbPrinter;
			} else if ("Ethernet Printer".equals(selection)) {
				printer = AppData.printerMain;
			}
			if (printer == null) {
				log.info("testPrint: no printer set up for " + selection);
				return;
			}
			// PrinterService connects the printer when it is built.
			PrinterService printerService = new PrinterService(printer);
			for (String line : LoginActivity.getStringResources().getStringArray(R.array.testPage)) {
				printer.write(line.getBytes());
			}
			printerService.cutPart();
		}
	}
}
