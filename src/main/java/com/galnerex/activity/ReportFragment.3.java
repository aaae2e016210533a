package com.galnerex.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.ListFragment;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Order;
import com.galnerex.model.ReportItem$SimpleReportItem;
import com.galnerex.model.SystemStatus;
import com.galnerex.service.OrderService;
import com.galnerex.service.SystemStatusService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.ReportValueFormatter;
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
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Report screen. Each card thread builds one chart from the lists that loadOrders fills, then
 * messages its own handler to show that chart.
 */
public class ReportFragment extends ListFragment implements IOnBackPressed {
  public static final Logger log = LoggerFactory.getLogger(ReportFragment.class);

  public OrderService orderService;
  public SystemStatusService systemStatusService;

  public Calendar beginCalendar;
  public Calendar endCalendar;
  public String selectedReportType;
  public ProgressDialog progressDialog;

  public PieChart pieChart;
  public PieChart pieUserSales;
  public BarChart barChartSales;
  public BarChart barCriticalStock;
  public LinearLayout llCardScreen;
  public TextView tvBeginDateTime;
  public TextView tvEndDateTime;
  public String totalUserPayment;

  public final List<Order> orderList = new ArrayList<>();
  public final List<Order.OrderProduct> orderMealList = new ArrayList<>();
  public final List<Order.OrderService> orderServiceList = new ArrayList<>();
  public final List<String> Users = new ArrayList<>();
  public final List<Float> UsersSales = new ArrayList<>();

  public BarChart barMostSaled;
  public BarChart barMostProfit;

  public final Thread card4Thread = new Thread(new Runnable() {
    @Override
    public void run() {
      barMostSaled.invalidate();
      barMostSaled.notifyDataSetChanged();
      final ArrayList<BarEntry> barCard4 = new ArrayList<>();
      final ArrayList<String> X = new ArrayList<>();
      final List<ReportItem$SimpleReportItem> data =
              getPaymentReportByMeal(Boolean.FALSE, orderMealList, orderServiceList);
      // The last row is the total
      data.remove(data.size() - 1);
      // MayDuyet is the same list as data, so sorting it also reorders the loop below, highest
      // value3 first.
      final List<ReportItem$SimpleReportItem> MayDuyet = data;

      Collections.sort(MayDuyet, (item1, item2) -> Double.compare(item1.value3, item2.value3));
      Collections.reverse(MayDuyet);
      int i = 0;
      for (final ReportItem$SimpleReportItem rpi : data) {
        X.add(rpi.name);

        float val = (float) (rpi.value3 + 0.0F);
        barCard4.add(new BarEntry(i, val));
        i += 1;
        // Only the ten highest products get a bar.
        if (i == 10) break;
      }
      // With no products, no message goes to handlerCard4, so the chart stays hidden.
      if (data.isEmpty()) {
        barMostSaled.setVisibility(View.INVISIBLE);
      } else {
        barMostSaled.setVisibility(View.VISIBLE);
        BarDataSet barDataSet = new BarDataSet(barCard4,
                getString(R.string.ProductNumber));
        barDataSet.setColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
        barDataSet.setValueTextSize(12f);
        BarData barData = new BarData(barDataSet);
        barData.setBarWidth(0.25f);

        barData.setValueFormatter(new ReportValueFormatter());
        Legend l = barMostSaled.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setTextSize(12f);
        XAxis xAxis = barMostSaled.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(X));

        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1);
        xAxis.setCenterAxisLabels(false);

        xAxis.setLabelCount(data.size());
        xAxis.setTextSize(8f);
        xAxis.setLabelRotationAngle(-45);

        barMostSaled.getDescription().setText("");
        barMostSaled.setData(barData);

        barMostSaled.setFitBars(true);
        // At most five bars show at once. Since scaling is off, the rest are reached by dragging
        // the chart.
        barMostSaled.setVisibleXRangeMaximum(5f);

        barMostSaled.setPinchZoom(false);
        barMostSaled.setScaleEnabled(false);

        barMostSaled.invalidate();
        // The handler shows the chart on the thread that created the fragment.
        handlerCard4.sendEmptyMessage(Constants.ProgressType.REPORTCARD4.getCode());
      }
    }
  });

  public final Thread card5Thread = new Thread(new Runnable() {
    @Override
    public void run() {
      barMostProfit.invalidate();
      final ArrayList<BarEntry> sellingPriceCard5 = new ArrayList<>();
      final ArrayList<BarEntry> costPriceCard5 = new ArrayList<>();
      final ArrayList<String> X = new ArrayList<>();
      final List<ReportItem$SimpleReportItem> data =
              getPaymentReportByMeal(Boolean.TRUE, orderMealList, orderServiceList);
      // The last row is the total
      data.remove(data.size() - 1);
      // Data1 is the same list as data, so the sort and reverse reorder data itself, highest
      // value3 first.
      final List<ReportItem$SimpleReportItem> Data1 = data;

      Collections.sort(Data1, (item1, item2) -> Double.compare(item1.value3, item2.value3));
      Collections.reverse(Data1);

      // Revenue and profit bars of one product sit side by side around its index
      float start = -0.125f;
      int i = 0;
      for (final ReportItem$SimpleReportItem rpi : data) {
        // The revenue bar takes value4 and the profit bar takes value3, so the local names are the
        // reverse of the fields they read.
        float value3 = (float) (0 + rpi.value4);
        float value4 = (float) (0 + rpi.value3);
        sellingPriceCard5.add(new BarEntry(start, value3));
        start += 0.25f;
        X.add(rpi.name);
        costPriceCard5.add(new BarEntry(start, value4));
        start += 0.75f;
        i += 1;
        if (i == 10) break;
      }
      // With no products, no message goes to handlerCard5, so the chart stays hidden.
      if (data.isEmpty()) {
        barMostProfit.setVisibility(View.INVISIBLE);
      } else {
        BarDataSet barDataSet0 = new BarDataSet(sellingPriceCard5,
                getString(R.string.ProductRevenue));
        BarDataSet barDataSet1 = new BarDataSet(costPriceCard5, getString(R.string.ProductProfit));
        barDataSet0.setColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
        barDataSet1.setColor(LoginActivity.getStringResources().getColor(R.color.galnerex_green));
        barDataSet0.setValueTextSize(12f);
        barDataSet1.setValueTextSize(12f);
        final BarData barData = new BarData(barDataSet0, barDataSet1);
        barData.setBarWidth(0.25f);

        Legend l = barMostProfit.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setTextSize(12f);
        final XAxis xAxis = barMostProfit.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(X));
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1);
        xAxis.setCenterAxisLabels(false);

        xAxis.setLabelCount(data.size());
        xAxis.setTextSize(8f);
        xAxis.setLabelRotationAngle(-45);

        barMostProfit.getDescription().setText("");
        barMostProfit.setData(barData);
        barMostProfit.setFitBars(true);
        barMostProfit.setVisibleXRangeMaximum(5f);

        barMostProfit.setPinchZoom(false);
        barMostProfit.setScaleEnabled(false);

        barMostProfit.invalidate();
        handlerCard5.sendEmptyMessage(Constants.ProgressType.REPORTCARD5.getCode());
      }


    }

  });

  public final Thread card6Thread = new Thread(new Runnable() {
    @Override
    public void run() {
      pieUserSales.invalidate();
      final ArrayList<PieEntry> entries6 = new ArrayList<>();
      float total6 = 0;
      try {
        final List<ReportItem$SimpleReportItem> list = getPaymentReportByEmployee();
        final List<ReportItem$SimpleReportItem> X = list;
        // The last row is the total
        X.remove(X.size() - 1);
        for (final ReportItem$SimpleReportItem rpi : X) {

          // A slice is sized by value1, while the centre total adds up value3, so the total need
          // not equal the sum of the slices.
          float orderMoney  = (float) (0 + rpi.value1);
          float refundMoney = (float) (0 + rpi.value2);

          total6 = (float) (total6 + rpi.value3);
          entries6.add(new PieEntry(orderMoney, rpi.name));

          Users.add(rpi.name);
          UsersSales.add(refundMoney);
        }
      } catch (final Throwable e) {
        e.printStackTrace();
      }

      final Legend legend6 = pieUserSales.getLegend();
      legend6.setTextSize(12);
      legend6.setTextColor(Color.BLACK);
      legend6.setEnabled(false);

      final PieDataSet dataSet6 = new PieDataSet(entries6, "");
      final int[] COLOR6 = Constants.Report_Chart_Colors_Blues;
      dataSet6.setColors(COLOR6);

      final PieData data6 = new PieData(dataSet6);
      data6.setValueFormatter(new PercentFormatter());

      dataSet6.setValueTextColor(Color.BLACK);
      dataSet6.setValueTextSize(12f);
      dataSet6.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
      dataSet6.setSliceSpace(4);

      legend6.setTextColor(Color.BLACK);

      final float total_6 = total6;

      pieUserSales.setCenterText(
              getString(R.string.TotalUPCASE)+ "\n" + total_6 + " " + AppData.symbollocale);
      // Keeps the text shown in the centre of the pie, for example the label, a line break, the
      // amount and the currency symbol.
      totalUserPayment = pieUserSales.getCenterText().toString();

      pieUserSales.setCenterTextSize(11);
      pieUserSales.setEntryLabelColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
      pieUserSales.setData(data6);
      pieUserSales.getDescription().setText("");
      // This formatter replaces the one set above and is bound to the chart, so with percent
      // values on, each slice shows its share of the whole pie.
      data6.setValueFormatter(new PercentFormatter(pieUserSales));
      pieUserSales.setUsePercentValues(true);
      handlerCard6.sendEmptyMessage(Constants.ProgressType.REPORTCARD6.getCode());
    }
  });

  public final Handler handler = new Handler() {
    public void handleMessage(final Message msg) {
      switch (msg.what) {
        case 0: {
          break;
        }
        // A message with what 1 closes the progress dialog, and what 0 is ignored.
        case 1: {
          progressDialog.dismiss();
          break;
        }
      }
    }
  };

  public final Handler handlerCard3 = new Handler() {
    public void handleMessage(final Message msg) {
      log.info("Card 3 Done!");
      if (msg.what == Constants.ProgressType.REPORTCARD3.getCode()) {
        barCriticalStock.setVisibility(View.VISIBLE);
      }
    }
  };

  public final Handler handlerCard2 = new Handler() {
    public void handleMessage(final Message msg) {
      log.info("Card 2 Done!");
      if (msg.what == Constants.ProgressType.REPORTCARD2.getCode()) {
        barChartSales.setVisibility(View.VISIBLE);
      }
    }
  };

  public final Handler handlerCard1 = new Handler() {
    public void handleMessage(final Message msg) {
      log.info("Card 1 Done!");
      if (msg.what == Constants.ProgressType.REPORTCARD1.getCode()) {
        // Nothing to show once this card is done
      }
    }
  };

  // Card4
  public final Handler handlerCard4 = new Handler() {
    public void handleMessage(final Message msg) {
      log.info("Card 4 Done!");
      if (msg.what == Constants.ProgressType.REPORTCARD4.getCode()) {
        barMostSaled.setVisibility(View.VISIBLE);
      }
    }
  };

  public final Handler handlerCard5 = new Handler() {
    public void handleMessage(final Message msg) {
      log.info("Card 5 Done!");
      if (msg.what == Constants.ProgressType.REPORTCARD5.getCode()) {
        barMostProfit.setVisibility(View.VISIBLE);
      }
    }
  };

  public final Handler handlerCard6 = new Handler() {
    public void handleMessage(final Message msg) {
      log.info("Card 6 Done!");
      if (msg.what == Constants.ProgressType.REPORTCARD6.getCode()) {
        // Nothing to show once this card is done
      }
    }
  };

  public ReportFragment() {
    // Handler for the detail report; no reference to it is kept
    new Handler() {
      public void handleMessage(final Message msg) {
        log.info("Detail Done!");
        if (msg.what == 1) {
          ProgressDialog dialog = progressDialog;
          if (dialog != null) {
            dialog.dismiss();
          }
        }
      }
    };
  }

  /**
   * Sets the report range to now, starting at the open business day if there is one,
   * shows it and starts loading the report.
   */
  public static void resetDateRange(ReportFragment fragment) {
    fragment.beginCalendar = GregorianCalendar.getInstance();
    fragment.endCalendar = GregorianCalendar.getInstance();
    SystemStatus systemStatus;
    try {
      systemStatus = fragment.systemStatusService.getSystemStatus();
    } catch (Throwable e) {
      e.printStackTrace();
      systemStatus = null;
    }
    // A day that is started but not yet ended begins the range
    if (systemStatus != null && systemStatus.startOfDay != null) {
      Date endOfDay = systemStatus.endOfDay;
      if (endOfDay == null || !endOfDay.after(systemStatus.startOfDay)) {
        fragment.beginCalendar.setTime(systemStatus.startOfDay);
      }
    }

    // Shown as dd.MM.yyyy HH:mm. Calendar.MONTH counts from 0, hence the + 1.
    StringBuilder beginText = new StringBuilder();
    beginText.append(String.format(Locale.getDefault(), "%02d", fragment.beginCalendar.get(Calendar.DAY_OF_MONTH))).append(".");
    beginText.append(String.format("%02d", fragment.beginCalendar.get(Calendar.MONTH) + 1)).append(".");
    beginText.append(fragment.beginCalendar.get(Calendar.YEAR)).append(" ");
    beginText.append(String.format(Locale.getDefault(), "%02d", fragment.beginCalendar.get(Calendar.HOUR_OF_DAY))).append(":");
    beginText.append(String.format("%02d", fragment.beginCalendar.get(Calendar.MINUTE)));
    fragment.tvBeginDateTime.setText(beginText.toString());

    StringBuilder endText = new StringBuilder();
    endText.append(String.format(Locale.getDefault(), "%02d", fragment.endCalendar.get(Calendar.DAY_OF_MONTH))).append(".");
    endText.append(String.format("%02d", fragment.endCalendar.get(Calendar.MONTH) + 1)).append(".");
    endText.append(fragment.endCalendar.get(Calendar.YEAR)).append(" ");
    endText.append(String.format(Locale.getDefault(), "%02d", fragment.endCalendar.get(Calendar.HOUR_OF_DAY))).append(":");
    endText.append(String.format("%02d", fragment.endCalendar.get(Calendar.MINUTE)));
    fragment.tvEndDateTime.setText(endText.toString());

    // The card screen loads the summary cards. Otherwise the detail report for selectedReportType
    // is loaded for the same range.
    if (fragment.llCardScreen.getVisibility() == View.VISIBLE) {
      fragment.new LongOperation(fragment.beginCalendar, fragment.endCalendar).execute("");
    } else {
      fragment.new LongOperationDetail(fragment.selectedReportType, fragment.beginCalendar, fragment.endCalendar)
              .execute("");
    }
  }

  /**
   * Loads the current and archived orders of the range with their products and services.
   */
  public static void loadOrders(ReportFragment fragment, Date beginDate, Date endDate) {
    // The lists are cleared only after both order queries return, so if a query throws, the
    // previous contents stay in place.
    try {
      List<Order> orders = fragment.orderService.getOrderList(beginDate, endDate);
      List<Order> archiveOrders = fragment.orderService.getOrderListArchive(beginDate, endDate);
      fragment.orderList.clear();
      fragment.orderList.addAll(orders);
      fragment.orderList.addAll(archiveOrders);
      fragment.orderMealList.clear();
      fragment.orderServiceList.clear();
      for (Order order : fragment.orderList) {
        fragment.orderMealList.addAll(fragment.orderService.getOrderMealList(order.id));
        // Services are fetched only for orders that have at least one payment.
        if (order.paymentList.size() != 0) {
          fragment.orderServiceList.addAll(fragment.orderService.getOrderServiceList(order.id));
        }
      }
      // Orders in state 1 are left out together with their products and services
      ListIterator<Order> orderIterator = fragment.orderList.listIterator();
      while (orderIterator.hasNext()) {
        Order order = orderIterator.next();
        if (order.stateId == 1) {
          orderIterator.remove();
          ListIterator<Order.OrderProduct> productIterator = fragment.orderMealList.listIterator();
          while (productIterator.hasNext()) {
            if (productIterator.next().orderId == order.id) {
              productIterator.remove();
            }
          }
          ListIterator<Order.OrderService> serviceIterator = fragment.orderServiceList.listIterator();
          while (serviceIterator.hasNext()) {
            if (serviceIterator.next().orderId == order.id) {
              serviceIterator.remove();
            }
          }
        }
      }
      for (Order order : fragment.orderList) {
        // Each order has its own try, so one failing archive lookup does not stop the remaining
        // orders.
        try {
          fragment.orderMealList.addAll(fragment.orderService.getArchieveOrderMealList(order.id));
          fragment.orderServiceList.addAll(fragment.orderService.getArchieveOrderServiceList(order.id));
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
