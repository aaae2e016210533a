package com.galnerex.activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.fragment.app.ListFragment;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Order;
import com.galnerex.model.ReportItem$SimpleReportItem;
import com.galnerex.util.IOnBackPressed;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Report screen that bins the orders between dateStart and dateEnd into ten equal time intervals
 * and shows them as grouped bars and a list. It switches between two layouts depending on whether
 * AppData.screenSize is below 9.
 */
public class ReportFragment extends ListFragment implements IOnBackPressed {
	public static final Logger log = LoggerFactory.getLogger(ReportFragment.class);

	public BarChart barChart2;
	public PieChart pieChart;
	public LinearLayout layoutpie;
    public LinearLayout layoutlist;
    public LinearLayout alllayout;
    public LinearLayout llBarChart;
    public LinearLayout llPieChart;
    public ScrollView scrolldetail;
	public final List<Order> orderList = new ArrayList<>();
    public Date dateStart;
    public Date dateEnd;

    /**
     * SaleDates, SaleAmounts and SaleNumbers are parallel lists filled by dateBaseBarDetail, where
     * index i is the i-th interval. They are meant to be passed together to getDateBasedSales.
     */
    public final List<String> SaleDates = new ArrayList<>();
	public final List<Float> SaleAmounts = new ArrayList<>();
	public final List<Integer> SaleNumbers = new ArrayList<>();

    /**
     * Builds one list row per interval that has at least one paid order, then two total rows. The
     * loop is driven by salesAmount.size(), so salesDate and salesNumber must be at least that
     * long.
     */
    public static List<ReportItem$SimpleReportItem> getDateBasedSales(List<Order> orderList, List<String> salesDate, List<Integer> salesNumber, List<Float> salesAmount){
		final List<ReportItem$SimpleReportItem> reportItems = new ArrayList<>();
		int totalPaymentNum = 0;
		// Totals come from the whole orderList passed in, not from the interval sums, so orders
		// outside every interval still count here.
		double totalPaymentAmount = 0;
		for (Order order : orderList) {
			// Counts orders with at least one payment, not individual payments.
			if (order.paymentList.size() > 0) totalPaymentNum++;
			for (Order.Payment p : order.paymentList) totalPaymentAmount += p.amount;
		}
		for (int i=0;i<salesAmount.size();i++ ){
			// Intervals with no paid orders are left out of the list, even when the chart shows
			// them as zero.
			if(salesNumber.get(i)!=0) {
				reportItems.add(new ReportItem$SimpleReportItem(salesDate.get(i), Double.valueOf(salesAmount.get(i)), AppData.symbollocale, Double.valueOf(salesNumber.get(i)), LoginActivity.getStringResources().getString(R.string.Piece)));
			}
		}
		// The two total rows are always appended, so an empty orderList still yields two rows with
		// value 0.
		reportItems.add(new ReportItem$SimpleReportItem(LoginActivity.getStringResources().getString(R.string.Total_Payment_Number),Double.valueOf(totalPaymentNum),  LoginActivity.getStringResources().getString(R.string.Piece)));
		reportItems.add(new ReportItem$SimpleReportItem(LoginActivity.getStringResources().getString(R.string.Total_Payment_Amount),Double.valueOf(totalPaymentAmount),  AppData.symbollocale));
		return reportItems;
	}

    public final void NoBarChart(){
	    // Below 9 the hidden panel uses GONE so its space collapses and the others wrap their
	    // content. Otherwise INVISIBLE keeps its space, so the weighted split does not shift.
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
     * Same as NoBarChart with the roles of the pie and bar panels swapped.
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
     * Leaves only layoutlist in alllayout, dropping every chart panel.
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
			// The order of addView sets the top-to-bottom order, so the list appears above the
			// details.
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
     * Rebuilds the bar chart and the three parallel sale lists for the current dateStart..dateEnd
     * range.
     */
    public final void dateBaseBarDetail() {
	    //-- date based bar chart
	    final List<BarEntry> counts = new ArrayList<>();
	    final List<BarEntry> amounts = new ArrayList<>();
	    barChart2.invalidate();
	    // These fields are reused between calls, so they must be cleared or the results would keep
	    // growing.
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
	    // Example: a one-day range is 86,400,000 ms, giving intervals of 8,640,000 ms (2.4 hours)
	    // each. If dateEnd is not after dateStart, the interval is zero or negative and no order
	    // matches any bucket.
	    long diffInMillisec = dateEnd.getTime() - dateStart.getTime();
	    // toDays truncates, so isdayBase is set only for a range of at least one full day.
	    long diffInDaye = TimeUnit.MILLISECONDS.toDays(diffInMillisec);
	    Calendar calDtStart = Calendar.getInstance();
	    calDtStart.setTime(dateStart);
	    Calendar calDtEnd = Calendar.getInstance();
	    calDtEnd.setTime(dateEnd);
	    // These compare only the YEAR and MONTH fields. For example, January to January of the
	    // next year gives a month difference of 0, and December to January gives -1, so
	    // ismonthBase is false in both cases.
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

	    Calendar ca10 = Calendar.getInstance();
	    ca10.setTime(dateStart);
	    // seriseDate gets 11 labels: index 0 is dateStart and index k is the end of interval k,
	    // matching the bar x positions 1..10.
	    List<String> seriseDate = new ArrayList<>();
	    seriseDate.clear();

	    seriseDate.add(setDateLabels(ca10,isdayBase, ismonthBase, isyearBase));

	    Calendar ca20 = Calendar.getInstance();
	    ca20.setTime(dateStart);
	    // The cast drops fractional milliseconds at every step, so dt111 can fall up to 9 ms
	    // before dateEnd.
	    ca20.setTimeInMillis(ca20.getTimeInMillis() + (long)durationInMillisec00);
	    seriseDate.add(setDateLabels(ca20,isdayBase, ismonthBase, isyearBase));
	    // SaleDates starts at the end of the first interval, so each SaleDates entry is labelled
	    // by its interval's end time.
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

	    // Intervals are half-open [start, end), so orders before dateStart, or at or after dt111,
	    // land in no bucket. A null completed date throws a NullPointerException at dt.getTime().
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
	    // Interval amounts are summed in float, while getDateBasedSales sums its totals in double.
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
	    // Interval k's amount bar is at k - 0.125 and its count bar at k + 0.125. With a bar width
	    // of 0.25 they touch and centre on k. For example, the first pair spans 0.75–1.25.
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

	    // Fragment.getString throws if the fragment is not attached to a context.
	    BarDataSet barDataSet1 = new BarDataSet(amounts, getString(R.string.Payment_Amount));
	    barDataSet1.setColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
	    barDataSet1.setValueTextSize(10f);
	    BarDataSet barDataSet2 = new BarDataSet(counts, getString(R.string.Payment_Number));
	    barDataSet2.setColor(LoginActivity.getStringResources().getColor(R.color.galnerex_green));
	    barDataSet2.setValueTextSize(10f);
	    final BarData data = new BarData(barDataSet1,barDataSet2);
	    // This must stay at 0.25 to match the ±0.125 offsets used for the BarEntry x values.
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
	    // IndexAxisValueFormatter maps each integer x to seriseDate at that index, so label 0 sits
	    // on an empty slot left of the first bar pair.
	    xAxis2.setValueFormatter(new IndexAxisValueFormatter(seriseDate));
	    xAxis2.setDrawLabels(true);
	    xAxis2.setGranularity(1f);
	    xAxis2.setCenterAxisLabels(false);
	    // Eleven labels with a granularity of 1 allow one label per integer x from 0 to 10.
	    xAxis2.setLabelCount(11);
	    xAxis2.setTextSize(7f);
	    xAxis2.setLabelRotationAngle(-45f);
	    barChart2.getDescription().setText("");
	    barChart2.setData(data);
	    barChart2.setFitBars(true);
	    // Only about five x units are visible at once, and scaling is disabled, so the remaining
	    // intervals are reached by scrolling.
	    barChart2.setVisibleXRangeMaximum(5f);
	    barChart2.setPinchZoom(false);
	    barChart2.setScaleEnabled(false);
    }
}
