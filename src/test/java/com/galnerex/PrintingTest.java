/*
 * Checks printing from the app's screens down to the bytes a printer receives. Receipts, the test
 * page and the barcode label go over TCP to a PrinterListener whose address and port setUp writes
 * into the settings; the Ethernet setup screen is driven through success, refusal and a mistyped
 * port; a Bluetooth printer is picked from Robolectric's shadow adapter and a USB printer is found
 * by ids on the shadow UsbManager. Most tests call startAndLogIn first, which loads the printer
 * type and address into AppData through the login screen. Printing state lives in static AppData
 * fields and the settings service, so setUp resets the double-tap guard and tearDown closes
 * AppData.printerMain, restores the line width and closes the listener. Received bytes are
 * searched for text encoded with change2PC857, as the printer service encodes it.
 */
package com.galnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.ListView;

import com.galnerex.activity.Activity_Ethernet;
import com.galnerex.activity.AdminMealFragment;
import com.galnerex.activity.CashRegisterQuickOrder;
import com.galnerex.activity.CashRegisterServiceOrder;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.BusinessData;
import com.galnerex.model.Constants;
import com.galnerex.model.Order;
import com.galnerex.model.PrinterModel;
import com.galnerex.model.Product;
import com.galnerex.model.QuickOrder;
import com.galnerex.model.Service;
import com.galnerex.model.ServiceOrder;
import com.galnerex.service.SettingsService;
import com.galnerex.stubs.PrinterListener;
import com.galnerex.util.ClickUtil;
import com.galnerex.util.dagger.AppComponent;
import com.galnerex.util.dagger.MainApplication;
import com.galnerex.util.printer.BluetoothPrinter;
import com.galnerex.util.printer.Commands;
import com.galnerex.util.printer.DeviceListActivity;
import com.galnerex.util.printer.Printer;
import com.galnerex.util.printer.PrinterService;
import com.galnerex.util.printer.USBPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Receipts, test page, cut and barcode label on the Ethernet printer (the TCP
 * listener in stubs/ stands in for it), the Ethernet setup screen with its printer record, and the
 * Bluetooth and USB printers on Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {

    /**
     * Each test gets its own folder, and the listener writes what it receives into a file there.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainApplication app;
    private AppComponent component;
    private SettingsService settings;
    /**
     * Receives the bytes sent to the Ethernet printer; its port is the one written into the
     * settings.
     */
    private PrinterListener printer;

    @Before
    public void setUp() throws Exception {
        // The application is the app's MainApplication, whose component supplies every service
        // used here.
        app = (MainApplication) RuntimeEnvironment.getApplication();
        component = app.component;
        settings = component.getSettingsService();
        // A new listener per test keeps one test's paper out of the next test's searches.
        printer = new PrinterListener(tmp.newFile("paper.bin"));
        // the printer settings point at the listener, never at the code's default address
        settings.insertOrUpdate("ETH_PRINTER_IP_ADDR", "127.0.0.1");
        settings.insertOrUpdate("ETH_PRINTER_IP_PORT", String.valueOf(printer.port()));
        // the double-tap guard keeps the uptime of another test's last click
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -1L);
    }

    @After
    public void tearDown() throws Exception {
        // printerMain is static, so a connection a test leaves open would otherwise carry into the
        // next test.
        if (AppData.printerMain != null) {
            AppData.printerMain.close();
        }
        // a printer chosen in the settings sets the line width, which outlives the test
        AppData.printLenght = 40;
        printer.close();
    }

    /** Starts the app with the stored printer type and logs in as the seeded cashier. */
    private LoginActivity startAndLogIn(String printerType) {
        // Stored before the login screen is built, since the login reads it into
        // AppData.printerType, as the assertion below checks.
        settings.insertOrUpdate("PRINTER_TYPE", printerType);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Shows the login also read the Ethernet address written in setUp.
        assertEquals("127.0.0.1", AppData.EthPrinterIpAddress);
        assertEquals(printerType, AppData.printerType);
        // Moving the clock 3 s lets the login button accept the click that follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Sets the chosen user as a carousel tap would, without touching the carousel.
        LoginActivity.selectedUserName = app.getString(R.string.Cash1);
        login.btnLogin.performClick();
        assertEquals(app.getString(R.string.Cash1), AppData.user.username);
        return login;
    }

    /** Puts two catalogue products on the quick sale, as the product buttons do, and stores the order. */
    private long sellTwoProducts(Product first, Product second) throws Throwable {
        // quicList is static, so lines from an earlier test would otherwise be printed too.
        AppData.quicList.clear();
        // add(0, ...) puts each line at the front, so second ends up before first; first is sold
        // twice, e.g. prices 10 and 4 give line totals 20 and 4 and AppData.price 24.
        AppData.quicList.add(0, new QuickOrder(first, first.id, first.mealName, first.price, 2, 0, first.price * 2, null, 0));
        AppData.quicList.add(0, new QuickOrder(second, second.id, second.mealName, second.price, 1, 0, second.price, null, 1));
        AppData.price = first.price * 2 + second.price;
        AppData.discountAmount1 = 0;

        // id and stateId -1 with INSERT make the service store the order as a new one.
        Order order = new Order();
        order.id = -1;
        order.stateId = -1;
        order.action = Constants.Action.INSERT;
        order.user = AppData.user;
        order.totalAmount = AppData.price;
        Date now = new Date();
        List<Order.OrderProduct> lines = new ArrayList<>();
        lines.add(new Order.OrderProduct(-1, first.id, first.mealName, 2000, 2000, 0, first.price * 2, 1, now, now, 0, 0));
        lines.add(new Order.OrderProduct(-1, second.id, second.mealName, 1000, 1000, 0, second.price, 1, now, now, 1, 0));
        order.orderMealList = lines;
        // insert returns the stored order's id, which the receipt's order number line is checked
        // against.
        return component.getOrderService().insert("hey", order);
    }

    /** The quick-sale screen's own print call, with the services its onCreateView gives it. */
    private void printFromQuickSale() {
        // The fragment is never attached, so the services its onCreateView would set are set by
        // hand; print reads the lines and totals from AppData.
        CashRegisterQuickOrder screen = new CashRegisterQuickOrder();
        screen.settingsService = component.getSettingsService();
        screen.restaurantDataService = component.getRestaurantDataService();
        screen.print();
    }

    /**
     * True when part occurs as a contiguous run anywhere in data.
     */
    private static boolean contains(byte[] data, byte[] part) {
        return PrinterListener.indexOf(data, part) >= 0;
    }

    /**
     * Encodes text the way the printer service does, so searches match the bytes on the paper.
     */
    private static byte[] text(String s) {
        return PrinterService.change2PC857(s);
    }

    /** Reads what a shadow pipe has received until marker has come, or 5 s have passed. */
    private static byte[] drain(InputStream in, byte[] marker) throws Exception {
        // Polls available() instead of blocking in read, so a marker that never comes ends the
        // loop after 5 s and the caller's assertions fail rather than hang.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 5000;
        // The whole buffer is searched each pass, so a marker split across two reads is still
        // found.
        while (!contains(out.toByteArray(), marker) && System.currentTimeMillis() < end) {
            int n = in.available();
            if (n > 0) {
                byte[] b = new byte[n];
                out.write(b, 0, in.read(b));
            } else {
                Thread.sleep(10);
            }
        }
        return out.toByteArray();
    }

    /** Picks a printer type in the printer list of a settings screen. */
    private static void choosePrinter(android.preference.PreferenceFragment prefs, int row) {
        // Clicking the printerSelection preference opens the list of printer types as an alert
        // dialog.
        OrdersBoardTest.clickPreference(prefs, prefs.findPreference("printerSelection"));
        android.app.AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // row is the position in that list: the tests below use 3 for Bluetooth and 1 for USB.
        shadowOf(list).clickOnItem(row);
        // the list closes itself through a post on its window, which is never attached here
        list.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The till's settings with the Ethernet printer chosen: the connection that picks the
    // printer row's summary is tried off the main thread.
    @Test
    public void tillSettingsTryTheEthernetPrinterOffTheMainThread() throws Throwable {
        // Stored before the till is opened, so its settings start with the Ethernet printer
        // chosen.
        settings.insertOrUpdate("PRINTER_TYPE", "Ethernet Printer");
        com.galnerex.activity.CashRegisterActivity till = OrdersBoardTest.openTill();
        java.util.concurrent.atomic.AtomicReference<Thread> triedOn = new java.util.concurrent.atomic.AtomicReference<>();
        // Replaces the static printer with one whose connect records the calling thread and
        // reports success, without any network.
        AppData.printerMain = new com.galnerex.util.printer.Printer() {
            public void close() { }
            public boolean connect() { triedOn.set(Thread.currentThread()); return true; }
            public boolean write(byte[] data) { return true; }
            public String getLastError() { return null; }
        };
        android.preference.PreferenceFragment prefs = OrdersBoardTest.openSettings(till);
        // Waits on the test thread up to 100 x 20 ms, 2 s, for connect to be called.
        for (int i = 0; i < 100 && triedOn.get() == null; i++) Thread.sleep(20);
        // Runs the result posted back to the main thread, which sets the row's summary.
        shadowOf(Looper.getMainLooper()).idle();
        // connect must have run on a thread other than the main looper's.
        assertFalse(Looper.getMainLooper().getThread() == triedOn.get());
        assertEquals(app.getString(R.string.Ethernet_Printer_Connected), prefs.findPreference("printerSelection").getSummary());
    }

    // A quick sale's receipt on the Ethernet printer

    @Test
    public void quickSaleReceiptArrivesAtTheEthernetPrinterWithNameLinesTotalAndCut() throws Throwable {
        startAndLogIn("Ethernet Printer");
        List<Product> catalogue = component.getProductService().getProductList();
        // A view of the catalogue's first two products; the seeded catalogue must hold at least
        // two.
        List<Product> sold = catalogue.subList(0, 2);
        long orderId = sellTwoProducts(sold.get(0), sold.get(1));
        BusinessData business = component.getRestaurantDataService().getData();

        printFromQuickSale();

        // Blocks until the cut bytes have arrived or 5 s have passed, and returns everything
        // received so far.
        byte[] paper = printer.await(Commands.PAPER_PART_CUT, 5000);
        // ESC t with the stored code page "39" read as hex, then the receipt
        assertTrue(contains(paper, new byte[]{27, 0x74, 0x39}));
        assertTrue(contains(paper, text(business.name)));
        for (Product p : sold) {
            // Names longer than half the line width are cut: with printLenght 40, a 25-character
            // name is checked by its first 20 characters.
            String name = p.mealName.length() > AppData.printLenght / 2 ? p.mealName.substring(0, AppData.printLenght / 2) : p.mealName;
            assertTrue(name, contains(paper, text(name)));
        }
        assertTrue(contains(paper, text(app.getString(R.string.Total) + ":")));
        // String.valueOf of a double prints at least one decimal, e.g. 24 appears as "24.0".
        assertTrue(contains(paper, text(String.valueOf(AppData.price))));
        assertTrue(contains(paper, text(app.getString(R.string.OrderNo))));
        // The newline after the id keeps order 12 from matching a receipt for order 123.
        assertTrue(contains(paper, text(": " + orderId + "\n")));
        // the cut comes last, after five line feeds
        assertTrue(contains(paper, new byte[]{0x0a, 0x0a, 0x0a, 0x0a, 0x0a, 0x1d, 0x56, 0x01}));
    }

    @Test
    public void receiptShowsTheDiscountAndTheAmountToPayAndIsNotCutWhenCutIsOff() throws Throwable {
        startAndLogIn("Ethernet Printer");
        List<Product> catalogue = component.getProductService().getProductList();
        sellTwoProducts(catalogue.get(0), catalogue.get(1));
        // Overrides the totals after the order is stored, so the receipt shows 100 less 15,
        // checked as 85.0 below.
        AppData.price = 100;
        AppData.discountAmount1 = 15;

        CashRegisterQuickOrder screen = new CashRegisterQuickOrder();
        screen.settingsService = component.getSettingsService();
        screen.restaurantDataService = component.getRestaurantDataService();
        // The screen's own order carries the same 15 discount as AppData.discountAmount1.
        screen.order.discount = new Order.Discount(15, 0, "");
        // the settings screen's cut switch
        AppData.printCutEnable = false;
        // The finally restores the static switch even if print throws, so later tests still expect
        // a cut.
        try {
            screen.print();
        } finally {
            AppData.printCutEnable = true;
        }

        byte[] alert8 = text(app.getString(R.string.EthernetPrinter_Alert8));
        // With the cut off there is no cut to wait for, so the wait is for the
        // EthernetPrinter_Alert8 text instead.
        byte[] paper = printer.await(alert8, 5000);
        assertTrue(contains(paper, text(app.getString(R.string.Discount_Amount) + ":")));
        assertTrue(contains(paper, text(app.getString(R.string.Amount_to_Paid) + ":")));
        assertTrue(contains(paper, text("85.0")));
        // Gives late bytes 200 ms to arrive before checking that no cut was sent.
        Thread.sleep(200);
        assertFalse(contains(printer.received(), Commands.PAPER_PART_CUT));
    }

    @Test
    public void serviceOrderReceiptShowsEachServiceWithItsTotal() throws Throwable {
        startAndLogIn("Ethernet Printer");
        Service wash = new Service();
        wash.serviceName = "Outer wash";
        wash.price = 20;
        AppData.servicequicklist.clear();
        // One service sold twice at 20, giving a line total of 40.
        AppData.servicequicklist.add(new ServiceOrder(wash, 1, wash.serviceName, 20, 2, 0, 40, null, 0));
        AppData.price = 40;
        AppData.discountAmount1 = 0;

        CashRegisterServiceOrder screen = new CashRegisterServiceOrder();
        screen.settingsService = component.getSettingsService();
        screen.restaurantDataService = component.getRestaurantDataService();
        screen.print();

        // ISO-8859-1 maps each byte to one character, so the regex works on the raw bytes.
        String paper = new String(printer.await(Commands.PAPER_PART_CUT, 5000), StandardCharsets.ISO_8859_1);
        assertTrue(paper, paper.contains(app.getString(R.string.hizmet)));
        // name, then the total; the quantity is not printed
        assertTrue(paper, paper.matches("(?s).*\\nOuter wash +40\\.0\\n.*"));
        assertFalse(paper, paper.contains("2x("));
    }

    @Test
    public void lineTotalOfAFractionalPriceTimesThreeIsPrintedExactly() throws Throwable {
        startAndLogIn("Ethernet Printer");
        Product lemonade = component.getProductService().getProductList().get(0);
        AppData.quicList.clear();
        AppData.quicList.add(new QuickOrder(lemonade, lemonade.id, "Lemonade", 1.1, 3, 0, 3.3, null, 0));
        AppData.price = 3.3;
        AppData.discountAmount1 = 0;
        printFromQuickSale();
        String paper = new String(printer.await(Commands.PAPER_PART_CUT, 5000), StandardCharsets.ISO_8859_1);
        // The regex lets the unit price in brackets carry any suffix but requires the line to end
        // in exactly 3.3, so a total computed as 1.1 * 3 in double, 3.3000000000000003, would
        // fail.
        assertTrue(paper, paper.matches("(?s).*\\nLemonade +3x\\(1\\.1[^)]*\\) +3\\.3\\n.*"));

        // and a service order's line
        int before = paper.length();
        Service wash = new Service();
        wash.serviceName = "Outer wash";
        wash.price = 1.1;
        AppData.servicequicklist.clear();
        AppData.servicequicklist.add(new ServiceOrder(wash, 1, wash.serviceName, 1.1, 3, 0, 3.3, null, 0));
        CashRegisterServiceOrder screen = new CashRegisterServiceOrder();
        screen.settingsService = component.getSettingsService();
        screen.restaurantDataService = component.getRestaurantDataService();
        screen.print();
        String cut = new String(Commands.PAPER_PART_CUT, StandardCharsets.ISO_8859_1);
        long end = System.currentTimeMillis() + 5000;
        // The second receipt goes to the same listener, so only the bytes after the first
        // receipt's length are searched, polling until the cut shows up there or 5 s pass.
        while (!(paper = new String(printer.received(), StandardCharsets.ISO_8859_1).substring(before)).contains(cut)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(paper, paper.matches("(?s).*\\nOuter wash +3\\.3\\n.*"));
    }

    // The test page and the barcode label

    @Test
    public void testPageAndBarcodeLabelArriveAtTheEthernetPrinter() throws Throwable {
        startAndLogIn("Ethernet Printer");

        // the settings screen's test print for the chosen type
        Printer.getInstance().testPrint("Ethernet Printer");
        // The test page ends with a cut, which marks that the whole page has come.
        byte[] paper = printer.await(Commands.PAPER_PART_CUT, 5000);
        for (String line : app.getResources().getStringArray(R.array.testPage)) {
            // Each test page line is compared as getBytes gives it, in the platform's default
            // charset.
            assertTrue(line, contains(paper, line.getBytes()));
        }

        // the product screen's print button with a product's stored code
        AdminMealFragment products = new AdminMealFragment();
        products.printableBarcodeContent = "8690000000017";
        products.printBarcode();
        byte[] code = "8690000000017".getBytes();
        // Expected label: a 4-byte header ending in the code's length, the code itself, then the 3
        // bytes of feed50; a 13-digit code gives 20 bytes.
        byte[] label = new byte[4 + code.length + 3];
        System.arraycopy(new byte[]{29, 0x6b, 73, (byte) code.length}, 0, label, 0, 4);
        System.arraycopy(code, 0, label, 4, code.length);
        System.arraycopy(Commands.feed50, 0, label, 4 + code.length, 3);
        paper = printer.await(label, 5000);
        assertTrue(contains(paper, label));
        assertEquals(0, products.count);
    }

    @Test
    public void testPageFromTheBackOfficeSettingsArrivesAtTheEthernetPrinter() throws Throwable {
        settings.insertOrUpdate("PRINTER_TYPE", "Ethernet Printer");
        // The back office comes from AdminBackOfficeTest and its settings screen is opened the
        // same way as the till's.
        android.preference.PreferenceFragment prefs = OrdersBoardTest.openSettings(AdminBackOfficeTest.backOffice());
        OrdersBoardTest.clickPreference(prefs, prefs.findPreference("testPrint"));
        String[] page = app.getResources().getStringArray(R.array.testPage);
        // The page's last line serves as the end marker, since every earlier line arrives before
        // it.
        byte[] paper = printer.await(page[page.length - 1].getBytes(), 5000);
        for (String line : page) {
            assertTrue(line, contains(paper, line.getBytes()));
        }
    }

    @Test
    public void barcodeLabelIsPrintedOnlyOnAnEthernetPrinter() throws Throwable {
        // With the Bluetooth type stored, the label must not reach the Ethernet listener.
        startAndLogIn("Bluetooth Printer");
        AdminMealFragment products = new AdminMealFragment();
        products.printableBarcodeContent = "8690000000017";
        products.printBarcode();
        // Leaves 200 ms for any send before checking the listener received nothing.
        Thread.sleep(200);
        assertEquals(0, printer.received().length);
        assertEquals(0, products.count);
    }

    // The Ethernet setup screen and the printer record

    private Activity_Ethernet openEthernetSetup() {
        // printerKey 1 is the record code looked up later with getPrinterWithCode(1).
        Intent intent = new Intent(app, Activity_Ethernet.class);
        intent.putExtra("printerKey", 1);
        intent.putExtra("PN", "");
        return Robolectric.buildActivity(Activity_Ethernet.class, intent).setup().get();
    }

    /**
     * Types the address and port and presses OK; the connection reports back through posts to the
     * main thread, so the loop idles the looper until the screen finishes on success, the tips
     * show a connect error, or 5 s pass.
     */
    private void connect(Activity_Ethernet screen, String ip, String port) throws Exception {
        screen.edtIP.setText(ip);
        screen.edtPort.setText(port);
        screen.findViewById(R.id.btnOk).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!screen.isFinishing() && !screen.txtTips.getText().toString().startsWith("connect error")
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void ethernetSetupConnectsToThePrinterAndStoresItsAddressAndRecord() throws Exception {
        startAndLogIn("NO Printer");
        // the device's own address decides where the IP field puts its dots
        AppData.localIPAddress = "127.0.0.1";
        Activity_Ethernet screen = openEthernetSetup();

        // The listener's port is real, so the connection succeeds and the screen finishes.
        connect(screen, "127.0.0.1", String.valueOf(printer.port()));

        assertTrue(screen.txtTips.getText().toString(), screen.isFinishing());
        assertEquals("Ethernet Printer", AppData.printerType);
        // The record is stored under code 1, the printerKey the screen was opened with.
        PrinterModel record = component.getPrinterService().getPrinterWithCode(1);
        assertEquals("127.0.0.1", record.printerIp);
        assertEquals(printer.port(), record.printerPort);
        assertEquals(AppData.user.id, record.userId);
        long end = System.currentTimeMillis() + 5000;
        // The port setting is written off the main thread, so it is polled for up to 5 s.
        while (settings.getValue("ETH_PRINTER_IP_PORT") == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(String.valueOf(printer.port()), settings.getValue("ETH_PRINTER_IP_PORT"));
        assertEquals("Ethernet Printer", settings.getValue("PRINTER_TYPE"));

        // a second set-up updates the printer of code 1 instead of adding another
        PrinterListener second = new PrinterListener(tmp.newFile("paper2.bin"));
        try {
            // Resets the double-tap guard so the second OK click is not dropped as a repeat of the
            // first.
            ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -1L);
            Activity_Ethernet again = openEthernetSetup();
            connect(again, "127.0.0.1", String.valueOf(second.port()));
            assertTrue(again.isFinishing());
            // Still one record, now holding the second listener's port.
            assertEquals(1, component.getPrinterService().getPrinterList().size());
            assertEquals(second.port(), component.getPrinterService().getPrinterWithCode(1).printerPort);
        } finally {
            second.close();
        }
    }

    @Test
    public void ethernetSetupReportsARefusedConnectionWhenNothingListens() throws Exception {
        startAndLogIn("NO Printer");
        AppData.localIPAddress = "127.0.0.1";
        int closedPort;
        // Port 0 lets the system pick a free port; closing the socket at once leaves a port
        // nothing listens on, so the connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Activity_Ethernet screen = openEthernetSetup();

        connect(screen, "127.0.0.1", String.valueOf(closedPort));

        String tips = screen.txtTips.getText().toString();
        assertTrue(tips, tips.startsWith("connect error!"));
        assertTrue(tips, tips.contains("refused"));
        assertFalse(screen.isFinishing());
        // A failed connection stores no record and leaves the stored type unchanged.
        assertNull(component.getPrinterService().getPrinterWithCode(1));
        assertEquals("NO Printer", settings.getValue("PRINTER_TYPE"));
    }

    @Test
    public void ethernetSetupReportsAMistypedPortAndThenConnectsWithTheCorrectedOne() throws Exception {
        startAndLogIn("NO Printer");
        AppData.localIPAddress = "127.0.0.1";
        Activity_Ethernet screen = openEthernetSetup();

        // The port holds capital letters O, so it does not parse; the error quotes the raw text.
        connect(screen, "127.0.0.1", "91OO");
        assertEquals("connect error!port 91OO is invalid", screen.txtTips.getText().toString());

        // Clears the old error, or the connect loop would stop at once on the previous message.
        screen.txtTips.setText("");
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -1L);
        connect(screen, "127.0.0.1", String.valueOf(printer.port()));
        assertTrue(screen.txtTips.getText().toString(), screen.isFinishing());
        assertEquals(printer.port(), component.getPrinterService().getPrinterWithCode(1).printerPort);
    }

    // The Bluetooth printer picked from the paired list

    @Test
    public void deviceListWithoutPairedDevicesSaysSoAndReturnsNoAddress() {
        // In Robolectric the default adapter is backed by its shadow, whose bonded devices are set
        // here.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setBondedDevices(Collections.emptySet());

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ListView devices = list.findViewById(R.id.paired_devices);
        // With no bonded devices the list holds a single text row saying so.
        assertEquals(1, devices.getAdapter().getCount());
        assertEquals(app.getString(R.string.nopaireddevice), devices.getAdapter().getItem(0));
        // Clicking that row finishes the list with RESULT_CANCELED and no result intent.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
        assertNull(shadowOf(list).getResultIntent());
    }

    /**
     * Chooses the Bluetooth printer in a screen's settings, picks the paired printer in the list
     * that opens, and returns the toast the connection ends with, or null for none. With leave,
     * the settings are left while the printer is still connecting.
     */
    private String pickBluetoothPrinter(Activity screen, boolean leave) throws Exception {
        android.preference.PreferenceFragment prefs = OrdersBoardTest.openSettings(screen);
        // Row 3 of the printer type list is the Bluetooth printer.
        choosePrinter(prefs, 3);
        // peek leaves the intent queued; the same intent is used to deliver the list's result back
        // to the screen.
        Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(DeviceListActivity.class.getName(), pick.getComponent().getClassName());
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
        ListView devices = list.findViewById(R.id.paired_devices);
        // The first row is the only paired device the caller set up.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("00:11:22:AA:BB:CC", shadowOf(list).getResultIntent().getStringExtra("DeviceAddress"));
        // Counting toasts before the result lets the return tell a new toast from an older one.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // The latest dialog is the one shown for the connection once the result arrives.
        android.app.Dialog connecting = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (leave) {
            // With leave, the preference fragment is removed while the connection is still
            // running.
            screen.getFragmentManager().beginTransaction().remove(prefs).commitNow();
        }
        long end = System.currentTimeMillis() + 5000;
        // Idles the looper until the connecting dialog is gone or 5 s have passed.
        while (connecting.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowToast.shownToastCount() == toasts ? null : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bluetoothPrinterPickedFromThePairedListGetsTheReceiptWithTurkishLettersFolded() throws Throwable {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled with exactly one bonded device, named PT-210, at the address the
        // list must return.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice paired = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(paired).setName("PT-210");
        shadowOf(adapter).setBondedDevices(Collections.singleton(paired));

        // picked in the back office's settings, as after a start (nothing has fetched the adapter)
        AppData.mBluetoothAdapter = null;
        assertEquals(app.getString(R.string.connectedPrinter), pickBluetoothPrinter(AdminBackOfficeTest.backOffice(), false));
        // and in the till's: the choice is kept for the sales
        settings.insertOrUpdate("PRINTER_TYPE", "NO Printer");
        assertEquals(app.getString(R.string.connectedPrinter), pickBluetoothPrinter(OrdersBoardTest.openTill(), false));
        // the till's settings left while the printer is still connecting: no toast, no crash
        settings.insertOrUpdate("PRINTER_TYPE", "NO Printer");
        assertNull(pickBluetoothPrinter(OrdersBoardTest.openTill(), true));
        // Even the run whose settings were left stored the type and the address.
        assertEquals("Bluetooth Printer", settings.getValue("PRINTER_TYPE"));
        String address = settings.getValue("CONFIG_PARAM_PRINTER_BLUETOOTH_ADD");
        assertEquals("00:11:22:AA:BB:CC", address);
        startAndLogIn("Bluetooth Printer");
        Product tea = new Product();
        // Ç and Ş must reach the paper folded to C and S, as the assertion on "Cay Sekerli"
        // checks.
        tea.mealName = "Çay Şekerli";
        tea.price = 7.5;
        tea.categoryId = component.getProductService().getProductList().get(0).categoryId;
        tea.enabled = 1;
        tea.printable = 1;
        component.getProductService().add(tea);
        // Fetched back by name so the product carries the id it was stored with.
        tea = component.getProductService().getProduct(component.getProductService().getProductId("Çay Şekerli"));
        sellTwoProducts(tea, component.getProductService().getProductList().get(0));

        printFromQuickSale();

        // the reconnect to the stored address worked: a failure clears the address
        assertEquals(address, AppData.bluetoothprinterdiviceaddress);
        // The socket the receipt was written to is kept in AppData.
        assertNotNull(AppData.mBluetoothSocket);
        // The shadow socket's output sink yields the bytes written to it.
        InputStream sink = shadowOf(AppData.mBluetoothSocket).getOutputStreamSink();
        // Five line feeds mark the end of the receipt.
        byte[] paper = drain(sink, "\n\n\n\n\n".getBytes());
        String receipt = new String(paper, StandardCharsets.ISO_8859_1);
        assertTrue(receipt, receipt.contains("Cay Sekerli"));
        assertTrue(receipt, receipt.contains(new BluetoothPrinter().clearTurkishChars(
                component.getRestaurantDataService().getData().name)));
        // Every byte must be below 128.
        for (byte b : paper) {
            assertTrue("only ASCII goes to the Bluetooth printer", (b & 0xff) < 128);
        }
    }

    // The USB printer found by its vendor and product id

    private static UsbDevice usbPrinter(int vendorId, int productId) {
        // Builds a device with one configuration holding one printer-class interface with one bulk
        // endpoint; the product name is "POS-" plus the product id in four hex digits, e.g. 0x5011
        // gives "POS-5011", the name the chooser shows.
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface printing = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printing.setEndpoints(new Parcelable[]{out});
        UsbConfiguration configuration = new UsbConfiguration(1, "default", 0, 50);
        configuration.setInterfaces(new Parcelable[]{printing});
        // The serial reader answers with a fixed serial for any package.
        IUsbSerialReader serial = new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "0001";
            }
        };
        // The device name depends on vendorId % 7, so the two printers get different names: 0x1234
        // gives 005 and 0x0416 gives 003, and UsbManager's device list is keyed by name.
        return new UsbDevice.Builder("/dev/bus/usb/001/00" + (vendorId % 7), vendorId, productId,
                UsbConstants.USB_CLASS_PER_INTERFACE, 0, 0, "maker", String.format("POS-%04x", productId), "1.0",
                new UsbConfiguration[]{configuration}, "0001", false, false, false, false, false).build(serial);
    }

    /**
     * Chooses the USB printer in a screen's settings and picks the named device in the chooser;
     * the system then grants the access the app asks for.
     */
    private void chooseUsbPrinter(Activity screen, String name) {
        // Row 1 of the printer type list is the USB printer.
        choosePrinter(OrdersBoardTest.openSettings(screen), 1);
        android.app.AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the chooser item by its shown name, so the choice follows the name and not the
        // order of devices.
        shadowOf(chooser).clickOnItem(java.util.Arrays.asList(shadowOf(chooser).getItems()).indexOf(name));
        // Sent as the system's answer to the access request, for the device the chooser put in
        // AppData.usbPrinter.
        app.sendBroadcast(new Intent("com.android.example.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, AppData.usbPrinter)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void usbPrinterChosenInTheSettingsIsFoundByVendorAndProductIdAndGetsTheReceipt() throws Throwable {
        UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        // Two printers are attached so that each choice has to pick the right one.
        shadowOf(usbManager).addOrUpdateUsbDevice(usbPrinter(0x1234, 0x0001), true);
        shadowOf(usbManager).addOrUpdateUsbDevice(usbPrinter(0x0416, 0x5011), true);
        // chosen in the back office's settings, then in the till's: each keeps the printer's ids
        chooseUsbPrinter(AdminBackOfficeTest.backOffice(), "POS-0001");
        assertEquals("USB Printer", settings.getValue("PRINTER_TYPE"));
        assertEquals(String.valueOf(0x1234), settings.getValue("usbVendorId"));
        settings.insertOrUpdate("PRINTER_TYPE", "NO Printer");
        chooseUsbPrinter(OrdersBoardTest.openTill(), "POS-5011");
        assertEquals("USB Printer", settings.getValue("PRINTER_TYPE"));
        assertEquals(String.valueOf(0x0416), settings.getValue("usbVendorId"));
        assertEquals(String.valueOf(0x5011), settings.getValue("usbProductId"));
        // the process ends: the login reads the ids back
        AppData.usbVendorId = 0;
        AppData.usbProductId = 0;
        startAndLogIn("USB Printer");
        List<Product> catalogue = component.getProductService().getProductList();
        sellTwoProducts(catalogue.get(0), catalogue.get(1));

        // the quick-sale screen's USB branch
        USBPrinter finder = new USBPrinter(usbManager);
        // Looks the device up by the ids the login read back.
        AppData.usbPrinter = finder.search_device(AppData.usbVendorId, AppData.usbProductId);
        assertNotNull(AppData.usbPrinter);
        assertEquals(0x5011, AppData.usbPrinter.getProductId());
        // A second instance makes the connection; connect works on AppData.usbPrinter.
        USBPrinter usb = new USBPrinter(usbManager);
        usb.connect();
        PrinterService ps = new PrinterService(usb);
        // The sale is printed the way the quick-sale screen's USB branch does, with AppData's code
        // page.
        ps.setCodePage(AppData.EthPrinterCodePage);
        ps.printOrder(AppData.quicList, settings.getLastOrderId(), new Order(), component.getRestaurantDataService().getData());
        ps.cutPart();

        // The shadow connection's outgoing stream holds what was sent, read until the cut comes.
        byte[] paper = drain(shadowOf(usb.mUsbDeviceConnection).getOutgoingDataStream(), Commands.PAPER_PART_CUT);
        usb.close();
        assertTrue(contains(paper, text(component.getRestaurantDataService().getData().name)));
        // Checks the first 20 characters of the second product's name, or all of a shorter one.
        assertTrue(contains(paper, text(catalogue.get(1).mealName.substring(0, Math.min(20, catalogue.get(1).mealName.length())))));
        assertTrue(contains(paper, Commands.PAPER_PART_CUT));
    }

    @Test
    public void usbPrinterWithoutAMatchingDeviceIsNotFoundAndDoesNotConnect() {
        UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(usbManager).addOrUpdateUsbDevice(usbPrinter(0x0416, 0x5011), true);
        USBPrinter usb = new USBPrinter(usbManager);

        // A product id one off from the attached device finds nothing.
        assertNull(usb.search_device(0x0416, 0x5012));
        // Clears a device a previous test left in AppData, since connect uses it.
        AppData.usbPrinter = null;
        assertFalse(usb.connect());
        assertFalse(usb.write(new byte[]{1}));
    }

    @Test
    public void aClosedUsbPrinterRefusesWrites() {
        UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(usbManager).addOrUpdateUsbDevice(usbPrinter(0x0416, 0x5011), true);
        USBPrinter usb = new USBPrinter(usbManager);
        // The found device goes into AppData, where connect picks it up.
        AppData.usbPrinter = usb.search_device(0x0416, 0x5011);
        assertTrue(usb.connect());
        assertTrue(usb.write(new byte[]{1}));
        usb.close();
        // no sender is left to send it
        assertFalse(usb.write(new byte[]{2}));
    }
}
