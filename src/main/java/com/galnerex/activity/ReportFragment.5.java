package com.galnerex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.fragment.app.ListFragment;

import com.galnerex.R;
import com.galnerex.adapter.ReportDisplayAdapter;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.ReportItem;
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
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List screen that shows one report at a time, chosen by name, as a table with up to one pie chart
 * and three bar charts above it.
 */
public class ReportFragment extends ListFragment implements IOnBackPressed {
    public final static Logger log = LoggerFactory.getLogger(ReportFragment.class);
    /**
     * Stock products read by the stock report and the combined report.
     */
    public List<Product> stockMealList = new ArrayList<Product>();
    /**
     * Orders, order products and order services read on every displayReport call. They must be
     * filled before a report is requested.
     */
    public final List<Order> orderList = new ArrayList<Order>();
    public final List<Order.OrderProduct> orderMealList = new ArrayList<Order.OrderProduct>();
    public final List<Order.OrderService> orderServiceList = new ArrayList<Order.OrderService>();
    public BarChart barChart,barChart2,barChart3;
    public PieChart pieChart;
    public Activity activity;
    public LinearLayout layoutlist,layoutpie;
    public int count=0;
    /**
     * Passed to getDateBasedSales together with SaleNumbers and SaleAmounts when the summary
     * report is built.
     */
    public final List<String> SaleDates = new ArrayList<String>();
    public final List<Integer> SaleNumbers = new ArrayList<Integer>();
    public final List<Float> SaleAmounts = new ArrayList<Float>();

    /**
     * Rebuilds the charts and the list adapter for the named report. A name that matches none of
     * the reportTypes entries leaves adapter null.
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

            // Resets zoom and removes the previous data first, so a report that does not fill
            // barChart leaves it empty instead of showing the last report.
            barChart.fitScreen();
            barChart.notifyDataSetChanged();
            barChart.clear();
            barChart.invalidate();
            ReportDisplayAdapter adapter = null;
            // The branch chosen depends on the position of each entry in the reportTypes array
            // resource: 0 is cost and number, 1 payments, 2 summary, 3 by cost, 4 by number, 5 by
            // users, 6 stock, and 7 all. Reordering the resource changes which report runs. The
            // match ignores case.
            final String[] reportTypes = getResources().getStringArray(R.array.reportTypes);
            try {

                // Every list is computed before cleanCharts runs, and is then added in header/list
                // pairs. The first list appears under reportTypes[0], which is passed to the
                // constructor.
                if (reportType.equalsIgnoreCase(reportTypes[7])) {//All reports

                    List<ReportItem.SimpleReportItem> sr = OrderUtil.getShortReport(orderList);
                    List<ReportItem.SimpleReportItem> res = OrderUtil.getPaymentReportByPaymentType(orderList);
                    List<ReportItem.SimpleReportItem> prmc = getPaymentReportByMeal(true, orderMealList, orderServiceList);
                    List<ReportItem.SimpleReportItem> prmn = getPaymentReportByMeal(false, orderMealList, orderServiceList);
                    List<ReportItem.SimpleReportItem> pr = getPaymentReportByEmployee();
                    List<ReportItem.SimpleReportItem> prnc = getPaymentReportByNumberCost(orderMealList,orderServiceList);
                    List<ReportItem.SimpleReportItem> sl = getStockNumberListByStockState(stockMealList);
                    log.info("ReportFragment-> displayReport -> All Report");
                    cleanCharts();
                    // The header order here sets the section order of the combined report.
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
                    // Prepares the chart layout before the summary bar chart is filled.
                    createReportLayoutView();
                    NoPieChart();
                    dateBaseBarDetail();
                    List<ReportItem.SimpleReportItem> sr = getDateBasedSales(orderList,SaleDates,SaleNumbers,SaleAmounts);
                    adapter = new ReportDisplayAdapter(getActivity(), sr);

                } else if (reportType.equalsIgnoreCase(reportTypes[5])) {//Summary by users

                    log.info("ReportFragment-> displayReport -> PriceByUsers");
                    // Prepares the chart layout before the user pie chart is filled.
                    createReportLayoutView();
                    NoBarChart();
                    userBasedPieDetail();
                    List<ReportItem.SimpleReportItem> pr = getPaymentReportByEmployee();
                    adapter = new ReportDisplayAdapter(getActivity(), pr);


                } else if (reportType.equalsIgnoreCase(reportTypes[1])) {//Payments

                    log.info("ReportFragment-> displayReport -> Payments");

                    createReportLayoutView();

                    // The same list backs both the table and the charts. pr is only another name
                    // for it.
                    List<ReportItem.SimpleReportItem> res = OrderUtil.getPaymentReportByPaymentType(orderList);
                    List<ReportItem.SimpleReportItem> pr = res;

                    adapter = new ReportDisplayAdapter(getActivity(), res);

                    ArrayList<PieEntry> paymentReportPar = new ArrayList<PieEntry>();
                    ArrayList<BarEntry> paymentReport1 = new ArrayList<BarEntry>();
                    ArrayList<BarEntry> paymentReport2 = new ArrayList<BarEntry>();
                    ArrayList<BarEntry> paymentReport3 = new ArrayList<BarEntry>();

                    List<String> determinadoArraySinFecha;
                    determinadoArraySinFecha = new ArrayList<String>();
                    // Axis labels by index: 0 is cash, 1 is card, 2 is ticket. These must match
                    // the x positions of the bars below.
                    determinadoArraySinFecha.add(getString(R.string.Cash));
                    determinadoArraySinFecha.add(getString(R.string.Credit_Card));
                    determinadoArraySinFecha.add(getString(R.string.Ticket));
                    float cash = 0;
                    float card = 0;
                    float credit = 0;

                    // Sums value1 for each payment type for the pie. Rows whose name is not one of
                    // the three payment descriptions are ignored.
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

                    // Sums value2 for each payment type for the bar chart, using the same name
                    // matching as above.
                    for (ReportItem.SimpleReportItem simpleReportItem : res) {
                        if (simpleReportItem.getName().equals(Constants.PaymentType.CASH.getDescription())) {
                            cash2 = (float) (cash2 + simpleReportItem.getValue2());
                        } else if (simpleReportItem.getName().equals(Constants.PaymentType.CREDIT_CARD.getDescription())) {
                            card2 = (float) (card2 + simpleReportItem.getValue2());
                        } else if (simpleReportItem.getName().equals(Constants.PaymentType.MEAL_PLUG.getDescription())) {
                            credit2 = (float) (credit2 + simpleReportItem.getValue2());
                        }
                    }
                    // Only positive totals get a slice, so the pie can have anywhere from zero to
                    // three slices.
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
                    // All three slice colors come from one color resource.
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
                    // The formatter and setUsePercentValues together make the slices show their
                    // share of the total instead of the raw amount.
                    data.setValueFormatter(new PercentFormatter(pieChart));
                    pieChart.setUsePercentValues(true);

                    // Each payment type is its own data set at a fixed x position (0, 1, 2). Each
                    // therefore gets its own legend entry and color, and lines up with the
                    // matching label in determinadoArraySinFecha.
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
                    // Each data set holds at most one bar, so a width of 0.25 leaves gaps between
                    // the three payment types.
                    data2.setBarWidth(0.25f);
                    set1.setValueTextSize(12f);
                    set2.setValueTextSize(12f);
                    set3.setValueTextSize(12f);

                    // The bar colors are taken from the pie data set, so each payment type is
                    // drawn in the same color in both charts.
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

                    // The x axis holds at most three bars, so a 30-unit window never needs
                    // scrolling.
                    barChart.setVisibleXRangeMaximum(30f);
                    barChart.getDescription().setText("");
                    barChart.setData(data2);
                    barChart.setFitBars(true);
                    barChart.setPinchZoom(false);
                    barChart.setScaleEnabled(false);


                    // Small-screen sizes overwrite the ones set above, so this block must stay
                    // after them.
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
                    // The pie area is shown explicitly because this report fills both the pie and
                    // barChart2.
                    layoutpie.setVisibility(View.VISIBLE);
                    barChart2.invalidate();
                    createReportLayoutView();

                    // This list backs the on-screen table. The chart data comes from prmc5 below.
                    List<ReportItem.SimpleReportItem> prmc = getPaymentReportByMeal(true, orderMealList, orderServiceList);
                    adapter = new ReportDisplayAdapter(getActivity(), prmc);

                    ArrayList<BarEntry> paymentReportPar = new ArrayList<BarEntry>();
                    ArrayList<BarEntry> paymentReport2 = new ArrayList<BarEntry>();
                    ArrayList<PieEntry> paymentReport3 = new ArrayList<PieEntry>();

                    List<String> determinadoArraySinFecha;
                    determinadoArraySinFecha = new ArrayList<String>();
                    // Each product gets two bars 0.25 wide, centred on its integer index so the
                    // axis label sits between them. For example, item 0 draws bars at -0.125 and
                    // 0.125, and item 1 at 0.875 and 1.125.
                    float i = -0.125f;

                    // Builds a second list rather than reusing prmc, which the adapter shows. The
                    // cast requires getPaymentReportByMeal to return an ArrayList, otherwise a
                    // ClassCastException is thrown. The list also needs at least one row, because
                    // the last row is dropped before plotting.
                    ArrayList<ReportItem.SimpleReportItem> prmc5 = (ArrayList<ReportItem.SimpleReportItem>) getPaymentReportByMeal(true, orderMealList, orderServiceList);
                    int length= prmc5.size();
                    prmc5.remove(length-1);
                    for (ReportItem.SimpleReportItem simpleReportItem : prmc5) {

                        float priceList = (float) (0f + simpleReportItem.getValue4());
                        float cost = (float) (0f + simpleReportItem.getValue3());
                        paymentReportPar.add(new BarEntry(i, priceList));
                        // Moves to the second bar of the same product.
                        i = i + 0.25f;
                        determinadoArraySinFecha.add(simpleReportItem.getName());

                        paymentReport2.add(new BarEntry(i, cost));
                        // Adds 0.75 so that 0.25 + 0.75 = 1, which places the next product's first
                        // bar exactly one index later.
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
                                // Undoes the count++ below, so only items that got their own slice
                                // count toward the limit of 20.
                                count--;
                            }
                        }
                        else
                        {
                            value = (float) (value + simpleReportItem.getValue2());
                        }
                        count++;
                    }
                    // The "other" slice is added only when something was folded into it, so no
                    // empty slice is drawn.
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
                    // Shows at most six x units at a time, which is about six products. Scaling
                    // and pinch zoom are off, so the user scrolls instead of zooming.
                    barChart2.setVisibleXRangeMaximum(6);
                    barChart2.setPinchZoom(false);
                    barChart2.setScaleEnabled(false);


                    PieDataSet set = new PieDataSet(paymentReport3,"");
                    PieData data2 = new PieData(set);
                    Legend l2 = pieChart.getLegend();
                    l2.setTextSize(12f);
                    l2.setTextColor(Color.BLACK);


                    l2.setEnabled(false);
                    // Slices take their colors from the shared blue palette in order.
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

                    // Overrides the sizes set above for small screens. It must stay after them.
                    if (AppData.screenSize < 9) {//Small screen

                        l2.setTextSize(8f);
                        set.setValueTextSize(9f);
                        pieChart.setEntryLabelTextSize(9f);
                        pieChart.setCenterTextSize(9f);

                        set1.setValueTextSize(10f);
                        set2.setValueTextSize(10f);

                    }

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
                    // Same layout as the by-cost chart. Two 0.25-wide bars per product sit at
                    // index -0.125 and index +0.125.
                    float i = -0.125f;

                    // Same preconditions as the by-cost list: it must be an ArrayList with at
                    // least one row, and its last row is not plotted.
                    ArrayList<ReportItem.SimpleReportItem> prmc5 = (ArrayList<ReportItem.SimpleReportItem>) getPaymentReportByMeal(false, orderMealList, orderServiceList);
                    int length= prmc5.size();
                    prmc5.remove(length-1);
                    for (ReportItem.SimpleReportItem simpleReportItem : prmc5) {

                        // The left bar takes value1 and the right bar takes value3. The pie below
                        // uses value2.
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
                    // Only the left bars go through ReportValueFormatter. The right bars keep the
                    // default value text.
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
                    // Shows at most six products at a time. Scaling and pinch zoom are off, so the
                    // user scrolls instead of zooming.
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
                    // Slices take their colors from the shared blue palette in order.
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

                    // Overrides the sizes set above for small screens. It must stay after them.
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
                    // This report is a table only, so the charts are cleared.
                    cleanCharts();

                    List<ReportItem.SimpleReportItem> prmn = getPaymentReportByNumberCost(orderMealList,orderServiceList);
                    adapter = new ReportDisplayAdapter(getActivity(), prmn);

                } else if (reportType.equalsIgnoreCase(reportTypes[6])) {//Stock detail

                    // Stock detail uses the bar chart only. The pie is hidden before the bars are
                    // filled.
                    createReportLayoutView();
                    NoPieChart();
                    stockBasedBarDetail();
                    List<ReportItem.SimpleReportItem> sl = getStockNumberListByStockState(stockMealList);
                    adapter = new ReportDisplayAdapter(getActivity(), sl);
                }

            // On small screens the list height follows its row count: 1, 2 or 3 rows get fixed
            // heights, 0 rows wraps its content, and 4 or more rows are capped at the largest
            // height. adapter is non-null only when reportType matched one of the branches above.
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

            // The anonymous Runnable can only read an effectively final local, so adapter is
            // copied first.
            final ReportDisplayAdapter finalAdapter = adapter;
            // setListAdapter changes the ListView, which must happen on the UI thread. Posting it
            // keeps this valid even when displayReport is called from another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setListAdapter(finalAdapter);
                }
            });

                // Reached only when the selected branch completed without throwing.
                endProgress();
            } catch (Exception e) {

                e.setStackTrace(e.getStackTrace());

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

}
