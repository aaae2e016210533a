/*
 * Shows sales figures for a chosen time range. A spinner preset or one of the two date-time
 * pickers sets beginCalendar and endCalendar, and then either LongOperation or a direct
 * initiliazeList call reloads the data. initiliazeList rebuilds the shared order, product-line and
 * service-line lists from current and archive orders, then calls setReportList to fill the total,
 * profit, expense and count fields. When the card screen is visible, LongOperation runs that load
 * off the UI thread and then draws the bar and pie charts from those fields. The export, share and
 * print buttons pass the same lists and calendars to helper classes, and handler closes the
 * progress dialog they open.
 */
package com.galnerex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Expense;
import com.galnerex.model.Order;
import com.galnerex.model.SystemStatus;
import com.galnerex.service.ExpenseService;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductService;
import com.galnerex.service.PropertyOfServicesService;
import com.galnerex.service.PropertyService;
import com.galnerex.service.ReportService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.SystemStatusService;
import com.galnerex.util.CustomDateTimePicker;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportFragmentSales extends Fragment implements IOnBackPressed {
  public static final Logger log = LoggerFactory.getLogger(ReportFragmentSales.class);
  /**
   * Labels of the range presets. Because the list is static, every instance shares it. fillFilters
   * clears and refills it, and each index must match the case of the same number in
   * onItemSelected, so inserting or reordering an entry changes which range a label selects.
   */
  public static final ArrayList<String> reportFilters = new ArrayList<>();
  /**
   * Bounds of the report range. A spinner choice replaces both objects, while the date-time
   * pickers change them in place. LongOperation and the export and share threads keep references
   * to these same objects and read the range from them.
   */
  public Calendar beginCalendar;
  public Calendar endCalendar;
  public ReportService reportService;
  public Activity activity;
  public OrderService orderService;
  /**
   * Filled by initiliazeList and read by setReportList and by the export and share threads. The
   * lists are final and are cleared and refilled in place, so the helper threads read the same
   * list objects that the last load filled.
   */
  public final List<Order> orderList = new ArrayList<>();
  public final List<Order.OrderProduct> orderMealList = new ArrayList<>();
  public final List<Order.OrderService> orderServiceList = new ArrayList<>();
  /**
   * Running sums that setReportList writes with +=, which is why initiliazeList zeroes them first.
   * total covers every payment, profit is serviceprofit plus productprofit, and serviceSaleCount
   * counts payments of service orders rather than orders.
   */
  public double total = 0;
  public double expense = 0;
  public double serviceTotal = 0;
  public double productTotal = 0;
  public double profit = 0;
  public double serviceprofit = 0;
  public double productprofit = 0;
  public int serviceSaleCount = 0;
  /**
   * Holds the dialog opened last, either by LongOperation.onPreExecute or by the export and share
   * listeners. handler and onPostExecute dismiss whatever it holds at that moment.
   */
  public ProgressDialog progressDialog;
  public ProductService productService;
  public Spinner spnreportfilters;
  public ServicesService servicesService;
  public SystemStatusService systemStatusService;
  public PropertyService propertyService;
  public PropertyOfServicesService propertyOfServicesService;
  public ExpenseService expenseService;
  public LinearLayout llCardScreen;
  public BarChart barMostProfit;
  public PieChart pieUserSales;
  public SettingsService settingsService;
  public TextView tvBeginDateTime;
  public TextView tvEndDateTime;



  @Override
  public boolean onBackPressed() {
    // Returns true in every case, whatever the fragment is showing.
    return true;
  }

  /**
   * Fill the Report Filters Spinner.
   */
  public final void fillFilters() {

    // The list is static and fillFilters runs on every onCreateView, so it is cleared first;
    // without that, each new view would append another seven labels.
    reportFilters.clear();
    // Position 0: a range ending now that starts at the business day's start when SystemStatus
    // shows the day as open (case 0).
    reportFilters.add(LoginActivity.getStringResources().getString(R.string.report35));
    reportFilters.add(LoginActivity.getStringResources().getString(R.string.report36));//Current Month
    reportFilters.add(LoginActivity.getStringResources().getString(R.string.report37));//Current Week
    // Position 3: today, from 00:00:00.000 to 23:59:59.999 (case 3).
    reportFilters.add(LoginActivity.getStringResources().getString(R.string.report38));
    reportFilters.add(LoginActivity.getStringResources().getString(R.string.report39));//Last 7 Days
    reportFilters.add(LoginActivity.getStringResources().getString(R.string.report40));//Last 30 Days
    reportFilters.add(LoginActivity.getStringResources().getString(R.string.report41));//Last 3 Months

    ArrayAdapter<String> filterAdapter;

    // A screenSize below 9 uses the _phone spinner layouts and 9 or above uses the plain ones;
    // both branches bind the same reportFilters list.
    if(AppData.screenSize < 9) {
      filterAdapter = new ArrayAdapter<>(requireActivity(),
              R.layout.spinnner_text_phone, reportFilters);
      filterAdapter.setDropDownViewResource(R.layout.spinner_dd_etxt_phone);
      spnreportfilters.setAdapter(filterAdapter);
    } else {
      filterAdapter = new ArrayAdapter<>(requireActivity(),
              R.layout.spinnner_text, reportFilters);
      filterAdapter.setDropDownViewResource(R.layout.spinner_dd_etxt);
      spnreportfilters.setAdapter(filterAdapter);
    }
  }



  /**
   * OrderList Initialize Method
   *
   * @param beginDate Begin date.
   * @param endDate   End date.
   */
  public final void initiliazeList(final Date beginDate, final Date endDate) {
    // The load has its own try so that a failure part way through leaves the lists holding what
    // was already read, and setReportList below still computes figures from them.
    try {
      // Every list and sum is reset before loading because setReportList only adds to the fields.
      // For example, two reloads of a range with 100 in payments would otherwise show a total of
      // 200.
      orderList.clear();
      orderMealList.clear();
      orderServiceList.clear();
      total = 0;
      expense = 0;
      serviceTotal = 0;
      productTotal = 0;
      profit = 0;
      serviceprofit = 0;
      productprofit = 0;
      serviceSaleCount = 0;
      // Orders for the same range come from both the current and the archive store and are
      // appended into one list.
      final List<Order> currentOrderList = orderService.getOrderList(beginDate, endDate);
      final List<Order> archieveOrderList = orderService.getOrderListArchive(beginDate, endDate);
      orderList.addAll(currentOrderList);
      orderList.addAll(archieveOrderList);
      // First pass: product lines are fetched for every order, but service lines only for orders
      // that have at least one payment.
      for (final Order order : orderList) {
        List<Order.OrderProduct> curList = orderService.getOrderMealList(order.id);
        orderMealList.addAll(curList);
        if (order.paymentList.size() != 0) {
          List<Order.OrderService> ordSerList = orderService.getOrderServiceList(order.id);
          orderServiceList.addAll(ordSerList);
        }
      }
      // Second pass: each order with stateId 1 is dropped together with every product and service
      // line whose orderId matches, so no later total or profit counts them. Removing through the
      // iterators lets the lists shrink while they are walked without a
      // ConcurrentModificationException.
      for (ListIterator<Order> iterator = orderList.listIterator(); iterator.hasNext(); ) {
        Order order = iterator.next();
        if (order.stateId == 1) {
          iterator.remove();
          for (ListIterator<Order.OrderProduct> ListIteratorOrderMeal = orderMealList.listIterator(); ListIteratorOrderMeal.hasNext(); ) {
            Order.OrderProduct product = ListIteratorOrderMeal.next();
            if (product.orderId == order.id) {
              ListIteratorOrderMeal.remove();
            }
          }
          for (ListIterator<Order.OrderService> ListIteratorOrderService = orderServiceList.listIterator(); ListIteratorOrderService.hasNext(); ) {
            Order.OrderService product = ListIteratorOrderService.next();
            if (product.orderId == order.id) {
              ListIteratorOrderService.remove();
            }
          }
        }
      }
      // Third pass, over the orders that remain: archived product and service lines are appended
      // as well. Each order has its own try, so a failure for one order skips only that order's
      // archived lines.
      for (final Order order : orderList) {
        try {
          List<Order.OrderProduct> orprList = orderService.getArchieveOrderMealList(order.id);
          orderMealList.addAll(orprList);
          List<Order.OrderService> orseList = orderService.getArchieveOrderServiceList(order.id);
          orderServiceList.addAll(orseList);
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
      }

    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }

    // Runs even if the load above threw, summing whatever was loaded. A failure inside it is only
    // printed, and the sums stay as far as they got.
    try {
      setReportList(orderList, orderMealList, orderServiceList);

    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }

  }

  /**
   * ReportFragment Main OnCreate Method
   */
  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    log.info("ReportFragment-> onCreateView Started");

    // Services come from the application component. requireNonNull throws if component is null,
    // and since these calls sit outside the try below, onCreateView itself then fails instead of
    // showing an error message.
    activity = getActivity();
    reportService = Objects.requireNonNull(AppData.mainApplication.component).getReportService();
    orderService = Objects.requireNonNull(AppData.mainApplication.component).getOrderService();
    productService = Objects.requireNonNull(AppData.mainApplication.component).getProductService();
    servicesService = Objects.requireNonNull(AppData.mainApplication.component).getServicesService();
    systemStatusService = Objects.requireNonNull(AppData.mainApplication.component).getSystemStatusService();
    propertyService = Objects.requireNonNull(AppData.mainApplication.component).getPropertyService();
    propertyOfServicesService = Objects.requireNonNull(AppData.mainApplication.component).getPropertyOfServicesService();
    expenseService = Objects.requireNonNull(AppData.mainApplication.component).getExpenseService();
    settingsService = Objects.requireNonNull(AppData.mainApplication.component).getSettingsService();

    View view = null;
    try {
      // A screenSize below 9 inflates the _tablet layout and 9 or more inflates the other one. If
      // inflation or any lookup below throws, the catch reports the error and the method returns
      // what view holds, which is null when inflation itself failed.
      if(AppData.screenSize < 9){
        view = inflater.inflate(R.layout.activity_cash_register_report_fragment_sales_tablet, container, false);
      }else {
        view = inflater.inflate(R.layout.activity_cash_register_report_fragment_sales, container, false);
      }

      tvBeginDateTime = (TextView) view.findViewById(R.id.tvBeginDateTime);
      tvEndDateTime = (TextView) view.findViewById(R.id.tvEndDateTime);

      ImageButton ibtnSelectBeginDateTime = (ImageButton) view.findViewById(R.id.ibtnSelectBeginDateTime);
      ImageButton ibtnSelectEndDateTime = (ImageButton) view.findViewById(R.id.ibtnSelectEndDateTime);
      ImageButton btnExportExcel = (ImageButton) view.findViewById(R.id.ibtnExportExcel);
      ImageButton btnShare = (ImageButton) view.findViewById(R.id.ibtnShare);
      ImageButton btnPrint = (ImageButton) view.findViewById(R.id.ibtnPrint);
      spnreportfilters = (Spinner) view.findViewById(R.id.spnFilterReport);
      // fillFilters sets the adapter on spnreportfilters, so it has to run after the findViewById
      // above has assigned that field.
      fillFilters();
      spnreportfilters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

          // position is the index into reportFilters. Each case sets both calendars and writes
          // them as dd.MM.yyyy HH:mm, adding 1 to the month because Calendar months count from 0
          // (month index 2 prints as 03), and then reloads.
          switch (position) {
            // Both calendars start at now. If the day is already closed, or no status could be
            // read, begin stays at nearly the same instant as end, so the range covers next to
            // nothing. Unlike most other cases, this one uses LongOperation whatever llCardScreen
            // shows.
            case 0:  beginCalendar = GregorianCalendar.getInstance();
                     endCalendar = GregorianCalendar.getInstance();
                     SystemStatus status;
                     try {
                       status = systemStatusService.getSystemStatus();
                     } catch (Throwable throwable) {
                       status = null;
                     throwable.printStackTrace();
                     }
                    // While the business day is still open, report from its start
                    if (status != null && status.startOfDay != null && (status.endOfDay == null || !status.endOfDay.after(status.startOfDay))) beginCalendar.setTime(status.startOfDay);

                     // The task is started before the texts are set. LongOperation reads these
                     // same calendar objects in doInBackground, so setting the texts afterwards
                     // does not change the range.
                     new LongOperation(beginCalendar, endCalendar).execute("");
                     tvBeginDateTime.setText(String.format(Locale.getDefault(), "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
                      + String.format("%02d", (beginCalendar.get(Calendar.MONTH) + 1)) + "."
                      + beginCalendar.get(Calendar.YEAR) + " "
                      + String.format("%02d", (beginCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                      + String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
                     tvEndDateTime.setText(String.format("%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
                      + String.format("%02d", (endCalendar.get(Calendar.MONTH) + 1)) + "."
                      + endCalendar.get(Calendar.YEAR) + " "
                      + String.format("%02d", (endCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                      + String.format("%02d", endCalendar.get(Calendar.MINUTE)));
            break;
            // Runs from day 1 of this month at 00:00 to its last day at 23:59. getActualMaximum
            // gives 28 to 31 depending on the month.
            case 1: beginCalendar = GregorianCalendar.getInstance();
                    beginCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    beginCalendar.set(Calendar.MINUTE, 0);
                    endCalendar = GregorianCalendar.getInstance();
                    endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    endCalendar.set(Calendar.MINUTE, 59);
                    tvBeginDateTime.setText(String.format(Locale.getDefault(), "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
                    + String.format("%02d", (beginCalendar.get(Calendar.MONTH) + 1)) + "."
                    + beginCalendar.get(Calendar.YEAR) + " "
                    + String.format("%02d", (beginCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                    + String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
                    tvEndDateTime.setText(String.format("%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
                    + String.format("%02d", (endCalendar.get(Calendar.MONTH) + 1)) + "."
                    + endCalendar.get(Calendar.YEAR) + " "
                    + String.format("%02d", (endCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                    + String.format("%02d", endCalendar.get(Calendar.MINUTE)));

                      // With the card screen visible, the reload goes through LongOperation, which
                      // also redraws the charts. Otherwise initiliazeList runs right here on the
                      // UI thread and no chart is redrawn. The cases below follow the same rule.
                      if (llCardScreen.getVisibility() == View.VISIBLE) {
                        new LongOperation(beginCalendar, endCalendar).execute("");
                      } else {
                        initiliazeList(beginCalendar.getTime(), endCalendar.getTime());
                      }
                      break;
            // Begin is the locale's first day of the week at 00:00. End is six days after begin,
            // the week's last day.
            case 2: beginCalendar = Calendar.getInstance();
                      beginCalendar.set(Calendar.DAY_OF_WEEK, beginCalendar.getFirstDayOfWeek());
                      beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
                      beginCalendar.set(Calendar.MINUTE, 0);
                      endCalendar = (Calendar) beginCalendar.clone();
                      endCalendar.add(Calendar.DATE, 6);
                      endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                      endCalendar.set(Calendar.MINUTE, 59);

                      tvBeginDateTime.setText(String.format(Locale.getDefault(), "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH))  + "."
                      + String.format("%02d", (beginCalendar.get(Calendar.MONTH) + 1)) + "."
                      + beginCalendar.get(Calendar.YEAR) + " "
                      + String.format("%02d", (beginCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                      + String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
                      tvEndDateTime.setText(String.format("%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
                      + String.format("%02d", (endCalendar.get(Calendar.MONTH) + 1)) + "."
                      + endCalendar.get(Calendar.YEAR) + " "
                      + String.format("%02d", (endCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                      + String.format("%02d", endCalendar.get(Calendar.MINUTE)));

                      if (llCardScreen.getVisibility() == View.VISIBLE) {
                        new LongOperation(beginCalendar, endCalendar).execute("");
                      } else {
                        initiliazeList(beginCalendar.getTime(), endCalendar.getTime());
                      }
            break;
            // Today from 00:00:00.000 to 23:59:59.999. This is the one preset that also sets
            // seconds and milliseconds, so the whole day is covered exactly.
            case 3: beginCalendar = GregorianCalendar.getInstance();
                      beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
                      beginCalendar.set(Calendar.MINUTE, 0);
                      beginCalendar.set(Calendar.SECOND, 0);
                      beginCalendar.set(Calendar.MILLISECOND, 0);
                      endCalendar = GregorianCalendar.getInstance();
                      endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                      endCalendar.set(Calendar.MINUTE, 59);
                      endCalendar.set(Calendar.SECOND, 59);
                      endCalendar.set(Calendar.MILLISECOND, 999);

                      tvBeginDateTime.setText(String.format(Locale.getDefault(), "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH))  + "."
                      + String.format("%02d", (beginCalendar.get(Calendar.MONTH) + 1)) + "."
                      + beginCalendar.get(Calendar.YEAR) + " "
                      + String.format("%02d", (beginCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                      + String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
                      tvEndDateTime.setText(String.format("%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
                      + String.format("%02d", (endCalendar.get(Calendar.MONTH) + 1)) + "."
                      + endCalendar.get(Calendar.YEAR) + " "
                      + String.format("%02d", (endCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                      + String.format("%02d", endCalendar.get(Calendar.MINUTE)));
                      if (llCardScreen.getVisibility() == View.VISIBLE) {
                          new LongOperation(beginCalendar, endCalendar).execute("");
                      } else {
                          initiliazeList(beginCalendar.getTime(), endCalendar.getTime());
                      }
            break;
            // Runs from 00:00 seven days back to now. For example, a selection at 14:20 on day 15
            // of a month starts at 00:00 on day 8 and ends at the moment of selection, not at the
            // end of today.
            case 4:   beginCalendar = Calendar.getInstance();
                      beginCalendar.add(Calendar.DATE, -7);
                      beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
                      beginCalendar.set(Calendar.MINUTE, 0);
                      endCalendar = Calendar.getInstance();

                      tvBeginDateTime.setText(String.format(Locale.getDefault(), "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH))  + "."
                      + String.format("%02d", (beginCalendar.get(Calendar.MONTH) + 1)) + "."
                      + beginCalendar.get(Calendar.YEAR) + " "
                      + String.format("%02d", (beginCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                      + String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
                      tvEndDateTime.setText(String.format("%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
                      + String.format("%02d", (endCalendar.get(Calendar.MONTH) + 1)) + "."
                      + endCalendar.get(Calendar.YEAR) + " "
                      + String.format("%02d", (endCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                      + String.format("%02d", endCalendar.get(Calendar.MINUTE)));

                      if (llCardScreen.getVisibility() == View.VISIBLE) {
                          new LongOperation(beginCalendar, endCalendar).execute("");
                      } else {
                          initiliazeList(beginCalendar.getTime(), endCalendar.getTime());
                      }
            break;
            // Like the previous case but 30 days back, so the range covers 30 earlier days plus
            // today up to now.
            case 5: beginCalendar = Calendar.getInstance();
                    beginCalendar.add(Calendar.DATE, -30);
                    beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    beginCalendar.set(Calendar.MINUTE, 0);
                    endCalendar = Calendar.getInstance();
                    tvBeginDateTime.setText(String.format(Locale.getDefault(), "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH))  + "."
                    + String.format("%02d", (beginCalendar.get(Calendar.MONTH) + 1)) + "."
                    + beginCalendar.get(Calendar.YEAR) + " "
                    + String.format("%02d", (beginCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                    + String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
                    tvEndDateTime.setText(String.format("%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
                    + String.format("%02d", (endCalendar.get(Calendar.MONTH) + 1)) + "."
                    + endCalendar.get(Calendar.YEAR) + " "
                    + String.format("%02d", (endCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                    + String.format("%02d", endCalendar.get(Calendar.MINUTE)));
                    if (llCardScreen.getVisibility() == View.VISIBLE) {
                        new LongOperation(beginCalendar, endCalendar).execute("");
                    } else {
                        initiliazeList(beginCalendar.getTime(), endCalendar.getTime());
                    }
            break;
            // Runs from 00:00 three calendar months back to now. Calendar.add clamps the day:
            // starting from day 31, if the month three back has 30 days the range begins on day
            // 30.
            case 6: beginCalendar = Calendar.getInstance();
                    beginCalendar.add(Calendar.MONTH, -3);
                    beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    beginCalendar.set(Calendar.MINUTE, 0);
                    endCalendar = Calendar.getInstance();
                    tvBeginDateTime.setText(String.format(Locale.getDefault(), "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH))  + "."
                    + String.format("%02d", (beginCalendar.get(Calendar.MONTH) + 1)) + "."
                    + beginCalendar.get(Calendar.YEAR) + " "
                    + String.format("%02d", (beginCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                    + String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
                    tvEndDateTime.setText(String.format("%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
                    + String.format("%02d", (endCalendar.get(Calendar.MONTH) + 1)) + "."
                    + endCalendar.get(Calendar.YEAR) + " "
                    + String.format("%02d", (endCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                    + String.format("%02d", endCalendar.get(Calendar.MINUTE)));
                    if (llCardScreen.getVisibility() == View.VISIBLE) {
                        new LongOperation(beginCalendar, endCalendar).execute("");
                    } else {
                        initiliazeList(beginCalendar.getTime(), endCalendar.getTime());
                    }
            break;
          }
          
        }

        // Called when the spinner loses its selection. It repeats case 0, including the
        // LongOperation that runs whatever llCardScreen shows.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

                  beginCalendar = GregorianCalendar.getInstance();
                  endCalendar = GregorianCalendar.getInstance();
                    SystemStatus status;
                    try {
                        status = systemStatusService.getSystemStatus();
                    } catch (Throwable throwable) {
                        status = null;
                        throwable.printStackTrace();
                    }
                // While the business day is still open, report from its start
                if (status != null && status.startOfDay != null && (status.endOfDay == null || !status.endOfDay.after(status.startOfDay))) beginCalendar.setTime(status.startOfDay);

                  new LongOperation(beginCalendar, endCalendar).execute("");
                  tvBeginDateTime.setText(String.format(Locale.getDefault(), "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
                        + String.format("%02d", (beginCalendar.get(Calendar.MONTH) + 1)) + "."
                        + beginCalendar.get(Calendar.YEAR) + " "
                        + String.format("%02d", (beginCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                        + String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
                  tvEndDateTime.setText(String.format("%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
                        + String.format("%02d", (endCalendar.get(Calendar.MONTH) + 1)) + "."
                        + endCalendar.get(Calendar.YEAR) + " "
                        + String.format("%02d", (endCalendar.get(Calendar.HOUR_OF_DAY))) + ":"
                        + String.format("%02d", endCalendar.get(Calendar.MINUTE)));

        }
      });
      llCardScreen = view.findViewById(R.id.llCardScreen);
      LinearLayout llReportDetail = view.findViewById(R.id.llReportDetail);
      barMostProfit = (BarChart) view.findViewById(R.id.barMostProfit);
      CardView card5 = (CardView) view.findViewById(R.id.card5);
      TextView txt5 = (TextView) view.findViewById(R.id.txt5);
      pieUserSales = (PieChart) view.findViewById(R.id.pieUserSales);
      CardView card6 = (CardView) view.findViewById(R.id.card6);
      TextView txt6 = (TextView) view.findViewById(R.id.txt6);
      CustomDateTimePicker customDateTimePickerBegin = new CustomDateTimePicker(getActivity(),
                new CustomDateTimePicker.ICustomDateTimeListener() {
                        @Override
                        public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24, int hour12, int min, int sec, String AM_PM) {
                              try {
                                  tvBeginDateTime.setText( String.format(Locale.getDefault(),"%02d",calendarSelected.get(Calendar.DAY_OF_MONTH)) + "."
                                        + String.format("%02d", (monthNumber + 1)) + "."
                                        + year + " "
                                        + String.format("%02d", hour24) + ":"
                                        + String.format("%02d", min));
                                  // Changes beginCalendar in place with seconds set to 0.
                                  // Milliseconds keep their previous value because this set
                                  // overload leaves them untouched.
                                  beginCalendar.set(year, monthNumber, calendarSelected.get(Calendar.DAY_OF_MONTH), hour24, min, 0);
                                  if (llCardScreen.getVisibility() == View.VISIBLE) {
                                      new LongOperation(beginCalendar, endCalendar).execute("");
                                  } else {
                                      initiliazeList(beginCalendar.getTime(), endCalendar.getTime());
                                  }
                                  log.info("ReportFragment-> customDateTimePickerBegin -> onSet -> Begin Date -> " + tvBeginDateTime.getText().toString());
                              } catch (Throwable throwable) {
                                  // A failure here, for example while reloading, is passed with
                                  // the activity to Util.getErrorAndShowMsg and its result is
                                  // logged; text already written to tvBeginDateTime stays.
                                  log.error("onSet error. " + Util.getErrorAndShowMsg(throwable, getActivity()));
                              }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, beginCalendar);
            // calendar_date is assigned only when beginCalendar already holds a calendar at the
            // moment onCreateView runs.
            if (beginCalendar != null) customDateTimePickerBegin.calendar_date = beginCalendar;
            ibtnSelectBeginDateTime.setOnClickListener(v -> customDateTimePickerBegin.showDialog());

      CustomDateTimePicker customDateTimePickerEnd = new CustomDateTimePicker(getActivity(),
                    new CustomDateTimePicker.ICustomDateTimeListener() {
                        @Override
                        public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24, int hour12, int min, int sec, String AM_PM) {
                            try {
                                tvEndDateTime.setText(String.format("%02d", calendarSelected.get(Calendar.DAY_OF_MONTH)) + "."
                                        + String.format("%02d", (monthNumber + 1)) + "."
                                        + year + " "
                                        + String.format("%02d", hour24) + ":"
                                        + String.format("%02d", min));
                                // The end minute gets second 59 so that the whole selected minute
                                // falls inside the range; choosing 18:30 keeps orders up to
                                // 18:30:59.
                                endCalendar.set(year, monthNumber, calendarSelected.get(Calendar.DAY_OF_MONTH), hour24, min, 59);
                                if (llCardScreen.getVisibility() == View.VISIBLE) {
                                    new LongOperation(beginCalendar, endCalendar).execute("");
                                } else {
                                    initiliazeList(beginCalendar.getTime(), endCalendar.getTime());
                                }
                                log.info("ReportFragment-> customDateTimePickerEnd -> onSet -> End Date -> " + tvEndDateTime.getText().toString());
                            } catch (Throwable throwable) {
                                log.error("onSet2 error. " + Util.getErrorAndShowMsg(throwable, getActivity()));
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, endCalendar);
            if (endCalendar != null) customDateTimePickerEnd.calendar_date = endCalendar;
            ibtnSelectEndDateTime.setOnClickListener(v -> customDateTimePickerEnd.showDialog());

            // Opens a progress dialog and builds the Excel file on
            // ReportFragmentSalesExportThread. That thread sends message 1 to handler when it is
            // done, and handler closes the dialog.
            btnExportExcel.setOnClickListener(v -> {
                progressDialog = ProgressDialog.show(activity, LoginActivity.getStringResources().getString(R.string.progress_warn), LoginActivity.getStringResources().getString(R.string.msg_pleasewait));
                new ReportFragmentSalesExportThread(this).start();
            });

            // Follows the same pattern as export, but ReportFragmentSalesShareThread writes the
            // file and offers it through a share chooser.
            btnShare.setOnClickListener(v -> {
                progressDialog = ProgressDialog.show(requireActivity(), LoginActivity.getStringResources().getString(R.string.progress_warn), LoginActivity.getStringResources().getString(R.string.msg_pleasewait));
                new ReportFragmentSalesShareThread(this).start();
            });

            // Prints the figures of the loaded range on ReportFragmentSalesReportThread.
            btnPrint.setOnClickListener(new ReportFragmentSalesExportPrintListener(this));
    } catch (Throwable throwable) {
      log.error("onCreateView error. " + Util.getErrorAndShowMsg(throwable, getActivity()));
    }
    return view;
  }

  /**
   * Builds the grouped bar chart from the sums setReportList left. It is held as a Thread, but
   * LongOperation.onPostExecute calls run() directly, so the body executes on the UI thread, where
   * the chart views are touched.
   */
  public final Thread card5Thread = new Thread(new Runnable() {
    @Override
    public void run() {
      barMostProfit.invalidate();
      final ArrayList<BarEntry> sales = new ArrayList<>();
      final ArrayList<BarEntry> profitys = new ArrayList<>();
      final ArrayList<BarEntry> expenses = new ArrayList<>();
      final ArrayList<BarEntry> servicesCount = new ArrayList<>();
      final ArrayList<String> labels = new ArrayList<>();
      // The bars sit in three groups centred on x = 1, 2 and 3. With width 0.22, offsets of 0.32
      // leave a 0.1 gap between neighbours: 0.68 + 0.11 = 0.79 and 1 − 0.11 = 0.89.
      sales.add(new BarEntry((float) 0.68, (float) (total)));
      profitys.add(new BarEntry((float) 1, (float) (profit)));
      expenses.add(new BarEntry((float) 1.32, (float) (expense)));
      // IndexAxisValueFormatter labels each x by its list index, so the blank at index 0 makes x =
      // 1 read Total, x = 2 the reportsale1 label and x = 3 the reportsale2 label.
      labels.add(" ");
      labels.add(LoginActivity.getStringResources().getString(R.string.Total));
      // The second group has a sales bar, a profit bar and the serviceSaleCount bar, which is a
      // count drawn on the same axis as the money values.
      sales.add(new BarEntry((float) 1.68, (float) (serviceTotal)));
      profitys.add(new BarEntry((float) 2, (float) (serviceprofit)));
      servicesCount.add(new BarEntry((float) 2.32, (serviceSaleCount)));
      labels.add(LoginActivity.getStringResources().getString(R.string.reportsale1));
      // The third group has only two bars, so they sit at 0.125 either side of 3 instead of 0.32.
      // 2.875 + 0.11 = 2.985 and 3.125 − 0.11 = 3.015 leave a 0.03 gap.
      sales.add(new BarEntry((float) 2.875, (float) (productTotal)));
      profitys.add(new BarEntry((float) 3.125, (float) (productprofit)));
      labels.add(LoginActivity.getStringResources().getString(R.string.reportsale2));
      BarDataSet BarDataSet1 = new BarDataSet(sales, LoginActivity.getStringResources().getString(R.string.reportsale3));
      BarDataSet BarDataSet2 = new BarDataSet(profitys, LoginActivity.getStringResources().getString(R.string.reportsale4));
      // expenses and servicesCount each hold one entry, so their colours appear only in the first
      // and second group respectively.
      BarDataSet BarDataSet3 = new BarDataSet(expenses, LoginActivity.getStringResources().getString(R.string.reportsale5));
      BarDataSet BarDataSet4 = new BarDataSet(servicesCount, LoginActivity.getStringResources().getString(R.string.reportsale6));
      BarDataSet1.setColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
      BarDataSet2.setColor(LoginActivity.getStringResources().getColor(R.color.galnerex_grey));
      BarDataSet3.setColor(LoginActivity.getStringResources().getColor(R.color.galnerex_red));
      BarDataSet4.setColor(LoginActivity.getStringResources().getColor(R.color.White));
      BarDataSet1.setValueTextSize(9f);
      BarDataSet2.setValueTextSize(9f);
      BarDataSet3.setValueTextSize(9f);
      BarDataSet4.setValueTextSize(9f);
      BarData data = new BarData(BarDataSet1, BarDataSet2, BarDataSet3, BarDataSet4);
      // The width set on BarData applies to every data set. It must stay at or below the 0.32
      // spacing above, or bars within a group overlap.
      data.setBarWidth((float) 0.22);
      Legend l = barMostProfit.getLegend();
      l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
      l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
      l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
      l.setTextSize(12);
      XAxis xAxis = barMostProfit.getXAxis();
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      xAxis.setDrawGridLines(false);
      xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
      xAxis.setDrawLabels(true);
      xAxis.setGranularity(1f);
      xAxis.setCenterAxisLabels(false);
      xAxis.setLabelCount(3);
      xAxis.setTextSize(10);
      barMostProfit.getDescription().setText("");
      barMostProfit.setData(data);
      barMostProfit.setFitBars(true);
      barMostProfit.setPinchZoom(false);
      barMostProfit.setScaleEnabled(false);
      barMostProfit.invalidate();
      // Tells handlerCard5 that the chart is ready; the handler then makes barMostProfit visible.
      handlerCard5.sendEmptyMessage(Constants.ProgressType.REPORTCARD5.getCode());
    }
  });

  /**
   * Draws a pie of profit against expense from the current sums. As with card5Thread,
   * onPostExecute calls run() directly on the UI thread.
   */
  public final Thread card6Thread = new Thread(new Runnable() {
    @Override
    public void run() {
      pieUserSales.invalidate();
      ArrayList<PieEntry> entries = new ArrayList<>();
      // The slices show shares: PercentFormatter with setUsePercentValues turns a profit of 300
      // and an expense of 100 into 75 % and 25 %. The centre text below keeps the absolute amounts
      // with AppData.symbollocale.
      entries.add(new PieEntry((float) (profit), LoginActivity.getStringResources().getString(R.string.reportsale4)));
      entries.add(new PieEntry((float) (expense), LoginActivity.getStringResources().getString(R.string.reportsale5)));
      PieDataSet set = new PieDataSet(entries, "");
      set.setColors(LoginActivity.getStringResources().getColor(R.color.login_text_color), LoginActivity.getStringResources().getColor(R.color.login_text_color));
      Legend legend = pieUserSales.getLegend();
      legend.setTextSize(12);
      legend.setTextColor(Color.BLACK);
      // With the legend switched off, the slices are named only by their entry labels.
      legend.setEnabled(false);
      PieData data = new PieData(set);
      set.setValueTextColor(Color.WHITE);
      set.setValueTextSize(12f);
      set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
      set.setValueLineColor(LoginActivity.getStringResources().getColor(R.color.White));
      set.setSliceSpace(4f);
      legend.setTextColor(Color.BLACK);
      pieUserSales.setCenterText(LoginActivity.getStringResources().getString(R.string.reportsale4)+ ": " +profit + " " + AppData.symbollocale +
           "\n" +  LoginActivity.getStringResources().getString(R.string.reportsale5)+":" +expense+ " " + AppData.symbollocale);
      pieUserSales.setCenterTextSize(11f);
      pieUserSales.setEntryLabelColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
      pieUserSales.setData(data);
      pieUserSales.getDescription().setText("");
      data.setValueFormatter(new PercentFormatter(pieUserSales));
      pieUserSales.setUsePercentValues(true);

      handlerCard6.sendEmptyMessage(Constants.ProgressType.REPORTCARD6.getCode());
    }
  });
  /**
   * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
   * fragment. Only the REPORTCARD5 code makes the bar chart visible.
   */
  public final Handler handlerCard5 = new Handler() {
    @Override
    public void handleMessage(final Message msg) {
      log.info("Card 5 Done!");
      if (msg.what == Constants.ProgressType.REPORTCARD5.getCode()){
        barMostProfit.setVisibility(View.VISIBLE);
      }
    }

  };

  /**
   * Receives REPORTCARD6 from card6Thread and logs it.
   */
  public final Handler handlerCard6 = new Handler() {
    @Override
    public void handleMessage(final Message msg) {
      log.info("Card 6 Done!");
      if (msg.what == Constants.ProgressType.REPORTCARD6.getCode());

    }

  };

  /**
   * Handler for main Thread UI operations. 1 = export and share finished.
   */
  public final Handler handler = new Handler() {
    @Override
    public void handleMessage(final Message msg) {

      // Codes 1 and 2 both close progressDialog. The export and share threads send 1 from their
      // worker threads, and the dismiss then runs on this handler's Looper thread.
      if (msg.what == 1) {
        progressDialog.dismiss();
      } else if (msg.what == 2) {
        progressDialog.dismiss();
      }
    }
  };

  /**
   * Adds payments and profits from the given lists into the fields with +=, so callers must zero
   * the fields first, as initiliazeList does. Every payment counts in total. orderType 2 also adds
   * to productTotal, orderType 0 adds to serviceTotal and serviceSaleCount, and any other type
   * adds to total only. For example, a type-0 order paid 20 + 30 adds 50 to total and serviceTotal
   * and 2 to serviceSaleCount.
   */
  public final void setReportList(List<Order> guiList, List<Order.OrderProduct> orderProductList, List<Order.OrderService> orderServicesList) throws Throwable {

    for (final Order order : guiList) {
      for (Order.Payment payment : order.paymentList) {
        total += payment.amount;
      }
      if (order.orderType == 2) {
        for (Order.Payment payment : order.paymentList) {
          productTotal += payment.amount;
        }
      } else if (order.orderType == 0) {
        for (Order.Payment payment : order.paymentList) {
          serviceTotal += payment.amount;
          serviceSaleCount += 1;
        }
      }
    }

    for (final Order.OrderProduct product : orderProductList) {
      // Each line's profit is divided by 1000.0, so a stored 2500 adds 2.5.
      productprofit += product.profit/ 1000.0;
    }

    for (final Order.OrderService service : orderServicesList) {
      serviceprofit += service.profit / 1000.0;
    }

    // profit does not subtract expense; the charts show expense beside it.
    profit = serviceprofit + productprofit;

    // getExpenseList takes no range, and every expense it returns is added. If it throws, the
    // caller's catch receives the failure with the sales sums already set.
    final List<Expense> currentExpenseList = expenseService.getExpenseList();
    for (final Expense currentExpense : currentExpenseList) {
       expense += currentExpense.amount;
    }

  }

    /**
     * Loads the range off the UI thread and then draws both charts. onPreExecute opens a
     * non-cancelable progress dialog, doInBackground runs initiliazeList, and onPostExecute, back
     * on the UI thread, draws the cards and dismisses the dialog.
     */
    public class LongOperation extends AsyncTask<String, Void, String> {
        public final Calendar beginCalender1;
        public final Calendar endCalender1;

        public LongOperation(final Calendar beginCalendar, final Calendar endCalendar) {
            beginCalender1 = beginCalendar;
            endCalender1 = endCalendar;
        }

        @Override
        public String doInBackground(final String... params) {
            // The fields this fills are read by onPostExecute only after this method returns, an
            // order AsyncTask guarantees.
            initiliazeList(beginCalender1.getTime(), endCalender1.getTime());
            return "Executed";
        }

        @Override
        public void onPostExecute(final String result) {
            // Calling run() instead of start() makes the chart code run here on the UI thread, one
            // after the other, using the sums just computed.
            card5Thread.run();
            card6Thread.run();
            if(progressDialog != null) progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(LoginActivity.getStringResources().getString(R.string.report_process));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        public void onProgressUpdate(final Void... values) {
        }

    }
}
