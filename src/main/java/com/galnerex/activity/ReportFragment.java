package com.galnerex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.ListFragment;
import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.ReportItem;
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
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.OrderUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportFragment extends ListFragment implements IOnBackPressed {

	public static final Logger log = LoggerFactory.getLogger(ReportFragment.class);

	public SettingsService settingsService;
	public ProductService productService;
	public ReportService reportService;

	public ServicesService servicesService;
	public PropertyService propertyService;
	public PropertyOfServicesService propertyOfServicesService;
	public EmployeeService employeeService;
	public UserService userService;
	public SystemStatusService systemStatusService;
	
	public BarChart barChart;
	public PieChart pieChart;
	public BarChart barChart2;
	public BarChart barChart3;

	public PieChart piePaymentTypes;
	public PieChart pieUserSales;
	public BarChart barChartSales;
	public BarChart barMostSaled;
	public BarChart barCriticalStock;
	public BarChart barMostProfit;

	public CardView cardView1;
	public CardView cardView2;
	public CardView cardView3;
	public CardView cardView4;
	public CardView cardView5;
	public CardView cardView6;

	/**
	 * This list is static, so it is shared by every instance of this fragment.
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
	 * This list view is static, so it is shared by every instance of this fragment.
	 */
	public static ListView lstReport;
	public ImageButton btnBack;
	public String selectedReportType;
	
	public Activity activity;

	public List<Product> stockMealList = new ArrayList<>();
	
	public ProgressDialog progressDialog;
	
	public TextView tvBeginDateTime;
	public TextView tvEndDateTime;
	public Date dateStart;
	public Date dateEnd;
	public Calendar beginCalendar;
	public Calendar endCalendar;
	
	public final List<Order> orderList = new ArrayList<>();
	public final List<Order.OrderProduct> orderMealList = new ArrayList<>();
	public final List<Order.OrderService> orderServiceList = new ArrayList<>();

	public int count = 0;

	public String totalCash;
	public String totalCredit;
	public String totalTicket;
	public String totalPayment;
	public String totalUserPayment;
	public double totalPropertyPrice = 0;
	public int totalPropertyCount = 0;

	public OrderService orderService;
	
	public final List < String > Users = new ArrayList<>();
	public final List <String> SaleDates = new ArrayList<>();
	public final List <Float> UsersSales = new ArrayList<>();
	public final List <Float> SaleAmounts = new ArrayList<>();
	public final List <Integer> SaleNumbers = new ArrayList<>();

	/**
	 * A Thread object can be started only once, so this field gives one run per fragment instance.
	 * It reads orderList, which must already hold the orders to report on.
	 */
	public final Thread card1Thread = new Thread(()-> {
		piePaymentTypes.invalidate();
		final List < ReportItem.SimpleReportItem > paymentList = OrderUtil.getPaymentReportByPaymentType(orderList);
		final ArrayList<PieEntry> xValues = new ArrayList<>();

		float cashPrice = 0, cashProfit = 0, creditPrice = 0, creditProfit = 0, ticketPrice = 0, ticketProfit = 0;

		// Names are matched exactly against the payment type descriptions; any other name is
		// skipped and counts toward no total.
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
		// The totals keep the second value (value2) of each bucket, while the slices below use the
		// first (value1). So the center text sums value2, not the slice sizes.
		totalCash = String.valueOf(cashProfit);
		totalCredit = String.valueOf(creditProfit);
		totalTicket = String.valueOf(ticketProfit);

		// Only positive buckets get a slice. An empty orderList, or one whose payment names match
		// none of the three descriptions, leaves the pie with no entries.
		if (cashPrice > 0) xValues.add(new PieEntry(cashPrice, getString(R.string.Cash)));
		if (creditPrice > 0) xValues.add(new PieEntry(creditPrice, getString(R.string.Credit_Card)));
		if (ticketPrice > 0) xValues.add(new PieEntry(ticketPrice, getString(R.string.Ticket)));

		final Legend l = piePaymentTypes.getLegend();
		l.setTextSize(12f);
		l.setTextColor(Color.BLACK);
		// The legend is off and all three colors are the same, so the outside labels are what tell
		// the slices apart.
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
		piePaymentTypes.setCenterText(getString(R.string.TotalUPCASE) + "\n" + (cashProfit + creditProfit + ticketProfit) + " " + AppData.symbollocale + "\n" + LoginActivity.getStringResources().getString(R.string.reportTotalProfit) + "\n"  + AppData.profit + " " + AppData.symbollocale);
		piePaymentTypes.setCenterTextSize(11f);
		piePaymentTypes.setEntryLabelColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
		piePaymentTypes.setData(data);// populate the chart with the list values
		piePaymentTypes.getDescription().setText("");

		// With percent values on, slices show their share, e.g. cash 300 and credit 100 display as
		// 75% and 25%.
		data.setValueFormatter(new PercentFormatter(piePaymentTypes));
		piePaymentTypes.setUsePercentValues(true);
		// This reads the center text back, so it must come after setCenterText.
		totalPayment = piePaymentTypes.getCenterText().toString();

		// This message is sent last, after every total field has been assigned.
		this.handlerCard1.sendEmptyMessage(Constants.ProgressType.REPORTCARD1.getCode());
	});

	@SuppressLint("HandlerLeak")
	public final Handler handlerCard1 = new Handler() {
		@Override
		public void handleMessage(final Message mesg) {
			// This handler only logs that card 1 has finished.
			log.info("Card 1 Done!");
			int what = mesg.what;
			Constants.ProgressType.REPORTCARD1.getCode();
		}
	};

}
