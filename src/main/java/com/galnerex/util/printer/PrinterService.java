/*
 * Turns orders into fixed-width receipt text and sends it, along with ESC/POS control bytes, to
 * one Printer. The constructor connects that printer, so a PrinterService is ready to write once
 * it is built. printOrder and printServiceOrder assemble the whole receipt in a StringBuilder
 * using the formatting helpers (centered, label-colon, right-aligned and column lines, all sized
 * by printLenght). They encode the text with change2PC857 and send it in a single write. cutPart,
 * setCodePage and printBarcode write command bytes directly.
 */
package com.galnerex.util.printer;

import android.app.Activity;
import android.widget.Toast;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.BusinessData;
import com.galnerex.model.Order;
import com.galnerex.model.ProductPropertyShow;
import com.galnerex.model.QuickOrder;
import com.galnerex.model.ServiceOrder;
import com.galnerex.model.ServicePropertyShow;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrinterService {

    /**
     * The printer every write goes to; it is set once in the constructor.
     */
    public final Printer printer;

    public static final Logger log = LoggerFactory.getLogger(PrinterService.class);

    /**
     * Receipt width in characters, read once from AppData when this class is initialized; all
     * padding below is derived from it. The examples in these comments use a width of 32.
     */
    public static final int printLenght = AppData.printLenght;

    public PrinterService(Printer printer) {
        this.printer = printer;
        // Connects right away and ignores the result. For an EthernetPrinter, writes made before a
        // successful connect return false and print nothing.
        printer.connect();

         }

    /**
     * Builds the receipt for product orders in this order: centered business name, detail block,
     * one line per item followed by its properties, divider, totals and a centered closing
     * message. It then encodes the receipt and writes it in one call. Totals come from
     * AppData.price and AppData.discountAmount1, not from summing the items.
     */
    public void printOrder(LinkedList<QuickOrder> orders, long orderID, Order currentOrder,BusinessData
            restaurantDetails) {
        StringBuilder printOrder = new StringBuilder();
        String industryNamePrint = middleTextFormat(restaurantDetails.name);
        String address = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Adress),
                "" + restaurantDetails.adress);
        String restaurantPhone = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Telephone),
                "" + restaurantDetails.phoneNumber);
        // Uses the time of printing, not the time the order was placed.
        String date = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Date), new
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime())));

        String userName = dataTextFormat(LoginActivity.getStringResources().getString(R.string.UserName),
                "" + AppData.user.username);
        String orderNo = dataTextFormat(LoginActivity.getStringResources().getString(R.string.OrderNo), "" + orderID);

        // Stays empty when the order has no discount object; in the discount branch below it then
        // prints as a blank line.
        String discount = "";
        if (currentOrder.discount != null) {
            discount = endTextFormat(LoginActivity.getStringResources().getString(R.string.Discount_Amount),
                    "" + currentOrder.discount.amount + AppData.symbollocale);
        }
        String priceSymbol = endTextFormat(LoginActivity.getStringResources().getString(R.string.Total),
                "" + AppData.price + AppData.symbollocale);

        printOrder.append(industryNamePrint + "\n");
        String finalDetails = "";
        // There are four layouts: with or without the order note, and with address and phone only
        // when AppData.isPrintAdesyon is set. Each layout ends with a divider and the
        // meal/amount/cost column header.
        if (currentOrder.userNote != null) {
            String orderNote = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Order_Note),
                    "" + currentOrder.userNote);

            if (AppData.isPrintAdesyon) {
                finalDetails = new StringBuilder().append(address).append("\n").append(restaurantPhone).append("\n").append(userName).append("\n")
                        .append(orderNo).append("\n").append("\n").append(date).append("\n").append(orderNote).append("\n")
                        .append(dividerText()).append("\n").append(headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.Meal1),
                        LoginActivity.getStringResources().getString(R.string.Amount), LoginActivity.getStringResources().getString(R.string.Cost))).toString();

            } else {
                finalDetails = new StringBuilder().append(userName).append("\n").append(orderNo).append("\n").append("\n")
                        .append(date).append("\n").append(orderNote).append("\n").append(dividerText()).append("\n")
                        .append(headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.Meal1),
                                LoginActivity.getStringResources().getString(R.string.Amount), LoginActivity.getStringResources().getString(R.string.Cost))).toString();
            }
        }else {
            if (AppData.isPrintAdesyon) {
                finalDetails = new StringBuilder().append(address).append("\n").append(restaurantPhone).append("\n").append(userName)
                        .append("\n").append(orderNo).append("\n").append(date).append("\n").append(dividerText())
                        .append("\n").append(headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.Meal1),
                        LoginActivity.getStringResources().getString(R.string.Amount), LoginActivity.getStringResources().getString(R.string.Cost))).toString();
            } else {
                finalDetails = new StringBuilder().append(userName).append("\n").append(orderNo).append("\n").append("\n")
                        .append(date).append("\n").append(dividerText()).append("\n").append(headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.Meal1),
                        LoginActivity.getStringResources().getString(R.string.Amount), LoginActivity.getStringResources().getString(R.string.Cost))).toString();
            }
        }
        printOrder.append(finalDetails + "\n");
        ArrayList<ProductPropertyShow> tempList = new ArrayList<ProductPropertyShow>();
        // Print Meals with Price & Amount
        for (int i = 0; i < orders.size(); i++) {
            QuickOrder quickOrder = orders.get(i);
            // The quantity is cast to int, so a fractional quantity such as 1.5 is printed and
            // multiplied as 1.
            int quantity = (int) orders.get(i).quantity;
            // Property prices are added to the unit price before multiplying. For example,
            // productPrice 5.5 with properties 0.5 and 0.5 and quantity 2 gives (5.5 + 1.0) × 2 =
            // 13.0. BigDecimal with toPlainString keeps the text free of exponent notation.
            double propertiesPriceSum = 0;

            if (orders.get(i).propertiesList != null) {
                for (int j = 0; j < orders.get(i).propertiesList.size(); j++) {
                    propertiesPriceSum += orders.get(i).propertiesList.get(j).propPrice;
                }
            }
            // displays the total price of meal including properties in reciept
            String totalProductPriceString = BigDecimal.valueOf(quickOrder.productPrice + propertiesPriceSum)
                    .multiply(BigDecimal.valueOf(quantity)).toPlainString();

            StringBuilder productNameAndPrice = new StringBuilder();
            int len = quickOrder.productName.length();
            int lenReq = printLenght / 2;
            // The name is cut to half the width so the quantity column starts at a fixed place; at
            // width 32, a 20-character name is cut to 16.
            if (len > lenReq) {
                productNameAndPrice.append(quickOrder.productName, 0, printLenght / 2);
            } else {
                productNameAndPrice.append(quickOrder.productName);
            }
            // Pads so that the quantity's last digit lands at column printLenght/2. Name "Tea" (3
            // characters) with quantity 2 gives 16 − 3 − 1 = 12 spaces, making 16 characters so
            // far. A negative count adds no spaces and makes the line wider.
            int firstSpaceCount = (printLenght / 2) - productNameAndPrice.length() - String.valueOf(quantity).length();
            for (int j = 0; j < firstSpaceCount; j++) {
                productNameAndPrice.append(" ");
            }
            productNameAndPrice.append(quantity);
            productNameAndPrice.append("x(");
            productNameAndPrice.append(quickOrder.productPrice);
            productNameAndPrice.append(AppData.symbollocale);
            productNameAndPrice.append(")");
            // Right-aligns the line total. Because the loop starts at 1, it adds one space fewer
            // than the count, so the line ends at width − 1. If the text has reached 24 characters
            // and the total is "13.0", the count is 32 − 24 − 4 = 4, three spaces are added, and
            // the line is 31 characters.
            int secondSpaceCount = printLenght - productNameAndPrice.length() - totalProductPriceString.length();
            for (int j = 1; j < secondSpaceCount; j++) {
                productNameAndPrice.append(" ");
            }
            printOrder.append(productNameAndPrice.append(totalProductPriceString) + "\n");

            // Print Meal Properties
            if (orders.get(i).propertiesList != null) {
                for (ProductPropertyShow propertyShow : orders.get(i).propertiesList) {
                    String productName = propertyShow.productName;
                    String propName = propertyShow.propName;
                    double propPrice = propertyShow.propPrice;
                    tempList.add(new ProductPropertyShow(productName, propName, propPrice));
                }

                // The item's properties print as one line: the list's text form with "[" turned
                // into a space and "]" and every comma removed, so a comma inside a property's own
                // text disappears too. Clearing the list keeps each item's properties separate.
                if (tempList.size() > 0) {
                    printOrder.append(tempList.toString().replace("[", " ").replace("]", "").replace(",", "") +
                            " " + "\n");
                    tempList.clear();
                }
            }
        }

        printOrder.append(dividerText() + "\n");
        // With a positive AppData.discountAmount1, prints the total, the discount and the amount
        // to pay; the last is a double subtraction, so 20.0 − 2.5 prints 17.5. Otherwise only the
        // total line is printed.
        if (Double.parseDouble(String.valueOf(AppData.discountAmount1)) > 0) {
            printOrder.append(priceSymbol + "\n");
            printOrder.append(discount + "\n");
            printOrder.append(endTextFormat(LoginActivity.getStringResources().getString(R.string.Amount_to_Paid),
                    (Double.parseDouble(String.valueOf(AppData.price)) - Double.parseDouble(String.valueOf(AppData.discountAmount1))) + AppData.symbollocale));
        } else {
            printOrder.append(priceSymbol);
            printOrder.append("\n");
        }
        printOrder.append(middleTextFormat(LoginActivity.getStringResources().getString(R.string.EthernetPrinter_Alert8)));
        printOrder.append("\n");
        printOrder.append("\n");
        // The whole receipt is encoded at once and sent in a single write, whose result is not
        // checked.
        byte[] aDataPrint = change2PC857(printOrder.toString());
        printer.write(aDataPrint);
    }

    /**
     * Uses the same receipt layout as printOrder, but for service lines. The amount column in the
     * header is empty, and each line shows only the name and its total price. Service property
     * entries are copied into ProductPropertyShow so the same property line format is printed.
     */
    public void  printServiceOrder(LinkedList<ServiceOrder> orders, long orderID, Order currentOrder,BusinessData restaurantDetails) {
        StringBuilder printOrder = new StringBuilder();
        String industryNamePrint = middleTextFormat(restaurantDetails.name);
        String address = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Adress),
                "" + restaurantDetails.adress);
        String restaurantPhone = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Telephone),
                "" + restaurantDetails.phoneNumber);
        String date = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Date), new
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime())));

        String userName = dataTextFormat(LoginActivity.getStringResources().getString(R.string.UserName),
                "" + AppData.user.username);
        String orderNo = dataTextFormat(LoginActivity.getStringResources().getString(R.string.OrderNo), "" + orderID);

        String discount = "";
        if (currentOrder.discount != null) {
            discount = endTextFormat(LoginActivity.getStringResources().getString(R.string.Discount_Amount),
                    "" + currentOrder.discount.amount + AppData.symbollocale);
        }
        String priceSymbol = endTextFormat(LoginActivity.getStringResources().getString(R.string.Total),
                "" + AppData.price + AppData.symbollocale);

        printOrder.append(industryNamePrint + "\n");
        String finalDetails = "";
        if (currentOrder.userNote != null) {
            String orderNote = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Order_Note),
                    "" + currentOrder.userNote);

            if (AppData.isPrintAdesyon) {
                finalDetails = new StringBuilder().append(address).append("\n").append(restaurantPhone).append("\n").append(userName).append("\n")
                        .append(orderNo).append("\n").append("\n").append(date).append("\n").append(orderNote).append("\n")
                        .append(dividerText()).append("\n").append(headerCashRegisterText( LoginActivity.getStringResources().getString(R.string.hizmet),
                                "", LoginActivity.getStringResources().getString(R.string.Cost))).toString();

            } else {
                finalDetails = new StringBuilder().append(userName).append("\n").append(orderNo).append("\n").append("\n")
                        .append(date).append("\n").append(orderNote).append("\n").append(dividerText()).append("\n")
                        .append(headerCashRegisterText( LoginActivity.getStringResources().getString(R.string.hizmet),
                                "",  LoginActivity.getStringResources().getString(R.string.Cost))).toString();
            }
        }else {
            if (AppData.isPrintAdesyon) {
                finalDetails = new StringBuilder().append(address).append("\n").append(restaurantPhone).append("\n").append(userName)
                        .append("\n").append(orderNo).append("\n").append(date).append("\n").append(dividerText())
                        .append("\n").append(headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.hizmet),
                                "", LoginActivity.getStringResources().getString(R.string.Cost))).toString();
            } else {
                finalDetails = new StringBuilder().append(userName).append("\n").append(orderNo).append("\n").append("\n")
                        .append(date).append("\n").append(dividerText()).append("\n").append(headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.hizmet),
                                "", LoginActivity.getStringResources().getString(R.string.Cost))).toString();
            }
        }
        printOrder.append(finalDetails + "\n");
        ArrayList<ProductPropertyShow> tempList = new ArrayList<ProductPropertyShow>();
        // Print Services with Price & Amount
        for (int i = 0; i < orders.size(); i++) {
            ServiceOrder quickOrder = orders.get(i);
            int quantity = (int) orders.get(i).quantity;
            double propertiesPriceSum = 0;

            if (orders.get(i).propertiesList != null) {
                for (int j = 0; j < orders.get(i).propertiesList.size(); j++) {
                    propertiesPriceSum += orders.get(i).propertiesList.get(j).propPrice;
                }
            }
            // displays the total price of meal including properties in reciept
            String totalProductPriceString = BigDecimal.valueOf(quickOrder.mealPrice + propertiesPriceSum)
                    .multiply(BigDecimal.valueOf(quantity)).toPlainString();

            StringBuilder productNameAndPrice = new StringBuilder();
            int len = quickOrder.mealName.length();
            int lenReq = printLenght / 2;
            if (len > lenReq) {
                productNameAndPrice.append(quickOrder.mealName, 0, printLenght / 2);
            } else {
                productNameAndPrice.append(quickOrder.mealName);
            }
            // The padding subtracts the quantity's digit count, as printOrder does, but no
            // quantity is appended here. The total alone is then right-aligned, ending at width −
            // 1.
            int firstSpaceCount = (printLenght / 2) - productNameAndPrice.length() - String.valueOf(quantity).length();
            for (int j = 0; j < firstSpaceCount; j++) {
                productNameAndPrice.append(" ");
            }
            int secondSpaceCount = printLenght - productNameAndPrice.length() - totalProductPriceString.length();
            for (int j = 1; j < secondSpaceCount; j++) {
                productNameAndPrice.append(" ");
            }
            printOrder.append(productNameAndPrice.append(totalProductPriceString) + "\n");

            // Print Meal Properties
            if (orders.get(i).propertiesList != null) {
                for (ServicePropertyShow propertyShow : orders.get(i).propertiesList) {
                    String productName = propertyShow.serviceName;
                    String propName = propertyShow.propName;
                    double propPrice = propertyShow.propPrice;
                    tempList.add(new ProductPropertyShow(productName, propName, propPrice));
                }

                if (tempList.size() > 0) {
                    printOrder.append(tempList.toString().replace("[", " ").replace("]", "").replace(",", "") +
                            " " + "\n");
                    tempList.clear();
                }
            }
        }

        printOrder.append(dividerText() + "\n");
        if (Double.parseDouble(String.valueOf(AppData.discountAmount1)) > 0) {
            printOrder.append(priceSymbol + "\n");
            printOrder.append(discount + "\n");
            printOrder.append(endTextFormat( LoginActivity.getStringResources().getString(R.string.Amount_to_Paid),
                    (Double.parseDouble(String.valueOf(AppData.price)) - Double.parseDouble(String.valueOf(AppData.discountAmount1))) + AppData.symbollocale));
        } else {
            printOrder.append(priceSymbol);
            printOrder.append("\n");
        }
        printOrder.append(middleTextFormat( LoginActivity.getStringResources().getString(R.string.EthernetPrinter_Alert8)));
        printOrder.append("\n");
        printOrder.append("\n");
        byte[] aDataPrint = change2PC857(printOrder.toString());
        printer.write(aDataPrint);
    }

    /**
     * For the USB selection, writes the test page without connecting again, since the constructor
     * already tried. Any other printer type reconnects first and shows a toast if that fails.
     */
    public void printTestPage(Activity activity) {
        log.info("printTestPage");

        if (AppData.printerType.equals("USB Printer")) {
            String testpage[] = activity.getResources().getStringArray(R.array.testPage);

            for (String s : testpage) {
                byte[] tim = s.getBytes();
                printer.write(tim);
            }
            cutPart();
            log.info("test page printed");
        }
        else
        {
            // A null printer or a failed connect is reported as a long toast. It is posted through
            // runOnUiThread so the toast appears on the activity's main thread whichever thread
            // calls this method.
            if (printer != null) {
                if (printer.connect())

                {
                    String testpage[] = activity.getResources().getStringArray(R.array.testPage);
                    for (String s : testpage)

                    {
                        byte[] tim = s.getBytes();
                        printer.write(tim);
                    }
                    cutPart();
                    log.info("test page printed");
                }
                else
                {
                    activity.runOnUiThread(new Runnable() { public void
                        run() { Toast.makeText(activity,
                                LoginActivity.getStringResources().getString(R.string.Common_Alert1),
                                Toast.LENGTH_LONG).show(); }
                    });

                }
             }
             else
             {
                activity.runOnUiThread(new Runnable() { public void
                    run() { Toast.makeText(activity,
                            LoginActivity.getStringResources().getString(R.string.Common_Alert0),
                            Toast.LENGTH_LONG).show(); }
                });

             }
        }
    }

    /**
     * Maps the listed Turkish letters to single characters below 256, then encodes with
     * ISO-8859-1, which writes each such character as one byte of the same value. The printer's
     * active code page has to match these codes (see setCodePage). Returns the single byte 0x00
     * only if ISO-8859-1 is reported as unsupported.
     */
    public static byte[] change2PC857(String argmsg) {

        byte[] thedata = {0x00};
        argmsg = argmsg.replace('Ş', (char) 158);
        argmsg = argmsg.replace('ş', (char) 159);
        argmsg = argmsg.replace('Ç', (char) 128);
        argmsg = argmsg.replace('ç', (char) 135);
        argmsg = argmsg.replace('ı', (char) 141);
        argmsg = argmsg.replace('ö', (char) 148);
        argmsg = argmsg.replace('Ö', (char) 153);
        argmsg = argmsg.replace('Ü', (char) 154);
        argmsg = argmsg.replace('ü', (char) 129);
        argmsg = argmsg.replace('İ', (char) 152);
        argmsg = argmsg.replace('Ğ', (char) 166);
        argmsg = argmsg.replace('ğ', (char) 167);
        try {
            thedata = argmsg.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return thedata;
    }

    public void setCodePage(String paramString) {
        // The code page is given as hex text, so "0D" becomes 13. Only its low byte is sent, and
        // non-hex text throws NumberFormatException.
        int i = Integer.parseInt(paramString, 16);
        // ESC t n: select character code table
        byte[] arrayOfByte = {27, 0x74, (byte) (i & 0x00FF)};
        printer.write(arrayOfByte);
    }

    public void printBarcode(String paramString) {
        byte[] arrayOfByte1 = paramString.getBytes();

        // GS k 73 n: print CODE128 barcode of n bytes
        byte[] arrayOfByte2 = {29, 0x6b, 73, (byte) (arrayOfByte1.length & 0x00FF)};
        // The command header is followed by the data, so "ABC" becomes {29, 0x6b, 73, 3, 'A', 'B',
        // 'C'}. The length byte keeps only the low 8 bits, so 300 bytes of data are announced as
        // 44.
        byte[] arrayOfByte3 = new byte[arrayOfByte1.length + 4];
        System.arraycopy(arrayOfByte2, 0, arrayOfByte3, 0, 4);
        System.arraycopy(arrayOfByte1, 0, arrayOfByte3, 4, arrayOfByte1.length);

        printer.write(arrayOfByte3);

        byte[] arrayOfByte5 = Commands.feed50;
        printer.write(arrayOfByte5);
    }

    public void cutPart() {
        // Sends five line feeds, then the cut command. Because "PART".toUpperCase() always equals
        // "PART", the partial cut is the one sent each time.
        for (int i = 0; i < 5; i++) {
            byte[] arrayOfByte2 = Commands.CTL_LF;
            printer.write(arrayOfByte2);
        }
        if ("PART".toUpperCase().equals("PART")) {
            byte[] arrayOfByte = Commands.PAPER_PART_CUT;
            printer.write(arrayOfByte);
        } else {
            byte[] arrayOfByte1 = Commands.PAPER_FULL_CUT;
            printer.write(arrayOfByte1);
        }
    }

    public final String dividerText() {
        StringBuilder divider = new StringBuilder();
        // The loop starts at 1, so the divider has printLenght − 1 dashes: 31 at width 32, the
        // same length as the item lines.
        for (int i = 1; i < printLenght; i++) {
            divider.append("-");
        }
        return divider.toString();
    }

    public final String middleTextFormat(String text) {
        StringBuilder finalText;
        finalText = new StringBuilder();
        // Pads on the left only, using integer halving: "Cafe" at width 32 gets (32 − 4) / 2 = 14
        // spaces. Text as wide as the line or wider gets no padding, and no right padding is ever
        // added.
        int total = ((printLenght - text.length()) / 2);
        for (int i = 0; i < total; i++) {
            finalText.append(" ");
        }
        finalText = finalText.append(text);
        return finalText.toString();
    }

    public final String dataTextFormat(String title, String description) {

        StringBuilder appendSpace = new StringBuilder();
        // Pads the title to a third of the width before ": ", so values line up. At width 32 the
        // column is 10, so "Date" gets 6 spaces and its value starts at column 12. Titles longer
        // than the column get no padding.
        int spaceCount = ((printLenght / 3) - title.length());
        for (int i = 0; i < spaceCount; i++)
            appendSpace.append(" ");
        appendSpace.append(": ");
        title = title + appendSpace;
        appendSpace = new StringBuilder();
        appendSpace.append(title);
        appendSpace.append(description);
        return appendSpace.toString();
    }

    public final String endTextFormat(String title, String amount) {

        StringBuilder finalText;
        finalText = new StringBuilder(title).append(":");
        // The extra −1 makes the amount end at width − 1: "Total:" (6) with "13.0" (4) gets 32 − 6
        // − 4 − 1 = 21 spaces, 31 characters in all.
        int spaceCount = (printLenght - finalText.length() - amount.length() - 1);
        for (int i = 0; i < spaceCount; i++) {
            finalText = finalText.append(" ");
        }
        finalText = finalText.append(amount);
        return finalText.toString();
    }

    /**
     * Builds the column header: the title padded to half the width, then the amount, then padding
     * so the price ends at the full width. "Meal", "Amount" and "Cost" at width 32 give 12 spaces,
     * then 16 − 6 − 4 = 6 spaces, 32 characters in total. printServiceOrder passes an empty
     * amount, so the price starts 16 − 4 = 12 spaces after the halfway point.
     */
    public final String headerCashRegisterText(String title, String amount, String price) {
        StringBuilder finalText;
        finalText = new StringBuilder();
        finalText.append(title);
        for (int i = 0; i < (printLenght / 2) - title.length(); i++) {
            finalText = finalText.append(" ");
        }
        finalText.append(amount);
        for (int i = 0; i < (printLenght / 2) - amount.length() - price.length(); i++) {
            finalText = finalText.append(" ");
        }
        finalText.append(price);
        return finalText.toString();
    }
}
