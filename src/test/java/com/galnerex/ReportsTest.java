package com.galnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.CashRegisterCarWashOrder;
import com.galnerex.activity.LoginActivity;
import com.galnerex.activity.ReportControlFragment;
import com.galnerex.activity.ReportFragment;
import com.galnerex.activity.ReportFragmentSales;
import com.galnerex.adapter.ReportDisplayAdapter;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Employee;
import com.galnerex.model.Expense;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.ReportItem;
import com.galnerex.model.Service;
import com.galnerex.stubs.MediaStoreFiles;
import com.galnerex.stubs.PrinterListener;
import com.galnerex.util.dagger.AppComponent;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * The report screens as the till opens them: Cash1 logs in and the drawer's Reports
 * item opens ReportControlFragment with its two pages, the sales report and the report cards.
 * The orders and the expense are stored through the app's services: yesterday 2 x product A paid
 * 30 in cash (profit 4), today 1 x product B paid 50 by card and 20 in cash (profit 1.5), a
 * deleted order of today paid 99 in cash (left out of every report), and an expense of 15.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private AppComponent component;
    private MediaStoreFiles media;
    private Product productA;
    private Product productB;
    private CashRegisterActivity cash;
    private PrinterListener printer;
    private LoginActivity login;

    private static final int TODAY = 3;
    private static final int LAST_7_DAYS = 4;

    @Before
    public void setUp() throws Throwable {
        // the device's id, which the seeding reads
        Settings.Secure.putString(AppData.mainApplication.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // the device's shared storage, with its public Documents folder inside, as on a phone
        java.nio.file.Path storage = temp.newFolder("storage").toPath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // the launcher screen comes first: it opens and seeds the database
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        component = AppData.mainApplication.component;
        media = Robolectric.setupContentProvider(MediaStoreFiles.class, "media");
        List<Product> catalogue = component.getProductService().getProductList();
        productA = catalogue.get(0);
        productB = catalogue.get(1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 10);
        storeOrder(yesterday.getTime(), 0, productA, 2, 4.0, payment(30, 1));
        Date now = new Date(System.currentTimeMillis() - 60_000);
        storeOrder(now, 0, productB, 1, 1.5, payment(50, 2), payment(20, 1));
        storeOrder(now, Constants.OrderState.DELETED.getCode(), productB, 1, 1.5, payment(99, 1));
        component.getExpenseService().insert(new Expense("Rent", 15.0, new Date(), "", "Rent"));
    }

    @After
    public void tearDown() throws Exception {
        if (printer != null) {
            printer.close();
        }
    }

    private static Order.Payment payment(double amount, int typeCode) {
        return new Order.Payment(amount, typeCode, true, "Cash1");
    }

    /** A product order (order type 2) created at the given time, stored as the till stores it. */
    private long storeOrder(Date created, int state, Product product, int quantity, double profit, Order.Payment... payments) throws Throwable {
        Order order = newOrder(created, state, 2, product.price * quantity, payments);
        order.orderMealList = new ArrayList<>(Collections.singletonList(new Order.OrderProduct(-1, product.id, product.mealName,
                quantity * 1000, quantity * 1000, 0, product.price * quantity, 1, created, created, 0, profit * 1000)));
        return component.getOrderService().insert(null, order);
    }

    private Order newOrder(Date created, int state, int type, double total, Order.Payment... payments) {
        Order order = new Order();
        order.id = -1;
        order.stateId = state;
        order.orderType = type;
        order.action = Constants.Action.UPSERT;
        order.created = created;
        order.completed = created;
        order.user = component.getUserService().getUser(AppData.mainApplication.getString(R.string.Cash1));
        order.totalAmount = total;
        order.paymentList = new ArrayList<>(Arrays.asList(payments));
        return order;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the report tasks and threads finish, running what they post to the main thread. Waits
     * for every report task: tasks started one after the other share the fragment's lists.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        int quiet = 0;
        while (quiet < 20 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Dialog latest = ShadowDialog.getLatestDialog();
            java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
            boolean busy = latest instanceof ProgressDialog && latest.isShowing() || tasks.getActiveCount() > 0;
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** Cash1 logs in and opens the drawer's Reports item. */
    private ReportControlFragment openReports() throws InterruptedException {
        LoginActivity.selectedUserName = login.getString(R.string.Cash1);
        // the login button ignores taps in the first two seconds of the clock
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        login.findViewById(R.id.btnLogin).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(CashRegisterActivity.class.getName(), started.getComponent().getClassName());
        cash = Robolectric.buildActivity(CashRegisterActivity.class, started).setup().get();
        idle();
        ListView drawer = cash.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(drawer.getAdapter().getView(5, null, drawer), 5, 5);
        // the pages' first loads finish before a test picks a range: the report tasks share the
        // page's lists, so a second load started meanwhile can break the first one's charts
        settle();
        return (ReportControlFragment) cash.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static <T extends Fragment> T page(ReportControlFragment control, Class<T> type) {
        for (Fragment f : control.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    private ReportFragmentSales salesPage(int range) throws InterruptedException {
        ReportFragmentSales sales = page(openReports(), ReportFragmentSales.class);
        select(sales.spnreportfilters, range);
        return sales;
    }

    private ReportFragment reportPage(int range) throws InterruptedException {
        ReportFragment report = page(openReports(), ReportFragment.class);
        select(report.spnreportfilters, range);
        return report;
    }

    private static void select(Spinner spinner, int position) throws InterruptedException {
        spinner.setSelection(position);
        settle();
    }

    /** Picks a date and time in the picker the button opens and presses its OK button. */
    private static void pick(View button, Calendar when) throws InterruptedException {
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        TimePicker time = find(root, TimePicker.class);
        time.setHour(when.get(Calendar.HOUR_OF_DAY));
        time.setMinute(when.get(Calendar.MINUTE));
        find(root, DatePicker.class).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        root.findViewById(102).performClick();
        settle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The y values of a chart data set's entries. */
    private static List<Float> values(ChartData<?> data, int set) {
        List<Float> ys = new ArrayList<>();
        for (Object e : ((DataSet<?>) data.getDataSetByIndex(set)).getEntries()) {
            ys.add(((Entry) e).getY());
        }
        return ys;
    }

    private static double number(Sheet sheet, int column, int row) {
        return ((NumberCell) sheet.getCell(column, row)).getValue();
    }

    /** The rows of the report list, by name. */
    private static Map<String, ReportItem.SimpleReportItem> rows(ReportFragment report) {
        Map<String, ReportItem.SimpleReportItem> rows = new HashMap<>();
        for (ReportItem.SimpleReportItem item : ((ReportDisplayAdapter) report.getListAdapter()).reportItemList) {
            rows.put(item.getName(), item);
        }
        return rows;
    }

    private void openCard(ReportFragment report, int cardId) throws InterruptedException {
        report.requireView().findViewById(cardId).performClick();
        settle();
        assertEquals(View.VISIBLE, report.llReportDetail.getVisibility());
    }

    private String string(int id) {
        return AppData.mainApplication.getString(id);
    }

    private String[] reportTypes() {
        return AppData.mainApplication.getResources().getStringArray(R.array.reportTypes);
    }

    @Test
    public void eachReportTabIsTitledForItsPage() throws Throwable {
        androidx.fragment.app.FragmentPagerAdapter pages = (androidx.fragment.app.FragmentPagerAdapter)
                ((androidx.viewpager.widget.ViewPager) openReports().requireView().findViewById(R.id.viewpager)).getAdapter();
        assertTrue(pages.getItem(0) instanceof ReportFragmentSales);
        assertEquals(string(R.string.reportsales), pages.getPageTitle(0).toString());
        assertEquals(string(R.string.reportgeneral), pages.getPageTitle(1).toString());
    }

    // The sales report sums the payments, the line profits and the expenses of the range
    // (today: 70 paid, profit 1.5; last 7 days: both days), leaving the deleted order out.
    @Test
    public void salesReportSumsPaymentsProfitAndExpensesOfTheRange() throws Throwable {
        ReportFragmentSales sales = salesPage(TODAY);
        assertEquals(Arrays.asList(70f, 0f, 70f), values(sales.barMostProfit.getData(), 0));
        assertEquals(Arrays.asList(1.5f, 0f, 1.5f), values(sales.barMostProfit.getData(), 1));
        assertEquals(Collections.singletonList(15f), values(sales.barMostProfit.getData(), 2));
        assertEquals(Arrays.asList(1.5f, 15f), values(sales.pieUserSales.getData(), 0));

        select(sales.spnreportfilters, LAST_7_DAYS);
        assertEquals(Arrays.asList(100f, 0f, 100f), values(sales.barMostProfit.getData(), 0));
        assertEquals(Arrays.asList(5.5f, 0f, 5.5f), values(sales.barMostProfit.getData(), 1));
    }

    // The sales report, custom range: a range picked with the date pickers that holds no order shows zeros.
    @Test
    public void salesReportOfACustomRangeWithoutOrdersShowsZeros() throws Throwable {
        ReportFragmentSales sales = salesPage(LAST_7_DAYS);
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.YEAR, -1);
        Calendar end = (Calendar) begin.clone();
        end.add(Calendar.DATE, 1);
        pick(sales.requireView().findViewById(R.id.ibtnSelectBeginDateTime), begin);
        pick(sales.requireView().findViewById(R.id.ibtnSelectEndDateTime), end);

        assertEquals(begin.get(Calendar.YEAR), sales.beginCalendar.get(Calendar.YEAR));
        assertTrue(sales.orderList.isEmpty());
        assertEquals(Arrays.asList(0f, 0f, 0f), values(sales.barMostProfit.getData(), 0));
        assertEquals(Arrays.asList(0f, 0f, 0f), values(sales.barMostProfit.getData(), 1));
    }

    // The range takes an order created on its first second and one on its last picked minute
    // (the end picker ends at second 59), and not one created a second later.
    @Test
    public void customRangeIncludesBothEndsOnly() throws Throwable {
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.MONTH, -2);
        begin.set(Calendar.HOUR_OF_DAY, 9);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) begin.clone();
        end.set(Calendar.MINUTE, 30);
        storeOrder(begin.getTime(), 0, productA, 1, 1, payment(1, 1));
        storeOrder(new Date(end.getTimeInMillis() + 59_000), 0, productA, 1, 1, payment(2, 1));
        storeOrder(new Date(end.getTimeInMillis() + 60_000), 0, productA, 1, 1, payment(4, 1));

        ReportFragmentSales sales = salesPage(LAST_7_DAYS);
        pick(sales.requireView().findViewById(R.id.ibtnSelectBeginDateTime), begin);
        pick(sales.requireView().findViewById(R.id.ibtnSelectEndDateTime), end);

        assertEquals(2, sales.orderList.size());
        assertEquals(3.0, sales.total, 0.001);
    }

    // The today range starts at the day's first second: an order created at midnight is in it.
    @Test
    public void todayTakesAnOrderOfTheDaysFirstSecond() throws Throwable {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long id = storeOrder(midnight.getTime(), 0, productA, 1, 1, payment(4, 1));

        ReportFragmentSales sales = salesPage(TODAY);
        boolean found = false;
        for (Order order : sales.orderList) {
            found |= order.id == id;
        }
        assertTrue(found);
    }

    // The Excel export writes an .xls whose cells, read back with jxl, hold the figures;
    // a second export writes the same figures again.
    @Test
    public void excelExportWritesTheFiguresReadBackWithJxl() throws Throwable {
        ReportFragmentSales sales = salesPage(LAST_7_DAYS);
        for (int run = 1; run <= 2; run++) {
            sales.requireView().findViewById(R.id.ibtnExportExcel).performClick();
            settle();
            assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ".xls"));
            List<File> files = media.entries();
            assertEquals(run, files.size());
            Workbook book = Workbook.getWorkbook(files.get(run - 1));
            Sheet summary = book.getSheet(0);
            assertEquals(100, number(summary, 0, 1), 0.001);
            assertEquals(5.5, number(summary, 1, 1), 0.001);
            assertEquals(15, number(summary, 2, 1), 0.001);
            assertEquals(100, number(summary, 0, 7), 0.001);
            Sheet payments = book.getSheet(1);
            assertEquals(string(R.string.Cash), payments.getCell(0, 1).getContents());
            assertEquals(50, number(payments, 2, 1), 0.001);
            assertEquals(string(R.string.Credit_Card), payments.getCell(0, 2).getContents());
            assertEquals(50, number(payments, 2, 2), 0.001);
            book.close();
        }
    }

    // After the day end has moved the orders to the archive, each payment line of the
    // export still names its order's type (a product order here).
    @Test
    public void excelExportNamesTheTypeOfArchivedOrders() throws Throwable {
        component.getSystemStatusService().endOfDay(component.getUserService().getUser(string(R.string.Cash1)).id);
        ReportFragmentSales sales = salesPage(LAST_7_DAYS);
        sales.requireView().findViewById(R.id.ibtnExportExcel).performClick();
        settle();
        Workbook book = Workbook.getWorkbook(media.entries().get(0));
        Sheet payments = book.getSheet(1);
        int lines = 0;
        for (int row = 0; row < payments.getRows(); row++) {
            if (payments.getCell(0, row).getContents().matches("\\d+")) {
                assertEquals(string(R.string.reportsale2), payments.getCell(1, row).getContents());
                lines++;
            }
        }
        assertEquals(3, lines);
        book.close();
    }

    // Sharing starts the share chooser with the report's content URI from the FileProvider.
    @Test
    public void shareStartsTheChooserWithTheReportsContentUri() throws Throwable {
        ReportFragmentSales sales = salesPage(LAST_7_DAYS);
        sales.requireView().findViewById(R.id.ibtnShare).performClick();
        settle();

        Intent chooser = shadowOf(cash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.galnerex.provider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith(".xls"));
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(string(R.string.report10)));
    }

    // Printing sends the sales report to the Ethernet printer set in the settings.
    @Test
    public void printSendsTheSalesReportToThePrinter() throws Throwable {
        printer = new PrinterListener(temp.newFile("paper"));
        component.getSettingsService().insertOrUpdate("PRINTER_TYPE", "Ethernet Printer");
        component.getSettingsService().insertOrUpdate("ETH_PRINTER_IP_ADDR", "127.0.0.1");
        component.getSettingsService().insertOrUpdate("ETH_PRINTER_IP_PORT", String.valueOf(printer.port()));
        // the app reads its printer settings when the launcher screen starts
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        ReportFragmentSales sales = salesPage(LAST_7_DAYS);
        sales.requireView().findViewById(R.id.ibtnPrint).performClick();
        settle();

        String paper = new String(printer.await(string(R.string.reportservice12).getBytes(StandardCharsets.ISO_8859_1), 5000), StandardCharsets.ISO_8859_1);
        assertTrue(paper, paper.contains(string(R.string.reportsales)));
        assertTrue(paper, paper.contains("100.00"));
        assertTrue(paper, paper.contains("5.50"));
        assertTrue(paper, paper.contains("15.00"));
    }

    // Card 1, payments by cost and number: a row per product with unit price, number
    // and cost, and a total row.
    @Test
    public void costAndNumberReportListsEachProductWithItsNumberAndCost() throws Throwable {
        ReportFragment report = reportPage(LAST_7_DAYS);
        openCard(report, R.id.card1);

        assertEquals(reportTypes()[0], report.selectedReportType);
        Map<String, ReportItem.SimpleReportItem> rows = rows(report);
        assertEquals(3, rows.size());
        assertEquals(productA.price, rows.get(productA.mealName).getValue1(), 0.001);
        assertEquals(2, rows.get(productA.mealName).getValue2(), 0.001);
        assertEquals(2 * productA.price, rows.get(productA.mealName).getValue3(), 0.001);
        assertEquals(1, rows.get(productB.mealName).getValue2(), 0.001);
        ReportItem.SimpleReportItem total = rows.get(string(R.string.TotalUPCASE));
        assertEquals(3, total.getValue1(), 0.001);
        assertEquals(2 * productA.price + productB.price, total.getValue2(), 0.001);
    }

    // Card 2, payments by payment type: shares and amounts of cash and card, as rows and
    // as the pie and bar charts.
    @Test
    public void paymentTypeReportSplitsCashAndCard() throws Throwable {
        ReportFragment report = reportPage(LAST_7_DAYS);
        openCard(report, R.id.card2);

        Map<String, ReportItem.SimpleReportItem> rows = rows(report);
        assertEquals(50, rows.get(string(R.string.Cash)).getValue1(), 0.001);
        assertEquals(50, rows.get(string(R.string.Cash)).getValue2(), 0.001);
        assertEquals(50, rows.get(string(R.string.Credit_Card)).getValue2(), 0.001);
        assertEquals(100, rows.get(string(R.string.TotalUPCASE)).getValue2(), 0.001);
        assertEquals(Arrays.asList(50f, 50f), values(report.pieChart.getData(), 0));
        assertEquals(Collections.singletonList(50f), values(report.barChart.getData(), 0));
        assertEquals(Collections.singletonList(50f), values(report.barChart.getData(), 1));
        assertTrue(values(report.barChart.getData(), 2).isEmpty());

        // another range while the report is open reloads the same report for it
        select(report.spnreportfilters, TODAY);
        rows = rows(report);
        assertEquals(20, rows.get(string(R.string.Cash)).getValue2(), 0.001);
        assertEquals(50, rows.get(string(R.string.Credit_Card)).getValue2(), 0.001);
    }

    // Card 3, date based sales: the range in ten intervals, a row for each interval with
    // sales, and the totals.
    @Test
    public void dateBasedReportGivesTheIntervalsWithSalesAndTheTotals() throws Throwable {
        ReportFragment report = reportPage(LAST_7_DAYS);
        openCard(report, R.id.card3);

        List<ReportItem.SimpleReportItem> list = ((ReportDisplayAdapter) report.getListAdapter()).reportItemList;
        // the interval rows come first, the two total rows last
        double amount = 0;
        double number = 0;
        for (ReportItem.SimpleReportItem interval : list.subList(0, list.size() - 2)) {
            assertTrue(interval.getValue2() > 0);
            amount += interval.getValue1();
            number += interval.getValue2();
        }
        assertEquals(100, amount, 0.001);
        assertEquals(2, number, 0.001);
        Map<String, ReportItem.SimpleReportItem> rows = rows(report);
        assertEquals(2, rows.get(string(R.string.Total_Payment_Number)).getValue1(), 0.001);
        assertEquals(100, rows.get(string(R.string.Total_Payment_Amount)).getValue1(), 0.001);
        assertEquals(10, report.SaleAmounts.size());
    }

    // Card 4, most profitable: number, profit and amount per product.
    @Test
    public void mostProfitableReportGivesProfitPerProduct() throws Throwable {
        ReportFragment report = reportPage(LAST_7_DAYS);
        openCard(report, R.id.card4);

        Map<String, ReportItem.SimpleReportItem> rows = rows(report);
        assertEquals(4, rows.get(productA.mealName).getValue3(), 0.001);
        assertEquals(2 * productA.price, rows.get(productA.mealName).getValue4(), 0.001);
        assertEquals(1.5, rows.get(productB.mealName).getValue3(), 0.001);
        assertEquals(5.5, rows.get(string(R.string.TotalUPCASE)).getValue3(), 0.001);
    }

    // Card 5, most sold: number and share of the number per product.
    @Test
    public void mostSoldReportGivesNumberAndShareperProduct() throws Throwable {
        ReportFragment report = reportPage(LAST_7_DAYS);
        openCard(report, R.id.card5);

        Map<String, ReportItem.SimpleReportItem> rows = rows(report);
        assertEquals(2, rows.get(productA.mealName).getValue3(), 0.001);
        assertEquals(200.0 / 3, rows.get(productA.mealName).getValue2(), 0.001);
        assertEquals(1, rows.get(productB.mealName).getValue3(), 0.001);
        assertEquals(3, rows.get(string(R.string.TotalUPCASE)).getValue2(), 0.001);
    }

    // Cards 4 and 5 list a product's properties under it. A property quantity is stored in
    // thousandths: 1500 shows as 1.5, and at 2.00 its amount as 3.0.
    @Test
    public void productReportsShowAPropertysFractionalQuantity() throws Throwable {
        Date now = new Date(System.currentTimeMillis() - 60_000);
        Order order = newOrder(now, 0, 2, productA.price + 3, payment(productA.price + 3, 1));
        order.orderMealList = new ArrayList<>(Collections.singletonList(new Order.OrderProduct(-1, productA.id, productA.mealName,
                1000, 1000, 0, productA.price, 1, now, now, 0, 1000)));
        order.orderMealProperties = new ArrayList<>(Collections.singletonList(new Order.OrderProductProperty(-1, -1, productA.id, "Large", 1500, 1, 2.0, 0)));
        component.getOrderService().insert(null, order);
        // the report's tasks share its lists: each is run to its end when it starts, as in the
        // employee report's test
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        ReportFragment report = reportPage(LAST_7_DAYS);
        openCard(report, R.id.card5);
        assertEquals("3.0", propertyLine(report, productA, R.id.txtValue1));
        assertEquals("1.5", propertyLine(report, productA, R.id.txtValue3));
        openCard(report, R.id.card4);
        assertEquals("1.5", propertyLine(report, productA, R.id.txtValue1));
    }

    /** The figure on the first property line of a product's row, in the given column. */
    private static String propertyLine(ReportFragment report, Product product, int column) {
        ReportDisplayAdapter adapter = (ReportDisplayAdapter) report.getListAdapter();
        for (int i = 0; i < adapter.reportItemList.size(); i++) {
            if (product.mealName.equals(adapter.reportItemList.get(i).getName())) {
                String text = ((TextView) adapter.getView(i, null, report.getListView()).findViewById(column)).getText().toString();
                return text.split("\n")[1].split(" ")[0];
            }
        }
        throw new AssertionError("no row for " + product.mealName);
    }

    // Card 6, by employee: the services an employee did in the range, with their amount.
    // The employee is picked on the board's order line, and the order is then paid, which stores
    // its lines anew.
    @Test
    public void employeeReportGivesTheServicesOfEachEmployee() throws Throwable {
        CashRegisterCarWashOrder board = OrdersBoardTest.takeOrder(OrdersBoardTest.openTill(), "34EMP34", "Emp Customer", "5051112299");
        board.layoutgoneListView.getAdapter().getView(0, null, board.layoutgoneListView).findViewById(R.id.txtMealSize).performClick();
        android.app.AlertDialog pick = OrdersBoardTest.latestDialog();
        shadowOf(pick).clickOnItem(0);
        pick.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Employee employee = component.getEmployeeService().getCustomerListInfo().get(0);
        Order.OrderService line = component.getOrderService().getOrderServiceList(component.getOrderService().getMaxOrderIdServiceOrder()).get(0);
        Service service = component.getServicesService().getService(line.serviceId);
        OrdersBoardTest.openFirstOrder(board);
        board.btnCompleteOrder.performClick();
        board.btnPay.performClick();
        OrdersBoardTest.idle();
        // the report's tasks share its lists, which now hold service lines: each task is run to
        // its end when it starts, so that none fills them while another draws from them
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        ReportFragment report = reportPage(LAST_7_DAYS);
        openCard(report, R.id.card6);

        Map<String, ReportItem.SimpleReportItem> rows = rows(report);
        assertEquals(2, rows.size());
        assertEquals(1, rows.get(employee.name).getValue1(), 0.001);
        assertEquals(service.price * line.quantity / 1000, rows.get(employee.name).getValue3(), 0.001);
        assertEquals(service.serviceName, rows.get(employee.name).getOrderServiceList().get(0).ProductName);
    }

    // Stock detail: stock, critical stock and how far above it, for products in stock.
    @Test
    public void stockReportGivesStockAgainstCriticalStock() throws Throwable {
        productA.stockNumber = 12;
        productA.criticalStockNumber = 4;
        component.getProductService().update(productA);
        ReportFragment report = reportPage(LAST_7_DAYS);
        report.displayReport(reportTypes()[6]);
        idle();

        ReportItem.SimpleReportItem row = rows(report).get(productA.mealName);
        assertEquals(12, row.getValue1(), 0.001);
        assertEquals(4, row.getValue2(), 0.001);
        assertEquals(200, row.getValue3(), 0.001);
    }

    // All reports: every report under its header in one list.
    @Test
    public void allReportsListsEveryReportUnderItsHeader() throws Throwable {
        ReportFragment report = reportPage(LAST_7_DAYS);
        report.displayReport(reportTypes()[7]);
        idle();

        List<String> names = new ArrayList<>();
        for (ReportItem.SimpleReportItem item : ((ReportDisplayAdapter) report.getListAdapter()).reportItemList) {
            names.add(item.getName());
        }
        String[] types = reportTypes();
        for (int i = 0; i < 7; i++) {
            assertTrue(types[i], names.contains(types[i]));
        }
        assertTrue(names.indexOf(string(R.string.Cash)) > names.indexOf(types[1]));
        assertTrue(names.indexOf(string(R.string.Payment_Number)) > names.indexOf(types[2]));
    }

    // The end before the begin: the sales export warns instead of offering the file, and the
    // report page's export shows the report message.
    @Test
    public void exportWithTheEndBeforeTheBeginWarns() throws Throwable {
        ReportControlFragment control = openReports();
        ReportFragmentSales sales = page(control, ReportFragmentSales.class);
        select(sales.spnreportfilters, LAST_7_DAYS);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, -10);
        pick(sales.requireView().findViewById(R.id.ibtnSelectEndDateTime), end);
        sales.requireView().findViewById(R.id.ibtnExportExcel).performClick();
        settle();
        assertEquals(string(R.string.pages_CloseTotWarn), ShadowToast.getTextOfLatestToast());

        ReportFragment report = page(control, ReportFragment.class);
        select(report.spnreportfilters, LAST_7_DAYS);
        pick(report.requireView().findViewById(R.id.ibtnSelectEndDateTime), end);
        report.requireView().findViewById(R.id.ibtnExportExcel).performClick();
        settle();
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.ReportMessage)));
    }
}
