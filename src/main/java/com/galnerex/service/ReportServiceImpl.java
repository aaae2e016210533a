/*
 * Turns the orders of a date range into a four-sheet Excel workbook and computes the breakdowns
 * shown in it. createExcelReport and createExcelReportFile first call setReportList to fill the
 * instance totals. They then reload the caller's order, product-line and service-line lists from
 * the live and archive tables. The workbook is written either through a MediaStore entry on
 * Android Q and above, or straight to a file under the public Documents folder. The per-service,
 * per-product and per-employee tables come from getPaymentReportByService, getPaymentReportByMeal
 * and getPaymentReportByEmployee. The first two of these also overwrite the totalProperty fields
 * and AppData.profit, so the order in which they are called decides which figures those fields
 * hold afterwards.
 */
package com.galnerex.service;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Employee;
import com.galnerex.model.Expense;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.ReportItem;
import com.galnerex.model.Service;
import com.galnerex.util.OrderUtil;
import com.galnerex.util.Util;

import java.io.File;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.galnerex.activity.LoginActivity.getStringResources;
import static com.galnerex.model.AppData.screenSize;

/**
 * Builds the Excel sales report and the per-service, per-product and per-employee breakdowns
 * behind it. The public double and int fields are the totals of the last report: setReportList
 * fills them and the summary sheet reads them.
 */
public class ReportServiceImpl implements ReportService {

    /**
     * Shared by every instance; it records the workbook close failure and the entry of the
     * breakdown methods.
     */
    public static final Logger log = LoggerFactory.getLogger(ReportServiceImpl.class);

    /**
     * The constructor sets these from the application component. orderService supplies orders,
     * order lines, line properties and employee links from both the live and the archive tables.
     */
    public OrderService orderService;
    public ProductService productService;
    public ExpenseService expenseService;
    public ServicesService servicesService;
    public UserService userService;
    public EmployeeService employeeService;

    /**
     * Totals of the last report, filled by setReportList and read by the first sheet.
     */
    public double total = 0;
    /**
     * Sum of every amount returned by expenseService.getExpenseList(). No begin or end date is
     * passed to that call.
     */
    public double expense = 0;
    /**
     * Sum of the payments of orders whose type is 0.
     */
    public double serviceTotal = 0;
    /**
     * Sum of the payments of orders whose type is 2.
     */
    public double productTotal = 0;
    /**
     * Assigned, not accumulated: it is always serviceprofit + productprofit from the latest
     * setReportList call.
     */
    public double profit = 0;
    /**
     * Service line profits are stored in thousandths and divided by 1000 when added, so a line
     * profit of 2500 adds 2.5.
     */
    public double serviceprofit = 0;
    /**
     * Product line profits, divided by 1000 in the same way; 750 adds 0.75.
     */
    public double productprofit = 0;

    /**
     * Counts payments, not orders. An order of type 0 with two payments adds 2.
     */
    public int serviceSaleCount = 0;

    /**
     * setReportList never touches this field. Both breakdown methods reset and refill it, and in a
     * report getPaymentReportByMeal runs last, so afterwards it holds the product-property figure.
     */
    public double totalPropertyPrice = 0;
    /**
     * Same lifecycle as totalPropertyPrice: zeroed and refilled by whichever breakdown method ran
     * last.
     */
    public int totalPropertyCount = 0;

    /**
     * Needs AppData.mainApplication and its component to be set up before construction; every
     * service field is read from it once, here.
     */
    public ReportServiceImpl() {
        userService = AppData.mainApplication.component.getUserService();
        orderService = AppData.mainApplication.component.getOrderService();
        productService = AppData.mainApplication.component.getProductService();
        expenseService = AppData.mainApplication.component.getExpenseService();
        servicesService = AppData.mainApplication.component.getServicesService();
        employeeService = AppData.mainApplication.component.getEmployeeService();
    }

    /**
     * Builds the workbook for the orders between begin and end and returns the absolute path of
     * the report, or null. Null comes back when anything throws, and on Android Q and above also
     * when no folder was chosen. The three lists are both input and output. Their contents as
     * passed feed setReportList, then each list is cleared and refilled with the reloaded orders
     * and lines, so the caller sees the filtered data afterwards. Every exception, including a
     * failed workbook close, ends in the outer catch, which prints the stack trace and returns
     * null.
     */
    @Override
    public String createExcelReport(List<Order> orderList, List<Order.OrderService> orderserviceList, List<Order.OrderProduct> orderproductList, final Date begin, final Date end) {
        final StringBuilder reportName = new StringBuilder();
        try {

            // The pattern kk counts hours from 1 to 24, so a time of 00:30 is printed as 24:30 in
            // the footer lines of the second and third sheets.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            // Runs before the reload below, so the first sheet's totals come from the lists
            // exactly as the caller passed them, not from the orders fetched for begin and end.
            setReportList(orderList, orderproductList, orderserviceList);

            // Live and archived orders of the range are fetched separately and concatenated, live
            // first, into the caller's list.
            List<Order> listSale = orderService.getOrderList(begin, end);
            List<Order> listArchive = orderService.getOrderListArchive(begin, end);
            // Clearing the caller's list rather than making a new one means the caller's reference
            // now holds the reloaded orders.
            orderList.clear();
            orderList.addAll(listSale);
            orderList.addAll(listArchive);

            orderproductList.clear();
            orderserviceList.clear();
            // Product lines are fetched for every order. Service lines are fetched only for orders
            // whose payment list is not empty, so an unpaid order adds no service lines here.
            for (Order order : orderList) {
                List<Order.OrderProduct> mlMeal = orderService.getOrderMealList(order.getId());
                orderproductList.addAll(mlMeal);
                if (order.getPaymentList().size() != 0) {
                    List<Order.OrderService> ml = orderService.getOrderServiceList(order.getId());
                    orderserviceList.addAll(ml);
                }
            }

            // orders in state 1 are left out of the report together with their lines
            for (ListIterator<Order> iteratorOrder = orderList.listIterator(); iteratorOrder.hasNext(); ) {
                Order order = iteratorOrder.next();

                if (order.getStateId() == 1) {
                    // Removing through the iterator keeps the traversal valid; removing through
                    // the list itself would make the next step throw
                    // ConcurrentModificationException.
                    iteratorOrder.remove();

                    // Lines are matched to the removed order by orderId, so every line of that
                    // order goes, whatever its position in the list.
                    for (ListIterator<Order.OrderProduct> iterator = orderproductList.listIterator(); iterator.hasNext(); ) {
                        Order.OrderProduct orderMeal = iterator.next();
                        if (orderMeal.getOrderId() == order.getId()) {
                            iterator.remove();
                        }
                    }

                    for (ListIterator<Order.OrderService> iteratoros = orderserviceList.listIterator(); iteratoros.hasNext(); ) {
                        Order.OrderService orderMeal = iteratoros.next();
                        if (orderMeal.getOrderId() == order.getId()) {
                            iteratoros.remove();
                        }
                    }

                }

            }

            // Archived lines are appended for every order that survived the state filter. A lookup
            // that throws for one order is printed and skipped, and the loop goes on with the next
            // order.
            for (Order order : orderList) {
                try {
                    List<Order.OrderProduct> mlMeal = orderService.getArchieveOrderMealList(order.getId());
                    orderproductList.addAll(mlMeal);

                    List<Order.OrderService> mlmeal = orderService.getArchieveOrderServiceList(order.getId());
                    orderserviceList.addAll(mlmeal);
                } catch (Throwable e) {
                    // Only this order's archived lines are missing from the report; the live lines
                    // added above stay.
                    e.printStackTrace();
                }
            }

            // The file name is the reportnameexcel string, then the current time through
            // Util.convertCalendarToString, then .xls. The time is the moment of the export, not
            // begin or end.
            Calendar cal = Calendar.getInstance();
            reportName.append(getStringResources().getString(R.string.reportnameexcel));
            reportName.append(Util.convertCalendarToString(cal));
            reportName.append(".xls");
            File fileToSave = null;
            // From Android Q on, the workbook is written through a MediaStore entry. fileToSave
            // here supplies the path that is returned, and the entry is placed in that folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The MediaStore entry takes its name and MIME type from these values, so the name
                // shown to the user equals the file name built above.
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, reportName.toString());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.ms-excel");
                // The folder is chosen by testing whether the description of each
                // Constants.FlavorType value equals the fixed string galnerexPlayStore. The first
                // match wins, in the order GALNEREX or GALNEREX_PLAYSTORE, then CAREPOS,
                // SERVICEPOS and TAILORPOS. With no match, fileToSave stays null.
                if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/GalneRex/generatedReports", reportName.toString());
                else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()))
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/CarePOS/generatedReports", reportName.toString());
                else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription()))
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/ServicePOS/generatedReports", reportName.toString());
                else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription()))
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/TailorPOS/generatedReports", reportName.toString());
                // RELATIVE_PATH is the parent folder with the external storage root and its slash
                // cut off. For example, with root /storage/emulated/0 and parent
                // /storage/emulated/0/Documents/CarePOS/generatedReports, the value is
                // Documents/CarePOS/generatedReports. When fileToSave is null the entry gets no
                // RELATIVE_PATH.
                if (fileToSave != null)
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, fileToSave.getParent().substring(Environment.getExternalStorageDirectory().toString().length() + 1));
                // A null uri from a failed insert makes the next call throw, which ends in the
                // outer catch and a null result.
                Uri uri = AppData.mainApplication.getApplicationContext().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);

                AppData.mainApplication.getApplicationContext().getContentResolver().openFileDescriptor(uri, "w").close();
                // The resource block closes the stream after the workbook is written and closed,
                // and also when any cell write throws.
                try (OutputStream outputStream = AppData.mainApplication.getApplicationContext().getContentResolver().openOutputStream(uri)) {

                WorkbookSettings settings = new WorkbookSettings();
                // The workbook settings carry this locale; the date and number formats below are
                // fixed patterns and do not depend on the device locale.
                settings.setLocale(new Locale("en", "EN"));
                final WritableWorkbook wb = Workbook.createWorkbook(outputStream, settings);

                // Sheets are created at indexes 0 to 3: totals, payments, services and products,
                // then employees.
                WritableSheet firstSheet = wb.createSheet(getStringResources().getString(R.string.reportservice1), 0);
                WritableSheet secondSheet = wb.createSheet(getStringResources().getString(R.string.reportservice2), 1);
                WritableSheet thirdSheet = wb.createSheet(getStringResources().getString(R.string.reportservice3), 2);
                WritableSheet fourSheet = wb.createSheet(getStringResources().getString(R.string.reportservice4), 3);

                // One date format and one float format are built once and reused by every date and
                // number cell of the workbook.
                WritableCellFormat cm = new WritableCellFormat(new DateFormat("dd MM yyyy hh:mm:ss"));
                WritableCellFormat number = new WritableCellFormat(NumberFormats.FLOAT);

                // The first sheet holds three label rows, each above a value row: overall figures
                // in rows 0 and 1, services in rows 3 and 4, products in rows 6 and 7. Rows 2 and
                // 5 stay empty.
                Label mchasil = new Label(0, 0, getStringResources().getString(R.string.reportservice5) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mchasil);
                Label mprofit = new Label(1, 0, getStringResources().getString(R.string.reportservice6) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mprofit);
                Label xlabel = new Label(2, 0, getStringResources().getString(R.string.reportservice7) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(xlabel);

                // These values are the instance fields just filled by setReportList, so they
                // reflect the caller's lists, not the reloaded ones.
                Number rs = new Number(0, 1, total, number);
                firstSheet.addCell(rs);
                Number rp = new Number(1, 1, profit, number);
                firstSheet.addCell(rp);
                Number re = new Number(2, 1, expense, number);
                firstSheet.addCell(re);

                // Service headings take the currency symbol except for the third column, which
                // holds a count.
                Label serhasil = new Label(0, 3, getStringResources().getString(R.string.reportservice8) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(serhasil);

                Label serprofit = new Label(1, 3, getStringResources().getString(R.string.reportservice9) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(serprofit);


                Label servolume = new Label(2, 3, getStringResources().getString(R.string.reportservice10));
                firstSheet.addCell(servolume);


                // serviceSaleCount is an int and is written as a float cell, so 3 shows as 3 in a
                // number column.
                Number srs = new Number(0, 4, serviceTotal, number);
                firstSheet.addCell(srs);
                Number srp = new Number(1, 4, serviceprofit, number);
                firstSheet.addCell(srp);
                Number srv = new Number(2, 4, serviceSaleCount, number);
                firstSheet.addCell(srv);

                // The product block has only two columns; no count is kept for products.
                Label mealhasil = new Label(0, 6, getStringResources().getString(R.string.reportservice11) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mealhasil);

                Label mealprofit = new Label(1, 6, getStringResources().getString(R.string.reportservice12) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mealprofit);

                Number prs = new Number(0, 7, productTotal, number);
                firstSheet.addCell(prs);
                Number prp = new Number(1, 7, productprofit, number);
                firstSheet.addCell(prp);

                // The second sheet opens with the payment-type table: name, percentage and amount,
                // one row per item from OrderUtil.getPaymentReportByPaymentType.
                Label ptitle = new Label(0, 0, getStringResources().getString(R.string.reportservice13));
                secondSheet.addCell(ptitle);

                Label pTypepercent = new Label(1, 0, getStringResources().getString(R.string.reportservice14) + " (%)");
                secondSheet.addCell(pTypepercent);

                Label pTypetotal = new Label(2, 0, getStringResources().getString(R.string.reportservice15) + " (" + AppData.symbollocale + ")");
                secondSheet.addCell(pTypetotal);

                // i is the row pointer for the whole second sheet. After this loop it points one
                // row past the last payment-type row.
                int i = 1;
                for (ReportItem.SimpleReportItem item : OrderUtil.getPaymentReportByPaymentType(orderList)) {

                    Label pType = new Label(0, i, item.getName());
                    secondSheet.addCell(pType);

                    Number pValue1 = new Number(1, i, item.getValue1(), number);
                    secondSheet.addCell(pValue1);

                    Number pValue2 = new Number(2, i, item.getValue2(), number);
                    secondSheet.addCell(pValue2);

                    i++;
                }

                // Two steps leave two empty rows before the next header. For example, with two
                // payment types in rows 1 and 2, i leaves the loop at 3, and the header lands on
                // row 5.
                i++;
                i++;
                // Per-payment rows are built from the filtered order list, so orders in state 1
                // are absent here too.
                List<ReportItem.OrderPaymentItem> orderPaymentList = OrderUtil.getPaymentReportByOrderPayment(orderList);

                Label pId = new Label(0, i, getStringResources().getString(R.string.reportservice16));
                secondSheet.addCell(pId);
                Label pTypeRef = new Label(1, i, getStringResources().getString(R.string.reportservice17));
                secondSheet.addCell(pTypeRef);
                Label pType = new Label(2, i, getStringResources().getString(R.string.reportservice13));
                secondSheet.addCell(pType);
                Label pValue = new Label(3, i, getStringResources().getString(R.string.reportservice15) + " (" + AppData.symbollocale + ")");
                secondSheet.addCell(pValue);
                Label pDate = new Label(5, i, getStringResources().getString(R.string.reportservice18));
                secondSheet.addCell(pDate);

                // firstRow is the zero-based row of the first payment line; the SUBTOTAL range
                // below is built from it.
                int firstRow = i + 1;
                i = firstRow;

                for (ReportItem.OrderPaymentItem orderPaymentItem : orderPaymentList) {

                    // Order type 0 is shown with the reportsale1 text and type 2 with the
                    // reportsale2 text. Any other type, including the id-0 order paidOrder returns
                    // when nothing is found, leaves the cell empty.
                    Order order = paidOrder(orderPaymentItem.getId(), orderList);
                    String orderType = "";
                    if (order.getOrderType() == 0)
                        orderType = getStringResources().getString(R.string.reportsale1);
                    else if (order.getOrderType() == 2)
                        orderType = getStringResources().getString(R.string.reportsale2);

                    Label oId = new Label(0, i, String.valueOf(orderPaymentItem.getId()));
                    secondSheet.addCell(oId);

                    Label oTypeRef = new Label(1, i, orderType);
                    secondSheet.addCell(oTypeRef);

                    Label oType = new Label(2, i, orderPaymentItem.getPaymentType());
                    secondSheet.addCell(oType);

                    // A null amount leaves column D blank for that line; SUBTOTAL then simply adds
                    // nothing for that row.
                    if (orderPaymentItem.getPaymentAmount() != null) {
                        Number oValue1 = new Number(3, i, orderPaymentItem.getPaymentAmount(), number);
                        secondSheet.addCell(oValue1);
                    }

                    // Dates go into column F; column E stays empty on every line.
                    if (orderPaymentItem.getCompleted() != null) {
                        DateTime oDate = new DateTime(5, i, orderPaymentItem.getCompleted(), cm);
                        secondSheet.addCell(oDate);
                    }
                    i++;
                }
                // jxl rows count from 0 while formula references count from 1, so the range
                // D(firstRow+1):D(i) covers exactly the written lines. For example, with firstRow
                // 6 and three lines in rows 6 to 8, i is 9 and the formula SUBTOTAL(9,D7:D9) sums
                // them in row 9.
                if (i > firstRow) {
                    Label ototal = new Label(2, i, getStringResources().getString(R.string.Total));
                    secondSheet.addCell(ototal);
                    // The local named total hides the field only inside this block; the field
                    // itself is not changed.
                    jxl.write.Formula total = new jxl.write.Formula(3, i, "SUBTOTAL(9,D" + (firstRow + 1) + ":D" + (i) + ")");
                    secondSheet.addCell(total);
                } else {
                    // With no payment lines, i still equals firstRow, and the reportservice19
                    // label takes the place of the total row.
                    Label label = new Label(0, i, getStringResources().getString(R.string.reportservice19));
                    secondSheet.addCell(label);
                }


                // The footer sits three rows below the total row or the empty-list label and names
                // the requested begin and end, not the dates of the orders found.
                Label finished = new Label(0, i + 3, getStringResources().getString(R.string.reportservice22) + "(" + format.format(begin) + " - " + format.format(end) + ")" + getStringResources().getString(R.string.reportservice23));
                secondSheet.addCell(finished);
                /* Servis */
                Label sTitle = new Label(0, 0, getStringResources().getString(R.string.reportservice24));
                // The service table of the third sheet starts at row 0 and has five columns: name,
                // two figure columns, profit and a currency column.
                thirdSheet.addCell(sTitle);

                Label sr24 = new Label(1, 0, getStringResources().getString(R.string.reportservice25));
                thirdSheet.addCell(sr24);

                Label sr26 = new Label(2, 0, getStringResources().getString(R.string.reportservice26) + "(" + getStringResources().getString(R.string.Piece) + ")");
                thirdSheet.addCell(sr26);

                Label sr = new Label(3, 0, getStringResources().getString(R.string.reportservice6));
                thirdSheet.addCell(sr);

                Label srm = new Label(4, 0, getStringResources().getString(R.string.reportservice32) + " (" + AppData.symbollocale + ")");
                thirdSheet.addCell(srm);

                // g is the row pointer of the third sheet and is reused afterwards for the fourth
                // sheet.
                int g = 1;

                // The last item returned is the TOTAL row, so it is written as the last service
                // row. This call also resets the totalProperty fields and sets AppData.profit.
                List<ReportItem.SimpleReportItem> serviceReportList = getPaymentReportByService(true, orderserviceList);

                for (ReportItem.SimpleReportItem simpleReportItem : serviceReportList) {

                    Label sName = new Label(0, g, simpleReportItem.getName());
                    thirdSheet.addCell(sName);

                    // Items map onto columns 1 to 4 in the order value2, value1, value3, value4.
                    // Changing one of these lines changes which figure sits under which header.
                    Number sQuantity = new Number(1, g, simpleReportItem.getValue2(), number);
                    thirdSheet.addCell(sQuantity);

                    Number sTotal = new Number(2, g, simpleReportItem.getValue1(), number);
                    thirdSheet.addCell(sTotal);

                    Number sProfit = new Number(3, g, simpleReportItem.getValue3(), number);
                    thirdSheet.addCell(sProfit);

                    Number sProfitPercent = new Number(4, g, simpleReportItem.getValue4(), number);
                    thirdSheet.addCell(sProfitPercent);
                    g++;
                }
                //        meal

                g++;
                // As on the second sheet, two steps leave two empty rows between the service table
                // and the product header.
                g++;

                // The product header repeats the service column layout, so both tables line up
                // column by column.
                Label mTitle = new Label(0, g, getStringResources().getString(R.string.reportservice27));
                thirdSheet.addCell(mTitle);

                Label mr24 = new Label(1, g, getStringResources().getString(R.string.reportservice28));
                thirdSheet.addCell(mr24);

                Label mr26 = new Label(2, g, getStringResources().getString(R.string.reportservice26) + "(" + getStringResources().getString(R.string.Piece) + ")");
                thirdSheet.addCell(mr26);

                Label mr = new Label(3, g, getStringResources().getString(R.string.reportservice6));
                thirdSheet.addCell(mr);

                Label mrm = new Label(4, g, getStringResources().getString(R.string.reportservice32) + " (" + AppData.symbollocale + ")");
                thirdSheet.addCell(mrm);

                // Product rows start directly below their header.
                g++;

                // Runs after the service breakdown, so its values replace the totalProperty fields
                // and AppData.profit set by that call.
                List<ReportItem.SimpleReportItem> mealSimpleReportItems = getPaymentReportByMeal(true, orderproductList);

                for (ReportItem.SimpleReportItem simpleReportItem : mealSimpleReportItems) {

                    Label sName = new Label(0, g, simpleReportItem.getName());
                    thirdSheet.addCell(sName);

                    Number sQuantity = new Number(1, g, simpleReportItem.getValue2(), number);
                    thirdSheet.addCell(sQuantity);

                    Number sTotal = new Number(2, g, simpleReportItem.getValue1(), number);
                    thirdSheet.addCell(sTotal);

                    Number sProfit = new Number(3, g, simpleReportItem.getValue3(), number);
                    thirdSheet.addCell(sProfit);

                    Number sProfitPercent = new Number(4, g, simpleReportItem.getValue4(), number);
                    thirdSheet.addCell(sProfitPercent);

                    g++;
                }

                // The footer of the third sheet sits three rows below the last product row, which
                // is the TOTAL row.
                Label serfinished = new Label(0, g + 3, getStringResources().getString(R.string.reportservice20) + "(" + format.format(begin) + " - " + format.format(end) + ")" + getStringResources().getString(R.string.reportservice21));
                thirdSheet.addCell(serfinished);

                /*Employee*/
                Label employeeTitle = new Label(0, 0, getStringResources().getString(R.string.reportservice29));
                // The employee sheet has three columns, each written as one multi-line cell per
                // employee.
                fourSheet.addCell(employeeTitle);

                Label employeeTitle24 = new Label(1, 0, getStringResources().getString(R.string.reportservice30));
                fourSheet.addCell(employeeTitle24);

                Label employeeTitle26 = new Label(2, 0, getStringResources().getString(R.string.reportservice31));
                fourSheet.addCell(employeeTitle26);

                // The fourth sheet starts its data at row 1, below the header.
                g = 1;

                // Employee items come from the filtered order list, so links to orders in state 1
                // are not counted.
                List<ReportItem.SimpleReportItem> employeeSimpleReportItems = getPaymentReportByEmployee(orderList);

                for (ReportItem.SimpleReportItem simpleReportItem : employeeSimpleReportItems) {
                    // Each of the three cells starts with a summary line and gets one extra line
                    // per merged service, so line n of every cell describes the same service.
                    StringBuilder employeeName = new StringBuilder(simpleReportItem.getName());
                    StringBuilder numberOfServices = new StringBuilder(getStringResources().getString(R.string.Total) + " :" + simpleReportItem.getValue1() + " " + simpleReportItem.getValue1Unit());
                    StringBuilder priceOfServices = new StringBuilder(getStringResources().getString(R.string.Total) + " :" + simpleReportItem.getValue3() + " " + simpleReportItem.getValue3Unit());
                    // Inside this loop orderService names the service line, not the field.
                    for (Order.OrderService orderService : simpleReportItem.getOrderServiceList()) {
                        employeeName.append("\n-> ").append(orderService.getProductName());
                        // Quantities are stored in thousandths and shown here divided by 1000.
                        numberOfServices.append("\n").append(orderService.getQuantity() / 1000).append(" ").append(getStringResources().getString(R.string.Piece));
                        double price = orderService.getPrice();
                        // The pattern ##.## shows at most two decimals and drops trailing zeros,
                        // so 7.5 prints as 7.5 and 3.0 as 3.
                        priceOfServices.append("\n").append(new DecimalFormat("##.##").format(price)).append(" ").append(AppData.symbollocale);
                    }

                    Label label = new Label(0, g, employeeName.toString());
                    fourSheet.addCell(label);

                    label = new Label(1, g, numberOfServices.toString());
                    fourSheet.addCell(label);

                    label = new Label(2, g, priceOfServices.toString());
                    fourSheet.addCell(label);

                    g++;
                }
                // write() must run before close(). A failure in close is logged and rethrown, so
                // it reaches the outer catch and the method returns null.
                wb.write();
                // The stream opened above is still open here and is closed by the resource block
                // after this step.
                try {
                    wb.close();
                } catch (Throwable e) {
                    log.error("exportOrdersToExcel 2 error. " + Util.getErrorMsg(e));
                    throw e;
                }

                // On this path the bytes went to the MediaStore entry; the returned path is the
                // folder and name that entry was placed under.
                if (fileToSave != null)
                    return fileToSave.getAbsolutePath();
                else return null;
                }
            } else {

                // Before Q the chain ends in a plain else, so the TailorPOS folder is the default
                // and fileToSave is never null here.
                if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/GalneRex/generatedReports");
                else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()))
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/CarePOS/generatedReports");
                else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription()))
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/ServicePOS/generatedReports");
                else
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/TailorPOS/generatedReports");

                // Creates the folder with all of its parents when it is missing; an existing
                // folder is left as is.
                if (!fileToSave.isDirectory()) {
                    fileToSave.mkdirs();
                }

                // From here fileToSave is the report file itself, not its folder.
                fileToSave = new File(fileToSave, reportName.toString());

                WorkbookSettings settings = new WorkbookSettings();
                settings.setLocale(new Locale("en", "EN"));
                // The File form of createWorkbook writes to the file directly, with no stream or
                // MediaStore entry involved.
                final WritableWorkbook wb = Workbook.createWorkbook(fileToSave, settings);
                WritableSheet firstSheet = wb.createSheet(getStringResources().getString(R.string.reportservice1), 0);
                WritableSheet secondSheet = wb.createSheet(getStringResources().getString(R.string.reportservice2), 1);
                WritableSheet thirdSheet = wb.createSheet(getStringResources().getString(R.string.reportservice3), 2);
                WritableSheet fourSheet = wb.createSheet(getStringResources().getString(R.string.reportservice4), 3);

                WritableCellFormat cm = new WritableCellFormat(new DateFormat("dd MM yyyy hh:mm:ss"));
                WritableCellFormat number = new WritableCellFormat(NumberFormats.FLOAT);

                // Same first-sheet layout as on the MediaStore path: label rows 0, 3 and 6, each
                // above its value row.
                Label mchasil = new Label(0, 0, getStringResources().getString(R.string.reportservice5) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mchasil);
                Label mprofit = new Label(1, 0, getStringResources().getString(R.string.reportservice6) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mprofit);
                Label xlabel = new Label(2, 0, getStringResources().getString(R.string.reportservice7) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(xlabel);

                // Values come from the instance fields filled by setReportList at the start of the
                // call.
                Number rs = new Number(0, 1, total, number);
                firstSheet.addCell(rs);
                Number rp = new Number(1, 1, profit, number);
                firstSheet.addCell(rp);
                Number re = new Number(2, 1, expense, number);
                firstSheet.addCell(re);

                Label serhasil = new Label(0, 3, getStringResources().getString(R.string.reportservice8) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(serhasil);

                Label serprofit = new Label(1, 3, getStringResources().getString(R.string.reportservice9) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(serprofit);


                Label servolume = new Label(2, 3, getStringResources().getString(R.string.reportservice10));
                firstSheet.addCell(servolume);


                Number srs = new Number(0, 4, serviceTotal, number);
                firstSheet.addCell(srs);
                Number srp = new Number(1, 4, serviceprofit, number);
                firstSheet.addCell(srp);
                Number srv = new Number(2, 4, serviceSaleCount, number);
                firstSheet.addCell(srv);

                Label mealhasil = new Label(0, 6, getStringResources().getString(R.string.reportservice11) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mealhasil);

                Label mealprofit = new Label(1, 6, getStringResources().getString(R.string.reportservice12) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mealprofit);

                Number prs = new Number(0, 7, productTotal, number);
                firstSheet.addCell(prs);
                Number prp = new Number(1, 7, productprofit, number);
                firstSheet.addCell(prp);

                Label ptitle = new Label(0, 0, getStringResources().getString(R.string.reportservice13));
                secondSheet.addCell(ptitle);

                Label pTypepercent = new Label(1, 0, getStringResources().getString(R.string.reportservice14) + " (%)");
                secondSheet.addCell(pTypepercent);

                Label pTypetotal = new Label(2, 0, getStringResources().getString(R.string.reportservice15) + " (" + AppData.symbollocale + ")");
                secondSheet.addCell(pTypetotal);

                // Second sheet, payment-type table: i ends one row past the last payment type.
                int i = 1;
                for (ReportItem.SimpleReportItem item : OrderUtil.getPaymentReportByPaymentType(orderList)) {

                    Label pType = new Label(0, i, item.getName());
                    secondSheet.addCell(pType);

                    Number pValue1 = new Number(1, i, item.getValue1(), number);
                    secondSheet.addCell(pValue1);

                    Number pValue2 = new Number(2, i, item.getValue2(), number);
                    secondSheet.addCell(pValue2);

                    i++;
                }

                // Two empty rows separate the payment-type table from the per-payment header, as
                // on the other path.
                i++;
                i++;
                List<ReportItem.OrderPaymentItem> orderPaymentList = OrderUtil.getPaymentReportByOrderPayment(orderList);

                Label pId = new Label(0, i, getStringResources().getString(R.string.reportservice16));
                secondSheet.addCell(pId);
                Label pTypeRef = new Label(1, i, getStringResources().getString(R.string.reportservice17));
                secondSheet.addCell(pTypeRef);
                Label pType = new Label(2, i, getStringResources().getString(R.string.reportservice13));
                secondSheet.addCell(pType);
                Label pValue = new Label(3, i, getStringResources().getString(R.string.reportservice15) + " (" + AppData.symbollocale + ")");
                secondSheet.addCell(pValue);
                Label pDate = new Label(5, i, getStringResources().getString(R.string.reportservice18));
                secondSheet.addCell(pDate);

                // firstRow marks the first payment line so that the SUBTOTAL range can be built
                // after the loop.
                int firstRow = i + 1;
                i = firstRow;

                for (ReportItem.OrderPaymentItem orderPaymentItem : orderPaymentList) {
                    String orderType = "";

                    // paidOrder falls back to the report's own list for archived orders; type 0
                    // and type 2 each get a text, and other types stay empty.
                    Order order = paidOrder(orderPaymentItem.getId(), orderList);
                    if (order.getOrderType() == 0)
                        orderType = getStringResources().getString(R.string.reportsale1);
                    else if (order.getOrderType() == 2)
                        orderType = getStringResources().getString(R.string.reportsale2);

                    Label oId = new Label(0, i, String.valueOf(orderPaymentItem.getId()));
                    secondSheet.addCell(oId);

                    Label oTypeRef = new Label(1, i, orderType);
                    secondSheet.addCell(oTypeRef);

                    Label oType = new Label(2, i, orderPaymentItem.getPaymentType());
                    secondSheet.addCell(oType);

                    if (orderPaymentItem.getPaymentAmount() != null) {
                        Number oValue1 = new Number(3, i, orderPaymentItem.getPaymentAmount(), number);
                        secondSheet.addCell(oValue1);
                    }

                    if (orderPaymentItem.getCompleted() != null) {
                        DateTime oDate = new DateTime(5, i, orderPaymentItem.getCompleted(), cm);
                        secondSheet.addCell(oDate);
                    }
                    i++;
                }
                // Same rule as above: data rows firstRow to i-1 are rows firstRow+1 to i in
                // formula terms. Three lines from row 6 give SUBTOTAL(9,D7:D9).
                if (i > firstRow) {
                    Label ototal = new Label(2, i, getStringResources().getString(R.string.Total));
                    secondSheet.addCell(ototal);
                    jxl.write.Formula total = new jxl.write.Formula(3, i, "SUBTOTAL(9,D" + (firstRow + 1) + ":D" + (i) + ")");
                    secondSheet.addCell(total);
                } else {
                    Label label = new Label(0, i, getStringResources().getString(R.string.reportservice19));
                    secondSheet.addCell(label);
                }

                // The footer goes three rows below whichever of the total row or the empty label
                // was written.
                Label finished = new Label(0, i + 3, getStringResources().getString(R.string.reportservice22) + "(" + format.format(begin) + " - " + format.format(end) + ")" + getStringResources().getString(R.string.reportservice23));
                secondSheet.addCell(finished);
                /* Servis */
                Label sTitle = new Label(0, 0, getStringResources().getString(R.string.reportservice24));
                // The service table header on row 0 of the third sheet.
                thirdSheet.addCell(sTitle);

                Label sr24 = new Label(1, 0, getStringResources().getString(R.string.reportservice25));
                thirdSheet.addCell(sr24);

                Label sr26 = new Label(2, 0, getStringResources().getString(R.string.reportservice26) + "(" + getStringResources().getString(R.string.Piece) + ")");
                thirdSheet.addCell(sr26);

                Label sr = new Label(3, 0, getStringResources().getString(R.string.reportservice6));
                thirdSheet.addCell(sr);

                Label srm = new Label(4, 0, getStringResources().getString(R.string.reportservice32) + " (" + AppData.symbollocale + ")");
                thirdSheet.addCell(srm);

                // g restarts at 1, below the header, for the service rows.
                int g = 1;

                // isCostBased true gives items with quantity, unit price, profit and line price,
                // ending with the TOTAL item.
                List<ReportItem.SimpleReportItem> serviceReportList = getPaymentReportByService(true, orderserviceList);

                for (ReportItem.SimpleReportItem simpleReportItem : serviceReportList) {

                    Label sName = new Label(0, g, simpleReportItem.getName());
                    thirdSheet.addCell(sName);

                    Number sQuantity = new Number(1, g, simpleReportItem.getValue2(), number);
                    thirdSheet.addCell(sQuantity);

                    Number sTotal = new Number(2, g, simpleReportItem.getValue1(), number);
                    thirdSheet.addCell(sTotal);

                    Number sProfit = new Number(3, g, simpleReportItem.getValue3(), number);
                    thirdSheet.addCell(sProfit);

                    Number sProfitPercent = new Number(4, g, simpleReportItem.getValue4(), number);
                    thirdSheet.addCell(sProfitPercent);
                    g++;
                }
                //        meal

                g++;
                // Two empty rows before the product table.
                g++;

                Label mTitle = new Label(0, g, getStringResources().getString(R.string.reportservice27));
                thirdSheet.addCell(mTitle);

                Label mr24 = new Label(1, g, getStringResources().getString(R.string.reportservice28));
                thirdSheet.addCell(mr24);

                Label mr26 = new Label(2, g, getStringResources().getString(R.string.reportservice26) + "(" + getStringResources().getString(R.string.Piece) + ")");
                thirdSheet.addCell(mr26);

                Label mr = new Label(3, g, getStringResources().getString(R.string.reportservice6));
                thirdSheet.addCell(mr);

                Label mrm = new Label(4, g, getStringResources().getString(R.string.reportservice32) + " (" + AppData.symbollocale + ")");
                thirdSheet.addCell(mrm);

                g++;

                // Called after the service breakdown, so its figures are the ones left in the
                // totalProperty fields and in AppData.profit.
                List<ReportItem.SimpleReportItem> mealSimpleReportItems = getPaymentReportByMeal(true, orderproductList);

                for (ReportItem.SimpleReportItem simpleReportItem : mealSimpleReportItems) {

                    Label sName = new Label(0, g, simpleReportItem.getName());
                    thirdSheet.addCell(sName);

                    Number sQuantity = new Number(1, g, simpleReportItem.getValue2(), number);
                    thirdSheet.addCell(sQuantity);

                    Number sTotal = new Number(2, g, simpleReportItem.getValue1(), number);
                    thirdSheet.addCell(sTotal);

                    Number sProfit = new Number(3, g, simpleReportItem.getValue3(), number);
                    thirdSheet.addCell(sProfit);

                    Number sProfitPercent = new Number(4, g, simpleReportItem.getValue4(), number);
                    thirdSheet.addCell(sProfitPercent);

                    g++;
                }

                // The footer closes the third sheet three rows below the product TOTAL row.
                Label serfinished = new Label(0, g + 3, getStringResources().getString(R.string.reportservice20) + "(" + format.format(begin) + " - " + format.format(end) + ")" + getStringResources().getString(R.string.reportservice21));
                thirdSheet.addCell(serfinished);
                /*Employee*/
                Label employeeTitle = new Label(0, 0, getStringResources().getString(R.string.reportservice29));
                fourSheet.addCell(employeeTitle);

                Label employeeTitle24 = new Label(1, 0, getStringResources().getString(R.string.reportservice30));
                fourSheet.addCell(employeeTitle24);

                Label employeeTitle26 = new Label(2, 0, getStringResources().getString(R.string.reportservice31));
                fourSheet.addCell(employeeTitle26);

                // The fourth sheet reuses g, starting again at row 1.
                g = 1;

                // One item per employee name, in reversed map order.
                List<ReportItem.SimpleReportItem> employeeSimpleReportItems = getPaymentReportByEmployee(orderList);

                for (ReportItem.SimpleReportItem simpleReportItem : employeeSimpleReportItems) {
                    StringBuilder employeeName = new StringBuilder(simpleReportItem.getName());
                    StringBuilder numberOfServices = new StringBuilder(getStringResources().getString(R.string.Total) + " :" + simpleReportItem.getValue1() + " " + simpleReportItem.getValue1Unit());
                    StringBuilder priceOfServices = new StringBuilder(getStringResources().getString(R.string.Total) + " :" + simpleReportItem.getValue3() + " " + simpleReportItem.getValue3Unit());
                    // The loop variable hides the orderService field within the loop body.
                    for (Order.OrderService orderService : simpleReportItem.getOrderServiceList()) {
                        employeeName.append("\n-> ").append(orderService.getProductName());
                        // Quantity in thousandths divided by 1000, followed by the Piece text.
                        numberOfServices.append("\n").append(orderService.getQuantity() / 1000).append(" ").append(getStringResources().getString(R.string.Piece));
                        double price = orderService.getPrice();
                        priceOfServices.append("\n").append(new DecimalFormat("##.##").format(price)).append(" ").append(AppData.symbollocale);
                    }

                    Label label = new Label(0, g, employeeName.toString());
                    fourSheet.addCell(label);

                    label = new Label(1, g, numberOfServices.toString());
                    fourSheet.addCell(label);

                    label = new Label(2, g, priceOfServices.toString());
                    fourSheet.addCell(label);

                    g++;
                }
                // The workbook is flushed to fileToSave and then closed. A close failure is logged
                // and rethrown into the outer catch.
                wb.write();
                try {
                    wb.close();
                } catch (Throwable e) {
                    log.error("exportOrdersToExcel 2 error. " + Util.getErrorMsg(e));
                    throw e;
                }

                // fileToSave is never null on this path, so a path string is returned unless
                // something threw earlier.
                if (fileToSave != null)
                    return fileToSave.getAbsolutePath();
                else return null;

            }
        } catch (Throwable e) {
            // Any failure is printed and the method falls through to return null; callers only see
            // null.
            e.printStackTrace();
        }
        // Reached only after an exception, since both paths return from inside the try.
        return null;
    }

    /**
     * The order of a payment line: the live one, or, once it is archived, the one the report's
     * own order list holds.
     */
    private Order paidOrder(long id, List<Order> orderList) throws Throwable {
        // getOrder signals a missing order with an order whose id is 0. That is the case checked
        // for, after which the report's own list is searched.
        Order order = orderService.getOrder(id);
        // If several listed orders share the id, the last one wins. If none match, the id-0 order
        // is returned, and its type matches neither 0 nor 2.
        if (order.getId() == 0)
            for (Order listed : orderList)
                if (listed.getId() == id)
                    order = listed;
        // Never null when getOrder is not; callers read getOrderType() without checking.
        return order;
    }

    /**
     * Same reload, filtering and workbook layout as createExcelReport, but the result is a File.
     * On Android Q and above that File names the folder and name of the MediaStore entry and is
     * null when no folder was chosen. Any exception ends in the outer catch and returns null, and
     * the caller's three lists are cleared and refilled in the same way.
     */
    @Override
    public File createExcelReportFile(List<Order> orderList, List<Order.OrderService> orderserviceList, List<Order.OrderProduct> orderproductList, final Date begin, final Date end) {
        final StringBuilder reportName = new StringBuilder();
        // Declared before the try so that both the MediaStore path and the file path can assign
        // it; it is what this method returns.
        File fileToSave = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            // Totals come from the caller's lists before they are replaced by the reloaded data
            // below.
            setReportList(orderList, orderproductList, orderserviceList);

            // Live orders come first, then archived ones, and the caller's list receives both.
            List<Order> listSale = orderService.getOrderList(begin, end);
            List<Order> listArchive = orderService.getOrderListArchive(begin, end);
            // The caller's list object is reused, so the caller observes the reloaded orders once
            // the call returns.
            orderList.clear();
            orderList.addAll(listSale);
            orderList.addAll(listArchive);

            orderproductList.clear();
            orderserviceList.clear();
            // Service lines are loaded only for orders that have at least one payment; product
            // lines for every order.
            for (Order order : orderList) {
                List<Order.OrderProduct> mlMeal = orderService.getOrderMealList(order.getId());
                orderproductList.addAll(mlMeal);
                if (order.getPaymentList().size() != 0) {
                    List<Order.OrderService> ml = orderService.getOrderServiceList(order.getId());
                    orderserviceList.addAll(ml);
                }
            }

            // orders in state 1 are left out of the report together with their lines
            for (ListIterator<Order> iteratorOrder = orderList.listIterator(); iteratorOrder.hasNext(); ) {
                Order order = iteratorOrder.next();

                // The order is removed through its iterator so that the outer loop stays valid
                // while its lines are dropped too.
                if (order.getStateId() == 1) {
                    iteratorOrder.remove();

                    for (ListIterator<Order.OrderProduct> iterator = orderproductList.listIterator(); iterator.hasNext(); ) {
                        Order.OrderProduct orderMeal = iterator.next();
                        if (orderMeal.getOrderId() == order.getId()) {
                            iterator.remove();
                        }
                    }

                    for (ListIterator<Order.OrderService> iteratoros = orderserviceList.listIterator(); iteratoros.hasNext(); ) {
                        Order.OrderService orderMeal = iteratoros.next();
                        if (orderMeal.getOrderId() == order.getId()) {
                            iteratoros.remove();
                        }
                    }

                }

            }

            // Archived lines are added per remaining order. A failing lookup skips only that
            // order's archived lines.
            for (Order order : orderList) {
                try {
                    List<Order.OrderProduct> mlMeal = orderService.getArchieveOrderMealList(order.getId());
                    orderproductList.addAll(mlMeal);

                    List<Order.OrderService> mlmeal = orderService.getArchieveOrderServiceList(order.getId());
                    orderserviceList.addAll(mlmeal);
                } catch (Throwable e) {
                    // Printed and ignored so that one bad order does not stop the report.
                    e.printStackTrace();
                }
            }

            // File name: the reportnameexcel text, then the current time, then .xls.
            Calendar cal = Calendar.getInstance();
            reportName.append(getStringResources().getString(R.string.reportnameexcel));
            reportName.append(Util.convertCalendarToString(cal));
            reportName.append(".xls");

            // On Q and above the stream goes to a MediaStore entry, placed in the folder of the
            // returned File built from the description checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, reportName.toString());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.ms-excel");
                // The folder depends on which FlavorType description equals galnerexPlayStore.
                // With no match, fileToSave stays null, the entry gets no RELATIVE_PATH, and null
                // is returned.
                if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/GalneRex/generatedReports", reportName.toString());
                else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()))
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/CarePOS/generatedReports", reportName.toString());
                else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription()))
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/ServicePOS/generatedReports", reportName.toString());
                else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription()))
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/TailorPOS/generatedReports", reportName.toString());
                // The relative path is the parent folder minus the external storage root and the
                // slash after it, for example Documents/GalneRex/generatedReports.
                if (fileToSave != null)
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, fileToSave.getParent().substring(Environment.getExternalStorageDirectory().toString().length() + 1));
                Uri uri = AppData.mainApplication.getApplicationContext().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);

                AppData.mainApplication.getApplicationContext().getContentResolver().openFileDescriptor(uri, "w").close();
                // The workbook writes into the entry's output stream; the resource block closes
                // that stream after the workbook is closed.
                try (OutputStream outputStream = AppData.mainApplication.getApplicationContext().getContentResolver().openOutputStream(uri)) {

                WorkbookSettings settings = new WorkbookSettings();
                // Each workbook gets fresh settings with this locale.
                settings.setLocale(new Locale("en", "EN"));
                // Workbook over the MediaStore stream; nothing reaches storage until wb.write()
                // below.
                final WritableWorkbook wb = Workbook.createWorkbook(outputStream, settings);

                WritableSheet firstSheet = wb.createSheet(getStringResources().getString(R.string.reportservice1), 0);
                WritableSheet secondSheet = wb.createSheet(getStringResources().getString(R.string.reportservice2), 1);
                WritableSheet thirdSheet = wb.createSheet(getStringResources().getString(R.string.reportservice3), 2);
                WritableSheet fourSheet = wb.createSheet(getStringResources().getString(R.string.reportservice4), 3);

                WritableCellFormat cm = new WritableCellFormat(new DateFormat("dd MM yyyy hh:mm:ss"));
                WritableCellFormat number = new WritableCellFormat(NumberFormats.FLOAT);

                Label mchasil = new Label(0, 0, getStringResources().getString(R.string.reportservice5) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mchasil);
                Label mprofit = new Label(1, 0, getStringResources().getString(R.string.reportservice6) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mprofit);
                Label xlabel = new Label(2, 0, getStringResources().getString(R.string.reportservice7) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(xlabel);

                // First-sheet values are read from the instance fields that setReportList filled
                // at the start of this call.
                Number rs = new Number(0, 1, total, number);
                firstSheet.addCell(rs);
                Number rp = new Number(1, 1, profit, number);
                firstSheet.addCell(rp);
                Number re = new Number(2, 1, expense, number);
                firstSheet.addCell(re);

                Label serhasil = new Label(0, 3, getStringResources().getString(R.string.reportservice8) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(serhasil);

                Label serprofit = new Label(1, 3, getStringResources().getString(R.string.reportservice9) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(serprofit);


                Label servolume = new Label(2, 3, getStringResources().getString(R.string.reportservice10));
                firstSheet.addCell(servolume);


                Number srs = new Number(0, 4, serviceTotal, number);
                firstSheet.addCell(srs);
                Number srp = new Number(1, 4, serviceprofit, number);
                firstSheet.addCell(srp);
                Number srv = new Number(2, 4, serviceSaleCount, number);
                firstSheet.addCell(srv);

                Label mealhasil = new Label(0, 6, getStringResources().getString(R.string.reportservice11) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mealhasil);

                Label mealprofit = new Label(1, 6, getStringResources().getString(R.string.reportservice12) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mealprofit);

                Number prs = new Number(0, 7, productTotal, number);
                firstSheet.addCell(prs);
                Number prp = new Number(1, 7, productprofit, number);
                firstSheet.addCell(prp);

                Label ptitle = new Label(0, 0, getStringResources().getString(R.string.reportservice13));
                secondSheet.addCell(ptitle);

                Label pTypepercent = new Label(1, 0, getStringResources().getString(R.string.reportservice14) + " (%)");
                secondSheet.addCell(pTypepercent);

                Label pTypetotal = new Label(2, 0, getStringResources().getString(R.string.reportservice15) + " (" + AppData.symbollocale + ")");
                secondSheet.addCell(pTypetotal);

                // i walks the second sheet. The payment-type table fills rows 1 to n, and i leaves
                // the loop at n+1.
                int i = 1;
                for (ReportItem.SimpleReportItem item : OrderUtil.getPaymentReportByPaymentType(orderList)) {

                    Label pType = new Label(0, i, item.getName());
                    secondSheet.addCell(pType);

                    Number pValue1 = new Number(1, i, item.getValue1(), number);
                    secondSheet.addCell(pValue1);

                    Number pValue2 = new Number(2, i, item.getValue2(), number);
                    secondSheet.addCell(pValue2);

                    i++;
                }

                // Leaves two empty rows, so with n payment types the per-payment header lands on
                // row n+3.
                i++;
                i++;
                List<ReportItem.OrderPaymentItem> orderPaymentList = OrderUtil.getPaymentReportByOrderPayment(orderList);

                Label pId = new Label(0, i, getStringResources().getString(R.string.reportservice16));
                secondSheet.addCell(pId);
                Label pTypeRef = new Label(1, i, getStringResources().getString(R.string.reportservice17));
                secondSheet.addCell(pTypeRef);
                Label pType = new Label(2, i, getStringResources().getString(R.string.reportservice13));
                secondSheet.addCell(pType);
                Label pValue = new Label(3, i, getStringResources().getString(R.string.reportservice15) + " (" + AppData.symbollocale + ")");
                secondSheet.addCell(pValue);
                Label pDate = new Label(5, i, getStringResources().getString(R.string.reportservice18));
                secondSheet.addCell(pDate);

                // firstRow is the first data row of the payment lines and the start of the
                // SUBTOTAL range.
                int firstRow = i + 1;
                i = firstRow;

                for (ReportItem.OrderPaymentItem orderPaymentItem : orderPaymentList) {

                    // Live order first, else the matching order from the report's list; its type
                    // picks the text in column B.
                    Order order = paidOrder(orderPaymentItem.getId(), orderList);
                    String orderType = "";
                    if (order.getOrderType() == 0)
                        orderType = getStringResources().getString(R.string.reportsale1);
                    else if (order.getOrderType() == 2)
                        orderType = getStringResources().getString(R.string.reportsale2);

                    Label oId = new Label(0, i, String.valueOf(orderPaymentItem.getId()));
                    secondSheet.addCell(oId);

                    Label oTypeRef = new Label(1, i, orderType);
                    secondSheet.addCell(oTypeRef);

                    Label oType = new Label(2, i, orderPaymentItem.getPaymentType());
                    secondSheet.addCell(oType);

                    if (orderPaymentItem.getPaymentAmount() != null) {
                        Number oValue1 = new Number(3, i, orderPaymentItem.getPaymentAmount(), number);
                        secondSheet.addCell(oValue1);
                    }

                    if (orderPaymentItem.getCompleted() != null) {
                        DateTime oDate = new DateTime(5, i, orderPaymentItem.getCompleted(), cm);
                        secondSheet.addCell(oDate);
                    }
                    i++;
                }
                // When at least one line was written, the total row gets a SUBTOTAL over column D.
                // For example, firstRow 4 with two lines gives i 6 and SUBTOTAL(9,D5:D6).
                if (i > firstRow) {
                    Label ototal = new Label(2, i, getStringResources().getString(R.string.Total));
                    secondSheet.addCell(ototal);
                    // This local total only exists inside the if block; the first-sheet field
                    // keeps its value.
                    jxl.write.Formula total = new jxl.write.Formula(3, i, "SUBTOTAL(9,D" + (firstRow + 1) + ":D" + (i) + ")");
                    secondSheet.addCell(total);
                } else {
                    Label label = new Label(0, i, getStringResources().getString(R.string.reportservice19));
                    secondSheet.addCell(label);
                }


                // Footer three rows below the total row, showing the requested range formatted
                // with the kk hour pattern.
                Label finished = new Label(0, i + 3, getStringResources().getString(R.string.reportservice22) + "(" + format.format(begin) + " - " + format.format(end) + ")" + getStringResources().getString(R.string.reportservice23));
                secondSheet.addCell(finished);
                /* Servis */
                Label sTitle = new Label(0, 0, getStringResources().getString(R.string.reportservice24));
                thirdSheet.addCell(sTitle);

                Label sr24 = new Label(1, 0, getStringResources().getString(R.string.reportservice25));
                thirdSheet.addCell(sr24);

                Label sr26 = new Label(2, 0, getStringResources().getString(R.string.reportservice26) + "(" + getStringResources().getString(R.string.Piece) + ")");
                thirdSheet.addCell(sr26);

                Label sr = new Label(3, 0, getStringResources().getString(R.string.reportservice6));
                thirdSheet.addCell(sr);

                Label srm = new Label(4, 0, getStringResources().getString(R.string.reportservice32) + " (" + AppData.symbollocale + ")");
                thirdSheet.addCell(srm);

                // Row pointer of the third sheet, starting under the header of the service table.
                int g = 1;

                // Cost-based service items, closed by the TOTAL item, which becomes the last
                // service row.
                List<ReportItem.SimpleReportItem> serviceReportList = getPaymentReportByService(true, orderserviceList);

                for (ReportItem.SimpleReportItem simpleReportItem : serviceReportList) {

                    Label sName = new Label(0, g, simpleReportItem.getName());
                    thirdSheet.addCell(sName);

                    Number sQuantity = new Number(1, g, simpleReportItem.getValue2(), number);
                    thirdSheet.addCell(sQuantity);

                    Number sTotal = new Number(2, g, simpleReportItem.getValue1(), number);
                    thirdSheet.addCell(sTotal);

                    Number sProfit = new Number(3, g, simpleReportItem.getValue3(), number);
                    thirdSheet.addCell(sProfit);

                    Number sProfitPercent = new Number(4, g, simpleReportItem.getValue4(), number);
                    thirdSheet.addCell(sProfitPercent);
                    g++;
                }
                //        meal

                g++;
                // The second step leaves two empty rows before the product header.
                g++;

                Label mTitle = new Label(0, g, getStringResources().getString(R.string.reportservice27));
                thirdSheet.addCell(mTitle);

                Label mr24 = new Label(1, g, getStringResources().getString(R.string.reportservice28));
                thirdSheet.addCell(mr24);

                Label mr26 = new Label(2, g, getStringResources().getString(R.string.reportservice26) + "(" + getStringResources().getString(R.string.Piece) + ")");
                thirdSheet.addCell(mr26);

                Label mr = new Label(3, g, getStringResources().getString(R.string.reportservice6));
                thirdSheet.addCell(mr);

                Label mrm = new Label(4, g, getStringResources().getString(R.string.reportservice32) + " (" + AppData.symbollocale + ")");
                thirdSheet.addCell(mrm);

                g++;

                // Cost-based product items; this call leaves its own values in totalPropertyCount,
                // totalPropertyPrice and AppData.profit.
                List<ReportItem.SimpleReportItem> mealSimpleReportItems = getPaymentReportByMeal(true, orderproductList);

                for (ReportItem.SimpleReportItem simpleReportItem : mealSimpleReportItems) {

                    Label sName = new Label(0, g, simpleReportItem.getName());
                    thirdSheet.addCell(sName);

                    Number sQuantity = new Number(1, g, simpleReportItem.getValue2(), number);
                    thirdSheet.addCell(sQuantity);

                    Number sTotal = new Number(2, g, simpleReportItem.getValue1(), number);
                    thirdSheet.addCell(sTotal);

                    Number sProfit = new Number(3, g, simpleReportItem.getValue3(), number);
                    thirdSheet.addCell(sProfit);

                    Number sProfitPercent = new Number(4, g, simpleReportItem.getValue4(), number);
                    thirdSheet.addCell(sProfitPercent);

                    g++;
                }

                // Footer of the third sheet, three rows below the last product row.
                Label serfinished = new Label(0, g + 3, getStringResources().getString(R.string.reportservice20) + "(" + format.format(begin) + " - " + format.format(end) + ")" + getStringResources().getString(R.string.reportservice21));
                thirdSheet.addCell(serfinished);

                /*Employee*/
                Label employeeTitle = new Label(0, 0, getStringResources().getString(R.string.reportservice29));
                fourSheet.addCell(employeeTitle);

                Label employeeTitle24 = new Label(1, 0, getStringResources().getString(R.string.reportservice30));
                fourSheet.addCell(employeeTitle24);

                Label employeeTitle26 = new Label(2, 0, getStringResources().getString(R.string.reportservice31));
                fourSheet.addCell(employeeTitle26);

                g = 1;

                // Built from the filtered order list; each item holds one employee's count, share
                // and merged services.
                List<ReportItem.SimpleReportItem> employeeSimpleReportItems = getPaymentReportByEmployee(orderList);

                for (ReportItem.SimpleReportItem simpleReportItem : employeeSimpleReportItems) {
                    StringBuilder employeeName = new StringBuilder(simpleReportItem.getName());
                    StringBuilder numberOfServices = new StringBuilder(getStringResources().getString(R.string.Total) + " :" + simpleReportItem.getValue1() + " " + simpleReportItem.getValue1Unit());
                    StringBuilder priceOfServices = new StringBuilder(getStringResources().getString(R.string.Total) + " :" + simpleReportItem.getValue3() + " " + simpleReportItem.getValue3Unit());
                    // Within this loop orderService is the merged service line, not the service
                    // field.
                    for (Order.OrderService orderService : simpleReportItem.getOrderServiceList()) {
                        employeeName.append("\n-> ").append(orderService.getProductName());
                        // Quantity shown as stored value divided by 1000, so 2000 shows as 2.
                        numberOfServices.append("\n").append(orderService.getQuantity() / 1000).append(" ").append(getStringResources().getString(R.string.Piece));
                        double price = orderService.getPrice();
                        priceOfServices.append("\n").append(new DecimalFormat("##.##").format(price)).append(" ").append(AppData.symbollocale);
                    }

                    Label label = new Label(0, g, employeeName.toString());
                    fourSheet.addCell(label);

                    label = new Label(1, g, numberOfServices.toString());
                    fourSheet.addCell(label);

                    label = new Label(2, g, priceOfServices.toString());
                    fourSheet.addCell(label);

                    g++;
                }
                // write() then close(). A close error is logged, rethrown and turned into a null
                // result by the outer catch.
                wb.write();
                try {
                    wb.close();
                } catch (Throwable e) {
                    log.error("exportOrdersToExcel 2 error. " + Util.getErrorMsg(e));
                    throw e;
                }

                // May be null when no FlavorType description matched, even though the workbook was
                // written into the entry.
                return fileToSave;
                }
            } else {

                // Without Q, the final else makes TailorPOS the fallback folder, so fileToSave is
                // always set.
                if ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()) || "galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/GalneRex/generatedReports");
                else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription()))
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/CarePOS/generatedReports");
                else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription()))
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/ServicePOS/generatedReports");
                else
                    fileToSave = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/TailorPOS/generatedReports");

                // Creates the report folder and its parents when they are missing.
                if (!fileToSave.isDirectory()) {
                    fileToSave.mkdirs();
                }

                // fileToSave switches from the folder to the report file inside it.
                fileToSave = new File(fileToSave, reportName.toString());

                WorkbookSettings settings = new WorkbookSettings();
                settings.setLocale(new Locale("en", "EN"));
                // The workbook writes straight to the file on this path.
                final WritableWorkbook wb = Workbook.createWorkbook(fileToSave, settings);
                WritableSheet firstSheet = wb.createSheet(getStringResources().getString(R.string.reportservice1), 0);
                WritableSheet secondSheet = wb.createSheet(getStringResources().getString(R.string.reportservice2), 1);
                WritableSheet thirdSheet = wb.createSheet(getStringResources().getString(R.string.reportservice3), 2);
                WritableSheet fourSheet = wb.createSheet(getStringResources().getString(R.string.reportservice4), 3);

                WritableCellFormat cm = new WritableCellFormat(new DateFormat("dd MM yyyy hh:mm:ss"));
                WritableCellFormat number = new WritableCellFormat(NumberFormats.FLOAT);

                Label mchasil = new Label(0, 0, getStringResources().getString(R.string.reportservice5) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mchasil);
                Label mprofit = new Label(1, 0, getStringResources().getString(R.string.reportservice6) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mprofit);
                Label xlabel = new Label(2, 0, getStringResources().getString(R.string.reportservice7) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(xlabel);

                // The value rows of the first sheet come from the instance totals filled by
                // setReportList.
                Number rs = new Number(0, 1, total, number);
                firstSheet.addCell(rs);
                Number rp = new Number(1, 1, profit, number);
                firstSheet.addCell(rp);
                Number re = new Number(2, 1, expense, number);
                firstSheet.addCell(re);

                Label serhasil = new Label(0, 3, getStringResources().getString(R.string.reportservice8) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(serhasil);

                Label serprofit = new Label(1, 3, getStringResources().getString(R.string.reportservice9) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(serprofit);


                Label servolume = new Label(2, 3, getStringResources().getString(R.string.reportservice10));
                firstSheet.addCell(servolume);


                Number srs = new Number(0, 4, serviceTotal, number);
                firstSheet.addCell(srs);
                Number srp = new Number(1, 4, serviceprofit, number);
                firstSheet.addCell(srp);
                Number srv = new Number(2, 4, serviceSaleCount, number);
                firstSheet.addCell(srv);

                Label mealhasil = new Label(0, 6, getStringResources().getString(R.string.reportservice11) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mealhasil);

                Label mealprofit = new Label(1, 6, getStringResources().getString(R.string.reportservice12) + " (" + AppData.symbollocale + ")");
                firstSheet.addCell(mealprofit);

                Number prs = new Number(0, 7, productTotal, number);
                firstSheet.addCell(prs);
                Number prp = new Number(1, 7, productprofit, number);
                firstSheet.addCell(prp);

                Label ptitle = new Label(0, 0, getStringResources().getString(R.string.reportservice13));
                secondSheet.addCell(ptitle);

                Label pTypepercent = new Label(1, 0, getStringResources().getString(R.string.reportservice14) + " (%)");
                secondSheet.addCell(pTypepercent);

                Label pTypetotal = new Label(2, 0, getStringResources().getString(R.string.reportservice15) + " (" + AppData.symbollocale + ")");
                secondSheet.addCell(pTypetotal);

                // The payment-type rows start at row 1; i ends one past the last of them.
                int i = 1;
                for (ReportItem.SimpleReportItem item : OrderUtil.getPaymentReportByPaymentType(orderList)) {

                    Label pType = new Label(0, i, item.getName());
                    secondSheet.addCell(pType);

                    Number pValue1 = new Number(1, i, item.getValue1(), number);
                    secondSheet.addCell(pValue1);

                    Number pValue2 = new Number(2, i, item.getValue2(), number);
                    secondSheet.addCell(pValue2);

                    i++;
                }

                // Two empty rows precede the per-payment header.
                i++;
                i++;
                List<ReportItem.OrderPaymentItem> orderPaymentList = OrderUtil.getPaymentReportByOrderPayment(orderList);

                Label pId = new Label(0, i, getStringResources().getString(R.string.reportservice16));
                secondSheet.addCell(pId);
                Label pTypeRef = new Label(1, i, getStringResources().getString(R.string.reportservice17));
                secondSheet.addCell(pTypeRef);
                Label pType = new Label(2, i, getStringResources().getString(R.string.reportservice13));
                secondSheet.addCell(pType);
                Label pValue = new Label(3, i, getStringResources().getString(R.string.reportservice15) + " (" + AppData.symbollocale + ")");
                secondSheet.addCell(pValue);
                Label pDate = new Label(5, i, getStringResources().getString(R.string.reportservice18));
                secondSheet.addCell(pDate);

                // The first payment line goes one row below the header; firstRow remembers it for
                // the formula.
                int firstRow = i + 1;
                i = firstRow;

                for (ReportItem.OrderPaymentItem orderPaymentItem : orderPaymentList) {
                    String orderType = "";

                    // For archived orders getOrder gives back id 0, and paidOrder then takes the
                    // order from the report's list.
                    Order order = paidOrder(orderPaymentItem.getId(), orderList);
                    if (order.getOrderType() == 0)
                        orderType = getStringResources().getString(R.string.reportsale1);
                    else if (order.getOrderType() == 2)
                        orderType = getStringResources().getString(R.string.reportsale2);

                    Label oId = new Label(0, i, String.valueOf(orderPaymentItem.getId()));
                    secondSheet.addCell(oId);

                    Label oTypeRef = new Label(1, i, orderType);
                    secondSheet.addCell(oTypeRef);

                    Label oType = new Label(2, i, orderPaymentItem.getPaymentType());
                    secondSheet.addCell(oType);

                    if (orderPaymentItem.getPaymentAmount() != null) {
                        Number oValue1 = new Number(3, i, orderPaymentItem.getPaymentAmount(), number);
                        secondSheet.addCell(oValue1);
                    }

                    if (orderPaymentItem.getCompleted() != null) {
                        DateTime oDate = new DateTime(5, i, orderPaymentItem.getCompleted(), cm);
                        secondSheet.addCell(oDate);
                    }
                    i++;
                }
                // SUBTOTAL over column D from formula row firstRow+1 to i, which covers every
                // written line and no other row.
                if (i > firstRow) {
                    Label ototal = new Label(2, i, getStringResources().getString(R.string.Total));
                    secondSheet.addCell(ototal);
                    jxl.write.Formula total = new jxl.write.Formula(3, i, "SUBTOTAL(9,D" + (firstRow + 1) + ":D" + (i) + ")");
                    secondSheet.addCell(total);
                } else {
                    Label label = new Label(0, i, getStringResources().getString(R.string.reportservice19));
                    secondSheet.addCell(label);
                }

                // Footer line naming the requested range, three rows below the total or the empty
                // label.
                Label finished = new Label(0, i + 3, getStringResources().getString(R.string.reportservice22) + "(" + format.format(begin) + " - " + format.format(end) + ")" + getStringResources().getString(R.string.reportservice23));
                secondSheet.addCell(finished);
                /* Servis */
                Label sTitle = new Label(0, 0, getStringResources().getString(R.string.reportservice24));
                thirdSheet.addCell(sTitle);

                Label sr24 = new Label(1, 0, getStringResources().getString(R.string.reportservice25));
                thirdSheet.addCell(sr24);

                Label sr26 = new Label(2, 0, getStringResources().getString(R.string.reportservice26) + "(" + getStringResources().getString(R.string.Piece) + ")");
                thirdSheet.addCell(sr26);

                Label sr = new Label(3, 0, getStringResources().getString(R.string.reportservice6));
                thirdSheet.addCell(sr);

                Label srm = new Label(4, 0, getStringResources().getString(R.string.reportservice32) + " (" + AppData.symbollocale + ")");
                thirdSheet.addCell(srm);

                int g = 1;

                // Service items of the third sheet, cost-based, TOTAL item last.
                List<ReportItem.SimpleReportItem> serviceReportList = getPaymentReportByService(true, orderserviceList);

                for (ReportItem.SimpleReportItem simpleReportItem : serviceReportList) {

                    Label sName = new Label(0, g, simpleReportItem.getName());
                    thirdSheet.addCell(sName);

                    Number sQuantity = new Number(1, g, simpleReportItem.getValue2(), number);
                    thirdSheet.addCell(sQuantity);

                    Number sTotal = new Number(2, g, simpleReportItem.getValue1(), number);
                    thirdSheet.addCell(sTotal);

                    Number sProfit = new Number(3, g, simpleReportItem.getValue3(), number);
                    thirdSheet.addCell(sProfit);

                    Number sProfitPercent = new Number(4, g, simpleReportItem.getValue4(), number);
                    thirdSheet.addCell(sProfitPercent);
                    g++;
                }
                //        meal

                g++;
                // The product table begins two empty rows after the service TOTAL row.
                g++;

                Label mTitle = new Label(0, g, getStringResources().getString(R.string.reportservice27));
                thirdSheet.addCell(mTitle);

                Label mr24 = new Label(1, g, getStringResources().getString(R.string.reportservice28));
                thirdSheet.addCell(mr24);

                Label mr26 = new Label(2, g, getStringResources().getString(R.string.reportservice26) + "(" + getStringResources().getString(R.string.Piece) + ")");
                thirdSheet.addCell(mr26);

                Label mr = new Label(3, g, getStringResources().getString(R.string.reportservice6));
                thirdSheet.addCell(mr);

                Label mrm = new Label(4, g, getStringResources().getString(R.string.reportservice32) + " (" + AppData.symbollocale + ")");
                thirdSheet.addCell(mrm);

                g++;

                // The product breakdown runs last, so AppData.profit ends up holding the product
                // profit total.
                List<ReportItem.SimpleReportItem> mealSimpleReportItems = getPaymentReportByMeal(true, orderproductList);

                for (ReportItem.SimpleReportItem simpleReportItem : mealSimpleReportItems) {

                    Label sName = new Label(0, g, simpleReportItem.getName());
                    thirdSheet.addCell(sName);

                    Number sQuantity = new Number(1, g, simpleReportItem.getValue2(), number);
                    thirdSheet.addCell(sQuantity);

                    Number sTotal = new Number(2, g, simpleReportItem.getValue1(), number);
                    thirdSheet.addCell(sTotal);

                    Number sProfit = new Number(3, g, simpleReportItem.getValue3(), number);
                    thirdSheet.addCell(sProfit);

                    Number sProfitPercent = new Number(4, g, simpleReportItem.getValue4(), number);
                    thirdSheet.addCell(sProfitPercent);

                    g++;
                }

                Label serfinished = new Label(0, g + 3, getStringResources().getString(R.string.reportservice20) + "(" + format.format(begin) + " - " + format.format(end) + ")" + getStringResources().getString(R.string.reportservice21));
                thirdSheet.addCell(serfinished);
                /*Employee*/
                Label employeeTitle = new Label(0, 0, getStringResources().getString(R.string.reportservice29));
                fourSheet.addCell(employeeTitle);

                Label employeeTitle24 = new Label(1, 0, getStringResources().getString(R.string.reportservice30));
                fourSheet.addCell(employeeTitle24);

                Label employeeTitle26 = new Label(2, 0, getStringResources().getString(R.string.reportservice31));
                fourSheet.addCell(employeeTitle26);

                g = 1;

                // One row per employee name that has at least one link to a listed order.
                List<ReportItem.SimpleReportItem> employeeSimpleReportItems = getPaymentReportByEmployee(orderList);

                for (ReportItem.SimpleReportItem simpleReportItem : employeeSimpleReportItems) {
                    StringBuilder employeeName = new StringBuilder(simpleReportItem.getName());
                    StringBuilder numberOfServices = new StringBuilder(getStringResources().getString(R.string.Total) + " :" + simpleReportItem.getValue1() + " " + simpleReportItem.getValue1Unit());
                    StringBuilder priceOfServices = new StringBuilder(getStringResources().getString(R.string.Total) + " :" + simpleReportItem.getValue3() + " " + simpleReportItem.getValue3Unit());
                    // The loop variable shadows the orderService field for the body of this loop.
                    for (Order.OrderService orderService : simpleReportItem.getOrderServiceList()) {
                        employeeName.append("\n-> ").append(orderService.getProductName());
                        // Stored quantity divided by 1000 followed by the Piece text, one line per
                        // merged service.
                        numberOfServices.append("\n").append(orderService.getQuantity() / 1000).append(" ").append(getStringResources().getString(R.string.Piece));
                        double price = orderService.getPrice();
                        priceOfServices.append("\n").append(new DecimalFormat("##.##").format(price)).append(" ").append(AppData.symbollocale);
                    }

                    Label label = new Label(0, g, employeeName.toString());
                    fourSheet.addCell(label);

                    label = new Label(1, g, numberOfServices.toString());
                    fourSheet.addCell(label);

                    label = new Label(2, g, priceOfServices.toString());
                    fourSheet.addCell(label);

                    g++;
                }
                // Writing then closing flushes the workbook to the file; a close error is logged
                // and rethrown.
                wb.write();
                try {
                    wb.close();
                } catch (Throwable e) {
                    log.error("exportOrdersToExcel 2 error. " + Util.getErrorMsg(e));
                    throw e;
                }

                // Always a file inside the chosen Documents subfolder on this path.
                return fileToSave;

            }
        } catch (Throwable e) {
            // Any failure on either path is printed here and leads to null.
            e.printStackTrace();
        }
        // Reached only when something threw, since both paths return inside the try.
        return null;
    }

    /**
     * Groups service lines by service name and returns one item per name plus a closing TOTAL
     * item. Each line's price is replaced by its service's catalogue price, and quantities and
     * profits in thousandths become units. Properties from the live and archive tables are merged
     * by property name. With isCostBased the items carry quantity, unit price, profit and line
     * price, and the TOTAL item sums quantity, profit and price. Otherwise the items carry unit
     * price and quantity, and the TOTAL item only sums quantity. A line whose lookups throw is
     * skipped.
     */
    public final List<ReportItem.SimpleReportItem> getPaymentReportByService(boolean isCostBased, List<Order.OrderService> mealSalesOrderMealList) {
        // The log text names getPaymentReportByMeal even in this method, so log lines of the two
        // breakdowns look the same.
        log.info("ReportFragment-> getPaymentReportByMeal");
        List<ReportItem.SimpleReportItem> orderMealPaymentReportList = new ArrayList<>();
        // Per-name accumulator: price comes from the first line seen for that name, while
        // quantity, profit and the property list grow with each later line.
        final class mealItemClass {
            final Double price;
            Double quantity;
            final String unitType;
            Double profit;

            List<Order.OrderServiceProperty> orderServicePropertyList;

            mealItemClass(Double p, Double profit, Double q, String u, List<Order.OrderServiceProperty> orderServicePropertyList) {
                price = p;
                quantity = q;
                unitType = u;
                this.orderServicePropertyList = orderServicePropertyList;
                this.profit = profit;
            }
        }

        // Keyed by service name, so two services sharing a name share one row. Iteration order
        // follows the HashMap, and the sort below fixes the final order.
        Map<String, mealItemClass> reportItemMap = new HashMap<String, mealItemClass>();

        for (Order.OrderService orderMeal : mealSalesOrderMealList) {
            try {
                // Stored quantity is in thousandths: 2500 becomes 2.5.
                double quantity = orderMeal.getQuantity() / 1000d;
                // A service missing from the catalogue makes this or the next calls throw, and the
                // line is skipped by the catch below.
                Service service = servicesService.getService(orderMeal.getServiceId());
                // Overwrites the price on the caller's line object, so lines in the report's
                // service list keep the catalogue price after this call.
                orderMeal.setPrice(service.getPrice());
                String itemName = service.getServiceName();
                // The live and archived properties of this one line are joined in a single list.
                List<Order.OrderServiceProperty> orderServicePropertyList = orderService.getOrderServicePropertyList(orderMeal.getOrderserviceId());
                orderServicePropertyList.addAll(orderService.getArchieveOrderServicePropertyList(orderMeal.getOrderserviceId()));
                // The accumulator gets its own list, but the property objects are shared, so later
                // merges change their quantities in place.
                List<Order.OrderServiceProperty> copyList = new ArrayList<>(orderServicePropertyList);
                // The first line of a name seeds the accumulator with its price, its profit
                // divided by 1000 (for example 4000 → 4.0), its quantity and its unit name.
                if (reportItemMap.get(itemName) == null) {
                    reportItemMap.put(itemName, new mealItemClass(orderMeal.getPrice(), ((double) orderMeal.getProfit() / 1000), quantity, service.getUnitTypeName(), copyList));
                } else {
                    mealItemClass findOrderMeal = reportItemMap.get(itemName);
                    boolean insertOrderServiceProperty = true;
                    List<Order.OrderServiceProperty> mapOrderServicePropertyList = findOrderMeal.orderServicePropertyList;
                    // A property whose name is already stored adds its quantity to the stored one.
                    // Any other property is appended. The flag is set on every inner step, so only
                    // a match followed by break leaves it false.
                    for (Order.OrderServiceProperty newPorp : copyList) {
                        for (Order.OrderServiceProperty mapPorp : mapOrderServicePropertyList) {
                            if (mapPorp.getPropName().equals(newPorp.getPropName())) {
                                mapPorp.setPropQuantity(mapPorp.getPropQuantity() + newPorp.getPropQuantity());
                                insertOrderServiceProperty = false;
                                break;
                            } else {
                                insertOrderServiceProperty = true;
                            }
                        }

                        if (insertOrderServiceProperty)
                            mapOrderServicePropertyList.add(newPorp);
                    }

                    // Quantities add up: a stored 3.0 plus a new 1.5 gives 4.5.
                    reportItemMap.get(itemName).quantity = quantity + findOrderMeal.quantity;
                    // Profit adds in units: a stored 6.0 plus a line profit of 1500 gives 7.5.
                    reportItemMap.get(itemName).profit = (orderMeal.getProfit() / 1000d) + findOrderMeal.profit;
                    reportItemMap.get(itemName).orderServicePropertyList = mapOrderServicePropertyList;
                }
            } catch (Throwable e) {
                // A line whose lookups threw is printed and left out; the remaining lines still
                // count.
                e.printStackTrace();
            }
        }

        // Per-call sums for the TOTAL item; unlike the instance fields they do not outlive the
        // call.
        Double totalProfit = 0.0;
        double totalPrice = 0;

        try {

            // Both fields are zeroed and refilled from every property that
            // getOrderServicePropertyList() returns with no argument, not only those of the given
            // lines. Price is multiplied by the raw stored quantity, without the division by 1000
            // used further down.
            totalPropertyCount = 0;
            totalPropertyPrice = 0;

            // A failure here is printed and leaves the two fields at whatever they reached,
            // possibly zero.
            List<Order.OrderServiceProperty> orderServicePropertie = orderService.getOrderServicePropertyList();
            for (Order.OrderServiceProperty orderServiceProperty : orderServicePropertie) {
                totalPropertyCount += orderServiceProperty.getPropQuantity();
                totalPropertyPrice += (orderServiceProperty.getPropPrice() * orderServiceProperty.getPropQuantity());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Running quantity total for the TOTAL item. The cost-based path fills it only in the
        // second pass; the other path fills it in both passes.
        Double total = 0d;
        // First pass: cost-based sums line price (unit price × quantity) and profit; otherwise it
        // sums quantities only.
        for (Map.Entry<String, mealItemClass> entry : reportItemMap.entrySet()) {
            if (isCostBased) {
                totalPrice += (entry.getValue().price * entry.getValue().quantity);
                totalProfit = entry.getValue().profit + totalProfit;
            } else {
                total = total + entry.getValue().quantity;
            }
        }

        // Second pass: builds one item per name and adds property quantities and prices to the
        // running totals.
        for (Map.Entry<String, mealItemClass> entry : reportItemMap.entrySet()) {
            double price = 0;
            String itemName = "";
            if (isCostBased) {
                // The cost-based quantity total is built here, since the first pass left total at
                // zero on this path.
                total = entry.getValue().quantity + total;
                // Line price of the item, for example unit price 10 × quantity 3.0 = 30.0.
                price = entry.getValue().price * entry.getValue().quantity;
                Double itemProfit = entry.getValue().profit;
                itemName = entry.getKey();

                List<Order.OrderServiceProperty> orderServiceProperties = entry.getValue().orderServicePropertyList;
                if (orderServiceProperties != null) {
                    for (Order.OrderServiceProperty orderServiceProperty : orderServiceProperties) {
                        // Property quantities are in thousandths too. A property priced 2 with
                        // stored quantity 500 adds 0.5 to total and 2 × 500 / 1000 = 1.0 to
                        // totalPrice. A name with quantity 3.0 and that one property therefore
                        // gives total 3.5 and totalPrice 31.0 at unit price 10.
                        total = total + (orderServiceProperty.getPropQuantity() / 1000d);
                        totalPrice += (orderServiceProperty.getPropPrice() * orderServiceProperty.getPropQuantity() / 1000d);
                    }
                }
                // Both branches of the screen-size test add an item built from the same arguments.
                if (screenSize < 9)
                    orderMealPaymentReportList.add(new ReportItem.SimpleReportItem(itemName, entry.getValue().quantity, entry.getValue().unitType, entry.getValue().price, AppData.symbollocale, itemProfit, AppData.symbollocale, price, AppData.symbollocale, "getPaymentReportByMealIsCostBased", orderServiceProperties));
                else
                    orderMealPaymentReportList.add(new ReportItem.SimpleReportItem(itemName, entry.getValue().quantity, entry.getValue().unitType, entry.getValue().price, AppData.symbollocale, itemProfit, AppData.symbollocale, price, AppData.symbollocale, "getPaymentReportByMealIsCostBased", orderServiceProperties));

                // Sorted by value1 in descending order after every add, so the list is fully
                // ordered before the TOTAL item is appended.
                Collections.sort(orderMealPaymentReportList, (lhs, rhs) -> Double.valueOf(rhs.getValue1()).compareTo(Double.valueOf(lhs.getValue1())));
            } else {

                // In the non-cost-based path, total already holds the quantities from the first
                // pass, and only the properties are added here.
                itemName = entry.getKey();
                List<Order.OrderServiceProperty> orderServiceProperties = entry.getValue().orderServicePropertyList;
                if (orderServiceProperties != null) {
                    for (Order.OrderServiceProperty orderServiceProperty : orderServiceProperties) {
                        // totalPrice is accumulated here but the non-cost-based TOTAL item does
                        // not use it.
                        total = total + (orderServiceProperty.getPropQuantity() / 1000d);

                        totalPrice += (orderServiceProperty.getPropPrice() * orderServiceProperty.getPropQuantity() / 1000d);
                    }
                }
                if (screenSize < 9)
                    orderMealPaymentReportList.add(new ReportItem.SimpleReportItem(itemName, entry.getValue().price, AppData.symbollocale + "/" + entry.getValue().unitType, entry.getValue().price, AppData.symbollocale, entry.getValue().quantity, getStringResources().getString(R.string.Piece), "getPaymentReportByMealIsNonCostBased", orderServiceProperties));
                else
                    orderMealPaymentReportList.add(new ReportItem.SimpleReportItem(itemName, entry.getValue().price, AppData.symbollocale + "/" + entry.getValue().unitType, entry.getValue().price, AppData.symbollocale, entry.getValue().quantity, getStringResources().getString(R.string.Piece), "getPaymentReportByMealIsNonCostBased", orderServiceProperties));

                Collections.sort(orderMealPaymentReportList, (lhs, rhs) -> Double.valueOf(rhs.getValue1()).compareTo(Double.valueOf(lhs.getValue1())));
            }
        }

        // The TOTAL item always goes last, after sorting, so it stays the final row wherever its
        // value would rank.
        if (isCostBased) {
            AppData.profit = totalProfit;
            // Besides the totals, AppData.profit receives the service profit sum; in a report,
            // getPaymentReportByMeal overwrites it afterwards.
            orderMealPaymentReportList.add(new ReportItem.SimpleReportItem(getStringResources().getString(R.string.TotalUPCASE), total, getStringResources().getString(R.string.Piece), 100d, "%", totalProfit, AppData.symbollocale, totalPrice, AppData.symbollocale));
        } else {
            // The non-cost-based TOTAL item carries 100 % and the quantity total in Piece units.
            orderMealPaymentReportList.add(new ReportItem.SimpleReportItem(getStringResources().getString(R.string.TotalUPCASE), 100d, "%", total, getStringResources().getString(R.string.Piece)));
        }

        // Never empty: even with no lines the list holds the TOTAL item with zero sums.
        return orderMealPaymentReportList;
    }

    /**
     * Groups product lines by product name in the same way as getPaymentReportByService does for
     * services. Each line's price is replaced by the product's catalogue price, and quantities and
     * profits are divided by 1000. Properties from the live and archive tables are merged by name.
     * The list is sorted by value1 in descending order and closed by a TOTAL item. A line whose
     * lookups throw is skipped, and the totalProperty fields and, when cost-based, AppData.profit
     * are overwritten.
     */
    public final List<ReportItem.SimpleReportItem> getPaymentReportByMeal(boolean isCostBased, List<Order.OrderProduct> mealSalesOrderMealList) {
        log.info("ReportFragment-> getPaymentReportByMeal");
        List<ReportItem.SimpleReportItem> orderMealPaymentReportList = new ArrayList<>();
        // Accumulator per product name: fixed first-seen price and unit, with growing quantity,
        // profit and property list.
        final class mealItemClass {

            final Double price;
            Double quantity;
            final String unitType;
            Double profit;

            List<Order.OrderProductProperty> orderMealPropertyList;

            mealItemClass(Double p, Double profit, Double q, String u, List<Order.OrderProductProperty> orderMealPropertyList) {
                price = p;
                quantity = q;
                unitType = u;
                this.orderMealPropertyList = orderMealPropertyList;
                this.profit = profit;
            }
        }

        // Keyed by product name; products that share a name are reported as one row.
        Map<String, mealItemClass> reportItemMap = new HashMap<String, mealItemClass>();

        for (Order.OrderProduct orderMeal : mealSalesOrderMealList) {
            try {
                // Thousandths to units, for example 1250 becomes 1.25.
                double quantity = orderMeal.getQuantity() / 1000d;
                Product product = productService.getProduct(orderMeal.getProductId());
                // The catalogue price is written onto the caller's line object, which keeps it
                // after this call.
                orderMeal.setPrice(product.getPrice());
                String itemName = product.getMealName();
                // Live and archived properties of this product line are joined before merging.
                List<Order.OrderProductProperty> orderMealPropertyList = orderService.getOrderMealPropertyList(orderMeal.getOrderproductId());
                orderMealPropertyList.addAll(orderService.getArchieveOrderMealPropertyList(orderMeal.getOrderproductId()));
                // The new list keeps the accumulator's list separate from this lookup result; the
                // property objects themselves are shared.
                List<Order.OrderProductProperty> copyList = new ArrayList<>(orderMealPropertyList);
                if (reportItemMap.get(itemName) == null) {
                    reportItemMap.put(itemName, new mealItemClass(orderMeal.getPrice(), ((double) orderMeal.getProfit() / 1000), quantity, product.getUnitTypeName(), copyList));
                } else {
                    mealItemClass findOrderMeal = reportItemMap.get(itemName);
                    boolean insertOrderMealProperty = true;
                    List<Order.OrderProductProperty> mapOrderMealPropertyList = findOrderMeal.orderMealPropertyList;
                    // A same-named stored property takes over the new quantity; otherwise the
                    // property is appended. The inner loop sets the flag on every step, so it ends
                    // false only after a match.
                    for (Order.OrderProductProperty newPorp : copyList) {
                        for (Order.OrderProductProperty mapPorp : mapOrderMealPropertyList) {
                            if (mapPorp.getPropName().equals(newPorp.getPropName())) {
                                mapPorp.setPropQuantity(mapPorp.getPropQuantity() + newPorp.getPropQuantity());
                                insertOrderMealProperty = false;
                                break;
                            } else {
                                insertOrderMealProperty = true;
                            }
                        }

                        if (insertOrderMealProperty)
                            mapOrderMealPropertyList.add(newPorp);
                    }

                    // Quantity and profit of the name grow by this line, for example 2.0 + 1.25 =
                    // 3.25, and the profit by the line profit divided by 1000.
                    reportItemMap.get(itemName).quantity = quantity + findOrderMeal.quantity;
                    reportItemMap.get(itemName).profit = (orderMeal.getProfit() / 1000d) + findOrderMeal.profit;
                    reportItemMap.get(itemName).orderMealPropertyList = mapOrderMealPropertyList;
                }
            } catch (Throwable e) {
                // A failed line is printed and skipped so that the rest of the breakdown is still
                // built.
                e.printStackTrace();
            }
        }

        Double totalProfit = 0.0;
        double totalPrice = 0;

        // Zeroes and refills the two totalProperty fields from all product properties returned by
        // getOrderMealPropertyList(), multiplying price by the raw stored quantity.
        try {

            totalPropertyCount = 0;
            totalPropertyPrice = 0;

            // Because this runs after the service breakdown in a report, these are the values the
            // fields hold when the report is done.
            List<Order.OrderProductProperty> orderMealPropertie = orderService.getOrderMealPropertyList();
            for (Order.OrderProductProperty orderProductProperty : orderMealPropertie) {
                totalPropertyCount += orderProductProperty.getPropQuantity();
                totalPropertyPrice += (orderProductProperty.getPropPrice() * orderProductProperty.getPropQuantity());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Double total = 0d;
        // First pass: cost-based sums line price and profit; otherwise the quantities.
        for (Map.Entry<String, mealItemClass> entry : reportItemMap.entrySet()) {
            if (isCostBased) {
                totalPrice += (entry.getValue().price * entry.getValue().quantity);
                totalProfit = entry.getValue().profit + totalProfit;
            } else {
                total = total + entry.getValue().quantity;
            }
        }

        for (Map.Entry<String, mealItemClass> entry : reportItemMap.entrySet()) {
            double price = 0;
            String itemName = "";
            if (isCostBased) {
                // The cost-based quantity total starts here, as the first pass did not touch total
                // on this path.
                total = entry.getValue().quantity + total;
                price = entry.getValue().price * entry.getValue().quantity;
                Double itemProfit = entry.getValue().profit;
                itemName = entry.getKey();

                List<Order.OrderProductProperty> orderProductPropeties = entry.getValue().orderMealPropertyList;
                if (orderProductPropeties != null) {
                    for (Order.OrderProductProperty orderProductProperty : orderProductPropeties) {
                        // Property quantity 250 at price 4 adds 0.25 to total and 4 × 250 / 1000 =
                        // 1.0 to totalPrice.
                        total = total + (orderProductProperty.getPropQuantity() / 1000d);
                        totalPrice += (orderProductProperty.getPropPrice() * orderProductProperty.getPropQuantity() / 1000d);
                    }
                }
                if (screenSize < 9)
                    orderMealPaymentReportList.add(new ReportItem.SimpleReportItem(itemName, entry.getValue().quantity, entry.getValue().unitType, entry.getValue().price, AppData.symbollocale, itemProfit, AppData.symbollocale, price, AppData.symbollocale, orderProductPropeties, "getPaymentReportByMealIsCostBased"));
                else
                    orderMealPaymentReportList.add(new ReportItem.SimpleReportItem(itemName, entry.getValue().quantity, entry.getValue().unitType, entry.getValue().price, AppData.symbollocale, itemProfit, AppData.symbollocale, price, AppData.symbollocale, orderProductPropeties, "getPaymentReportByMealIsCostBased"));

                // Re-sorting after every add keeps the list in descending order of value1 until
                // the TOTAL item is appended.
                Collections.sort(orderMealPaymentReportList, (lhs, rhs) -> Double.valueOf(rhs.getValue1()).compareTo(Double.valueOf(lhs.getValue1())));
            } else {

                // Non-cost-based items show the unit price per unit type and the quantity in Piece
                // units.
                itemName = entry.getKey();
                List<Order.OrderProductProperty> orderProductPropeties = entry.getValue().orderMealPropertyList;
                if (orderProductPropeties != null) {
                    for (Order.OrderProductProperty orderProductProperty : orderProductPropeties) {
                        // Adds property quantities to a total that already holds the line
                        // quantities from the first pass.
                        total = total + (orderProductProperty.getPropQuantity() / 1000d);

                        totalPrice += (orderProductProperty.getPropPrice() * orderProductProperty.getPropQuantity() / 1000d);
                    }
                }
                if (screenSize < 9)
                    orderMealPaymentReportList.add(new ReportItem.SimpleReportItem(itemName, entry.getValue().price, AppData.symbollocale + "/" + entry.getValue().unitType, entry.getValue().price, AppData.symbollocale, entry.getValue().quantity, getStringResources().getString(R.string.Piece), orderProductPropeties, "getPaymentReportByMealIsNonCostBased"));
                else
                    orderMealPaymentReportList.add(new ReportItem.SimpleReportItem(itemName, entry.getValue().price, AppData.symbollocale + "/" + entry.getValue().unitType, entry.getValue().price, AppData.symbollocale, entry.getValue().quantity, getStringResources().getString(R.string.Piece), orderProductPropeties, "getPaymentReportByMealIsNonCostBased"));

                Collections.sort(orderMealPaymentReportList, (lhs, rhs) -> Double.valueOf(rhs.getValue1()).compareTo(Double.valueOf(lhs.getValue1())));
            }
        }

        // Cost-based: AppData.profit becomes the product profit sum, replacing the value set by
        // the service breakdown.
        if (isCostBased) {
            AppData.profit = totalProfit;
            orderMealPaymentReportList.add(new ReportItem.SimpleReportItem(getStringResources().getString(R.string.TotalUPCASE), total, getStringResources().getString(R.string.Piece), 100d, "%", totalProfit, AppData.symbollocale, totalPrice, AppData.symbollocale));
        } else {
            // TOTAL item with 100 % and the summed quantity.
            orderMealPaymentReportList.add(new ReportItem.SimpleReportItem(getStringResources().getString(R.string.TotalUPCASE), 100d, "%", total, getStringResources().getString(R.string.Piece)));
        }

        // At least one element, the TOTAL item, even for an empty input list.
        return orderMealPaymentReportList;
    }


    /**
     * Builds one item per employee who has at least one link to an order of orderList. An item
     * holds the number of linked service lines, their price at the catalogue rate times quantity,
     * that price's share of all employees' price in percent, and the lines merged by service name.
     * Links come from the live and archive tables. Nothing is caught here, so any failing lookup
     * propagates to the caller.
     */
    public final List<ReportItem.SimpleReportItem> getPaymentReportByEmployee(List<Order> orderList) throws Throwable {

        ArrayList<ReportItem.SimpleReportItem> orderEmployeePaymentReportList = new ArrayList<>();

        // Per-employee accumulator: total price, number of linked lines and the merged service
        // lines.
        final class mealItemClass {

            final Double price;
            Double quantity;
            List<Order.OrderService> orderServices;

            mealItemClass(Double p, Double q, List<Order.OrderService> o) {
                price = p;
                quantity = q;
                orderServices = o;
            }
        }

        // Keyed by employee name.
        Map<String, mealItemClass> reportItemMap = new HashMap<String, mealItemClass>();

        // The employee list comes from getCustomerListInfo; every employee in it is checked
        // against the links.
        List<Employee> employeeList = employeeService.getCustomerListInfo();
        List<Employee.Order_Employee> order_employeeList = orderService.getOrderEmployeeList();
        // Live and archived links are pooled so that archived orders still count for their
        // employees.
        List<Employee.Order_Employee> order_employeeArchieveList = orderService.getArchiveOrderEmployeeList();
        orderService.getOrderServiceList();
        List<Employee.Order_Employee> order_employeeArchieveListTemp = new ArrayList<>();
        order_employeeArchieveListTemp.addAll(order_employeeList);
        order_employeeArchieveListTemp.addAll(order_employeeArchieveList);

        List<Employee.Order_Employee> order_employeeListFinish = new ArrayList<>();
        // A link is kept once for each order of orderList with its order id, so links to orders
        // outside the range or in state 1 are dropped.
        for (Employee.Order_Employee order_employee : order_employeeArchieveListTemp) {
            for (Order order : orderList) {
                if (order.getId() == order_employee.orderId)
                    order_employeeListFinish.add(order_employee);
            }
        }

        // Lists and sums are fresh for each employee and are only stored when at least one link
        // matched.
        for (Employee employee : employeeList) {
            List<Order.OrderService> subOrderServiceList = new ArrayList<>();
            List<Order.OrderService> orderServiceListTemp = new ArrayList<>();
            double employeeTotalPrice = 0;
            double serviceCount = 0;
            String subEmployeeName = "";
            // Records whether any link matched this employee; without one, the employee gets no
            // row.
            boolean flag = false;
            for (Employee.Order_Employee order_employee : order_employeeListFinish) {
                // A link belongs to the employee when the ids match; one employee can hold many
                // links, each pointing at one service line.
                if (order_employee.employeeId == employee.id) {
                    // getOrder gives back id 0 for a missing order, and the archive is asked then.
                    Order order = orderService.getOrder(order_employee.orderId);
                    if (order.getId() == 0)
                        order = orderService.getArchiveOrder(order_employee.orderId);

                    // Live service lines first; when there are none, the archived lines of the
                    // same order are used.
                    List<Order.OrderService> orderServiceListEmployee = orderService.getOrderServiceList(order.getId());
                    if (orderServiceListEmployee.size() == 0)
                        orderServiceListEmployee = orderService.getArchieveOrderServiceList(order.getId());

                    for (Order.OrderService orderService : orderServiceListEmployee) {
                        // Only the service line that this link names is counted.
                        if (orderService.getOrderserviceId() == order_employee.orderserviceid) {
                            Service service = servicesService.getService(orderService.getServiceId());
                            orderService.setProductName(service.getServiceName());
                            // The price is set to the catalogue price times quantity in units, for
                            // example 15 × 2000 / 1000 = 30.0, and overwrites the line object's
                            // own price.
                            orderService.setPrice((service.getPrice() * orderService.getQuantity() / 1000d));
                            orderServiceListTemp.add(orderService);
                            // Counts lines, not quantity: a line with quantity 3000 still adds 1.
                            serviceCount += 1;
                            employeeTotalPrice += orderService.getPrice();
                        }
                    }
                    // The name is set whenever a link matches, even if none of the order's service
                    // lines matched that link.
                    subEmployeeName = employee.getName();
                    flag = true;
                }
            }

            // Only employees with at least one matched link get an entry.
            if (flag) {
                // Lines are merged by service name into the first line seen. For example, two Cut
                // lines priced 20 and 30 become one line priced 50, with their quantities added.
                // The first line object is changed in place.
                for (Order.OrderService newPorp : orderServiceListTemp) {
                    boolean insertOrderService = true;
                    if (subOrderServiceList.size() != 0) {
                        for (Order.OrderService mapPorp : subOrderServiceList) {
                            if (mapPorp.getProductName().equals(newPorp.getProductName())) {
                                mapPorp.setQuantity(mapPorp.getQuantity() + newPorp.getQuantity());
                                mapPorp.setPrice(mapPorp.getPrice() + newPorp.getPrice());
                                insertOrderService = false;
                                break;
                            } else {
                                insertOrderService = true;
                            }
                        }
                        if (insertOrderService)
                            subOrderServiceList.add(newPorp);
                    } else
                        subOrderServiceList.add(newPorp);
                }

                // Keyed by name, so when two employees share a name the later one replaces the
                // earlier one.
                reportItemMap.put(subEmployeeName, new mealItemClass(employeeTotalPrice, serviceCount, subOrderServiceList));
                mealItemClass findOrderMeal = reportItemMap.get(subEmployeeName);
                findOrderMeal.orderServices = subOrderServiceList;
            }
        }

        // Sums of all employees' prices and line counts; total is summed but not used afterwards.
        Double total = 0d;
        Double totalPriceValue = 0d;
        for (Map.Entry<String, mealItemClass> entry : reportItemMap.entrySet()) {
            totalPriceValue += entry.getValue().price;
            total = total + entry.getValue().quantity;
        }

        for (Map.Entry<String, mealItemClass> entry : reportItemMap.entrySet()) {
            double price = entry.getValue().price;
            String itemName = entry.getKey();
            double oran = 0;
            // oran is the employee's percentage of all employees' price, for example 30 of 120
            // gives 25.0. When the total is zero it stays 0.
            if (totalPriceValue != 0)
                oran = (price / totalPriceValue) * 100d;
            double priceService = entry.getValue().quantity;
            List<Order.OrderService> orderServices = entry.getValue().orderServices;
            // Item fields: line count in Piece units, percentage, price with currency symbol, and
            // the merged lines.
            orderEmployeePaymentReportList.add(new ReportItem.SimpleReportItem(itemName, priceService, getStringResources().getString(R.string.Piece), oran, "%", price, AppData.symbollocale, orderServices));
        }

        // Reverses the HashMap iteration order; the rows are not sorted by any value.
        Collections.reverse(orderEmployeePaymentReportList);
        return orderEmployeePaymentReportList;
    }

    /**
     * Adds the payments, line profits and expenses of the given lists to the instance totals.
     * Every payment amount goes into total. Payments of order type 2 also go into productTotal,
     * and payments of order type 0 also go into serviceTotal. Orders of any other type count only
     * in total. The fields start from zero on each call: the service is a single instance, so a
     * second report would otherwise add onto the first one's figures.
     */
    public final void setReportList(List<Order> orderList, List<Order.OrderProduct> mealSalesOrderMealList, List<Order.OrderService> mealSalesOrderList) throws Throwable {
        // profit is assigned at the end rather than summed, and the totalProperty fields are left
        // untouched here.
        total = 0;
        expense = 0;
        serviceTotal = 0;
        productTotal = 0;
        serviceprofit = 0;
        productprofit = 0;
        serviceSaleCount = 0;
        // Each payment goes once into total and, by the order's type, at most once into
        // productTotal or serviceTotal. For example, a type 0 order with payments 10 and 5 adds 15
        // to total, 15 to serviceTotal and 2 to serviceSaleCount.
        for (Order order : orderList) {
            for (Order.Payment item : order.getPaymentList()) {
                total += item.getAmount();
            }
            // Type 2 payments go to the product sum; type 0 payments go to the service sum below.
            if (order.getOrderType() == 2) {
                for (Order.Payment item : order.getPaymentList()) {
                    productTotal += item.getAmount();
                }
            } else if (order.getOrderType() == 0) {
                // Each payment of a type 0 order also raises serviceSaleCount by one.
                for (Order.Payment item : order.getPaymentList()) {
                    serviceTotal += item.getAmount();
                    serviceSaleCount++;
                }
            }
        }

        // Line profits are summed regardless of the order's type or state; a stored 2500 adds 2.5.
        for (Order.OrderProduct mealSales : mealSalesOrderMealList) {
            productprofit += (double) mealSales.getProfit() / 1000d;
        }

        // Service line profits, divided by 1000 the same way.
        for (Order.OrderService mealSalesOrder : mealSalesOrderList) {
            serviceprofit += (double) mealSalesOrder.getProfit() / 1000d;
        }
        // profit is the sum of the two line-profit totals and ignores expenses.
        profit = serviceprofit + productprofit;

        // Every expense returned is added. No range is passed, so expense does not depend on the
        // orders given here.
        List<Expense> expenseList = expenseService.getExpenseList();
        for (Expense expenses : expenseList) {
            expense += expenses.getAmount();
        }
    }
}
