/*
 * Turns the orders of a chosen time range into sales, payment, employee and stock reports, shown
 * as charts and as rows of a ReportDisplayAdapter list. Each range change starts LongOperation or
 * LongOperationDetail. Their background step runs loadOrders, and their main-thread post-execute
 * step either runs the six card bodies in a fixed order or calls displayReport. The builder
 * methods read the loaded lists and return ReportItem rows that both the charts and the list
 * consume. Steps hand data on through mutable fields, among them the order lists, the slot and
 * user lists, the total strings and AppData.profit, so each reader needs its writer to have run
 * first.
 */
package com.galnerex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.ListFragment;
import com.galnerex.R;
import com.galnerex.adapter.ReportDisplayAdapter;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.ReportItem;
import com.galnerex.model.Service;
import com.galnerex.model.SystemStatus;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductService;
import com.galnerex.service.PropertyOfServicesService;
import com.galnerex.service.PropertyService;
import com.galnerex.service.ReportService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.SystemStatusService;
import com.galnerex.service.UserService;
import com.galnerex.util.CustomDateTimePicker;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.OrderUtil;
import com.galnerex.util.ReportValueFormatter;
import com.galnerex.util.Util;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Report screen with two states: a card overview (llCardScreen) and one report's detail
 * (llReportDetail). The range in beginCalendar/endCalendar is shared by both, and every range
 * change reloads whichever state is visible.
 * <p>
 * Each card thread builds one chart from the lists that loadOrders fills, then messages its own
 * handler to show that chart. The sales card bins the orders between dateStart and dateEnd into
 * ten equal time intervals. The detail state shows one report at a time, chosen by name, as a
 * table with up to one pie chart and three bar charts above it; each report is a list of rows
 * followed by a total row. The layouts switch on whether AppData.screenSize is below 9. The
 * service fields are filled in onCreate, so the report methods need onCreate to have run first.
 */
public class ReportFragment extends ListFragment implements IOnBackPressed {

	public static final Logger log = LoggerFactory.getLogger(ReportFragment.class);

	/**
	 * These fields are set in onCreate from AppData.mainApplication.component. Every report
	 * builder, loadOrders and resetDateRange dereference them, so none of those may run before
	 * onCreate has finished.
	 */
	public SettingsService settingsService;
	public ProductService productService;
	public ReportService reportService;

	public ServicesService servicesService;
	public PropertyService propertyService;
	public PropertyOfServicesService propertyOfServicesService;
	public EmployeeService employeeService;
	public UserService userService;
	public SystemStatusService systemStatusService;
	
	/**
	 * In onCreateView, barChart, barChart2 and barChart3 are all bound to the same R.id.barchart
	 * view. Any detail report that draws bars therefore replaces what another report drew there,
	 * and clearing barChart in displayReport clears all three.
	 */
	public BarChart barChart;
	public PieChart pieChart;
	public BarChart barChart2;
	public BarChart barChart3;

	/**
	 * These are the card-screen charts, each filled by one card body: payment types by card1,
	 * sales per time slot by card2, critical stock by card3, most sold by card4, most profit by
	 * card5 and user sales by card6.
	 */
	public PieChart piePaymentTypes;
	public PieChart pieUserSales;
	public BarChart barChartSales;
	public BarChart barMostSaled;
	public BarChart barCriticalStock;
	public BarChart barMostProfit;

	/**
	 * Tapping cardView1 through cardView6 opens the detail state with reportTypes[0] through
	 * reportTypes[5], in that order, and remembers that name in selectedReportType.
	 */
	public CardView cardView1;
	public CardView cardView2;
	public CardView cardView3;
	public CardView cardView4;
	public CardView cardView5;
	public CardView cardView6;

	/**
	 * This list is static, so every instance of the fragment shares it. fillFilters clears and
	 * refills it each time a view is created, and the order of its entries fixes the spinner
	 * positions that onItemSelected switches on.
	 */
	public static final ArrayList<String> reportFilters = new ArrayList<>();
	public Spinner spnreportfilters;
	public LinearLayout layoutpie;
	public LinearLayout layoutlist;
	public ScrollView scrolldetail;
	public LinearLayout alllayout;
	public LinearLayout llPieChart;
	public LinearLayout llBarChart;
	public LinearLayout llReportDetail;
	public LinearLayout llCardScreen;

	public TextView reportTitle;
	/**
	 * Like reportFilters, this field is static. onCreateView rebinds it to the android.R.id.list
	 * view of the layout it has just inflated.
	 */
	public static ListView lstReport;
	public ImageButton btnBack;
	/**
	 * Holds the report name last chosen from a card, and every range change on the detail state
	 * reloads this report. It stays null until a card has been tapped.
	 */
	public String selectedReportType;
	
	public Activity activity;

	/**
	 * Holds the products with stock data, loaded by card3 and by stockBasedBarDetail. The
	 * all-reports branch of displayReport reads whichever list was loaded last, and the list is
	 * empty before the first load.
	 */
	public List<Product> stockMealList = new ArrayList<>();
	
	/**
	 * Each task's onPreExecute and both export methods replace this with a new dialog. The
	 * handler, endProgress and the tasks dismiss whatever dialog is stored here at that moment.
	 */
	public ProgressDialog progressDialog;
	
	public TextView tvBeginDateTime;
	public TextView tvEndDateTime;
	/**
	 * Each task's background step copies these from beginCalendar and endCalendar. card2 and
	 * dateBaseBarDetail split this span into ten slots, so they must run after a task has set
	 * them.
	 */
	public Date dateStart;
	public Date dateEnd;
	/**
	 * Every range source shares these calendars. The spinner cases and resetDateRange assign new
	 * calendar objects, while the two pickers change the existing objects in place with set.
	 */
	public Calendar beginCalendar;
	public Calendar endCalendar;
	
	/**
	 * Only loadOrders fills these lists. It clears and refills them on the task's background
	 * thread, and the card bodies and displayReport read them afterwards on the main thread from
	 * onPostExecute.
	 */
	public final List<Order> orderList = new ArrayList<>();
	public final List<Order.OrderProduct> orderMealList = new ArrayList<>();
	public final List<Order.OrderService> orderServiceList = new ArrayList<>();

	/**
	 * A flag for displayReport: it is 0 before the first call and 1 afterwards.
	 */
	public int count = 0;

	/**
	 * card1 writes these. totalCash, totalCredit and totalTicket hold each payment type's value2
	 * total as text, and totalPayment holds the pie's whole centre text; the piePaymentTypes
	 * selection listener switches the centre between them. totalUserPayment plays the same role
	 * for pieUserSales.
	 */
	public String totalCash;
	public String totalCredit;
	public String totalTicket;
	public String totalPayment;
	public String totalUserPayment;
	/**
	 * getPaymentReportByMeal and getPaymentReportByNumberCost reset these and refill them with the
	 * sums of propQuantity and of propQuantity × propPrice over the order service's no-argument
	 * property lists.
	 */
	public double totalPropertyPrice = 0;
	public int totalPropertyCount = 0;

	public OrderService orderService;
	
	/**
	 * These are parallel lists. Users[i] is a user name and UsersSales[i] that user's amount; the
	 * pieUserSales listener looks a name up by its index. SaleDates[i], SaleAmounts[i] and
	 * SaleNumbers[i] describe slot i of the last ten-slot split, and getDateBasedSales reads them.
	 */
	public final List < String > Users = new ArrayList<>();
	public final List <String> SaleDates = new ArrayList<>();
	public final List <Float> UsersSales = new ArrayList<>();
	public final List <Float> SaleAmounts = new ArrayList<>();
	public final List <Integer> SaleNumbers = new ArrayList<>();

	/**
	 * This is the body of card 1. LongOperation.onPostExecute calls its run() directly, so it runs
	 * on the main thread. It must come after card5, because its centre text reads AppData.profit,
	 * which getPaymentReportByMeal(true) sets while card5 runs. handlerCard1 is declared below
	 * this field but is read only when the body runs.
	 */
	public final Thread card1Thread = new Thread(()-> {
		piePaymentTypes.invalidate();
		// OrderUtil returns one row per payment type. The loop adds value1 into the slice sizes
		// and value2 into the per-type totals, matching each row by the description of its payment
		// type. A row whose name matches none of the three types is ignored.
		final List < ReportItem.SimpleReportItem > paymentList = OrderUtil.getPaymentReportByPaymentType(orderList);
		final ArrayList<PieEntry> xValues = new ArrayList<>();

		float cashPrice = 0, cashProfit = 0, creditPrice = 0, creditProfit = 0, ticketPrice = 0, ticketProfit = 0;

		for (final ReportItem.SimpleReportItem item : paymentList) {
			if (item.name.equals(Constants.PaymentType.CASH.getDescription())) {
				cashPrice += item.value1;
				cashProfit += item.value2;
			} else if (item.name.equals(Constants.PaymentType.CREDIT_CARD.getDescription())) {
				creditPrice += item.value1;
				creditProfit += item.value2;
			} else if (item.name.equals(Constants.PaymentType.MEAL_PLUG.getDescription())) {
				ticketPrice += item.value1;
				ticketProfit += item.value2;
			}
		}
		// These strings hold the value2 totals, not the slice sizes. The selection listener shows
		// them when a slice is tapped.
		totalCash = String.valueOf(cashProfit);
		totalCredit = String.valueOf(creditProfit);
		totalTicket = String.valueOf(ticketProfit);

		// A type with no positive value1 gets no slice, so the pie has anywhere from zero to three
		// slices.
		if (cashPrice > 0) xValues.add(new PieEntry(cashPrice, getString(R.string.Cash)));
		if (creditPrice > 0) xValues.add(new PieEntry(creditPrice, getString(R.string.Credit_Card)));
		if (ticketPrice > 0) xValues.add(new PieEntry(ticketPrice, getString(R.string.Ticket)));

		final Legend l = piePaymentTypes.getLegend();
		l.setTextSize(12f);
		l.setTextColor(Color.BLACK);
		l.setEnabled(false);

		final PieDataSet pieDataSet = new PieDataSet(xValues, "");
		pieDataSet.setColors(LoginActivity.getStringResources().getColor(R.color.login_text_color), LoginActivity.getStringResources().getColor(R.color.login_text_color), LoginActivity.getStringResources().getColor(R.color.login_text_color));
		final PieData data = new PieData(pieDataSet);

		pieDataSet.setValueTextColor(Color.WHITE);
		pieDataSet.setValueTextSize(12);
		pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
		pieDataSet.setSliceSpace(4f);
		pieDataSet.setValueLineColor(LoginActivity.getStringResources().getColor(R.color.White));
		l.setTextColor(Color.BLACK);
		// The centre shows the sum of the three value2 totals and, on separate lines,
		// AppData.profit, each followed by the currency symbol.
		piePaymentTypes.setCenterText(getString(R.string.TotalUPCASE) + "\n" + (cashProfit + creditProfit + ticketProfit) + " " + AppData.symbollocale + "\n" + LoginActivity.getStringResources().getString(R.string.reportTotalProfit) + "\n"  + AppData.profit + " " + AppData.symbollocale);
		piePaymentTypes.setCenterTextSize(11f);
		piePaymentTypes.setEntryLabelColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
		piePaymentTypes.setData(data);// populate the chart with the list values
		piePaymentTypes.getDescription().setText("");

		// Because setUsePercentValues(true) is set, each slice shows its share of the whole in
		// percent. For example, cash at 30 and card at 10 display as 75 % and 25 %.
		data.setValueFormatter(new PercentFormatter(piePaymentTypes));
		piePaymentTypes.setUsePercentValues(true);
		// The text is saved so that onNothingSelected can restore the full centre after a slice
		// has been tapped.
		totalPayment = piePaymentTypes.getCenterText().toString();

		// The message is handled on the handler's looper once the current main-thread work
		// returns, and handlerCard1 only logs it.
		this.handlerCard1.sendEmptyMessage(Constants.ProgressType.REPORTCARD1.getCode());
	});

	/**
	 * A Handler built without a Looper binds to the Looper of the thread that constructs the
	 * fragment. Messages sent by the card bodies are therefore handled on that thread after
	 * onPostExecute returns.
	 */
	@SuppressLint("HandlerLeak")
	public final Handler handlerCard1 = new Handler() {
		@Override
		public void handleMessage(final Message mesg) {
			log.info("Card 1 Done!");
			int what = mesg.what;
			Constants.ProgressType.REPORTCARD1.getCode();
		}
	};




    /**
     * When card2's message arrives, this makes the sales chart visible; any other code is only
     * logged.
     */
    public final Handler handlerCard2 = new Handler() {
        public void handleMessage(final Message msg) {
            log.info("Card 2 Done!");
            if (msg.what == Constants.ProgressType.REPORTCARD2.getCode()) {
                barChartSales.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * When card3's message arrives, this makes the critical stock chart visible; any other code is
     * only logged.
     */
    public final Handler handlerCard3 = new Handler() {
        @Override
        public void handleMessage(Message message) {
            log.info("Card 3 Done!");
            if (message.what == Constants.ProgressType.REPORTCARD3.getCode()) {
                barCriticalStock.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * This is the body of card 3. It reloads the stock products and charts the ten rows with the
     * highest value1 as quantity bars, each with a critical-level bar from value2, following the
     * data set labels below.
     */
    public final Thread card3Thread = new Thread( new Runnable() {
        @Override
        public void run() {

        	barCriticalStock.invalidate();
            try {
                // If the load fails, stockMealList keeps its previous contents, so the chart shows
                // the last stock data loaded, or nothing on the first run.
                stockMealList = productService.getStockProductList();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            ArrayList barentries1 = new ArrayList();
            ArrayList barentries2 = new ArrayList();
            ArrayList axisData = new ArrayList();
            
            int counter = 0;
            // The stock report has no total row, so nothing is removed before charting. Sorting by
            // value1 in descending order puts the largest stock first.
            List<ReportItem.SimpleReportItem> entries = getStockNumberListByStockState(stockMealList);
			Collections.sort(entries, (first, second) -> Double.compare(second.value1, first.value1));
			
			// Group i puts its quantity bar at i - 0.125 and its critical bar at i + 0.125. With a
			// bar width of 0.25 the two bars touch and are centred on x = i, where the axis
			// formatter places label axisData[i]. For example, the first product sits at -0.125
			// and 0.125, and adding 0.75 puts the second at 0.875 and 1.125.
			float lastitem = -0.125f;
			
            // at most ten products, each with a quantity bar and a critical-level bar
            for (ReportItem.SimpleReportItem entry : entries) {
                
            	float value1= (float) (entry.value1 + 0f);
            	float value2= (float) (entry.value2 + 0f);
            	
            	axisData.add(entry.name);
                barentries1.add(new BarEntry(lastitem, value1));
                lastitem = lastitem +0.25f;
                barentries2.add(new BarEntry(lastitem, value2));
                lastitem = lastitem +0.75f;
                counter++;
                if (counter == 10)
                	break;
                
            }

            final BarDataSet barDataSet1 = new BarDataSet(barentries1, getString(R.string.StockManagement_Quantity));
            barDataSet1.setColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            barDataSet1.setValueTextSize(8f);
            
            final BarDataSet barDataSet2 = new BarDataSet(barentries2, getString(R.string.StockManagement_Critical));
            barDataSet2.setColor(LoginActivity.getStringResources().getColor(R.color.galnerex_grey));
            barDataSet2.setValueTextSize(8f);
            
            final BarData barData = new BarData(barDataSet1, barDataSet2);
            barData.setBarWidth(0.25f);
            
            barData.setValueFormatter(new ReportValueFormatter());
            
            Legend legend = barCriticalStock.getLegend();
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setTextSize(12f);
           
            XAxis xAxis = barCriticalStock.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            
            xAxis.setValueFormatter(new IndexAxisValueFormatter(axisData));
            xAxis.setDrawLabels(true);
            xAxis.setGranularity(1f);
            xAxis.setCenterAxisLabels(false);
                    
            xAxis.setLabelCount(entries.size());

            xAxis.setTextSize(8f);
            xAxis.setLabelRotationAngle(-45.0f);
            barCriticalStock.getDescription().setText("");
            barCriticalStock.setData(barData);
            barCriticalStock.setFitBars(true);
            // At most four x units are visible at once. Scaling is turned off, so later products
            // are reached by dragging the chart sideways.
            barCriticalStock.setVisibleXRangeMaximum(4f);
            barCriticalStock.setPinchZoom(false);
            barCriticalStock.setScaleEnabled(false);
            handlerCard3.sendEmptyMessage(Constants.ProgressType.REPORTCARD3.getCode());
        }
    });

    /**
     * This is the body of card 2. It splits dateStart..dateEnd into ten equal slots, counts the
     * paid orders and sums their payments per slot, and draws amount and count side by side. It
     * also refills SaleDates, SaleAmounts and SaleNumbers, the same lists that dateBaseBarDetail
     * fills for the detail view.
     */
    public final Thread card2Thread = new Thread(new Runnable() {
        @Override
        public void run() {
            SaleDates.clear();
            SaleNumbers.clear();
            SaleAmounts.clear();
            barChartSales.invalidate();

            List<Order> bin0 = new ArrayList<>();
            List<Order> bin1 = new ArrayList();
            List<Order> bin2 = new ArrayList();
            List<Order> bin3 = new ArrayList();
            List<Order> bin4 = new ArrayList();
            List<Order> bin5 = new ArrayList();
            List<Order> bin6 = new ArrayList();
            List<Order> bin7 = new ArrayList();
            List<Order> bin8 = new ArrayList();
            List<Order> bin9 = new ArrayList();

            // dayBased needs a span of at least one whole day. monthBased and yearBased compare
            // only the MONTH and YEAR fields. A one-hour span across a month end therefore sets
            // monthBased, and a span from December into January gives month -11 but sets
            // yearBased.
            long diff = dateEnd.getTime() - dateStart.getTime();
            long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
            Calendar cstart = Calendar.getInstance();
            cstart.setTime(dateStart);
            Calendar cend = Calendar.getInstance();
            cend.setTime(dateEnd);
            int year = cend.get(Calendar.YEAR) - cstart.get(Calendar.YEAR);
            int month = cend.get(Calendar.MONTH) - cstart.get(Calendar.MONTH);
            boolean dayBased = diffDays >= 1;
            boolean monthBased = month >= 1;
            boolean yearBased = year >= 1;

            // the selected range is split into ten equal time slots
            double slotMillis = (double) diff / 10.0d;

            // For a ten-day range, diff is 864,000,000 ms, so each slot lasts 86,400,000 ms, which
            // is one day. The cast to long drops any fraction of a millisecond, so the tenth slot
            // end can fall up to 9 ms before dateEnd.
            Calendar timeslot1 = Calendar.getInstance();
            timeslot1.setTime(dateStart);

            // xLabel gets eleven labels, the start plus each slot end. SaleDates gets only the ten
            // slot ends, so SaleDates[k] is the end of slot k.
            ArrayList xLabel = new ArrayList();
            xLabel.clear();
            xLabel.add(setDateLabels(timeslot1, dayBased, monthBased, yearBased));

            Calendar timeslot2 = Calendar.getInstance();
            timeslot2.setTime(dateStart);
            timeslot2.setTimeInMillis(timeslot2.getTimeInMillis() + (long) slotMillis);
            xLabel.add(setDateLabels(timeslot2, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot2, dayBased, monthBased, yearBased));
            // time1 to time10 are the ends of slots 0 to 9. Each calendar starts from the previous
            // end, so the ends are dateStart + k × slot for k from 1 to 10.
            Date time1 = timeslot2.getTime();

            Calendar timeslot3 = Calendar.getInstance();
            timeslot3.setTime(time1);
            // Each slot end advances the previous one by slotMillis, as timeslot2 does.
            timeslot3.setTimeInMillis(timeslot3.getTimeInMillis() + (long) slotMillis);
            xLabel.add(setDateLabels(timeslot3, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot3, dayBased, monthBased, yearBased));
            Date time2 = timeslot3.getTime();

            Calendar timeslot4 = Calendar.getInstance();
            timeslot4.setTime(time2);
            timeslot4.setTimeInMillis(timeslot4.getTimeInMillis() + (long) slotMillis);
            xLabel.add(setDateLabels(timeslot4, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot4, dayBased, monthBased, yearBased));
            Date time3 = timeslot4.getTime();

            Calendar timeslot5 = Calendar.getInstance();
            timeslot5.setTime(time3);
            timeslot5.setTimeInMillis(timeslot5.getTimeInMillis() + (long) slotMillis);
            xLabel.add(setDateLabels(timeslot5, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot5, dayBased, monthBased, yearBased));
            Date time4 = timeslot5.getTime();

            Calendar timeslot6 = Calendar.getInstance();
            timeslot6.setTime(time4);
            timeslot6.setTimeInMillis(timeslot6.getTimeInMillis() + (long) slotMillis);
            xLabel.add(setDateLabels(timeslot6, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot6, dayBased, monthBased, yearBased));
            Date time5 = timeslot6.getTime();

            Calendar timeslot7 = Calendar.getInstance();
            timeslot7.setTime(time5);
            timeslot7.setTimeInMillis(timeslot7.getTimeInMillis() + (long) slotMillis);
            xLabel.add(setDateLabels(timeslot7, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot7, dayBased, monthBased, yearBased));
            Date time6 = timeslot7.getTime();

            Calendar timeslot8 = Calendar.getInstance();
            timeslot8.setTime(time6);
            timeslot8.setTimeInMillis(timeslot8.getTimeInMillis() + (long) slotMillis);
            xLabel.add(setDateLabels(timeslot8, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot8, dayBased, monthBased, yearBased));
            Date time7 = timeslot8.getTime();

            Calendar timeslot9 = Calendar.getInstance();
            timeslot9.setTime(time7);
            timeslot9.setTimeInMillis(timeslot9.getTimeInMillis() + (long) slotMillis);
            xLabel.add(setDateLabels(timeslot9, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot9, dayBased, monthBased, yearBased));
            Date time8 = timeslot9.getTime();

            Calendar timeslot10 = Calendar.getInstance();
            timeslot10.setTime(time8);
            timeslot10.setTimeInMillis(timeslot10.getTimeInMillis() + (long) slotMillis);
            xLabel.add(setDateLabels(timeslot10, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot10, dayBased, monthBased, yearBased));
            Date time9 = timeslot10.getTime();

            Calendar timeslot11 = Calendar.getInstance();
            timeslot11.setTime(time9);
            timeslot11.setTimeInMillis(timeslot11.getTimeInMillis() + (long) slotMillis);
            xLabel.add(setDateLabels(timeslot11, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot11, dayBased, monthBased, yearBased));
            Date time10 = timeslot11.getTime();

            // Each order goes into the first half-open slot [start, end) that contains its
            // completed time. An order completed before dateStart, or at or after time10, lands in
            // no slot.
            Iterator orderIterator = orderList.iterator();
            for(;orderIterator.hasNext(); ) {
                Order order = (Order) orderIterator.next();
                Calendar completedCal = Calendar.getInstance();
                Date completed = order.completed;
                completedCal.setTime(completed);

                if (completed.getTime() >= dateStart.getTime() && completed.getTime() < time1.getTime()) {
                    bin0.add(order);
                } else if (completed.getTime() >= time1.getTime() && completed.getTime() < time2.getTime()) {
                    bin1.add(order);
                } else if (completed.getTime() >= time2.getTime() && completed.getTime() < time3.getTime()) {
                    bin2.add(order);
                } else if (completed.getTime() >= time3.getTime() && completed.getTime() < time4.getTime()) {
                    bin3.add(order);
                } else if (completed.getTime() >= time4.getTime() && completed.getTime() < time5.getTime()) {
                    bin4.add(order);
                } else if (completed.getTime() >= time5.getTime() && completed.getTime() < time6.getTime()) {
                    bin5.add(order);
                } else if (completed.getTime() >= time6.getTime() && completed.getTime() < time7.getTime()) {
                    bin6.add(order);
                } else if (completed.getTime() >= time7.getTime() && completed.getTime() < time8.getTime()) {
                    bin7.add(order);
                } else if (completed.getTime() >= time8.getTime() && completed.getTime() < time9.getTime()) {
                    bin8.add(order);
                } else if (completed.getTime() >= time9.getTime() && completed.getTime() < time10.getTime()) {
                    bin9.add(order);
                }
            }

            ArrayList barentries1 = new ArrayList();
            ArrayList barentries2 = new ArrayList();
            
            // A paid order is one with at least one payment. An order without payments stays in
            // its slot but adds nothing to the count or the amount. For example, orders with
            // payments [10, 5] and [] in slot 0 give a count of 1 and an amount of 15.
            int paidOrders = 0;
            float sumLooping1 = 0.0f;
            for (Order order : bin0) {
                if (order.paymentList.size() > 0) {
                    paidOrders++;
                }
                for (Order.Payment bin : order.paymentList) {
                	sumLooping1 = (float) (sumLooping1 + bin.amount);
                }
            }
            // Slot k's amount bar goes at k + 0.875 and its count bar at k + 1.125, so the pair is
            // centred on index k + 1, the label of the slot's end time. Index 0, the start label,
            // has no bars.
            barentries1.add(new BarEntry(0.875f, sumLooping1));
           
            barentries2.add(new BarEntry(1.125f, paidOrders));

            // SaleAmounts and SaleNumbers get one value per slot, in slot order, so they stay
            // index-aligned with SaleDates.
            SaleAmounts.add(sumLooping1);
            SaleNumbers.add(paidOrders);

            paidOrders = 0;
            float sumLooping2 = 0.0f;
            for (Order order : bin1) {
                if (order.paymentList.size() > 0) {
                    paidOrders++;
                }

                for (Order.Payment bin : order.paymentList) {
                	sumLooping2 = (float) (sumLooping2 + bin.amount);
                }
            }
            barentries1.add(new BarEntry(1.875f, sumLooping2));
            barentries2.add(new BarEntry(2.125f, paidOrders));

            SaleAmounts.add(sumLooping2);
            SaleNumbers.add(paidOrders);

            paidOrders = 0;
            float sumLooping3 = 0.0f;
            for (Order order : bin2) {
                if (order.paymentList.size() > 0) {
                    paidOrders++;
                }
                for (Order.Payment bin : order.paymentList) {
                	sumLooping3 = (float) (sumLooping3 + bin.amount);
                }
            }
            barentries1.add(new BarEntry(2.875f, sumLooping3));
            barentries2.add(new BarEntry(3.125f, paidOrders));
            SaleAmounts.add(sumLooping3);
            SaleNumbers.add(paidOrders);

            paidOrders = 0;
            float sumLooping4 = 0.0f;
            for (Order order : bin3) {
                if (order.paymentList.size() > 0) {
                    paidOrders++;
                }
                for (Order.Payment bin : order.paymentList) {
                	sumLooping4 = (float) (sumLooping4 + bin.amount);
                }
            }
            barentries1.add(new BarEntry(3.875f, sumLooping4));
            barentries2.add(new BarEntry(4.125f, paidOrders));

            SaleAmounts.add(sumLooping4);
            SaleNumbers.add(paidOrders);

            paidOrders = 0;
            float sumLooping5 = 0.0f;
            for (Order order : bin4) {
                if (order.paymentList.size() > 0) {
                    paidOrders++;
                }
                for (Order.Payment bin : order.paymentList) {
                	sumLooping5 = (float) (sumLooping5 + bin.amount);
                }
            }
            barentries1.add(new BarEntry(4.875f, sumLooping5));
            barentries2.add(new BarEntry(5.125f, paidOrders));

            SaleAmounts.add(sumLooping5);
            SaleNumbers.add(paidOrders);

            paidOrders = 0;
            float sumLooping6 = 0.0f;
            for (Order order : bin5) {
                if (order.paymentList.size() > 0) {
                    paidOrders++;
                }
                for (Order.Payment bin : order.paymentList) {
                	sumLooping6 = (float) (sumLooping6 + bin.amount);
                }
            }
            barentries1.add(new BarEntry(5.875f, sumLooping6));
            barentries2.add(new BarEntry(6.125f, paidOrders));

            SaleAmounts.add(sumLooping6);
            SaleNumbers.add(paidOrders);

            paidOrders = 0;
            float sumLooping7 = 0.0f;
            for (Order order : bin6) {
                if (order.paymentList.size() > 0) {
                    paidOrders++;
                }
                for (Order.Payment bin : order.paymentList) {
                	sumLooping7 = (float) (sumLooping7 + bin.amount);
                }
            }
            barentries1.add(new BarEntry(6.875f, sumLooping7));
            barentries2.add(new BarEntry(7.125f, paidOrders));

            SaleAmounts.add(sumLooping7);
            SaleNumbers.add(paidOrders);

            paidOrders = 0;
            float sumLooping8 = 0.0f;
            for (Order order : bin7) {
                if (order.paymentList.size() > 0) {
                    paidOrders++;
                }
                for (Order.Payment bin : order.paymentList) {
                	sumLooping8 = (float) (sumLooping8 + bin.amount);
                }
            }
            barentries1.add(new BarEntry(7.875f, sumLooping8));
            barentries2.add(new BarEntry(8.125f, paidOrders));

            SaleAmounts.add(sumLooping8);
            SaleNumbers.add(paidOrders);

            paidOrders = 0;
            float sumLooping9 = 0.0f;
            for (Order order : bin8) {
                if (order.paymentList.size() > 0) {
                    paidOrders++;
                }
                for (Order.Payment bin : order.paymentList) {
                	sumLooping9 = (float) (sumLooping9 + bin.amount);
                }
            }
            barentries1.add(new BarEntry(8.875f, sumLooping9));
            barentries2.add(new BarEntry(9.125f, paidOrders));

            SaleAmounts.add(sumLooping9);
            SaleNumbers.add(paidOrders);

            paidOrders = 0;
            float sumLooping10 = 0.0f;
            for (Order order : bin9) {
                if (order.paymentList.size() > 0) {
                    paidOrders++;
                }
                for (Order.Payment bin : order.paymentList) {
                	sumLooping10 = (float) (sumLooping10 + bin.amount);
                }
            }
            barentries1.add(new BarEntry(9.875f, sumLooping10));
            barentries2.add(new BarEntry(10.125f, paidOrders));

            SaleAmounts.add(sumLooping10);
            SaleNumbers.add(paidOrders);

            BarDataSet barDataSet1 = new BarDataSet(barentries1, getString(R.string.Payment_Amount));
            barDataSet1.setColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            barDataSet1.setValueTextSize(10f);
            
            BarDataSet barDataSet2 = new BarDataSet(barentries2, getString(R.string.Payment_Number));
            // Only the count set gets ReportValueFormatter; the amount set keeps the chart's
            // default value text.
            barDataSet2.setValueFormatter(new ReportValueFormatter());
            barDataSet2.setColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            barDataSet2.setValueTextSize(10f);

            BarData barData = new BarData(barDataSet1, barDataSet2);

            barData.setBarWidth(0.25f);
            
            Legend legend = barChartSales.getLegend();
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setTextSize(12f);

            XAxis xAxis = barChartSales.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabel));
            xAxis.setDrawLabels(true);
            xAxis.setGranularity(1f);
            xAxis.setCenterAxisLabels(false);
         
            // There are eleven labels: one for the start and one for each of the ten slot ends.
            xAxis.setLabelCount(11);
            
            xAxis.setTextSize(7f);
            xAxis.setLabelRotationAngle(-45.0f);
            
            barChartSales.getDescription().setText("");
            barChartSales.setData(barData);
            barChartSales.setFitBars(true);
            // Five x units are visible at once, so about five slot groups show and the rest are
            // reached by dragging.
            barChartSales.setVisibleXRangeMaximum(5.0f);
            barChartSales.setPinchZoom(false);
            barChartSales.setScaleEnabled(false);
            handlerCard2.sendEmptyMessage(Constants.ProgressType.REPORTCARD2.getCode());
        }
    });


  /**
   * This is the body of card 4. It takes the quantity-based meal report and draws the ten rows
   * with the highest value3, one bar each at x = 0 to 9, labelled by name.
   */
  public final Thread card4Thread = new Thread(new Runnable() {
    @Override
    public void run() {
      barMostSaled.invalidate();
      barMostSaled.notifyDataSetChanged();
      final ArrayList<BarEntry> barCard4 = new ArrayList<>();
      final ArrayList<String> X = new ArrayList<>();
      final List<ReportItem.SimpleReportItem> data =
              getPaymentReportByMeal(Boolean.FALSE, orderMealList, orderServiceList);
      // The last row is the total
      data.remove(data.size() - 1);
      // MayDuyet is the same list object as data, so sorting it also orders the loop below.
      // Sorting ascending by value3 and then reversing puts the largest first.
      final List<ReportItem.SimpleReportItem> MayDuyet = data;

      Collections.sort(MayDuyet, (item1, item2) -> Double.compare(item1.value3, item2.value3));
      Collections.reverse(MayDuyet);
      int i = 0;
      for (final ReportItem.SimpleReportItem rpi : data) {
        X.add(rpi.name);

        float val = (float) (rpi.value3 + 0.0F);
        barCard4.add(new BarEntry(i, val));
        i += 1;
        if (i == 10) break;
      }
      // If no rows remain once the total is removed, the chart is hidden and no message is sent,
      // so handlerCard4 does not make it visible again during this run.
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
        barMostSaled.setVisibleXRangeMaximum(5f);

        barMostSaled.setPinchZoom(false);
        barMostSaled.setScaleEnabled(false);

        barMostSaled.invalidate();
        handlerCard4.sendEmptyMessage(Constants.ProgressType.REPORTCARD4.getCode());
      }
    }
  });

  /**
   * This is the body of card 5. It takes the cost-based meal report and draws the ten rows with
   * the highest value3, as revenue bars from value4 and profit bars from value3, following the
   * data set labels. Calling getPaymentReportByMeal(true) also sets AppData.profit, which card1
   * reads, so LongOperation runs this card first.
   */
  public final Thread card5Thread = new Thread(new Runnable() {
    @Override
    public void run() {
      barMostProfit.invalidate();
      final ArrayList<BarEntry> sellingPriceCard5 = new ArrayList<>();
      final ArrayList<BarEntry> costPriceCard5 = new ArrayList<>();
      final ArrayList<String> X = new ArrayList<>();
      final List<ReportItem.SimpleReportItem> data =
              getPaymentReportByMeal(Boolean.TRUE, orderMealList, orderServiceList);
      // The last row is the total
      data.remove(data.size() - 1);
      // Data1 is the same list as data, so the sort makes the loop below walk the rows by value3
      // in descending order.
      final List<ReportItem.SimpleReportItem> Data1 = data;

      Collections.sort(Data1, (item1, item2) -> Double.compare(item1.value3, item2.value3));
      Collections.reverse(Data1);

      // Revenue and profit bars of one product sit side by side around its index
      float start = -0.125f;
      int i = 0;
      // Item i gets its revenue bar at i - 0.125 and its profit bar at i + 0.125, centred under
      // label X[i]. For example, the second item sits at 0.875 and 1.125.
      for (final ReportItem.SimpleReportItem rpi : data) {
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
      // As in card4, an empty list hides the chart and skips the message.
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

  /**
   * This is the body of card 6. It draws one pie slice per employee row from
   * getPaymentReportByEmployee, sized by value1, with the sum of value3 as the centre total. Users
   * and UsersSales are cleared first and refilled in row order for the pie's selection listener.
   */
  public final Thread card6Thread = new Thread(new Runnable() {
    @Override
    public void run() {
      pieUserSales.invalidate();
      Users.clear();
      UsersSales.clear();
      final ArrayList<PieEntry> entries6 = new ArrayList<>();
      float total6 = 0;
      try {
        // If the report throws, the catch below keeps the entries added so far, and the pie is
        // still drawn from them, possibly with no slices at all.
        final List<ReportItem.SimpleReportItem> list = getPaymentReportByEmployee();
        final List<ReportItem.SimpleReportItem> X = list;
        // The last row is the total
        X.remove(X.size() - 1);
        for (final ReportItem.SimpleReportItem rpi : X) {

          float serviceCount = (float) (0 + rpi.value1);
          float serviceAmount = (float) (0 + rpi.value3);

          // The slices are sized by value1, while the centre total adds up value3 over the same
          // rows.
          total6 = (float) (total6 + rpi.value3);
          entries6.add(new PieEntry(serviceCount, rpi.name));

          Users.add(rpi.name);
          UsersSales.add(serviceAmount);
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
      // The slices show their share of the summed value1 in percent because setUsePercentValues is
      // set. This formatter is replaced further down by one bound to pieUserSales.
      data6.setValueFormatter(new PercentFormatter());

      dataSet6.setValueTextColor(Color.BLACK);
      dataSet6.setValueTextSize(12f);
      dataSet6.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
      dataSet6.setSliceSpace(4);

      legend6.setTextColor(Color.BLACK);

      final float total_6 = total6;

      pieUserSales.setCenterText(
              getString(R.string.TotalUPCASE)+ "\n" + total_6 + " " + AppData.symbollocale);
      // The centre text is saved so that onNothingSelected can put it back after a slice has been
      // tapped.
      totalUserPayment = pieUserSales.getCenterText().toString();

      pieUserSales.setCenterTextSize(11);
      pieUserSales.setEntryLabelColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
      pieUserSales.setData(data6);
      pieUserSales.getDescription().setText("");
      data6.setValueFormatter(new PercentFormatter(pieUserSales));
      pieUserSales.setUsePercentValues(true);
      handlerCard6.sendEmptyMessage(Constants.ProgressType.REPORTCARD6.getCode());
    }
  });

  /**
   * what 1 dismisses progressDialog, which must then be non-null. what 0 and any other code do
   * nothing.
   */
  public final Handler handler = new Handler() {
    public void handleMessage(final Message msg) {
      switch (msg.what) {
        case 0: {
          break;
        }
        case 1: {
          progressDialog.dismiss();
          break;
        }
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

  /**
   * When card5's message arrives, this makes the most-profit chart visible.
   */
  public final Handler handlerCard5 = new Handler() {
    public void handleMessage(final Message msg) {
      log.info("Card 5 Done!");
      if (msg.what == Constants.ProgressType.REPORTCARD5.getCode()) {
        barMostProfit.setVisibility(View.VISIBLE);
      }
    }
  };

  /**
   * This handler only logs, so card6 leaves the visibility of pieUserSales as the layout set it.
   */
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
    // Both calendars start at almost the same moment. Without an open business day, begin stays
    // there, so the range covers only the milliseconds between these two getInstance calls.
    fragment.beginCalendar = GregorianCalendar.getInstance();
    fragment.endCalendar = GregorianCalendar.getInstance();
    SystemStatus systemStatus;
    // A failing status lookup is treated the same as having no open day.
    try {
      systemStatus = fragment.systemStatusService.getSystemStatus();
    } catch (Throwable e) {
      e.printStackTrace();
      systemStatus = null;
    }
    // A day that is started but not yet ended begins the range
    if (systemStatus != null && systemStatus.startOfDay != null) {
      Date endOfDay = systemStatus.endOfDay;
      // For example, a day started at 08:00 whose endOfDay is null, or at or before the start,
      // moves begin back to 08:00. A day whose end lies after its start leaves begin at now.
      if (endOfDay == null || !endOfDay.after(systemStatus.startOfDay)) {
        fragment.beginCalendar.setTime(systemStatus.startOfDay);
      }
    }

    // The text format is dd.MM.yyyy HH:mm with zero padding. MONTH is zero-based, hence the + 1,
    // so day 5 of month index 2 at 9:07 shows as 05.03.<year> 09:07.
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

    // The visibility of llCardScreen alone decides which task starts. On the detail state,
    // selectedReportType is passed as it currently stands.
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
    // Both order queries run before any list is cleared. If either throws, the outer catch leaves
    // all three lists holding the previous range's data. A failure later, while lines are being
    // fetched, leaves the lists partly filled.
    try {
      List<Order> orders = fragment.orderService.getOrderList(beginDate, endDate);
      List<Order> archiveOrders = fragment.orderService.getOrderListArchive(beginDate, endDate);
      fragment.orderList.clear();
      fragment.orderList.addAll(orders);
      fragment.orderList.addAll(archiveOrders);
      fragment.orderMealList.clear();
      fragment.orderServiceList.clear();
      // Product lines are fetched for every order, but service lines only for orders that already
      // have at least one payment.
      for (Order order : fragment.orderList) {
        fragment.orderMealList.addAll(fragment.orderService.getOrderMealList(order.id));
        if (order.paymentList.size() != 0) {
          fragment.orderServiceList.addAll(fragment.orderService.getOrderServiceList(order.id));
        }
      }
      // Orders in state 1 are left out together with their products and services
      ListIterator<Order> orderIterator = fragment.orderList.listIterator();
      while (orderIterator.hasNext()) {
        Order order = orderIterator.next();
        // Removing through the ListIterator lets each order be dropped during the walk without a
        // ConcurrentModificationException. The product and service lines of a removed order are
        // dropped by matching orderId.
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
      // Archive product and service lines are appended for each order that is left after the state
      // filter, so removed orders get no archive lines. A failure for one order is caught on its
      // own, and the other orders still load.
      for (Order order : fragment.orderList) {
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


    /**
     * Builds the Summary rows. There is one row for each time slot with at least one paid order,
     * taken index by index from the three parallel lists, followed by two total rows for the paid
     * order count and the payment amount. The loop runs over salesAmount.size(), so salesDate and
     * salesNumber must be at least as long. For example, counts [2, 0, 1] with amounts [30, 0, 12]
     * give rows for slots 0 and 2 only.
     */
    public static List<ReportItem.SimpleReportItem> getDateBasedSales(List<Order> orderList, List<String> salesDate, List<Integer> salesNumber, List<Float> salesAmount){
		final List<ReportItem.SimpleReportItem> reportItems = new ArrayList<>();
		int totalPaymentNum = 0;
		double totalPaymentAmount = 0;
		for (Order order : orderList) {
			// The totals cover every order passed in, including any that fell outside the ten
			// slots.
			if (order.paymentList.size() > 0) totalPaymentNum++;
			for (Order.Payment p : order.paymentList) totalPaymentAmount += p.amount;
		}
		for (int i=0;i<salesAmount.size();i++ ){
			if(salesNumber.get(i)!=0) {
				reportItems.add(new ReportItem.SimpleReportItem(salesDate.get(i), Double.valueOf(salesAmount.get(i)), AppData.symbollocale, Double.valueOf(salesNumber.get(i)), LoginActivity.getStringResources().getString(R.string.Piece)));
			}
		}
		reportItems.add(new ReportItem.SimpleReportItem(LoginActivity.getStringResources().getString(R.string.Total_Payment_Number),Double.valueOf(totalPaymentNum),  LoginActivity.getStringResources().getString(R.string.Piece)));
		reportItems.add(new ReportItem.SimpleReportItem(LoginActivity.getStringResources().getString(R.string.Total_Payment_Amount),Double.valueOf(totalPaymentAmount),  AppData.symbollocale));
		return reportItems;
	}

    /**
     * Hides the bar area for reports that have only a pie. On small screens the area is set GONE,
     * which frees its space, and the pie and the list shrink to their content. On larger screens
     * it becomes INVISIBLE, so the weighted layout keeps its share empty. This must follow
     * createReportLayoutView, which makes both chart areas visible again.
     */
    public final void NoBarChart(){
	    if (AppData.screenSize < 9){
		    llBarChart.setVisibility(View.GONE);
		    LinearLayout.LayoutParams paramPie = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT,0.0f);
		    llPieChart.setLayoutParams(paramPie);
		    paramPie = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
		    pieChart.setLayoutParams(paramPie);
		    LinearLayout.LayoutParams paramlist = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT,0.0f);
		    layoutlist.setLayoutParams(paramlist);
	    }
	    else {
		    llBarChart.setVisibility(View.INVISIBLE);
	    }
    }

    /**
     * The counterpart of NoBarChart for bar-only reports. On small screens the pie area is set
     * GONE, and the bar area, barChart2 and the list wrap their content. barChart and barChart3
     * get the same parameters because they are the same view.
     */
    public final void NoPieChart(){
	    if (AppData.screenSize < 9){
		    llPieChart.setVisibility(View.GONE);
		    LinearLayout.LayoutParams parambar = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT,0.0f);
		    llBarChart.setLayoutParams(parambar);
		    parambar = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
		    barChart2.setLayoutParams(parambar);
		    LinearLayout.LayoutParams paramlist = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT,0.0f);
		    layoutlist.setLayoutParams(paramlist);
	    }
	    else {
		    llPieChart.setVisibility(View.INVISIBLE);
	    }
    }

    /**
     * Used by the list-only reports: alllayout is emptied and refilled with layoutlist alone. On
     * larger screens a height of 0 with weight 1 makes the list fill alllayout; on small screens
     * it is MATCH_PARENT with weight 0.
     */
    public final void cleanCharts(){
		log.info("ReportFragment-> cleanCharts");
	    if (AppData.screenSize < 9)
	    {
		    alllayout.removeAllViews();
		    LinearLayout.LayoutParams paramlist = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    LinearLayout.LayoutParams.MATCH_PARENT,0.0f);
		    layoutlist.setLayoutParams(paramlist);
		    alllayout.addView(layoutlist);
	    }
	    else {
		    alllayout.removeAllViews();
		    LinearLayout.LayoutParams paramlist = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    0, 1.0f);
		    layoutlist.setLayoutParams(paramlist);
		    alllayout.addView(layoutlist);
	    }
    }

    /**
     * Rebuilds alllayout for a report that has charts and makes both chart areas visible. Small
     * screens stack layoutlist over scrolldetail, both wrapping their content. Larger screens put
     * layoutlist over layoutpie with a height of 0, so the weights split the height 35 % to 65 %.
     * Because alllayout is emptied first, repeated calls do not add views twice.
     */
    public final void createReportLayoutView() {
	    if (AppData.screenSize < 9)
	    {
		    alllayout.removeAllViews();
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT,0.0f);
		    scrolldetail.setLayoutParams(params);
			LinearLayout.LayoutParams paramlist = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,0);
			layoutlist.setLayoutParams(paramlist);
			alllayout.addView(layoutlist);
		    alllayout.addView(scrolldetail);
		    llPieChart.setVisibility(View.VISIBLE);
		    LinearLayout.LayoutParams paramPie = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		    llPieChart.setLayoutParams(paramPie);
		    llBarChart.setVisibility(View.VISIBLE);
		    LinearLayout.LayoutParams parambar = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		    llBarChart.setLayoutParams(parambar);
	    }
	    else {
		    alllayout.removeAllViews();
		    LinearLayout.LayoutParams alllayoutparam = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    0, 0.65f);
		    layoutpie.setLayoutParams(alllayoutparam);
		    LinearLayout.LayoutParams paramlist = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT,
				    0, 0.35f);
		    layoutlist.setLayoutParams(paramlist);
		    alllayout.addView(layoutlist);
		    alllayout.addView(layoutpie);
		    llPieChart.setVisibility(View.VISIBLE);
		    llBarChart.setVisibility(View.VISIBLE);
	    }
    }

    /**
     * The detail counterpart of card2. It uses the same ten-slot split and binning, draws on
     * barChart2 with green count bars, and refills SaleDates, SaleAmounts and SaleNumbers. The
     * Summary branch of displayReport calls it just before getDateBasedSales, which reads those
     * lists.
     */
    public final void dateBaseBarDetail() {
	    //-- date based bar chart
	    final List<BarEntry> counts = new ArrayList<>();
	    final List<BarEntry> amounts = new ArrayList<>();
	    barChart2.invalidate();
	    SaleDates.clear();
	    SaleNumbers.clear();
	    SaleAmounts.clear();
	    List<Order> orderList1 = new ArrayList<>();
	    List<Order> orderList2 = new ArrayList<>();
	    List<Order> orderList3 = new ArrayList<>();
	    List<Order> orderList4 = new ArrayList<>();
	    List<Order> orderList5 = new ArrayList<>();
	    List<Order> orderList6 = new ArrayList<>();
	    List<Order> orderList7 = new ArrayList<>();
	    List<Order> orderList8 = new ArrayList<>();
	    List<Order> orderList9 = new ArrayList<>();
	    List<Order> orderList10 = new ArrayList<>();
	    // For example, a 36-hour span inside one month gives diffInDaye 1, so only isdayBase is
	    // set and the labels read (dd/MM/ HH:mm). A 20-hour span inside one month sets no flag,
	    // and the labels show only (HH:mm).
	    long diffInMillisec = dateEnd.getTime() - dateStart.getTime();
	    long diffInDaye = TimeUnit.MILLISECONDS.toDays(diffInMillisec);
	    Calendar calDtStart = Calendar.getInstance();
	    calDtStart.setTime(dateStart);
	    Calendar calDtEnd = Calendar.getInstance();
	    calDtEnd.setTime(dateEnd);
	    int Subtra10year = calDtEnd.get(Calendar.YEAR) - calDtStart.get(Calendar.YEAR);
	    int Subtra10month = calDtEnd.get(Calendar.MONTH) - calDtStart.get(Calendar.MONTH);
	    boolean isdayBase = false;
	    boolean ismonthBase = false;
	    boolean isyearBase = false;
	    if (diffInDaye >= 1)
	    {
		    isdayBase = true;
	    }
	    if (Subtra10month >= 1)
	    {
		    ismonthBase = true;
	    }
	    if (Subtra10year >= 1)
	    {
		    isyearBase = true;
	    }
	    // the range is split into ten equal intervals
	    double durationInMillisec00 = diffInMillisec/10.0;

	    // seriseDate holds eleven axis labels, the start and each slot end, while SaleDates holds
	    // only the ten ends.
	    Calendar ca10 = Calendar.getInstance();
	    ca10.setTime(dateStart);
	    List<String> seriseDate = new ArrayList<>();
	    seriseDate.clear();

	    seriseDate.add(setDateLabels(ca10,isdayBase, ismonthBase, isyearBase));

	    Calendar ca20 = Calendar.getInstance();
	    ca20.setTime(dateStart);
	    ca20.setTimeInMillis(ca20.getTimeInMillis() + (long)durationInMillisec00);
	    seriseDate.add(setDateLabels(ca20,isdayBase, ismonthBase, isyearBase));
	    SaleDates.add(setDateLabels(ca20,isdayBase, ismonthBase, isyearBase));
	    Date dt21 = ca20.getTime();
	    Calendar ca30 = Calendar.getInstance();
	    ca30.setTime(dt21);
	    ca30.setTimeInMillis(ca30.getTimeInMillis() + (long)durationInMillisec00);
	    seriseDate.add(setDateLabels(ca30,isdayBase, ismonthBase, isyearBase));
	    SaleDates.add(setDateLabels(ca30,isdayBase, ismonthBase, isyearBase));
	    Date dt31 = ca30.getTime();
	    Calendar ca40 = Calendar.getInstance();
	    ca40.setTime(dt31);
	    ca40.setTimeInMillis(ca40.getTimeInMillis() + (long)durationInMillisec00);
	    seriseDate.add(setDateLabels(ca40,isdayBase, ismonthBase, isyearBase));
	    SaleDates.add(setDateLabels(ca40,isdayBase, ismonthBase, isyearBase));
	    Date dt41 = ca40.getTime();
	    Calendar ca50 = Calendar.getInstance();
	    ca50.setTime(dt41);
	    ca50.setTimeInMillis(ca50.getTimeInMillis() + (long)durationInMillisec00);
	    seriseDate.add(setDateLabels(ca50,isdayBase, ismonthBase, isyearBase));
	    SaleDates.add(setDateLabels(ca50,isdayBase, ismonthBase, isyearBase));
	    Date dt51 = ca50.getTime();
	    Calendar ca60 = Calendar.getInstance();
	    ca60.setTime(dt51);
	    ca60.setTimeInMillis(ca60.getTimeInMillis() + (long)durationInMillisec00);
	    seriseDate.add(setDateLabels(ca60,isdayBase, ismonthBase, isyearBase));
	    SaleDates.add(setDateLabels(ca60,isdayBase, ismonthBase, isyearBase));
	    Date dt61 = ca60.getTime();
	    Calendar ca70 = Calendar.getInstance();
	    ca70.setTime(dt61);
	    ca70.setTimeInMillis(ca70.getTimeInMillis() + (long)durationInMillisec00);
	    seriseDate.add(setDateLabels(ca70,isdayBase, ismonthBase, isyearBase));
	    SaleDates.add(setDateLabels(ca70,isdayBase, ismonthBase, isyearBase));
	    Date dt71 = ca70.getTime();
	    Calendar ca80 = Calendar.getInstance();
	    ca80.setTime(dt71);
	    ca80.setTimeInMillis(ca80.getTimeInMillis() + (long)durationInMillisec00);
	    seriseDate.add(setDateLabels(ca80,isdayBase, ismonthBase, isyearBase));
	    SaleDates.add(setDateLabels(ca80,isdayBase, ismonthBase, isyearBase));
	    Date dt81 = ca80.getTime();
	    Calendar ca90 = Calendar.getInstance();
	    ca90.setTime(dt81);
	    ca90.setTimeInMillis(ca90.getTimeInMillis() + (long)durationInMillisec00);
	    seriseDate.add(setDateLabels(ca90,isdayBase, ismonthBase, isyearBase));
	    SaleDates.add(setDateLabels(ca90,isdayBase, ismonthBase, isyearBase));
	    Date dt91 = ca90.getTime();
	    Calendar ca100 = Calendar.getInstance();
	    ca100.setTime(dt91);
	    ca100.setTimeInMillis(ca100.getTimeInMillis() + (long)durationInMillisec00);
	    seriseDate.add(setDateLabels(ca100,isdayBase, ismonthBase, isyearBase));
	    SaleDates.add(setDateLabels(ca100,isdayBase, ismonthBase, isyearBase));
	    Date dt101 = ca100.getTime();
	    Calendar ca110 = Calendar.getInstance();
	    ca110.setTime(dt101);
	    ca110.setTimeInMillis(ca110.getTimeInMillis() + (long)durationInMillisec00);
	    seriseDate.add(setDateLabels(ca110,isdayBase, ismonthBase, isyearBase));
	    SaleDates.add(setDateLabels(ca110,isdayBase, ismonthBase, isyearBase));
	    Date dt111 = ca110.getTime();

	    // This is the same half-open slot test as in card2: dt21 to dt111 are the ends of slots 1
	    // to 10, and an order outside [dateStart, dt111) goes into no list.
	    for (Order o : orderList) {
		    Calendar ca = Calendar.getInstance();
		    Date dt = o.completed;
		    ca.setTime(dt);
		    if (dt.getTime() >= dateStart.getTime() && dt.getTime() < dt21.getTime()) {
			    orderList1.add(o);
		    }
		    else if (dt.getTime() >= dt21.getTime() && dt.getTime() < dt31.getTime()) {
			    orderList2.add(o);
		    }
		    else if (dt.getTime() >= dt31.getTime() && dt.getTime() < dt41.getTime()) {
			    orderList3.add(o);
		    }
		    else if (dt.getTime() >= dt41.getTime() && dt.getTime() < dt51.getTime()) {
			    orderList4.add(o);
		    }
		    else if (dt.getTime() >= dt51.getTime() && dt.getTime() < dt61.getTime()) {
			    orderList5.add(o);
		    }
		    else if (dt.getTime() >= dt61.getTime() && dt.getTime() < dt71.getTime()) {
			    orderList6.add(o);
		    }
		    else if (dt.getTime() >= dt71.getTime() && dt.getTime() < dt81.getTime()) {
			    orderList7.add(o);
		    }
		    else if (dt.getTime() >= dt81.getTime() && dt.getTime() < dt91.getTime()) {
			    orderList8.add(o);
		    }
		    else if (dt.getTime() >= dt91.getTime() && dt.getTime() < dt101.getTime()) {
			    orderList9.add(o);
		    }
		    else if (dt.getTime() >= dt101.getTime() && dt.getTime() < dt111.getTime()) {
			    orderList10.add(o);
		    }
	    }

	    int paymentSumber;
	    float paymentAmount;
	    // first label  range: dt1start -> dt2
	    paymentAmount = 0;
	    paymentSumber = 0;
	    for (final Order o : orderList1) {
		    if (o.paymentList.size() > 0) {
			    paymentSumber++;
		    }
		    for (final Order.Payment p : o.paymentList) {
			    paymentAmount += p.amount;
		    }
	    }
	    // The first slot's pair sits at 0.875 and 1.125, centred on label index 1, which is its
	    // end time. Each following slot shifts both bars by 1.
	    amounts.add(new BarEntry(0.875f, paymentAmount));
	    counts.add(new BarEntry(1.125f, paymentSumber));
	    SaleAmounts.add(paymentAmount);
	    SaleNumbers.add(paymentSumber);
	    // second label  range dt2 -> dt3
	    paymentAmount = 0;
	    paymentSumber = 0;
	    for (final Order o : orderList2) {
		    if (o.paymentList.size() > 0) {
			    paymentSumber++;
		    }
		    for (final Order.Payment p : o.paymentList) {
			    paymentAmount += p.amount;
		    }
	    }
	    amounts.add(new BarEntry(1.875f, paymentAmount));
	    counts.add(new BarEntry(2.125f, paymentSumber));
	    SaleAmounts.add(paymentAmount);
	    SaleNumbers.add(paymentSumber);
	    // 3rd label  range dt3 -> dt4
	    paymentAmount = 0;
	    paymentSumber = 0;
	    for (final Order o : orderList3) {
		    if (o.paymentList.size() > 0) {
			    paymentSumber++;
		    }
		    for (final Order.Payment p : o.paymentList) {
			    paymentAmount += p.amount;
		    }
	    }
	    amounts.add(new BarEntry(2.875f, paymentAmount));
	    counts.add(new BarEntry(3.125f, paymentSumber));
	    SaleAmounts.add(paymentAmount);
	    SaleNumbers.add(paymentSumber);
	    // 4th label  range dt4 -> dt5
	    paymentAmount = 0;
	    paymentSumber = 0;
	    for (final Order o : orderList4) {
		    if (o.paymentList.size() > 0) {
			    paymentSumber++;
		    }
		    for (final Order.Payment p : o.paymentList) {
			    paymentAmount += p.amount;
		    }
	    }
	    amounts.add(new BarEntry(3.875f, paymentAmount));
	    counts.add(new BarEntry(4.125f, paymentSumber));
	    SaleAmounts.add(paymentAmount);
	    SaleNumbers.add(paymentSumber);
	    // 5th label  range dt5 -> dt6
	    paymentAmount = 0;
	    paymentSumber = 0;
	    for (final Order o : orderList5) {
		    if (o.paymentList.size() > 0) {
			    paymentSumber++;
		    }
		    for (final Order.Payment p : o.paymentList) {
			    paymentAmount += p.amount;
		    }
	    }
	    amounts.add(new BarEntry(4.875f, paymentAmount));
	    counts.add(new BarEntry(5.125f, paymentSumber));
	    SaleAmounts.add(paymentAmount);
	    SaleNumbers.add(paymentSumber);
	    // 6th label  range dt6 -> dt7
	    paymentAmount = 0;
	    paymentSumber = 0;
	    for (final Order o : orderList6) {
		    if (o.paymentList.size() > 0) {
			    paymentSumber++;
		    }
		    for (final Order.Payment p : o.paymentList) {
			    paymentAmount += p.amount;
		    }
	    }
	    amounts.add(new BarEntry(5.875f, paymentAmount));
	    counts.add(new BarEntry(6.125f, paymentSumber));
	    SaleAmounts.add(paymentAmount);
	    SaleNumbers.add(paymentSumber);
	    // 7th label  range dt7 -> dt8
	    paymentAmount = 0;
	    paymentSumber = 0;
	    for (final Order o : orderList7) {
		    if (o.paymentList.size() > 0) {
			    paymentSumber++;
		    }
		    for (final Order.Payment p : o.paymentList) {
			    paymentAmount += p.amount;
		    }
	    }
	    amounts.add(new BarEntry(6.875f, paymentAmount));
	    counts.add(new BarEntry(7.125f, paymentSumber));
	    SaleAmounts.add(paymentAmount);
	    SaleNumbers.add(paymentSumber);
	    // 8th label  range dt8 -> dt9
	    paymentAmount = 0;
	    paymentSumber = 0;
	    for (final Order o : orderList8) {
		    if (o.paymentList.size() > 0) {
			    paymentSumber++;
		    }
		    for (final Order.Payment p : o.paymentList) {
			    paymentAmount += p.amount;
		    }
	    }
	    amounts.add(new BarEntry(7.875f, paymentAmount));
	    counts.add(new BarEntry(8.125f, paymentSumber));
	    SaleAmounts.add(paymentAmount);
	    SaleNumbers.add(paymentSumber);
	    // 9th label  range dt9 -> dt10
	    paymentAmount = 0;
	    paymentSumber = 0;
	    for (final Order o : orderList9) {
		    if (o.paymentList.size() > 0) {
			    paymentSumber++;
		    }
		    for (final Order.Payment p : o.paymentList) {
			    paymentAmount += p.amount;
		    }
	    }
	    amounts.add(new BarEntry(8.875f, paymentAmount));
	    counts.add(new BarEntry(9.125f, paymentSumber));
	    SaleAmounts.add(paymentAmount);
	    SaleNumbers.add(paymentSumber);
	    // 10th label  range dt10 -> dt11
	    paymentAmount = 0;
	    paymentSumber = 0;
	    for (final Order o : orderList10) {
		    if (o.paymentList.size() > 0) {
			    paymentSumber++;
		    }
		    for (final Order.Payment p : o.paymentList) {
			    paymentAmount += p.amount;
		    }
	    }
	    amounts.add(new BarEntry(9.875f, paymentAmount));
	    counts.add(new BarEntry(10.125f, paymentSumber));
	    SaleAmounts.add(paymentAmount);
	    SaleNumbers.add(paymentSumber);

	    BarDataSet barDataSet1 = new BarDataSet(amounts, getString(R.string.Payment_Amount));
	    barDataSet1.setColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
	    barDataSet1.setValueTextSize(10f);
	    BarDataSet barDataSet2 = new BarDataSet(counts, getString(R.string.Payment_Number));
	    barDataSet2.setColor(LoginActivity.getStringResources().getColor(R.color.galnerex_green));
	    barDataSet2.setValueTextSize(10f);
	    final BarData data = new BarData(barDataSet1,barDataSet2);
	    float barWidth = 0.25f;
	    data.setBarWidth(barWidth);

	    Legend l = barChart2.getLegend();
	    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
	    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
	    l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
	    l.setTextSize(12f);

	    XAxis xAxis2 = barChart2.getXAxis();
	    xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
	    xAxis2.setDrawGridLines(false);
	    xAxis2.setValueFormatter(new IndexAxisValueFormatter(seriseDate));
	    xAxis2.setDrawLabels(true);
	    xAxis2.setGranularity(1f);
	    xAxis2.setCenterAxisLabels(false);
	    // Eleven labels match the eleven entries of seriseDate.
	    xAxis2.setLabelCount(11);
	    xAxis2.setTextSize(7f);
	    xAxis2.setLabelRotationAngle(-45f);
	    barChart2.getDescription().setText("");
	    barChart2.setData(data);
	    barChart2.setFitBars(true);
	    barChart2.setVisibleXRangeMaximum(5f);
	    barChart2.setPinchZoom(false);
	    barChart2.setScaleEnabled(false);
    }


    /**
     * Fills the detail state for one report name, compared case-insensitively with the reportTypes
     * array. Index 7 lists every report with headers, 0 the number-and-cost list alone, 1 payment
     * types with a pie and bars, 2 the ten-slot summary, 3 and 4 the meal reports by cost and by
     * quantity, 5 the employee pie and 6 the stock bars. It must run on the main thread after
     * loadOrders, and any error is shown in an alert dialog.
     */
    public final void displayReport(final String reportType) {

        log.info("ReportFragment-> displayReport");

        if(count==0)
        {
            // layout sizes are only read on the first call
            layoutpie.getHeight();
            layoutpie.getWeightSum();
            layoutpie.getWidth();
            layoutlist.getHeight();
            layoutlist.getWeightSum();
            layoutlist.getWidth();

            count=1;

        }

        try {

            pieChart.invalidate();
            barChart2.invalidate();
            barChart3.invalidate();

            // barChart is the same view as barChart2 and barChart3, so clearing it here removes
            // the previous report's bars, whichever report drew them.
            barChart.fitScreen();
            barChart.notifyDataSetChanged();
            barChart.clear();
            barChart.invalidate();
            ReportDisplayAdapter adapter = null;
            // The branches compare against entries of R.array.reportTypes, and the cards pass
            // entries 0 to 5 of the same array, so names and branches stay tied to that array's
            // order.
            final String[] reportTypes = getResources().getStringArray(R.array.reportTypes);
            try {

                if (reportType.equalsIgnoreCase(reportTypes[7])) {//All reports

                    // Builds every report from the current lists. sl uses stockMealList as last
                    // loaded, which is empty until card3 or the stock report has run. Each call to
                    // getPaymentReportByMeal looks every line up again, and the cost-based call
                    // also resets AppData.profit.
                    List<ReportItem.SimpleReportItem> sr = OrderUtil.getShortReport(orderList);
                    List<ReportItem.SimpleReportItem> res = OrderUtil.getPaymentReportByPaymentType(orderList);
                    List<ReportItem.SimpleReportItem> prmc = getPaymentReportByMeal(true, orderMealList, orderServiceList);
                    List<ReportItem.SimpleReportItem> prmn = getPaymentReportByMeal(false, orderMealList, orderServiceList);
                    List<ReportItem.SimpleReportItem> pr = getPaymentReportByEmployee();
                    List<ReportItem.SimpleReportItem> prnc = getPaymentReportByNumberCost(orderMealList,orderServiceList);
                    List<ReportItem.SimpleReportItem> sl = getStockNumberListByStockState(stockMealList);
                    log.info("ReportFragment-> displayReport -> All Report");
                    cleanCharts();
                    // The lists are added in the order of the header names, each header just
                    // before its list, starting with the list for reportTypes[0].
                    adapter = new ReportDisplayAdapter(getActivity(), reportTypes[0]);

                    adapter.addList(prnc);
                    adapter.addHeader(reportTypes[3]);
                    adapter.addList(prmc);
                    adapter.addHeader(reportTypes[4]);
                    adapter.addList(prmn);
                    adapter.addHeader(reportTypes[1]);
                    adapter.addList(res);
                    adapter.addHeader(reportTypes[2]);
                    adapter.addList(sr);
                    adapter.addHeader(reportTypes[5]);
                    adapter.addList(pr);
                    adapter.addHeader(reportTypes[6]);
                    adapter.addList(sl);

                } else if (reportType.equalsIgnoreCase(reportTypes[2])) {//Summary

                    log.info("ReportFragment-> displayReport -> Summary");
                    // The order of steps matters. The layout is rebuilt first and the pie area
                    // then hidden, and dateBaseBarDetail refills the slot lists that
                    // getDateBasedSales reads on the next line.
                    createReportLayoutView();
                    NoPieChart();
                    dateBaseBarDetail();
                    List<ReportItem.SimpleReportItem> sr = getDateBasedSales(orderList,SaleDates,SaleNumbers,SaleAmounts);
                    adapter = new ReportDisplayAdapter(getActivity(), sr);

                } else if (reportType.equalsIgnoreCase(reportTypes[5])) {//Summary by users

                    log.info("ReportFragment-> displayReport -> PriceByUsers");
                    createReportLayoutView();
                    // Both userBasedPieDetail and the adapter call getPaymentReportByEmployee, so
                    // the employee report is built twice here.
                    NoBarChart();
                    userBasedPieDetail();
                    List<ReportItem.SimpleReportItem> pr = getPaymentReportByEmployee();
                    adapter = new ReportDisplayAdapter(getActivity(), pr);


                } else if (reportType.equalsIgnoreCase(reportTypes[1])) {//Payments

                    log.info("ReportFragment-> displayReport -> Payments");

                    createReportLayoutView();

                    // pr is the same list as res and is used only for the axis label count below.
                    List<ReportItem.SimpleReportItem> res = OrderUtil.getPaymentReportByPaymentType(orderList);
                    List<ReportItem.SimpleReportItem> pr = res;

                    adapter = new ReportDisplayAdapter(getActivity(), res);

                    ArrayList<PieEntry> paymentReportPar = new ArrayList<PieEntry>();
                    ArrayList<BarEntry> paymentReport1 = new ArrayList<BarEntry>();
                    ArrayList<BarEntry> paymentReport2 = new ArrayList<BarEntry>();
                    ArrayList<BarEntry> paymentReport3 = new ArrayList<BarEntry>();

                    List<String> determinadoArraySinFecha;
                    determinadoArraySinFecha = new ArrayList<String>();
                    determinadoArraySinFecha.add(getString(R.string.Cash));
                    determinadoArraySinFecha.add(getString(R.string.Credit_Card));
                    determinadoArraySinFecha.add(getString(R.string.Ticket));
                    // cash, card and credit add up value1 per payment type for the pie, while
                    // cash2, card2 and credit2 add up value2 for the bars. Rows are matched by the
                    // description of their type, and credit and credit2 hold the MEAL_PLUG rows,
                    // which appear under the Ticket label.
                    float cash = 0;
                    float card = 0;
                    float credit = 0;

                    for (ReportItem.SimpleReportItem simpleReportItem : res) {

                        if (simpleReportItem.getName().equals(Constants.PaymentType.CASH.getDescription())) {
                            cash = (float) (cash + simpleReportItem.getValue1());
                        } else if (simpleReportItem.getName().equals(Constants.PaymentType.CREDIT_CARD.getDescription())) {
                            card = (float) (card + simpleReportItem.getValue1());
                        } else if (simpleReportItem.getName().equals(Constants.PaymentType.MEAL_PLUG.getDescription())) {
                            credit = (float) (credit + simpleReportItem.getValue1());
                        }
                    }

                    float cash2 = 0;
                    float card2 = 0;
                    float credit2 = 0;

                    for (ReportItem.SimpleReportItem simpleReportItem : res) {
                        if (simpleReportItem.getName().equals(Constants.PaymentType.CASH.getDescription())) {
                            cash2 = (float) (cash2 + simpleReportItem.getValue2());
                        } else if (simpleReportItem.getName().equals(Constants.PaymentType.CREDIT_CARD.getDescription())) {
                            card2 = (float) (card2 + simpleReportItem.getValue2());
                        } else if (simpleReportItem.getName().equals(Constants.PaymentType.MEAL_PLUG.getDescription())) {
                            credit2 = (float) (credit2 + simpleReportItem.getValue2());
                        }
                    }
                    if (cash > 0) {
                        paymentReportPar.add(new PieEntry((float) cash, getString(R.string.Cash)));
                    }
                    if (card > 0) {
                        paymentReportPar.add(new PieEntry((float) card, getString(R.string.Credit_Card)));
                    }
                    if (credit > 0) {
                        paymentReportPar.add(new PieEntry((float) credit, getString(R.string.Ticket)));
                    }

                    Legend l2 = pieChart.getLegend();
                    l2.setTextSize(12f);
                    l2.setTextColor(Color.BLACK);

                    l2.setEnabled(false);

                    PieDataSet set = new PieDataSet(paymentReportPar,"");
                    set.setColors(LoginActivity.getStringResources().getColor(R.color.login_text_color),LoginActivity.getStringResources().getColor(R.color.login_text_color),LoginActivity.getStringResources().getColor(R.color.login_text_color));
                    PieData data = new PieData(set);
                    set.setValueTextColor(Color.BLACK);
                    set.setValueTextSize(12f);
                    set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                    set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                    l2.setTextColor(Color.BLACK);
                    pieChart.setCenterText(getString(R.string.PaymentPercent));
                    pieChart.setCenterTextSize(12);
                    pieChart.setEntryLabelColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));

                    pieChart.setData(data);
                    pieChart.getDescription().setText("");
                    data.setValueFormatter(new PercentFormatter(pieChart));
                    pieChart.setUsePercentValues(true);

                    // Each type is its own one-bar data set at x 0, 1 or 2, matching the three
                    // axis labels. A type with no positive value2 leaves its set empty, so no bar
                    // appears at that position.
                    if (cash2 > 0) {
                        paymentReport1.add(new BarEntry((float) 0, (float) cash2));
                    }
                    if (card2 > 0) {
                        paymentReport2.add(new BarEntry((float) 1, (float) card2));
                    }
                    if (credit2 > 0) {
                        paymentReport3.add(new BarEntry((float) 2, (float) credit2));
                    }

                    BarDataSet set1 = new BarDataSet(paymentReport1, getString(R.string.Cash));
                    BarDataSet set2 = new BarDataSet(paymentReport2, getString(R.string.Credit_Card));
                    BarDataSet set3 = new BarDataSet(paymentReport3, getString(R.string.Ticket));


                    BarData data2 = new BarData(set1, set2,set3);
                    data2.setBarWidth(0.25f);
                    set1.setValueTextSize(12f);
                    set2.setValueTextSize(12f);
                    set3.setValueTextSize(12f);

                    // The bar colours are copied from the pie set's first three colours, and all
                    // three were set to the same resource colour above.
                    int color1 = set.getColor(0);
                    int color2 = set.getColor(1);
                    int color3 = set.getColor(2);

                    set1.setColor(color1);
                    set2.setColor(color2);
                    set3.setColor(color3);

                    Legend l = barChart.getLegend();

                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    l.setOrientation(Legend.LegendOrientation.HORIZONTAL);

                    l.setTextSize(12f);

                    XAxis xAxis2 = barChart.getXAxis();
                    xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);

                    xAxis2.setDrawGridLines(false);

                    xAxis2.setValueFormatter(new IndexAxisValueFormatter(determinadoArraySinFecha));
                    xAxis2.setDrawLabels(true);
                    xAxis2.setGranularity(1f);
                    xAxis2.setCenterAxisLabels(false);
                    xAxis2.setLabelRotationAngle(0f);
                    xAxis2.setLabelCount(pr.size() - 1);
                    xAxis2.setTextSize(8f);

                    barChart.setVisibleXRangeMaximum(30f);
                    barChart.getDescription().setText("");
                    barChart.setData(data2);
                    barChart.setFitBars(true);
                    barChart.setPinchZoom(false);
                    barChart.setScaleEnabled(false);


                    // On small screens the text sizes are reduced once the charts are set up; the
                    // cost and number branches repeat this step.
                    if (AppData.screenSize < 9) {//Small screen

                        l2.setTextSize(8f);
                        set.setValueTextSize(9f);
                        pieChart.setEntryLabelTextSize(9f);
                        pieChart.setCenterTextSize(9f);

                        set1.setValueTextSize(10f);
                        set2.setValueTextSize(10f);

                    }

                } else if (reportType.equalsIgnoreCase(reportTypes[3])) {//Payments by cost
                    log.info("ReportFragment-> displayReport -> PaymentsByCost");
                    layoutpie.setVisibility(View.VISIBLE);
                    barChart2.invalidate();
                    createReportLayoutView();

                    List<ReportItem.SimpleReportItem> prmc = getPaymentReportByMeal(true, orderMealList, orderServiceList);
                    adapter = new ReportDisplayAdapter(getActivity(), prmc);

                    ArrayList<BarEntry> paymentReportPar = new ArrayList<BarEntry>();
                    ArrayList<BarEntry> paymentReport2 = new ArrayList<BarEntry>();
                    ArrayList<PieEntry> paymentReport3 = new ArrayList<PieEntry>();

                    List<String> determinadoArraySinFecha;
                    determinadoArraySinFecha = new ArrayList<String>();
                    float i = -0.125f;

                    // prmc feeds the list and keeps its total row, while prmc5 is a second build
                    // of the same report whose total row is removed before charting. The cast
                    // holds because getPaymentReportByMeal returns an ArrayList.
                    ArrayList<ReportItem.SimpleReportItem> prmc5 = (ArrayList<ReportItem.SimpleReportItem>) getPaymentReportByMeal(true, orderMealList, orderServiceList);
                    int length= prmc5.size();
                    prmc5.remove(length-1);
                    // Item i gets a revenue bar from value4 at i - 0.125 and a profit bar from
                    // value3 at i + 0.125, centred under label i. Every item is charted, with six
                    // x units visible at a time.
                    for (ReportItem.SimpleReportItem simpleReportItem : prmc5) {

                        float priceList = (float) (0f + simpleReportItem.getValue4());
                        float cost = (float) (0f + simpleReportItem.getValue3());
                        paymentReportPar.add(new BarEntry(i, priceList));
                        i = i + 0.25f;
                        determinadoArraySinFecha.add(simpleReportItem.getName());

                        paymentReport2.add(new BarEntry(i, cost));
                        i = i + 0.75f;

                    }

                    // up to 20 items above 3 get their own slice, the rest are summed into "other"
                    int count=0;
                    float value=0f;

                    // For example, value2 values of [50, 2, 30, 1] give slices of 50 and 30 plus
                    // one other slice of 3. count is decremented for a small item, so it counts
                    // only items that got their own slice.
                    for (ReportItem.SimpleReportItem simpleReportItem : prmc5) {

                        if(count<20) {

                            if(simpleReportItem.getValue2()>3) {
                                float itemValue = (float) (0f + simpleReportItem.getValue2());
                                paymentReport3.add(new PieEntry(itemValue, simpleReportItem.getName()));
                            }

                            else
                            {
                                value = (float) (value + simpleReportItem.getValue2());
                                count--;
                            }
                        }
                        else
                        {
                            value = (float) (value + simpleReportItem.getValue2());
                        }
                        count++;
                    }
                    // The other slice is added only when something was summed into it.
                    if(value!=0)
                    {
                        paymentReport3.add(new PieEntry(value,LoginActivity.getStringResources().getString(R.string.reportOtherTypes)));
                    }

                    BarDataSet set1 = new BarDataSet(paymentReportPar, getString(R.string.ProductRevenue));
                    BarDataSet set2 = new BarDataSet(paymentReport2, getString(R.string.ProductProfit));
                    set1.setColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                    set2.setColor(LoginActivity.getStringResources().getColor(R.color.galnerex_green));
                    set1.setValueTextSize(14f);
                    set2.setValueTextSize(14f);
                    BarData data = new BarData(set1, set2);
                    data.setBarWidth(0.25f);
                    Legend l = barChart2.getLegend();
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    l.setOrientation(Legend.LegendOrientation.HORIZONTAL);

                    l.setTextSize(12f);

                    XAxis xAxis2 = barChart2.getXAxis();
                    xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);

                    xAxis2.setDrawGridLines(false);

                    xAxis2.setValueFormatter(new IndexAxisValueFormatter(determinadoArraySinFecha));
                    xAxis2.setDrawLabels(true);
                    xAxis2.setGranularity(1f);
                    xAxis2.setCenterAxisLabels(false);
                    xAxis2.setLabelCount(prmc5.size());
                    xAxis2.setTextSize(8f);
                    xAxis2.setLabelRotationAngle(-45f);
                    barChart2.getDescription().setText("");
                    barChart2.setData(data);
                    barChart2.setFitBars(true);
                    barChart2.setVisibleXRangeMaximum(6);
                    barChart2.setPinchZoom(false);
                    barChart2.setScaleEnabled(false);


                    PieDataSet set = new PieDataSet(paymentReport3,"");
                    PieData data2 = new PieData(set);
                    Legend l2 = pieChart.getLegend();
                    l2.setTextSize(12f);
                    l2.setTextColor(Color.BLACK);


                    l2.setEnabled(false);
                    set.setColors(Constants.Report_Chart_Colors_Blues);
                    set.setValueTextColor(Color.BLACK);
                    set.setValueTextSize(12f);
                    set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                    pieChart.setCenterText(getString(R.string.ProductRevenuePercent));
                    pieChart.setCenterTextSize(14);

                    pieChart.setEntryLabelColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                    pieChart.setEntryLabelTextSize(10f);

                    pieChart.setData(data2);
                    pieChart.getDescription().setText("");
                    data2.setValueFormatter(new PercentFormatter(pieChart));
                    pieChart.setUsePercentValues(true);

                    if (AppData.screenSize < 9) {//Small screen

                        l2.setTextSize(8f);
                        set.setValueTextSize(9f);
                        pieChart.setEntryLabelTextSize(9f);
                        pieChart.setCenterTextSize(9f);

                        set1.setValueTextSize(10f);
                        set2.setValueTextSize(10f);

                    }

                    // Only this local list is cleared; the chart entries were already copied out
                    // of it.
                    prmc5.clear();


                } else if (reportType.equalsIgnoreCase(reportTypes[4])) {//Payments by number
                    log.info("ReportFragment-> displayReport -> PaymentsByNumber");
                    barChart3.invalidate();
                    createReportLayoutView();

                    List<ReportItem.SimpleReportItem> prmc = getPaymentReportByMeal(false, orderMealList, orderServiceList);
                    adapter = new ReportDisplayAdapter(getActivity(), prmc);

                    ArrayList<BarEntry> paymentReportPar = new ArrayList<BarEntry>();
                    ArrayList<BarEntry> paymentReport2 = new ArrayList<BarEntry>();
                    ArrayList<PieEntry> paymentReport3 = new ArrayList<PieEntry>();

                    List<String> determinadoArraySinFecha;
                    determinadoArraySinFecha = new ArrayList<String>();
                    float i = -0.125f;

                    // Follows the same two-build pattern as the cost branch, but with the
                    // quantity-based report. The bars show value1 and value3 under the
                    // SingleProductCost and SoldProductNumber labels, and the pie groups rows by
                    // value2 using the same 20-slice rule with a threshold of 3.
                    ArrayList<ReportItem.SimpleReportItem> prmc5 = (ArrayList<ReportItem.SimpleReportItem>) getPaymentReportByMeal(false, orderMealList, orderServiceList);
                    int length= prmc5.size();
                    prmc5.remove(length-1);
                    for (ReportItem.SimpleReportItem simpleReportItem : prmc5) {

                        float priceList = (float) (0f + simpleReportItem.getValue1());
                        float cost = (float) (0f + simpleReportItem.getValue3());
                        paymentReportPar.add(new BarEntry(i, priceList));
                        i = i + 0.25f;
                        determinadoArraySinFecha.add(simpleReportItem.getName());

                        paymentReport2.add(new BarEntry(i, cost));
                        i = i + 0.75f;

                    }
                    // up to 20 items above 3 get their own slice, the rest are summed into "other"
                    int count=0;
                    float value=0f;

                    for (ReportItem.SimpleReportItem simpleReportItem : prmc5) {

                        if(count<20) {

                            if(simpleReportItem.getValue2()>3) {
                                float itemValue = (float) (0f + simpleReportItem.getValue2());
                                paymentReport3.add(new PieEntry(itemValue, simpleReportItem.getName()));
                            }

                            else
                            {
                                value = (float) (value + simpleReportItem.getValue2());
                                count--;
                            }
                        }
                        else
                        {
                            value = (float) (value + simpleReportItem.getValue2());
                        }
                        count++;
                    }
                    if(value!=0)
                    {
                        paymentReport3.add(new PieEntry(value,LoginActivity.getStringResources().getString(R.string.reportOtherTypes)));
                    }

                    BarDataSet set1 = new BarDataSet(paymentReportPar, getString(R.string.SingleProductCost));
                    BarDataSet set2 = new BarDataSet(paymentReport2, getString(R.string.SoldProductNumber));
                    set1.setColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
                    set2.setColor(LoginActivity.getStringResources().getColor(R.color.galnerex_green));
                    set1.setValueTextSize(12f);
                    set1.setValueFormatter(new ReportValueFormatter());
                    set2.setValueTextSize(12f);
                    BarData data = new BarData(set1, set2);
                    data.setBarWidth(0.25f);
                    Legend l = barChart3.getLegend();
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    l.setOrientation(Legend.LegendOrientation.HORIZONTAL);

                    l.setTextSize(12f);

                    XAxis xAxis2 = barChart3.getXAxis();
                    xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);

                    xAxis2.setDrawGridLines(false);
                    xAxis2.setValueFormatter(new IndexAxisValueFormatter(determinadoArraySinFecha));
                    xAxis2.setDrawLabels(true);
                    xAxis2.setGranularity(1f);
                    xAxis2.setLabelCount(prmc5.size());
                    xAxis2.setTextSize(8f);
                    xAxis2.setLabelRotationAngle(-45f);
                    barChart3.getDescription().setText("");
                    barChart3.setData(data);
                    barChart3.setFitBars(true);
                    barChart3.setVisibleXRangeMaximum(6);
                    barChart3.setPinchZoom(false);
                    barChart3.setScaleEnabled(false);

                    PieDataSet set = new PieDataSet(paymentReport3, "");
                    PieData data2 = new PieData(set);
                    Legend l2 = pieChart.getLegend();
                    l2.setTextSize(12f);
                    l2.setTextColor(Color.BLACK);

                    l2.setEnabled(false);
                    set.setValueTextColor(Color.BLACK);
                    set.setColors(Constants.Report_Chart_Colors_Blues);
                    set.setValueTextSize(12f);
                    set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                    pieChart.setCenterText(getString(R.string.ProductNumberPercent));
                    pieChart.setCenterTextSize(12);
                    pieChart.setEntryLabelColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));

                    pieChart.setData(data2);
                    pieChart.getDescription().setText("");
                    pieChart.setEntryLabelTextSize(10f);
                    data2.setValueFormatter(new PercentFormatter(pieChart));
                    pieChart.setUsePercentValues(true);

                    if (AppData.screenSize < 9) {//Small screen

                        l2.setTextSize(8f);
                        set.setValueTextSize(9f);
                        pieChart.setEntryLabelTextSize(9f);
                        pieChart.setCenterTextSize(9f);

                        set1.setValueTextSize(10f);
                        set2.setValueTextSize(10f);

                    }
                    prmc5.clear();


                } else if (reportType.equalsIgnoreCase(reportTypes[0])) {

                    log.info("ReportFragment-> displayReport -> PaymentsbyCostAndNumber");
                    // The number-and-cost list is shown alone with no charts, so the list takes
                    // all of alllayout.
                    cleanCharts();

                    List<ReportItem.SimpleReportItem> prmn = getPaymentReportByNumberCost(orderMealList,orderServiceList);
                    adapter = new ReportDisplayAdapter(getActivity(), prmn);

                } else if (reportType.equalsIgnoreCase(reportTypes[6])) {//Stock detail

                    // stockBasedBarDetail reloads stockMealList before
                    // getStockNumberListByStockState reads it on the next lines, so the chart and
                    // the list come from the same load.
                    createReportLayoutView();
                    NoPieChart();
                    stockBasedBarDetail();
                    List<ReportItem.SimpleReportItem> sl = getStockNumberListByStockState(stockMealList);
                    adapter = new ReportDisplayAdapter(getActivity(), sl);
                }

            // On small screens the list gets a fixed height that steps with the row count. One,
            // two and three rows use the _40sdp, _85sdp and _125sdp dimensions, more rows use
            // _165sdp, and an empty list wraps its content.
            if (AppData.screenSize < 9) {//Small screen
                if (adapter.getCount() == 1) {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._40sdp), 0);
                    layoutlist.setLayoutParams(params);
                } else if (adapter.getCount() == 2) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._85sdp), 0);
                    layoutlist.setLayoutParams(params);
                } else if (adapter.getCount() == 3) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._125sdp), 0);
                    layoutlist.setLayoutParams(params);

                } else if (adapter.getCount() == 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                    layoutlist.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) LoginActivity.getStringResources().getDimension(R.dimen._165sdp), 0);
                    layoutlist.setLayoutParams(params);
                }
            }

            final ReportDisplayAdapter finalAdapter = adapter;
            // displayReport is called from onPostExecute, which is already on the main thread, and
            // there runOnUiThread runs the Runnable at once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setListAdapter(finalAdapter);
                }
            });

                endProgress();
            } catch (Exception e) {

                // The error is rethrown to the outer catch, which logs it and shows it in an alert
                // dialog. endProgress is then skipped, and the task's onPostExecute dismisses the
                // dialog instead.
                throw e;

        }
            } catch (Throwable e) {

            log.error("syncOrdes error. "+ Util.getErrorAndShowMsg(e,getActivity()));
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.Error))
                    .setMessage(e.getMessage())
                    .setPositiveButton(getString(android.R.string.ok), null)
                    .setIcon(android.R.drawable.ic_dialog_alert);
            builder.show();

        }

    }

	/**
	 * Does nothing when no dialog has been created yet.
	 */
	public final void endProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Fills the range spinner with seven entries. In onItemSelected, positions 0 to 6 select, in
	 * order, the reset range, this month, this week, today, the last 7 days, the last 30 days and
	 * the last three months.
	 */
	public final void fillFilters() {
		reportFilters.clear();
		reportFilters.add(LoginActivity.getStringResources().getString(R.string.report35));
		reportFilters.add(LoginActivity.getStringResources().getString(R.string.report36));
		reportFilters.add(LoginActivity.getStringResources().getString(R.string.report37));
		reportFilters.add(LoginActivity.getStringResources().getString(R.string.report38));
		reportFilters.add(LoginActivity.getStringResources().getString(R.string.report39));
		reportFilters.add(LoginActivity.getStringResources().getString(R.string.report40));
		reportFilters.add(LoginActivity.getStringResources().getString(R.string.report41));

		// Screen sizes below 9 use the phone spinner layouts.
		if (AppData.screenSize < 9.0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					requireActivity(), R.layout.spinnner_text_phone,
					reportFilters);
			adapter.setDropDownViewResource(R.layout.spinner_dd_etxt_phone);
			spnreportfilters.setAdapter(adapter);
		} else {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					requireActivity(), R.layout.spinnner_text,
					reportFilters);
			adapter.setDropDownViewResource(R.layout.spinner_dd_etxt);
			spnreportfilters.setAdapter(adapter);
		}
	}

	/**
	 * Builds one row per employee who served at least one order in orderList. Each row holds the
	 * number of matching service lines, the employee's share of the amount in percent and the
	 * amount itself, and a total row follows. Order-employee links come from both the current and
	 * archive tables and are kept only for orders in orderList. Lookup failures are passed on to
	 * the caller.
	 */
	public final List<ReportItem.SimpleReportItem> getPaymentReportByEmployee() throws Throwable {
		List<ReportItem.SimpleReportItem> result = new ArrayList<ReportItem.SimpleReportItem>();

		// Accumulates, per employee, the total amount, the number of service lines and the merged
		// service lines.
		final class mealItemClass {
			final Double price;
			Double quantity;
			List<Order.OrderService> orderServices;

			mealItemClass(Double price, Double quantity,
					List<Order.OrderService> orderServices) {
				this.price = price;
				this.quantity = quantity;
				this.orderServices = orderServices;
			}
		}

		HashMap<String, mealItemClass> serviceMap = new HashMap<String, mealItemClass>();
		List<Employee.Order_Employee> orderEmployeeList = new ArrayList<Employee.Order_Employee>();
		List<Employee> customerList = employeeService.getCustomerListInfo();
		orderEmployeeList = orderService.getOrderEmployeeList();
		List<Employee.Order_Employee> orderEmployeeArchiveList = orderService
				.getArchiveOrderEmployeeList();
		ArrayList<Employee.Order_Employee> orderEmployeeListAll = new ArrayList<Employee.Order_Employee>();
		orderEmployeeListAll.addAll(orderEmployeeList);
		orderEmployeeListAll.addAll(orderEmployeeArchiveList);
		ArrayList<Employee.Order_Employee> orderEmployeeListFiltered = new ArrayList<Employee.Order_Employee>();

		// The nested loop keeps a link once for each matching order. If orderList holds the same
		// id twice, the link is kept twice and its services are counted twice.
		for (Employee.Order_Employee order_Employee : orderEmployeeListAll) {
			for (Order order : orderList) {
				if (order.id == order_Employee.orderId) {
					orderEmployeeListFiltered.add(order_Employee);
				}
			}
		}

		for (Employee employee : customerList) {

			Double taxamount = 0.00;
			double serviceCount = 0;
			boolean isCustomerExist = false;

			List<Order.OrderService> serviceList = new ArrayList<Order.OrderService>();
			List<Order.OrderService> orderInnerServiceList = new ArrayList<Order.OrderService>();

			for (Employee.Order_Employee o_employee : orderEmployeeListFiltered) {
				if (o_employee.employeeId == employee.id) {
					isCustomerExist = true;
					Order order = orderService.getOrder(o_employee.orderId);
					// When getOrder returns an id of 0, the archive is queried instead. An empty
					// current service list likewise falls back to the archive list.
					if (order.id == 0) {
						order = orderService.getArchiveOrder(o_employee.orderId);
					}
					List<Order.OrderService> orderServiceList_temp = orderService
							.getOrderServiceList(order.id);

					if (orderServiceList_temp.size() == 0) {
						orderServiceList_temp = orderService
								.getArchieveOrderServiceList(order.id);
					}

					for (Order.OrderService o_service : orderServiceList_temp) {
						if (o_service.orderserviceId == o_employee.orderserviceid) {
							Order.OrderService orderSrv = o_service;
							Service service = servicesService.getService(orderSrv.serviceId);
							orderSrv.ProductName = service.serviceName;
							// Quantities are stored in thousandths, so price × quantity / 1000
							// gives the line amount: a service priced 12.5 with quantity 2000
							// gives 25.0. The fetched line object itself is overwritten with the
							// service name and this amount.
							orderSrv.price = (service.price * o_service.quantity) / 1000.0;
							orderInnerServiceList.add(orderSrv);
							// Each matching line counts as one, whatever its quantity.
							serviceCount = serviceCount + 1;
							taxamount += orderSrv.price;
						}
					}
				}
			}

			// Employees with no link to the loaded orders get no row.
			if (!isCustomerExist)
				continue;

			String serviceKey = employee.name;
			boolean flag = true;

			// Lines with the same service name are merged into the first one kept, adding their
			// quantity and amount into that object; other lines are appended. For example, lines A
			// 10, B 5 and A 7 give serviceList A 17 and B 5.
			for (Order.OrderService service : orderInnerServiceList) {
				if (serviceList.size() == 0) {
					serviceList.add(service);
				} else {
					for (Order.OrderService srvList : serviceList) {
						if (srvList.ProductName.equals(service.ProductName)) {
							srvList.quantity += service.quantity;
							srvList.price += service.price;
							flag = false;
							break;
						} else {
							flag = true;
						}
					}

					if (flag) {
						serviceList.add(service);
					}
				}
			}

			// The map is keyed by employee name, so when two employees share a name only the later
			// one's row remains.
			serviceMap.put(serviceKey, new mealItemClass(
					taxamount, serviceCount, serviceList));
			Objects.requireNonNull(serviceMap.get(serviceKey)).orderServices = serviceList;

		}

		Double totalAmount = 0.0;
		double totalquantity = 0;
		for (Map.Entry<String, mealItemClass> entry : serviceMap.entrySet()) {
			Double price = entry.getValue().price;
			Double Quantity = entry.getValue().quantity;

			totalAmount += price;
			totalquantity += Quantity;
		}

		// For example, amounts of 30 and 10 give a total of 40 and shares of 75 % and 25 %. When
		// the total is 0, every share stays 0.
		Double percent = 0.0;
		for (Map.Entry<String, mealItemClass> entry : serviceMap.entrySet()) {
			String key = entry.getKey();
			Double price = entry.getValue().price;
			Double Quantity = entry.getValue().quantity;
			if (totalAmount != 0)
				percent = (price / totalAmount) * 100;

			List<Order.OrderService> orderInnerServiceList = entry.getValue().orderServices;

			result.add(new ReportItem.SimpleReportItem(key, Quantity,
					LoginActivity.getStringResources().getString(R.string.Piece), percent, "%", price, AppData.symbollocale, orderInnerServiceList));
		}
		// HashMap iteration has no defined order, so the reversed list is sorted by neither name
		// nor amount. The total row is appended after the reverse, so it stays last.
		Collections.reverse(result);

		result.add(new ReportItem.SimpleReportItem(
				LoginActivity.getStringResources().getString(R.string.TotalUPCASE),
				totalquantity,
				LoginActivity.getStringResources().getString(R.string.Piece),
				100.0,
				"%",
				totalAmount,
				AppData.symbollocale));

		return result;
	}

	/**
	 * Groups product and service lines by name into one row each and appends a total row. With
	 * isCostBased true, a row carries quantity, its percent share of price × quantity, profit, and
	 * price × quantity; with false it carries unit price, its percent share of the quantity, and
	 * quantity. Rows end up sorted case-insensitively by title. Each line's price is overwritten
	 * with the catalogue price.
	 */
	public final List<ReportItem.SimpleReportItem> getPaymentReportByMeal(boolean isCostBased, List<Order.OrderProduct> orderProductList, List<Order.OrderService> orderServiceList) {
		log.info("ReportFragment-> getPaymentReportByMeal");
		List<ReportItem.SimpleReportItem> result = new ArrayList<ReportItem.SimpleReportItem>();

		// The price and unitType come from the first line seen for a name, while quantity, profit
		// and the property lists grow with every later line of that name.
		final class mealItemClass {
			final Double price;
			Double profit;
			Double quantity;
			final String unitType;
			List<Order.OrderProductProperty> orderMealPropertyList;
			List<Order.OrderServiceProperty> orderServicePropertyList;

			mealItemClass(Double price, Double profit, Double quantity, String unitType,
					List<Order.OrderProductProperty> orderMealPropertyList,
					List<Order.OrderServiceProperty> orderServicePropertyList) {
				this.price = price;
				this.quantity = quantity;
				this.unitType = unitType;
				this.orderMealPropertyList = orderMealPropertyList;
				this.orderServicePropertyList = orderServicePropertyList;
				this.profit = profit;
			}
		}

		HashMap<String, mealItemClass> mealMap = new HashMap<String, mealItemClass>();

		for (Order.OrderProduct orderMeal : orderProductList) {
			try {

				// For example, a stored quantity of 1500 becomes 1.5 units, and profit is divided
				// by 1000 the same way further down.
				Double quantity = (double) orderMeal.quantity / 1000;
				Product meal = productService.getProduct(orderMeal.productId);
				// The line's price is replaced by the product's current price. Only the first line
				// of each name sets the row's price.
				orderMeal.price = meal.price;
				String mealName = meal.mealName;
				// The line's current and archive property lists are combined and then copied into
				// a new list before they are stored or merged.
				List<Order.OrderProductProperty> orderMealPropertyList = orderService
						.getOrderMealPropertyList(orderMeal.orderproductId);
				orderMealPropertyList
						.addAll(orderService
								.getArchieveOrderMealPropertyList(orderMeal.orderproductId));
				List<Order.OrderProductProperty> orderMealPropertyList_final = new ArrayList<Order.OrderProductProperty>(
						orderMealPropertyList);

				// Products and services are grouped in a single map keyed by name.
				if (mealMap.get(mealName) == null)
					mealMap.put(mealName, new mealItemClass(orderMeal.price,
							orderMeal.profit / 1000.0, quantity,
							meal.unitTypeName, orderMealPropertyList_final, null));
				else {
					List<Order.OrderProductProperty> orderMealPropertyList_final_old = Objects.requireNonNull(mealMap.get(mealName)).orderMealPropertyList;

					// Properties are merged by name. A property the row already has gets its
					// quantity increased, and a new one is appended. For example, a row holding A
					// with 2 and a line bringing A 1 and B 3 ends with A 3 and B 3.
					boolean flag = true;
					for (Order.OrderProductProperty orderMealProperty : orderMealPropertyList_final) {
						for (Order.OrderProductProperty orderMealPropertyOld : orderMealPropertyList_final_old) {
							if (orderMealPropertyOld.propName.equals(orderMealProperty.propName)) {
								orderMealPropertyOld.propQuantity += orderMealProperty.propQuantity;
								flag = false;
								break;
							} else
								flag = true;
						}
						if (flag) {
							orderMealPropertyList_final_old.add(orderMealProperty);
						}
					}
					Objects.requireNonNull(mealMap.get(mealName)).quantity += quantity;
					Objects.requireNonNull(mealMap.get(mealName)).profit += orderMeal.profit / 1000.0;
					Objects.requireNonNull(mealMap.get(mealName)).orderMealPropertyList = orderMealPropertyList_final_old;

				}
			} catch (Throwable e) {
				// A line whose lookups throw is left out of the report, and the other lines still
				// count. The service loop below handles failures the same way.
				e.printStackTrace();
			}
		}

		for (Order.OrderService orderServiceLine : orderServiceList) {
			try {

				Double quantity = (double) orderServiceLine.quantity / 1000;
				Service service = servicesService.getService(orderServiceLine.serviceId);
				orderServiceLine.price = service.price;
				String serviceName = service.serviceName;
				List<Order.OrderServiceProperty> orderServicePropertyList = orderService
						.getOrderServicePropertyList(orderServiceLine.orderserviceId);
				orderServicePropertyList
						.addAll(orderService
								.getArchieveOrderServicePropertyList(orderServiceLine.orderserviceId));
				List<Order.OrderServiceProperty> orderServicePropertyList_final = new ArrayList<Order.OrderServiceProperty>(
						orderServicePropertyList);

				if (mealMap.get(serviceName) == null)
					mealMap.put(serviceName, new mealItemClass(orderServiceLine.price,
							orderServiceLine.profit / 1000.0, quantity,
							service.unitTypeName, null, orderServicePropertyList_final));
				else {
					List<Order.OrderServiceProperty> orderServicePropertyList_final_old = Objects
							.requireNonNull(mealMap.get(serviceName)).orderServicePropertyList;
					boolean flag = true;
					for (Order.OrderServiceProperty orderServiceProperty : orderServicePropertyList_final) {
						for (Order.OrderServiceProperty orderServicePropertyOld : orderServicePropertyList_final_old) {
							if (orderServicePropertyOld.propName.equals(orderServiceProperty.propName)) {
								orderServicePropertyOld.propQuantity += orderServiceProperty.propQuantity;
								flag = false;
								break;
							} else {
								flag = true;
							}
						}
						if (flag) {
							orderServicePropertyList_final_old.add(orderServiceProperty);
						}
					}
					Objects.requireNonNull(mealMap.get(serviceName)).quantity += quantity;
					Objects.requireNonNull(mealMap.get(serviceName)).profit += orderServiceLine.profit / 1000.0;
					Objects.requireNonNull(mealMap.get(serviceName)).orderServicePropertyList = orderServicePropertyList_final_old;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		try {
			// These fields count propQuantity as stored, without the division by 1000 applied to
			// the row totals below.
			totalPropertyCount = 0;
			totalPropertyPrice = 0;

			List<Order.OrderProductProperty> orderMealPropertyList = orderService
					.getOrderMealPropertyList();

			for (Order.OrderProductProperty orderMealProperty : orderMealPropertyList) {
				totalPropertyCount = totalPropertyCount + orderMealProperty.propQuantity;
				totalPropertyPrice = totalPropertyPrice + (orderMealProperty.propQuantity * orderMealProperty.propPrice);
			}

			List<Order.OrderServiceProperty> orderServicePropertyList = orderService
					.getOrderServicePropertyList();

			for (Order.OrderServiceProperty orderServiceProperty : orderServicePropertyList) {
				totalPropertyCount = totalPropertyCount + orderServiceProperty.propQuantity;
				totalPropertyPrice = totalPropertyPrice + (orderServiceProperty.propQuantity * orderServiceProperty.propPrice);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		Double totalAmount = 0.0;
		double totalquantity = 0;
		Double totalProfit = 0.0000;
		// The total of price × quantity and totalProfit are summed over all names before any row
		// is built, so each row's share can be taken against the full total. For example, A at
		// price 4 with 5 units and B at 2 with 15 give 20 and 30, a base of 50, so A's share is 40
		// % and B's 60 %.
		if (isCostBased) {
			// the total quantity is summed up in the next loop for cost based reports
			for (Map.Entry<String, mealItemClass> entry : mealMap.entrySet()) {
				double price = entry.getValue().price;
				double Quantity = entry.getValue().quantity;
				double amount = price * Quantity;

				totalAmount += amount;
				totalProfit += entry.getValue().profit;
			}
		} else {
			// On the quantity path, the total quantity is summed first for the same reason.
			for (Map.Entry<String, mealItemClass> entry : mealMap.entrySet()) {

				double Quantity = entry.getValue().quantity;
				totalquantity += Quantity;

			}

		}

		Double percent = 0.0;
		final double baseTotalAmount = totalAmount;
		for (Map.Entry<String, mealItemClass> entry : mealMap.entrySet()) {
			if (isCostBased) {
				double Quantity = entry.getValue().quantity;
				totalquantity += Quantity;
				double price = entry.getValue().price;
				double amount = price * Quantity;

				Double profitamount = entry.getValue().profit;
				// Uses totalAmount as it stood before the loop. Property amounts added to it below
				// do not change the shares.
				if (baseTotalAmount != 0) {
					percent = (amount / baseTotalAmount) * 100;
				}

				String key = entry.getKey();

				List<Order.OrderServiceProperty> orderServicePropertyList = entry.getValue().orderServicePropertyList;

				// Property quantities are divided by 1000 like line quantities, and they add to
				// the totals only, never to a row's own values.
				if (orderServicePropertyList != null) {

					for (Order.OrderServiceProperty orderServiceProperty : orderServicePropertyList) {
						totalquantity += (double) orderServiceProperty.propQuantity / 1000;
						totalAmount += (orderServiceProperty.propPrice * orderServiceProperty.propQuantity) / 1000.0;
					}

				}

				List<Order.OrderProductProperty> orderMealPropertyList = entry.getValue().orderMealPropertyList;

				if (orderMealPropertyList != null) {

					for (Order.OrderProductProperty orderMealProperty : orderMealPropertyList) {
						totalquantity += (double) orderMealProperty.propQuantity / 1000;
						totalAmount += (orderMealProperty.propPrice * orderMealProperty.propQuantity) / 1000.0;
					}

				}

				if (AppData.screenSize < 9.0) {

					result.add(new ReportItem.SimpleReportItem(key, entry.getValue().quantity, entry.getValue().unitType,
							percent, "%", profitamount, AppData.symbollocale, amount, AppData.symbollocale, orderMealPropertyList,
							"getPaymentReportByMealIsCostBased"
							, orderServicePropertyList));
				} else {
					result.add(new ReportItem.SimpleReportItem(key, entry.getValue().quantity, entry.getValue().unitType,
							percent, "%", profitamount, AppData.symbollocale, amount, AppData.symbollocale, orderMealPropertyList,
							"getPaymentReportByMealIsCostBased"
							, orderServicePropertyList));

				}

				// The list is re-sorted after every added row, so only the order after the last
				// add counts.
				Collections.sort(result, (ReportItem.SimpleReportItem reportItem_code, ReportItem.SimpleReportItem reportItem_code1) -> {
					int res = String.CASE_INSENSITIVE_ORDER.compare(reportItem_code.getTitle(), reportItem_code1.getTitle());
					return res;
				});
			} else {
				if (totalquantity != 0) {
					percent = (entry.getValue().quantity / totalquantity) * 100;
				}

				String key = entry.getKey();

				List<Order.OrderServiceProperty> orderServicePropertyList = entry.getValue().orderServicePropertyList;

				if (orderServicePropertyList != null) {

					for (Order.OrderServiceProperty orderServiceProperty : orderServicePropertyList) {
						totalquantity += (double) orderServiceProperty.propQuantity / 1000;
						totalAmount += (orderServiceProperty.propPrice * orderServiceProperty.propQuantity) / 1000.0;
					}

				}

				List<Order.OrderProductProperty> orderMealPropertyList = entry.getValue().orderMealPropertyList;

				if (orderMealPropertyList != null) {

					for (Order.OrderProductProperty orderMealProperty : orderMealPropertyList) {
						totalquantity += (double) orderMealProperty.propQuantity / 1000;
						totalAmount += (orderMealProperty.propPrice * orderMealProperty.propQuantity) / 1000.0;
					}

				}

				if (AppData.screenSize < 9.0) {

					result.add(new ReportItem.SimpleReportItem(key, entry.getValue().price,
							AppData.symbollocale + "/" + entry.getValue().unitType, percent, "%", entry.getValue().quantity, getString(R.string.Piece)
							, orderMealPropertyList, "getPaymentReportByMealIsNonCostBased", orderServicePropertyList));
				} else {
					result.add(new ReportItem.SimpleReportItem(key, entry.getValue().price,
							AppData.symbollocale + "/" + entry.getValue().unitType, percent, "%", entry.getValue().quantity, getString(R.string.Piece),
							orderMealPropertyList, "getPaymentReportByMealIsNonCostBased", orderServicePropertyList));

				}

				Collections.sort(result, (ReportItem.SimpleReportItem reportItem_code, ReportItem.SimpleReportItem reportItem_code1) -> {
					String s1 = reportItem_code.getTitle();
					String s2 = reportItem_code1.getTitle();
					int res = String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
					return res;
				});

			}
		}

		// The cost-based total row carries the total quantity, 100 %, totalProfit and totalAmount
		// including property amounts, and AppData.profit keeps the profit for card1's centre text.
		// The quantity-based total row has only 100 % and the total quantity.
		if (isCostBased) {

			AppData.profit = totalProfit;

			result.add(new ReportItem.SimpleReportItem(
					getString(R.string.TotalUPCASE),
					totalquantity,
					getString(R.string.Piece),
					100.0,
					"%",
					totalProfit,
					AppData.symbollocale,
					totalAmount,
					AppData.symbollocale));
		} else {
			result.add(new ReportItem.SimpleReportItem(
					getString(R.string.TotalUPCASE),
					100.0,
					"%",
					totalquantity,
					getString(R.string.Piece)));
		}

		return result;
	}


    /**
     * Groups product and service lines by name into rows of unit price, quantity and cost, where
     * cost is unit price × quantity, then appends a total row of quantity and cost. Property
     * quantities and costs go into the totals only. Like getPaymentReportByMeal, it overwrites
     * each line's price with the catalogue price and refills totalPropertyCount and
     * totalPropertyPrice.
     */
    public final List<ReportItem.SimpleReportItem> getPaymentReportByNumberCost(List<Order.OrderProduct> orderMealList, List<Order.OrderService> orderServiceList) {
        log.info("ReportFragment-> getPaymentReportByNumberCost");

        final class mealItemClass {
            public String unitType;
            public Double quantity;
            public Double price;
            public List<Order.OrderProductProperty> orderMealPropertyList;
            public List<Order.OrderServiceProperty> orderServicePropertyList;

            public mealItemClass(Double price,
                                 Double quantity,
                                 String unitType,
                                 List<Order.OrderProductProperty> orderMealPropertyList,
                                 List<Order.OrderServiceProperty> orderServicePropertyList) {
                this.price = price;
                this.quantity = quantity;
                this.unitType = unitType;
                this.orderMealPropertyList = orderMealPropertyList;
                this.orderServicePropertyList = orderServicePropertyList;
            }
        }

        List<ReportItem.SimpleReportItem> retList = new ArrayList<>();
        Map<String, mealItemClass> reportMap = new HashMap<>();

        for (Order.OrderProduct orderMeal : orderMealList) {
            try {

                // For example, a price of 3 with a stored quantity of 2500 gives 2.5 units and a
                // cost of 7.5.
                double quantity = orderMeal.quantity / 1000.0;
                Product product = this.productService.getProduct(orderMeal.productId);
                orderMeal.price = product.price;
                Product productInfo = this.productService.getProduct(orderMeal.productId);
                String name = product.mealName;
                List<Order.OrderProductProperty> orderMealPropertyList = this.orderService.getOrderMealPropertyList(orderMeal.orderproductId);
                orderMealPropertyList.addAll(this.orderService.getArchieveOrderMealPropertyList(orderMeal.orderproductId));
                orderMealPropertyList = new ArrayList<>(orderMealPropertyList);

                // The first line of a name sets its price and unit. Later lines add their quantity
                // and merge properties by name, summing propQuantity when names match.
                if (reportMap.get(name) == null) {
                    reportMap.put(name, new mealItemClass(orderMeal.price, quantity, productInfo.unitTypeName, orderMealPropertyList, null));
                } else {
                    mealItemClass reportItem = reportMap.get(name);
                    assert reportItem != null;
                    List<Order.OrderProductProperty> propertyNew;

                    boolean firstTime = true;
                    propertyNew = reportItem.orderMealPropertyList;
                    for (Order.OrderProductProperty newItem : orderMealPropertyList) {
                        firstTime = true;
                        for (Order.OrderProductProperty firstItem : propertyNew) {
                            if (firstItem.propName.equals(newItem.propName)) {
                                firstItem.propQuantity = firstItem.propQuantity + newItem.propQuantity;
                                firstTime = false;
                                break;
                            }
                        }
                        if (firstTime) {
                            propertyNew.add(newItem);
                        }
                    }
                    assert reportItem != null;
                    reportItem.quantity = quantity + reportItem.quantity;
                    assert reportItem != null;
                    reportItem.orderMealPropertyList = propertyNew;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        for (Order.OrderService orderservice : orderServiceList) {
            try {
                double quantity = orderservice.quantity / 1000.0;
                Service service = this.servicesService.getService(orderservice.serviceId);
                orderservice.price = service.price;
                Service serviceInfo = this.servicesService.getService(orderservice.serviceId);
                String name = service.serviceName;
                List<Order.OrderServiceProperty> orderServicePropertyList = this.orderService.getOrderServicePropertyList(orderservice.orderserviceId);
                orderServicePropertyList.addAll(this.orderService.getArchieveOrderServicePropertyList(orderservice.orderserviceId));
                orderServicePropertyList = new ArrayList<>(orderServicePropertyList);

                if (reportMap.get(name) == null) {
                    reportMap.put(name, new mealItemClass(orderservice.price, quantity, serviceInfo.unitTypeName, null, orderServicePropertyList));
                } else {
                    mealItemClass reportItem = reportMap.get(name);
                    assert reportItem != null;
                    List<Order.OrderServiceProperty> propertyNew;

                    boolean firstTime = true;
                    propertyNew = reportItem.orderServicePropertyList;
                    for (Order.OrderServiceProperty newItem : orderServicePropertyList) {
                        firstTime = true;
                        for (Order.OrderServiceProperty firstItem : propertyNew) {
                            if (firstItem.propName.equals(newItem.propName)) {
                                firstItem.propQuantity = firstItem.propQuantity + newItem.propQuantity;
                                firstTime = false;
                                break;
                            }
                        }
                        if (firstTime) {
                            propertyNew.add(newItem);
                        }
                    }

                    assert reportItem != null;
                    reportItem.quantity = quantity + reportItem.quantity;
                    assert reportItem != null;
                    reportItem.orderServicePropertyList = propertyNew;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            totalPropertyCount = 0;
            totalPropertyPrice = 0;
            for (Order.OrderProductProperty mealProperty : this.orderService.getOrderMealPropertyList()) {
                this.totalPropertyCount += mealProperty.propQuantity;
                this.totalPropertyPrice += mealProperty.propPrice * mealProperty.propQuantity;
            }
            for (Order.OrderServiceProperty serviceProperty : this.orderService.getOrderServicePropertyList()) {
                this.totalPropertyCount += serviceProperty.propQuantity;
                this.totalPropertyPrice += serviceProperty.propPrice * serviceProperty.propQuantity;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // totalCost starts as the sum of the line costs, and the loop below adds propPrice ×
        // propQuantity / 1000 for each property. totalQuantity likewise adds the line quantities
        // and the scaled property quantities.
        double totalCost = 0;
        for (Map.Entry<String, mealItemClass> entry : reportMap.entrySet()) {
            totalCost += entry.getValue().price * entry.getValue().quantity;
        }
        double totalQuantity = 0;
        for (Map.Entry<String, mealItemClass> entry : reportMap.entrySet()) {
            totalQuantity += entry.getValue().quantity;

            double cost = entry.getValue().price * entry.getValue().quantity;
            String name = entry.getKey();
            List<Order.OrderProductProperty> property = entry.getValue().orderMealPropertyList;
            if (property != null) {
                for (Order.OrderProductProperty mealProperty : property) {
                    totalCost += mealProperty.propPrice * mealProperty.propQuantity / 1000.0;
                    totalQuantity += mealProperty.propQuantity / 1000.0;
                }
            }
            List<Order.OrderServiceProperty> servicePropertyList = entry.getValue().orderServicePropertyList;
            if (servicePropertyList != null) {
                for (Order.OrderServiceProperty serviceProperty : servicePropertyList) {
                    totalCost += serviceProperty.propPrice * serviceProperty.propQuantity / 1000.0;
                    totalQuantity += serviceProperty.propQuantity / 1000.0;
                }
            }
            ReportItem.SimpleReportItem item = new ReportItem.SimpleReportItem(name, entry.getValue().price,
                    AppData.symbollocale + "/ " + entry.getValue().unitType, entry.getValue().quantity,
                    getString(R.string.Piece), cost, AppData.symbollocale,
                    property, servicePropertyList);
            retList.add(item);
        }
        // compareTo is case-sensitive, so upper-case names sort before lower-case ones. The total
        // row is appended after sorting, so it stays last.
        Collections.sort(retList, (lhs, rhs) -> lhs.getName().compareTo(rhs.getName()));

        retList.add(new ReportItem.SimpleReportItem(getString(R.string.TotalUPCASE), totalQuantity, getString(R.string.Piece), totalCost, AppData.symbollocale));
        return retList;
    }

    /**
     * Returns one row per product with a non-zero stock number, holding its stock quantity,
     * critical quantity and state percentage, sorted by name. Unlike the other builders it adds no
     * total row, so callers chart or list the whole result.
     */
    public final List<ReportItem.SimpleReportItem> getStockNumberListByStockState(List<Product> productList) {
        log.info("ReportFragment-> getStockNumberListByStockState");

        final class StockStateItem {
            public String mealName;
            public int stock_quantity;
            public int critical_stock_quantity;
            public double state;

            public StockStateItem(String mealName, int stock_quantity, int critical_stock_quantity, double state) {
                this.mealName = mealName;
                this.stock_quantity = stock_quantity;
                this.critical_stock_quantity = critical_stock_quantity;
                this.state = state;
            }
        }

        List<ReportItem.SimpleReportItem> retList = new ArrayList<>();
        Map<String, StockStateItem> reportItems = new HashMap<>();

        for (Product stockProduct : productList) {
            try {
                String name = stockProduct.mealName;
                double quantity = stockProduct.stockNumber;
                double stock = stockProduct.criticalStockNumber;
                // percentage by which the stock is above the critical level
                double state = ((quantity - stock) / stock) * 100.0;
                // For example, stock 15 with a critical level of 10 gives 50 %, and stock 5 gives
                // -50 %. A critical level of 0 divides by zero in double arithmetic, which gives
                // Infinity for positive stock rather than an exception.
                if (stockProduct.stockNumber != 0) {
                    // Quantities are stored as int, and when a product name appears twice the
                    // later product replaces the earlier one.
                    StockStateItem item = new StockStateItem(name, (int) quantity, (int) stock, state);
                    reportItems.put(name, item);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        for (Map.Entry<String, StockStateItem> item : reportItems.entrySet()) {
            ReportItem.SimpleReportItem simpleReportItem = new ReportItem.SimpleReportItem(item.getValue().mealName, (double) item.getValue().stock_quantity, LoginActivity.getStringResources().getString(R.string.Piece), (double) item.getValue().critical_stock_quantity, LoginActivity.getStringResources().getString(R.string.Piece), item.getValue().state, "%");
            retList.add(simpleReportItem);
        }

        Collections.sort(retList, (lhs, rhs) -> lhs.getName().compareTo(rhs.getName()));

        return retList;
    }

    /**
     * Pulls every service from the application component. The report builders, loadOrders and
     * resetDateRange use these fields, so none of them may run before this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.reportService = AppData.mainApplication.component.getReportService();
        this.orderService = AppData.mainApplication.component.getOrderService();
        this.productService = AppData.mainApplication.component.getProductService();
        this.servicesService = AppData.mainApplication.component.getServicesService();
        this.systemStatusService = AppData.mainApplication.component.getSystemStatusService();
        this.propertyService = AppData.mainApplication.component.getPropertyService();
        this.propertyOfServicesService = AppData.mainApplication.component.getPropertyOfServicesService();
        this.userService = AppData.mainApplication.component.getUserService();
        this.settingsService = AppData.mainApplication.component.getSettingsService();
        this.employeeService = AppData.mainApplication.component.getEmployeeService();
    }


	/**
	 * Inflates one of two layouts depending on screen size, binds every view, fills the range
	 * spinner and wires up the cards, charts, pickers and buttons. Any exception is logged through
	 * Util.getErrorAndShowMsg, and whatever view was built so far, or null, is returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		log.info("ReportFragment-> onCreateView Started");

		activity = getActivity();
		View rootView = null;
		try {
			if (AppData.screenSize < 9) {
				rootView = inflater.inflate(R.layout.activity_cash_register_report_fragment_tablet, container, false);
			} else {
				rootView = inflater.inflate(R.layout.activity_cash_register_report_fragment, container, false);
			}

			tvBeginDateTime = (TextView) rootView.findViewById(R.id.tvBeginDateTime);
			tvEndDateTime = (TextView) rootView.findViewById(R.id.tvEndDateTime);
			ImageButton ibtnSelectBeginDateTime = (ImageButton) rootView.findViewById(R.id.ibtnSelectBeginDateTime);
			ImageButton ibtnSelectEndDateTime = (ImageButton) rootView.findViewById(R.id.ibtnSelectEndDateTime);
			ImageButton ibtnExportExcel = (ImageButton) rootView.findViewById(R.id.ibtnExportExcel);
			ImageButton btnShare = (ImageButton) rootView.findViewById(R.id.ibtnShare);

			spnreportfilters = (Spinner) rootView.findViewById(R.id.spnFilterReport);
			fillFilters();

			// Positions follow the order in which fillFilters adds its entries. A Spinner reports
			// its initial selection to this listener after layout, so position 0 normally runs
			// resetDateRange and sets the calendars before the user touches anything.
			spnreportfilters.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

                    Locale loc = Locale.getDefault();
					switch (position) {
					case 0:
						resetDateRange(ReportFragment.this);
						break;
					case 3:
						// The start is set to 00:00:00.000 and the end to 23:59:59.999.
						beginCalendar = GregorianCalendar.getInstance();
						beginCalendar.set(Calendar.HOUR_OF_DAY, 00);
						beginCalendar.set(Calendar.MINUTE, 00);
						beginCalendar.set(Calendar.SECOND, 0);
						beginCalendar.set(Calendar.MILLISECOND, 0);
						endCalendar = GregorianCalendar.getInstance();
						endCalendar.set(Calendar.HOUR_OF_DAY, 23);
						endCalendar.set(Calendar.MINUTE, 59);
						endCalendar.set(Calendar.SECOND, 59);
						endCalendar.set(Calendar.MILLISECOND, 999);
						tvBeginDateTime.setText(String.format(loc, "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", beginCalendar.get(Calendar.MONTH) + 1) + "."
								+ beginCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
						tvEndDateTime.setText(String.format(loc, "%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", endCalendar.get(Calendar.MONTH) + 1) + "."
								+ endCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", endCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", endCalendar.get(Calendar.MINUTE)));

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}
						break;
					case 2:
						beginCalendar = Calendar.getInstance();
						// Setting DAY_OF_WEEK to the locale's first day moves begin back within
						// the current week, for example to Monday where weeks start on Monday.
						beginCalendar.set(Calendar.DAY_OF_WEEK, beginCalendar.getFirstDayOfWeek());
						// Only the hour and minute are reset, so begin keeps the current seconds
						// and milliseconds; the month and day-count cases below do the same.
						beginCalendar.set(Calendar.HOUR_OF_DAY, 00);
						beginCalendar.set(Calendar.MINUTE, 00);

						endCalendar = Calendar.getInstance();
						// Resolves to the last day of the calendar's current week, six days after
						// its first day.
						endCalendar.set(Calendar.DAY_OF_WEEK, endCalendar.getFirstDayOfWeek());
						endCalendar.add(Calendar.DAY_OF_MONTH, 6);
						endCalendar.set(Calendar.HOUR_OF_DAY, 23);
						endCalendar.set(Calendar.MINUTE, 59);

						tvBeginDateTime.setText(String.format(loc, "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", beginCalendar.get(Calendar.MONTH) + 1) + "."
								+ beginCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
						tvEndDateTime.setText(String.format(loc, "%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", endCalendar.get(Calendar.MONTH) + 1) + "."
								+ endCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", endCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", endCalendar.get(Calendar.MINUTE)));

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}
						break;
					case 1:
						beginCalendar = GregorianCalendar.getInstance();
						beginCalendar.set(Calendar.DAY_OF_MONTH, 1);
						beginCalendar.set(Calendar.HOUR_OF_DAY, 00);
						beginCalendar.set(Calendar.MINUTE, 00);
						endCalendar = GregorianCalendar.getInstance();
						// The month runs from day 1 at 00:00 to its actual last day at 23:59,
						// which is day 30 for a 30-day month.
						endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
						endCalendar.set(Calendar.HOUR_OF_DAY, 23);
						endCalendar.set(Calendar.MINUTE, 59);

						tvBeginDateTime.setText(String.format(loc, "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", beginCalendar.get(Calendar.MONTH) + 1) + "."
								+ beginCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
						tvEndDateTime.setText(String.format(loc, "%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", endCalendar.get(Calendar.MONTH) + 1) + "."
								+ endCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", endCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", endCalendar.get(Calendar.MINUTE)));

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}
						break;
					case 4:
						beginCalendar = Calendar.getInstance();
						// begin is 00:00 seven days ago and end is now, so the span covers seven
						// whole days plus today so far.
						beginCalendar.add(Calendar.DAY_OF_MONTH, -7);
						beginCalendar.set(Calendar.HOUR_OF_DAY, 00);
						beginCalendar.set(Calendar.MINUTE, 00);
						endCalendar = Calendar.getInstance();

						tvBeginDateTime.setText(String.format(loc, "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", beginCalendar.get(Calendar.MONTH) + 1) + "."
								+ beginCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
						tvEndDateTime.setText(String.format(loc, "%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", endCalendar.get(Calendar.MONTH) + 1) + "."
								+ endCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", endCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", endCalendar.get(Calendar.MINUTE)));

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}
						break;
					case 5:
						beginCalendar = Calendar.getInstance();
						// This is the same pattern as the seven-day case, with begin at 00:00
						// thirty days ago and end now.
						beginCalendar.add(Calendar.DAY_OF_MONTH, -30);
						beginCalendar.set(Calendar.HOUR_OF_DAY, 00);
						beginCalendar.set(Calendar.MINUTE, 00);
						endCalendar = Calendar.getInstance();

						tvBeginDateTime.setText(String.format(loc, "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", beginCalendar.get(Calendar.MONTH) + 1) + "."
								+ beginCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
						tvEndDateTime.setText(String.format(loc, "%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", endCalendar.get(Calendar.MONTH) + 1) + "."
								+ endCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", endCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", endCalendar.get(Calendar.MINUTE)));

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}
						break;
					case 6:
						beginCalendar = Calendar.getInstance();
						// Calendar.add clamps the day, so going three months back from the 31st
						// lands on the last day of a shorter month.
						beginCalendar.add(Calendar.MONTH, -3);
						beginCalendar.set(Calendar.HOUR_OF_DAY, 00);
						beginCalendar.set(Calendar.MINUTE, 00);
						endCalendar = Calendar.getInstance();

						tvBeginDateTime.setText(String.format(loc, "%02d", beginCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", beginCalendar.get(Calendar.MONTH) + 1) + "."
								+ beginCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", beginCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", beginCalendar.get(Calendar.MINUTE)));
						tvEndDateTime.setText(String.format(loc, "%02d", endCalendar.get(Calendar.DAY_OF_MONTH)) + "."
								+ String.format("%02d", endCalendar.get(Calendar.MONTH) + 1) + "."
								+ endCalendar.get(Calendar.YEAR) + " "
								+ String.format(loc, "%02d", endCalendar.get(Calendar.HOUR_OF_DAY)) + ":"
								+ String.format("%02d", endCalendar.get(Calendar.MINUTE)));

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}
						break;

					default:
						break;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					// When nothing is selected, the default range is restored.
					resetDateRange(ReportFragment.this);
				}
			});

			pieChart = (PieChart) rootView.findViewById(R.id.piechart);
			barChart = (BarChart) rootView.findViewById(R.id.barchart);
			barChart2 = (BarChart) rootView.findViewById(R.id.barchart);
			barChart3 = (BarChart) rootView.findViewById(R.id.barchart);

			lstReport = (ListView) rootView.findViewById(android.R.id.list);
			lstReport.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
			layoutpie = (LinearLayout) rootView.findViewById(R.id.chartlayout);
			layoutlist = (LinearLayout) rootView.findViewById(R.id.listlayout);
			alllayout = (LinearLayout) rootView.findViewById(R.id.alllayout);

			llCardScreen = (LinearLayout) rootView.findViewById(R.id.llCardScreen);
			llReportDetail = (LinearLayout) rootView.findViewById(R.id.llReportDetail);

			barMostSaled = (BarChart) rootView.findViewById(R.id.barMostSaled);
			barMostProfit = (BarChart) rootView.findViewById(R.id.barMostProfit);
			piePaymentTypes = (PieChart) rootView.findViewById(R.id.piePaymentType);
			pieUserSales = (PieChart) rootView.findViewById(R.id.pieUserSales);
			barCriticalStock = (BarChart) rootView.findViewById(R.id.barCriticalStock);
			barChartSales = (BarChart) rootView.findViewById(R.id.barDateSales);

			cardView1 = (CardView) rootView.findViewById(R.id.card1);
			cardView2 = (CardView) rootView.findViewById(R.id.card2);
			cardView3 = (CardView) rootView.findViewById(R.id.card3);
			cardView4 = (CardView) rootView.findViewById(R.id.card4);
			cardView5 = (CardView) rootView.findViewById(R.id.card5);
			cardView6 = (CardView) rootView.findViewById(R.id.card6);
			reportTitle = (TextView) rootView.findViewById(R.id.reportTitle);
			TextView txt1 = (TextView) rootView.findViewById(R.id.txt1);
			TextView txt2 = (TextView) rootView.findViewById(R.id.txt2);
			TextView txt3 = (TextView) rootView.findViewById(R.id.txt3);
			TextView txt4 = (TextView) rootView.findViewById(R.id.txt4);
			TextView txt5 = (TextView) rootView.findViewById(R.id.txt5);
			TextView txt6 = (TextView) rootView.findViewById(R.id.txt6);

			btnBack = (ImageButton) rootView.findViewById(R.id.imgbtnback);
			scrolldetail = (ScrollView) rootView.findViewById(R.id.scrolldetail);
			llPieChart = (LinearLayout) rootView.findViewById(R.id.llpiechart);
			llBarChart = (LinearLayout) rootView.findViewById(R.id.llbarchart);

			// The detail layout is built once here, so it is ready before any card is tapped.
			createReportLayoutView();
			// The back button only rebuilds the detail layout; the visibility of the card and
			// detail states stays as it is.
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					createReportLayoutView();
				}
			});

			// Each card hides the card screen, shows the detail state titled with its report name
			// and loads that report for the current range.
			final String[] reportTypes = getResources().getStringArray(R.array.reportTypes);
			cardView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llCardScreen.setVisibility(View.GONE);
					llReportDetail.setVisibility(View.VISIBLE);
					reportTitle.setText(reportTypes[0]);
					// The detail load gets whatever range is current when the card is tapped. The
					// type is kept, so that a new range reloads the same report.
					new LongOperationDetail(selectedReportType = reportTypes[0], beginCalendar, endCalendar).execute("");
				}
			});

			cardView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llCardScreen.setVisibility(View.GONE);
					llReportDetail.setVisibility(View.VISIBLE);
					reportTitle.setText(reportTypes[1]);
					new LongOperationDetail(selectedReportType = reportTypes[1], beginCalendar, endCalendar).execute("");
				}
			});

			cardView3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llCardScreen.setVisibility(View.GONE);
					llReportDetail.setVisibility(View.VISIBLE);
					reportTitle.setText(reportTypes[2]);
					new LongOperationDetail(selectedReportType = reportTypes[2], beginCalendar, endCalendar).execute("");
				}
			});

			cardView4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llCardScreen.setVisibility(View.GONE);
					llReportDetail.setVisibility(View.VISIBLE);
					reportTitle.setText(reportTypes[3]);
					new LongOperationDetail(selectedReportType = reportTypes[3], beginCalendar, endCalendar).execute("");
				}
			});

			cardView5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llCardScreen.setVisibility(View.GONE);
					llReportDetail.setVisibility(View.VISIBLE);
					reportTitle.setText(reportTypes[4]);
					new LongOperationDetail(selectedReportType = reportTypes[4], beginCalendar, endCalendar).execute("");
				}
			});

			cardView6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llCardScreen.setVisibility(View.GONE);
					llReportDetail.setVisibility(View.VISIBLE);
					reportTitle.setText(reportTypes[5]);
					new LongOperationDetail(selectedReportType = reportTypes[5], beginCalendar, endCalendar).execute("");
				}
			});

			// A tapped slice shows its payment type with the total card1 stored for it, which is
			// the value2 sum rather than the slice's own size. Clearing the selection restores the
			// saved full centre text.
			piePaymentTypes.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
				@Override
				public void onValueSelected(Entry e, Highlight highlight) {
					PieEntry entry = (PieEntry) e;
					if (entry.getLabel().equals(getString(R.string.Cash))) {
						piePaymentTypes.setCenterText(entry.getLabel() + "\n" + totalCash + " " + AppData.symbollocale);
					} else if (entry.getLabel().equals(getString(R.string.Credit_Card))) {
						piePaymentTypes.setCenterText(entry.getLabel() + "\n" + totalCredit + " " + AppData.symbollocale);
					} else if (entry.getLabel().equals(getString(R.string.Ticket))) {
						piePaymentTypes.setCenterText(entry.getLabel() + "\n" + totalTicket + " " + AppData.symbollocale);
					}
				}

				@Override
				public void onNothingSelected() {
					piePaymentTypes.setCenterText(totalPayment);
				}
			});

			// Looks the tapped label up in Users and shows the amount at the same index in
			// UsersSales. When names repeat, indexOf returns the first match, so the first entry's
			// amount is shown.
			pieUserSales.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
				@Override
				public void onValueSelected(Entry e, Highlight highlight) {
					PieEntry entry = (PieEntry) e;
					for (String user : Users)
						if (entry.getLabel().equals(user)) {
							pieUserSales.setCenterText(entry.getLabel() + "\n" + String.valueOf(UsersSales.get(Users.indexOf(user))) + " " + AppData.symbollocale);
						}
				}

				@Override
				public void onNothingSelected() {
					pieUserSales.setCenterText(totalUserPayment);
				}
			});

			// The picker is created with beginCalendar, which is still null on the first view
			// creation, so calendar_date is handed over only when it is non-null.
			CustomDateTimePicker customDateTimePickerBegin = new CustomDateTimePicker(getActivity(), new CustomDateTimePicker.ICustomDateTimeListener() {

				@Override
				public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName,
						String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24, int hour12,
						int min, int sec, String AM_PM) {
					try {
						tvBeginDateTime
								.setText(String.format(Locale.getDefault(), "%02d", calendarSelected.get(Calendar.DAY_OF_MONTH)) + "."
										+ String.format("%02d", monthNumber + 1) + "." + year + " " + String.format("%02d", hour24) + ":"
										+ String.format("%02d", min));
						// The shared calendar is changed in place with seconds set to 0 and
						// milliseconds left as they were. If beginCalendar is null this throws,
						// and the catch below logs the error.
						beginCalendar.set(year, monthNumber, calendarSelected.get(Calendar.DAY_OF_MONTH), hour24, min, 00);

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}

						log.info("ReportFragment-> customDateTimePickerBegin -> onSet -> Begin Date -> " + tvBeginDateTime.getText().toString());

					} catch (Throwable e) {
						log.error("onSet error. " + Util.getErrorAndShowMsg(e, getActivity()));
					}
				}

				@Override
				public void onCancel() {
				}
			}, beginCalendar);

			if (beginCalendar != null)
				customDateTimePickerBegin.calendar_date = beginCalendar;

			ibtnSelectBeginDateTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customDateTimePickerBegin.showDialog();
				}
			});

			CustomDateTimePicker customDateTimePickerEnd = new CustomDateTimePicker(getActivity(), new CustomDateTimePicker.ICustomDateTimeListener() {

				@Override
				public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName,
						String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24, int hour12,
						int min, int sec, String AM_PM) {
					try {
						tvEndDateTime
								.setText(String.format("%02d", calendarSelected.get(Calendar.DAY_OF_MONTH)) + "." + String.format("%02d", monthNumber + 1)
										+ "." + year + " " + String.format("%02d", hour24) + ":" + String.format("%02d", min));
						// The end gets 59 seconds, so the chosen minute is included in the range.
						endCalendar.set(year, monthNumber, calendarSelected.get(Calendar.DAY_OF_MONTH), hour24, min, 59);

						if (llCardScreen.getVisibility() == View.VISIBLE) {
							new LongOperation(beginCalendar, endCalendar).execute("");
						} else {
							new LongOperationDetail(selectedReportType, beginCalendar, endCalendar).execute("");
						}

						log.info("ReportFragment-> customDateTimePickerEnd -> onSet -> End Date -> " + tvEndDateTime.getText().toString());
					} catch (Throwable e) {
						log.error("onSet2 error. " + Util.getErrorAndShowMsg(e, getActivity()));
					}
				}

				@Override
				public void onCancel() {
				}
			}, endCalendar);

			if (endCalendar != null)
				customDateTimePickerEnd.calendar_date = endCalendar;

			ibtnSelectEndDateTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customDateTimePickerEnd.showDialog();
				}
			});

			ibtnExportExcel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exportExcelDialog();
				}
			});

			btnShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exportImageForWhatsapp();
				}
			});
		} catch (Throwable e) {
			log.error("onCreateView error. " + Util.getErrorAndShowMsg(e, getActivity()));
		}
		return rootView;
	}


	/**
	 * Shows a progress dialog that the user cannot cancel and creates the Excel report of the
	 * loaded lists on ReportFragmentExcelExportThread, which closes the dialog through handler and
	 * then offers to open the file.
	 */
	public final void exportExcelDialog() {
		log.info("ReportFragment-> ibtnExportExcel.setOnClickListener");
		try {
			progressDialog = new ProgressDialog(getContext());
			progressDialog.setMessage(LoginActivity.getStringResources().getString(R.string.report_process));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			progressDialog.setCancelable(false);

			new ReportFragmentExcelExportThread(this).start();
		} catch (Throwable e) {
			log.error("ibtnExportExcel error. " + Util.getErrorAndShowMsg(e, getActivity()));
		}
	}

	/**
	 * Shows a progress dialog and shares the report file of the loaded lists through a chooser
	 * (WhatsApp, mail, ...) on ReportShareThread, which closes the dialog through handler when done.
	 */
	public final void exportImageForWhatsapp() {
		log.info("ReportFragment-> btnShare.setOnClickListener");
		try {
			progressDialog = ProgressDialog.show(requireActivity(), LoginActivity.getStringResources().getString(R.string.progress_warn), LoginActivity.getStringResources().getString(R.string.msg_pleasewait));

			new ReportShareThread(this).start();
		} catch (Throwable e) {
			log.error("btnShare error. " + Util.getErrorAndShowMsg(e, getActivity()));
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The root view takes focus, and its key listener returns true for BACK. While the view
		// holds focus, both the down and up events of that key are consumed, and other keys pass
		// on.
		requireView().setFocusableInTouchMode(true);
		requireView().requestFocus();
		requireView().setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
	}

	/**
	 * The label depends on which flags are set. With none set it is "(HH:mm)". With day only, or
	 * day and week, it is "(dd/MM/ HH:mm)". Any other combination, all three included, also
	 * includes the year.
	 */
	public final String setDateLabels(Calendar calstart, boolean dayBased, boolean weekBased, boolean monthBased) {

		// Callers in this class pass dayBased, monthBased and yearBased in that order, so
		// weekBased carries the month flag and monthBased the year flag. A span of over a day
		// gives the day-and-month form whether or not it crosses a month end. Only the year flag,
		// or the month flag without the day flag, adds the year.
		String label = "";
		if ((!dayBased && !weekBased && !monthBased)) {
			label = "("
					+ String.format("%02d", calstart.get(Calendar.HOUR_OF_DAY))
					+ ":"
					+ String.format("%02d", calstart.get(Calendar.MINUTE))
					+ ")";
		} else if (dayBased && !weekBased && !monthBased) {
			label = "("
					+ String.format("%02d", calstart.get(Calendar.DAY_OF_MONTH))
					+ "/"
					+ String.format("%02d", calstart.get(Calendar.MONTH) + 1)
					+ "/ "
					+ String.format("%02d", calstart.get(Calendar.HOUR_OF_DAY))
					+ ":"
					+ String.format("%02d", calstart.get(Calendar.MINUTE))
					+ ")";
		} else if (dayBased && weekBased && !monthBased) {
			label = "("
					+ String.format("%02d", calstart.get(Calendar.DAY_OF_MONTH))
					+ "/"
					+ String.format("%02d", calstart.get(Calendar.MONTH) + 1)
					+ "/ "
					+ String.format("%02d", calstart.get(Calendar.HOUR_OF_DAY))
					+ ":"
					+ String.format("%02d", calstart.get(Calendar.MINUTE))
					+ ")";
		} else {
			label = "("
					+ String.format("%02d", calstart.get(Calendar.DAY_OF_MONTH))
					+ "/"
					+ String.format("%02d", calstart.get(Calendar.MONTH) + 1) + "/" + calstart.get(Calendar.YEAR)
					+ "/ "
					+ String.format("%02d", calstart.get(Calendar.HOUR_OF_DAY))
					+ ":"
					+ String.format("%02d", calstart.get(Calendar.MINUTE))
					+ ")";
		}
		return label;
	}

	/**
	 * The detail counterpart of card3. It reloads the stock products and draws every product,
	 * sorted by name, as a green quantity bar and a red critical bar on barChart2, with four x
	 * units visible at a time. Unlike card3, it neither limits the count to ten nor sorts by
	 * stock.
	 */
	public final void stockBasedBarDetail() {
		barChart2.invalidate();
		try {
			stockMealList = productService.getStockProductList();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		ArrayList<BarEntry> criticalBars = new ArrayList<>();
		ArrayList<BarEntry> quantity = new ArrayList<>();
		ArrayList<String> names = new ArrayList<>();
		float barWidth = 0.25f;
		// each group: quantity bar, critical bar, then a gap to the next group
		float barX = -0.125f;
		List<ReportItem.SimpleReportItem> report = getStockNumberListByStockState(stockMealList);
		// The stock report is already sorted by name, so this sort keeps that order.
		Collections.sort(report, (item1, item2) -> item1.name.compareTo(item2.name));
		for (ReportItem.SimpleReportItem item : report) {
			float stockQuantity = (float) (item.value1 + 0.0f);
			float criticalQuantity = (float) (item.value2 + 0.0f);
			String productName = item.name;
			names.add(productName);
			quantity.add(new BarEntry(barX, stockQuantity));
			barX = barX + barWidth;
			criticalBars.add(new BarEntry(barX, criticalQuantity));
			barX = barX + 0.75f;
		}
		BarDataSet set1 = new BarDataSet(quantity, getString(R.string.StockManagement_Quantity));
		set1.setColor(LoginActivity.getStringResources().getColor(R.color.galnerex_green));
		set1.setValueTextSize(8f);

		BarDataSet set2 = new BarDataSet(criticalBars, getString(R.string.StockManagement_Critical));
		set2.setColor(LoginActivity.getStringResources().getColor(R.color.galnerex_red));
		set2.setValueTextSize(8f);

		BarData barData = new BarData(set1, set2);
		barData.setBarWidth(barWidth);
		barData.setValueFormatter(new ReportValueFormatter());
		Legend legend = barChart2.getLegend();
		legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
		legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
		legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		legend.setTextSize(12f);

		XAxis xAxis = barChart2.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setValueFormatter(new IndexAxisValueFormatter(names));
		xAxis.setDrawLabels(true);
		xAxis.setGranularity(1f);
		xAxis.setCenterAxisLabels(false);
		xAxis.setLabelCount(report.size());
		xAxis.setTextSize(8f);
		xAxis.setLabelRotationAngle(-45f);

		barChart2.getDescription().setText("");
		barChart2.setData(barData);
		barChart2.setFitBars(true);
		barChart2.setVisibleXRangeMaximum(4);
		barChart2.setPinchZoom(false);
		barChart2.setScaleEnabled(false);
	}

	/**
	 * Draws the employee report on pieChart, with one slice per employee sized by value1 and the
	 * sum of value3 in the centre. It appends each name to Users and that row's value2 to
	 * UsersSales without clearing either list first.
	 */
	public final void userBasedPieDetail() throws Throwable {
		pieChart.invalidate();
		ArrayList<PieEntry> yValues = new ArrayList<>();
		float sales = 0.0f;
		String employeeName;
		float serviceCount;
		float amountPercent;
		List<ReportItem.SimpleReportItem> reportitem;
		reportitem = getPaymentReportByEmployee();
		reportitem.remove(reportitem.size()-1); // last row is left out of the chart
		for (ReportItem.SimpleReportItem item : reportitem) {
			serviceCount = (float) (item.value1 + 0.0f);
			amountPercent = (float) (item.value2 + 0.0f);
			sales = (float) (item.value3 + sales);
			employeeName = item.name;
			yValues.add(new PieEntry(serviceCount, employeeName));
			Users.add(item.name);
			UsersSales.add(amountPercent);
		}

		Legend l = pieChart.getLegend();
		l.setTextSize(12);
		l.setTextColor(Color.BLACK);
		l.setEnabled(false);

		PieDataSet dataSet = new PieDataSet(yValues, "");
		dataSet.setColors(Constants.Report_Chart_Colors_Blues);
		PieData pd = new PieData(dataSet);
		pd.setValueFormatter(new PercentFormatter());
		dataSet.setValueTextColor(Color.BLACK);
		dataSet.setValueTextSize(12);
		dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
		l.setTextColor(Color.BLACK);

		pieChart.setCenterText(this.getString(R.string.TotalUPCASE) + "\n" + sales + " " + AppData.symbollocale);
		pieChart.setCenterTextSize(11f);
		pieChart.setEntryLabelColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));

		pieChart.setData(pd);
		pieChart.getDescription().setText("");

		pd.setValueFormatter(new PercentFormatter(pieChart));
		pieChart.setUsePercentValues(true);
	}

	/**
	 * Returns true on every call, whatever state is showing.
	 */
	@Override
	public boolean onBackPressed() {
		return true;
	}

	/**
	 * Loads the card screen. onPreExecute shows a spinner that cannot be cancelled, doInBackground
	 * loads the range's orders off the main thread, and onPostExecute runs the six card bodies and
	 * closes the dialog. execute() queues tasks on AsyncTask's serial executor, so back-to-back
	 * range changes load one after another.
	 */
	public class LongOperation extends AsyncTask<String, Void, String> {

		public final Calendar beginCalender1;
		public final Calendar endCalender1;

		public LongOperation(Calendar beginCalender, Calendar endCalender) {

			super();
			this.beginCalender1 = beginCalender;
			this.endCalender1 = endCalender;
		}

		@Override
		public void onPreExecute() {
			// Each run replaces the stored dialog with a new one.
			progressDialog = new ProgressDialog(getContext());
			progressDialog.setMessage(getText(R.string.report_process));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		@Override
		public String doInBackground(String... strings) {
			loadOrders(ReportFragment.this, beginCalender1.getTime(), endCalender1.getTime());
			// dateStart and dateEnd are read from the fragment's calendars, which every call site
			// in this class also passes in as the task's calendars.
			dateStart = beginCalendar.getTime();
			dateEnd = endCalendar.getTime();
			return "Executed";
		}

		@Override
		public void onProgressUpdate(Void... values) {
		}

		@Override
		public void onPostExecute(String result) {
			// run() executes each body directly on the main thread, one after another in this
			// order. card5 goes first because its cost-based meal report sets AppData.profit,
			// which card1 shows. A Thread can be started only once, but run() can be repeated on
			// every reload.
			card5Thread.run();
			card1Thread.run();
			card2Thread.run();
			card3Thread.run();
			card4Thread.run();
			card6Thread.run();
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

	/**
	 * Loads the detail state. It uses the same dialog and background load as LongOperation, then
	 * calls displayReport for the report name captured at construction, so a later card tap does
	 * not change what this task shows.
	 */
	public class LongOperationDetail extends AsyncTask<String, Void, String> {

		public final Calendar beginCalender1;
		public final Calendar endCalender1;
		public final String selectedreport;

		public LongOperationDetail(String selecteditem, Calendar startCalendar, Calendar endCalendar) {
			super();
			this.selectedreport = selecteditem;
			this.beginCalender1 = startCalendar;
			this.endCalender1 = endCalendar;
		}


		@Override
		public void onPreExecute() {
			progressDialog = new ProgressDialog(getContext());
			progressDialog.setMessage(getText(R.string.report_process));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		@Override
		public String doInBackground(String... strings) {
			loadOrders(ReportFragment.this, beginCalender1.getTime(), endCalender1.getTime());
			dateStart = beginCalendar.getTime();
			dateEnd = endCalendar.getTime();
			return "Executed";
		}

		@Override
		public void onProgressUpdate(Void... values) {
		}

		@Override
		public void onPostExecute(String result) {
			// displayReport catches its own errors, so the dialog is dismissed here even when the
			// report fails.
			displayReport(selectedreport);
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

}
