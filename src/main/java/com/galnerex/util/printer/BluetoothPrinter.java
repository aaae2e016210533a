/*
 * Connects to a Bluetooth printer over RFCOMM and prints plain-text receipts laid out for a line
 * of about 32 characters. The open socket and the printer address are kept in static AppData
 * fields, so connect, resetConnection and the print methods all share one connection: connect or
 * resetConnection stores it, and the print methods write only when it is set. Each print method
 * builds the whole receipt from the column helpers (label padding, centering, right-aligned
 * totals, item rows), turns Turkish letters into ASCII, encodes the text to single bytes and sends
 * it in one write. Write errors are printed and not rethrown, so the caller gets no sign that a
 * print failed.
 */
package com.galnerex.util.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.ParcelUuid;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.BusinessData;
import com.galnerex.model.Order;
import com.galnerex.model.ProductPropertyShow;
import com.galnerex.model.QuickOrder;
import com.galnerex.model.ServiceOrder;
import com.galnerex.model.ServicePropertyShow;
import com.galnerex.util.GuiUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BluetoothPrinter {

	public static final Logger log = LoggerFactory.getLogger(BluetoothPrinter.class);

	/**
	 * Printer and service UUID that connect() opens; resetConnection ignores these and works only
	 * from AppData.
	 */
	public BluetoothDevice device;
	public UUID uuid;
	/**
	 * The screen's handler that the connecting thread reports to.
	 */
	public Handler handler;

	public BluetoothPrinter() {
	}

	/**
	 * Stores what connect() needs; nothing is opened until connect() is called.
	 */
	public BluetoothPrinter(BluetoothDevice device, UUID uuid, Handler handler) {
		this.device = device;
		this.uuid = uuid;
		this.handler = handler;
	}

	/**
	 * Opens an RFCOMM socket to device with uuid and keeps it as the shared socket in AppData,
	 * closing the one before. Blocks until connected; a failure throws and leaves no socket.
	 */
	public void connect() throws IOException {
		if (AppData.mBluetoothSocket != null) {
			try {
				AppData.mBluetoothSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			AppData.mBluetoothSocket = null;
		}
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(uuid);
		try {
			socket.connect();
		} catch (IOException e) {
			// Closes the unconnected socket before rethrowing so the failed attempt holds no
			// Bluetooth resource; AppData.mBluetoothSocket is already null at this point.
			socket.close();
			throw e;
		}
		AppData.mBluetoothSocket = socket;
		// Storing the address lets resetConnection later rebuild the socket from AppData alone.
		AppData.bluetoothprinterdiviceaddress = device.getAddress();
	}

	/**
	 * Returns the text as one byte per char. Each listed Turkish letter is first swapped for a
	 * char below 256, which ISO-8859-1 then encodes as a byte of that same value; other chars
	 * below 256 pass through, and any other char above 255 becomes '?' under the standard
	 * replacement. The print methods pass text through clearTurkishChars first, so these letters
	 * already arrive as ASCII. The {0x00} result is returned only if ISO-8859-1 is unsupported,
	 * which Java's required standard charsets rule out.
	 */
	public static byte[] change2PC857(String Data) {
		// convert to PC-857
		byte[] str = new byte[] { 0x00 };
		Data = Data.replace('Ş', (char)158);
		Data = Data.replace('ş', (char)159);
		Data = Data.replace('Ç', (char)128);
		Data = Data.replace('ç', (char)135);
		Data = Data.replace('ı', (char)141);
		Data = Data.replace('ö', (char)148);
		Data = Data.replace('Ö', (char)153);
		Data = Data.replace('Ü', (char)154);
		Data = Data.replace('ü', (char)129);
		Data = Data.replace('İ', (char)152);
		Data = Data.replace('Ğ', (char)166);
		Data = Data.replace('ğ', (char)167);

		try {
			str = Data.getBytes("ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Replaces the twelve Turkish letters with their nearest ASCII letters, one pass per pair;
	 * each search string is a single character with no regex meaning, so replaceAll matches it
	 * literally. Example: "Şiş çöp" becomes "Sis cop".
	 */
	public final String clearTurkishChars(String data) {
		char[] search = new char[] { 'ı', 'İ', 'ü', 'Ü', 'ö', 'Ö', 'ş', 'Ş', 'ç', 'Ç', 'ğ', 'Ğ' };
		char[] replace = new char[] { 'i', 'I', 'u', 'U', 'o', 'O', 's', 'S', 'c', 'C', 'g', 'G' };
		for (int i = 0; i < search.length; i++) {
			data = data.replaceAll(new String(new char[] { search[i] }), new String(new char[] { replace[i] }));
		}
		return data;
	}

	/**
	 * Builds a "label: value" row by padding text1 with spaces to 11 characters and adding ": ",
	 * so values start at index 13. A label of 11 or more characters gets no padding and pushes the
	 * value right. Example: "Date" (4 chars) gets 7 spaces, giving "Date       : value".
	 */
	public final String dataTextFormat(String text1, String text2) {
		StringBuilder text = new StringBuilder();
		int moreSpace = 11 - text1.length();
		for (int i = 0; i < moreSpace; i++) {
			text.append(" ");
		}
		text.append(": ");
		return text1 + text + text2;
	}

	/**
	 * The loop runs for i = 1 to 32, so the divider is 32 dashes, one full receipt line.
	 */
	public final String dividerText() {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i < 33; i++) {
			text.append("-");
		}
		return text.toString();
	}

	/**
	 * Builds "label:value" with the value right-aligned so the line is 32 characters: padding is
	 * 33 minus the label, colon and value, minus 1. Example: "Total" and "25.5" give 6 chars, 22
	 * spaces and 4 chars, 32 in all. When label and value already fill the line, no padding is
	 * added and the line runs past 32.
	 */
	public final String endTextFormat(String text1, String text2) {
		StringBuilder text3 = new StringBuilder();
		text3.append(text1);
		text3.append(":");
		int moreSpace = (33 - text3.length() - text2.length()) - 1;
		for (int i = 0; i < moreSpace; i++) {
			text3.append(" ");
		}
		text3.append(text2);
		return text3.toString();
	}

	/**
	 * Three-column header: header1 is padded to 16, then header2 and header3 are split by enough
	 * spaces that the pair spans another 16, 32 in all. Example: "Meal", "Amount", "Cost" give 4 +
	 * 12 spaces, then 6 + 6 spaces + 4. Headers that are too long just get no padding.
	 */
	public final String headerCashRegisterText(String header1, String header2, String header3) {
		StringBuilder text = new StringBuilder();
		text.append(header1);
		int moreSpace = 16 - header1.length();
		for (int i = 0; i < moreSpace; i++) {
			text.append(" ");
		}
		text.append(header2);
		int moreSpace2 = (16 - header2.length()) - header3.length();
		for (int i = 0; i < moreSpace2; i++) {
			text.append(" ");
		}
		text.append(header3);
		return text.toString();
	}

	/**
	 * Centers text1 in 33 columns by prefixing (33 - length) / 2 spaces, rounded down, with
	 * nothing added after it. Example: a 6-char text gets 13 spaces; text of 33 or more chars gets
	 * none.
	 */
	public final String middleTextFormat(String text1) {
		StringBuilder text3 = new StringBuilder();
		int length = (33 - text1.length()) / 2;
		for (int i = 0; i < length; i++) {
			text3.append(" ");
		}
		return text3 + text1;
	}

	/**
	 * Builds an item receipt from productsList and sends it on the shared socket in one write; if
	 * no socket is set, it returns without printing or reporting anything. The total printed is
	 * AppData.price, not a sum over productsList, so the caller must set it before this call.
	 */
	public void printOrderBluetoothPrinter(LinkedList<QuickOrder> productsList, long orderId, Order order, BusinessData businessData) {
		try {
			if (AppData.mBluetoothSocket != null) {
				if (AppData.mBluetoothSocket.getOutputStream() != null) {
					OutputStream outputStream = AppData.mBluetoothSocket.getOutputStream();

					String restourantBrandName = businessData.name;

					StringBuilder receiptStringBuilder = new StringBuilder();

					String receiptStringBuilderBrand = middleTextFormat(restourantBrandName);
					String receiptStringBuilderAdress = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Adress), businessData.adress + "");
					String receiptStringBuilderPhone = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Telephone), businessData.phoneNumber + "");

					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date now = new Date(new Date().getTime());

					File databasePath = AppData.databasePath;

					String receiptStringBuilderDate = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Date), format.format(now));

					String receiptStringBuilderServername = dataTextFormat(LoginActivity.getStringResources().getString(R.string.UserName), AppData.user.username + "");

					String receiptStringBuilderorderNo = dataTextFormat(LoginActivity.getStringResources().getString(R.string.OrderNo), orderId + "");

					// Stays empty when the order has no discount; it is printed only in the
					// discount branch below, where it then gives a blank line.
					String receiptStringBuilderdiscountText = "";
					if (order.discount != null) {
						receiptStringBuilderdiscountText = endTextFormat(LoginActivity.getStringResources().getString(R.string.Discount_Amount), order.discount.amount + "");
					}
					String receiptStringBuilderTotal = endTextFormat(LoginActivity.getStringResources().getString(R.string.Total), AppData.price + "");

					receiptStringBuilder.append(receiptStringBuilderBrand + "\n");

					String receiptStringBuilderorderNote = "";
					// Four header layouts: with or without the note row, each with or without
					// address and phone as set by AppData.isPrintAdesyon. Every layout ends with
					// the divider and the column headers.
					if (order.userNote != null) {
						receiptStringBuilderorderNote = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Order_Note), order.userNote + "");

						if (AppData.isPrintAdesyon == true) {
							receiptStringBuilder.append(receiptStringBuilderAdress + "\n" + receiptStringBuilderPhone + "\n" + receiptStringBuilderServername + "\n" + receiptStringBuilderorderNo + "\n\n" + receiptStringBuilderDate + "\n" + receiptStringBuilderorderNote + "\n" + dividerText() + "\n" + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.Meal1), LoginActivity.getStringResources().getString(R.string.Amount),LoginActivity.getStringResources().getString(R.string.Cost)) + "\n");
						} else {
							receiptStringBuilder.append(receiptStringBuilderServername + "\n" + receiptStringBuilderorderNo + "\n\n" + receiptStringBuilderDate + "\n" + receiptStringBuilderorderNote + "\n" + dividerText() + "\n" + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.Meal1), LoginActivity.getStringResources().getString(R.string.Amount),LoginActivity.getStringResources().getString(R.string.Cost)) + "\n");
						}
					} else {
						if (AppData.isPrintAdesyon == true) {
							receiptStringBuilder.append(receiptStringBuilderAdress + "\n" + receiptStringBuilderPhone + "\n" + receiptStringBuilderServername + "\n" + receiptStringBuilderorderNo + "\n" + receiptStringBuilderDate + "\n" + dividerText() + "\n" + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.Meal1), LoginActivity.getStringResources().getString(R.string.Amount),LoginActivity.getStringResources().getString(R.string.Cost)) + "\n");
						} else {
							receiptStringBuilder.append(receiptStringBuilderServername + "\n" + receiptStringBuilderorderNo + "\n\n" + receiptStringBuilderDate + "\n" + dividerText() + "\n" + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.Meal1), LoginActivity.getStringResources().getString(R.string.Amount),LoginActivity.getStringResources().getString(R.string.Cost)) + "\n");
						}
					}

					// One buffer reused for each product's property row; clearing it after each
					// product keeps rows from carrying over.
					ArrayList<ProductPropertyShow> organizedProperyList = new ArrayList<ProductPropertyShow>();

					for (int i = 0; i < productsList.size(); i++) {
						receiptStringBuilder.append(productTestFormat(productsList.get(i)) + "\n");

						if (!(productsList.get(i).propertiesList == null)) {
							// Copies each property into a new ProductPropertyShow, so the printed
							// row comes from that class's toString.
							for (ProductPropertyShow organizeProperyList : productsList.get(i).propertiesList) {
								String propertyCategoryText = organizeProperyList.productName;
								String propertyName = organizeProperyList.propName;
								double propertyPrice = organizeProperyList.propPrice;

								ProductPropertyShow product = new ProductPropertyShow(propertyCategoryText, propertyName, propertyPrice);

								organizedProperyList.add(product);
							}
							if (organizedProperyList.size() > 0) {
								// List.toString gives "[a, b]"; stripping brackets and commas
								// turns it into " a b", an indented line. Commas inside each
								// property's own text are removed too.
								String propertyList = organizedProperyList.toString().replace("[", " ").replace("]", "").replace(",", "");

								receiptStringBuilder.append(propertyList + " " + "\n");

								organizedProperyList.clear();
							}
						}
					}

					receiptStringBuilder.append(dividerText() + "\n");
					// The discount branch depends on AppData.discountAmount1, not on
					// order.discount. Values go through String.valueOf and parseDouble, so a
					// non-numeric value throws NumberFormatException, which escapes this method
					// because only IOException is caught.
					if (Double.parseDouble(String.valueOf(AppData.discountAmount1)) > 0) {
						receiptStringBuilderTotal = receiptStringBuilderTotal + "\n";
						receiptStringBuilderdiscountText = receiptStringBuilderdiscountText + "\n";

						receiptStringBuilder.append(receiptStringBuilderTotal);
						receiptStringBuilder.append(receiptStringBuilderdiscountText);
						
						// Amount due is price minus discount as a double, for example 30 and 4.5
						// give 25.5. The line gets no newline, so the closing message follows
						// straight after it.
						double odenmesiGerekenTTolam = Double.parseDouble(String.valueOf(AppData.price)) - Double.parseDouble(String.valueOf(AppData.discountAmount1));
						
						receiptStringBuilder.append(endTextFormat(LoginActivity.getStringResources().getString(R.string.Amount_to_Paid),odenmesiGerekenTTolam + ""));
					} else {
						receiptStringBuilder.append(receiptStringBuilderTotal + "\n");
					}

					receiptStringBuilder.append(middleTextFormat(LoginActivity.getStringResources().getString(R.string.EthernetPrinter_Alert8)));

					// Trailing newlines advance the paper past the last printed text.
					receiptStringBuilder.append("\n\n\n\n\n");

					byte[] send;

					// clearTurkishChars runs before change2PC857, and the whole receipt goes out
					// in a single write.
					send = change2PC857(clearTurkishChars(receiptStringBuilder.toString()));

					outputStream.write(send);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Same flow as printOrderBluetoothPrinter but for service orders: rows come from
	 * serviceTestFormat, the header's middle column is empty, and the amount due carries
	 * AppData.symbollocale.
	 */
	public void printServiceOrderBluetoothPrinter(LinkedList<ServiceOrder> productsList, long orderId, Order order, BusinessData businessData) {
		try {
			if (AppData.mBluetoothSocket != null) {
				if (AppData.mBluetoothSocket.getOutputStream() != null) {
					OutputStream outputStream = AppData.mBluetoothSocket.getOutputStream();

					String restourantBrandName = businessData.name;

					StringBuilder receiptStringBuilder = new StringBuilder();

					String receiptStringBuilderBrand = middleTextFormat(restourantBrandName);
					String receiptStringBuilderAdress = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Adress), businessData.adress + "");
					String receiptStringBuilderPhone = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Telephone), businessData.phoneNumber + "");

					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date now = new Date(new Date().getTime());

					File databasePath = AppData.databasePath;

					String receiptStringBuilderDate = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Date), format.format(now));

					String receiptStringBuilderServername = dataTextFormat(LoginActivity.getStringResources().getString(R.string.UserName), AppData.user.username + "");

					String receiptStringBuilderorderNo = dataTextFormat(LoginActivity.getStringResources().getString(R.string.OrderNo), orderId + "");

					String receiptStringBuilderdiscountText = "";
					if (order.discount != null) {
						receiptStringBuilderdiscountText = endTextFormat(LoginActivity.getStringResources().getString(R.string.Discount_Amount), order.discount.amount + "");
					}
					String receiptStringBuilderTotal = endTextFormat(LoginActivity.getStringResources().getString(R.string.Total), AppData.price + "");

					receiptStringBuilder.append(receiptStringBuilderBrand + "\n");

					String receiptStringBuilderorderNote = "";
					if (order.userNote != null) {
						receiptStringBuilderorderNote = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Order_Note), order.userNote + "");

						if (AppData.isPrintAdesyon == true) {
							receiptStringBuilder.append(receiptStringBuilderAdress + "\n" + receiptStringBuilderPhone + "\n" + receiptStringBuilderServername + "\n" + receiptStringBuilderorderNo + "\n\n" + receiptStringBuilderDate + "\n" + receiptStringBuilderorderNote + "\n" + dividerText() + "\n" + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.hizmet), "",LoginActivity.getStringResources().getString(R.string.Cost)) + "\n");
						} else {
							receiptStringBuilder.append(receiptStringBuilderServername + "\n" + receiptStringBuilderorderNo + "\n\n" + receiptStringBuilderDate + "\n" + receiptStringBuilderorderNote + "\n" + dividerText() + "\n" + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.hizmet), "",LoginActivity.getStringResources().getString(R.string.Cost)) + "\n");
						}
					} else {
						if (AppData.isPrintAdesyon == true) {
							receiptStringBuilder.append(receiptStringBuilderAdress + "\n" + receiptStringBuilderPhone + "\n" + receiptStringBuilderServername + "\n" + receiptStringBuilderorderNo + "\n" + receiptStringBuilderDate + "\n" + dividerText() + "\n" + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.hizmet), "", LoginActivity.getStringResources().getString(R.string.Cost)) + "\n");
						} else {
							receiptStringBuilder.append(receiptStringBuilderServername + "\n" + receiptStringBuilderorderNo + "\n\n" + receiptStringBuilderDate + "\n" + dividerText() + "\n" + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.hizmet), "",LoginActivity.getStringResources().getString(R.string.Cost)) + "\n");
						}
					}

					ArrayList<ProductPropertyShow> organizedProperyList = new ArrayList<ProductPropertyShow>();

					for (int i = 0; i < productsList.size(); i++) {
						receiptStringBuilder.append(serviceTestFormat(productsList.get(i)) + "\n");

						if (!(productsList.get(i).propertiesList == null)) {
							// ServicePropertyShow entries are copied into ProductPropertyShow so
							// the same bracket stripping below formats them.
							for (ServicePropertyShow organizeProperyList : productsList.get(i).propertiesList) {
								String propertyCategoryText = organizeProperyList.serviceName;
								String propertyName = organizeProperyList.propName;
								double propertyPrice = organizeProperyList.propPrice;

								ProductPropertyShow product = new ProductPropertyShow(propertyCategoryText, propertyName, propertyPrice);

								organizedProperyList.add(product);
							}
							if (organizedProperyList.size() > 0) {
								String propertyList = organizedProperyList.toString().replace("[", " ").replace("]", "").replace(",", "");

								receiptStringBuilder.append(propertyList + " " + "\n");

								organizedProperyList.clear();
							}
						}
					}

					receiptStringBuilder.append(dividerText() + "\n");
					if (Double.parseDouble(String.valueOf(AppData.discountAmount1)) > 0) {
						receiptStringBuilderTotal = receiptStringBuilderTotal + "\n";
						receiptStringBuilderdiscountText = receiptStringBuilderdiscountText + "\n";

						receiptStringBuilder.append(receiptStringBuilderTotal);
						receiptStringBuilder.append(receiptStringBuilderdiscountText);
						
						double odenmesiGerekenTTolam = Double.parseDouble(String.valueOf(AppData.price)) - Double.parseDouble(String.valueOf(AppData.discountAmount1));
						
						receiptStringBuilder.append(endTextFormat(LoginActivity.getStringResources().getString(R.string.Amount_to_Paid),odenmesiGerekenTTolam + AppData.symbollocale));
					} else {
						receiptStringBuilder.append(receiptStringBuilderTotal + "\n");
					}

					receiptStringBuilder.append(middleTextFormat(LoginActivity.getStringResources().getString(R.string.EthernetPrinter_Alert8)));

					receiptStringBuilder.append("\n\n\n\n\n");

					byte[] send;

					send = change2PC857(clearTurkishChars(receiptStringBuilder.toString()));

					outputStream.write(send);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Reconnects before printing: resetConnection closes the current socket and opens a new one to
	 * the stored address, and the stream is then taken from that new socket. Each string of
	 * R.array.testPage is written separately, so if one line fails, the error is printed and the
	 * rest still go out.
	 */
	public void printTestPage(Activity activity) {
		log.info("printTestPage");
		try {
			if (AppData.mBluetoothSocket != null) {
				if (AppData.mBluetoothSocket.getOutputStream() != null) {
					// Must run before getOutputStream below, since it replaces
					// AppData.mBluetoothSocket.
					resetConnection();

					OutputStream outputStream = null;
					try {
						outputStream = AppData.mBluetoothSocket.getOutputStream();
					} catch (IOException e) {
						e.printStackTrace();
					}

					for (String data : activity.getResources().getStringArray(R.array.testPage)) {
						try {
							outputStream.write(change2PC857(clearTurkishChars(data)));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					return;
				}
			}
			// Reached only when there is no socket or no stream, since the success path returns
			// above.
			GuiUtil.showAlert(activity, LoginActivity.getStringResources().getString(R.string.EthernetPrinter_Alert7), false);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds one item row: the name cut to 16 characters, the quantity right-aligned to end at
	 * column 16, then "quantity x(unit price and symbol)", then the line total right-aligned. The
	 * total is (productPrice + sum of property prices) times quantity, computed in BigDecimal and
	 * printed as a double. Example: "Tea", price 2.5, no properties, quantity printed as 3 gives
	 * total "7.5".
	 */
	public final String productTestFormat(QuickOrder productObject) {

		StringBuilder text3 = new StringBuilder();

		String product = productObject.productName;
		int productLenght = product.length();

		if (productLenght <= 16) {
			text3.append(product);
		}
		if (productLenght > 16) {
			text3.append(product, 0, 16);
		}

		double propertyCost = 0;

		if (productObject.propertiesList != null) {
			for (int i = 0; i < productObject.propertiesList.size(); i++) {
				propertyCost += productObject.propertiesList.get(i).propPrice;
			}
		}

		String costTotal = String.valueOf(BigDecimal.valueOf(productObject.productPrice + propertyCost).multiply(BigDecimal.valueOf(productObject.quantity)).doubleValue());

		// Padding leaves room for the quantity's digits so its last digit falls at column 16; for
		// "Tea" and "3", 16 - 3 - 1 gives 12 spaces, and the row is 15 chars long before the
		// quantity. A name plus digits longer than 16 gets no padding.
		int productNumberLenght = String.valueOf(productObject.quantity).length();
		int moreSpace = (16 - text3.length()) - productNumberLenght;

		for (int i = 0; i < moreSpace; i++) {
			text3.append(" ");
		}

		text3.append(productObject.quantity);
		text3.append("x(");
		text3.append(productObject.productPrice);
		text3.append(AppData.symbollocale);
		text3.append(")");

		int costTotalLength = costTotal.length();

		int numberBuilderLenght = text3.length();

		// The loop starts at 1, so moreSpace2 - 1 spaces are added and the row ends at 32. For the
		// Tea row with a symbol of s chars, the text is 22 + s long, moreSpace2 is 8 - s, 7 - s
		// spaces follow, and 22 + s + 7 - s + 3 = 32.
		int moreSpace2 = (33 - numberBuilderLenght - costTotalLength);
		for (int i = 1; i < moreSpace2; i++) {
			text3.append(" ");
		}

		text3.append(costTotal);

		return text3.toString();

	}
	/**
	 * Builds an item row for a service: mealName cut to 16, padding up to 16 minus the digits of
	 * quantity, then the total right-aligned as in productTestFormat, with no quantity or unit
	 * price text. Example: "Wash", price 10, quantity printed as 2 gives total "20.0"; 11 spaces
	 * make 15 chars, moreSpace2 is 33 - 15 - 4 = 14, so 13 spaces and the total end the row at 32.
	 */
	public final String serviceTestFormat(ServiceOrder ServiceOrderObject) {

		StringBuilder text3 = new StringBuilder();

		String service = ServiceOrderObject.mealName;
		int serviceLenght = service.length();

		if (serviceLenght <= 16) {
			text3.append(service);
		}
		if (serviceLenght > 16) {
			text3.append(service, 0, 16);
		}

		double propertyCost = 0;

		if (ServiceOrderObject.propertiesList != null) {
			for (int i = 0; i < ServiceOrderObject.propertiesList.size(); i++) {
				propertyCost += ServiceOrderObject.propertiesList.get(i).propPrice;
			}
		}

		String costTotal = String.valueOf(BigDecimal.valueOf(ServiceOrderObject.mealPrice + propertyCost).multiply(BigDecimal.valueOf(ServiceOrderObject.quantity)).doubleValue());

		int productNumberLenght = String.valueOf(ServiceOrderObject.quantity).length();
		int moreSpace = (16 - text3.length()) - productNumberLenght;

		for (int i = 0; i < moreSpace; i++) {
			text3.append(" ");
		}

		int costTotalLength = costTotal.length();

		int numberBuilderLenght = text3.length();

		int moreSpace2 = (33 - numberBuilderLenght - costTotalLength);
		for (int i = 1; i < moreSpace2; i++) {
			text3.append(" ");
		}

		text3.append(costTotal);

		return text3.toString();

	}

	/**
	 * Rebuilds the shared socket from AppData.bluetoothprinterdiviceaddress: it closes the current
	 * socket, then, if the default adapter exists and is on, looks up the device, picks a UUID and
	 * connects. On any failure the new socket is closed but left in AppData.mBluetoothSocket, and
	 * the stored address is cleared. With no adapter or with Bluetooth off, the old socket is
	 * closed but stays in AppData.
	 */
	public void resetConnection() {
		if (AppData.mBluetoothSocket != null) {
			try {
				AppData.mBluetoothSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		AppData.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (AppData.mBluetoothAdapter != null) {
			if (AppData.mBluetoothAdapter.isEnabled()) {
				try {
					AppData.mBluetoothDevice = AppData.mBluetoothAdapter.getRemoteDevice(AppData.bluetoothprinterdiviceaddress);

					// getUuids may return null when the device's services are not known; then the
					// standard Serial Port Profile UUID is used instead of the first reported one.
					ParcelUuid[] uuids = AppData.mBluetoothDevice.getUuids();

					UUID i;
					if (uuids == null || uuids.length <= 0) {
						i = AppData.my_uuid;
					} else {
						i = uuids[0].getUuid();
					}

					AppData.mBluetoothSocket = AppData.mBluetoothDevice.createRfcommSocketToServiceRecord(i);
					// Blocks until connected or throws into the catches below.
					AppData.mBluetoothSocket.connect();

				} catch (IOException e) {
					log.info("CouldNotConnectToSocket",e);
					try {
						if (AppData.mBluetoothSocket != null) {
							AppData.mBluetoothSocket.close();
						}
						log.info("SocketClosed");
					} catch (IOException e2) {
						log.info("CouldNotCloseSocket");
					}
					AppData.bluetoothprinterdiviceaddress = "";
				} catch (Exception e){
					log.info("resetConnection Error ",e);
					try {
						if (AppData.mBluetoothSocket != null) {
							AppData.mBluetoothSocket.close();
						}
						log.info("SocketClosed");
					} catch (IOException e2) {
						log.info("CouldNotCloseSocket");
					}
					AppData.bluetoothprinterdiviceaddress = "";
				}

			}
		}

	}

}
