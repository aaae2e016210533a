package com.galnerex.activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import androidx.fragment.app.ListFragment;
import com.galnerex.R;
import com.galnerex.model.Constants;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.ReportItem;
import com.galnerex.service.ProductService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.ReportValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Report screen with two bar charts, critical stock and sales over a date range. Each chart is
 * built on its own worker thread, which then posts a progress code to its handler.
 */
public class ReportFragment extends ListFragment implements IOnBackPressed {

    public ProductService productService;
    public BarChart barCriticalStock;

    public BarChart barChartSales;

    public final List<Order> orderList = new ArrayList<>();

    public List<Product> stockMealList = new ArrayList<>();

    public Date dateStart;

    public Date dateEnd;

    public final List<String> SaleDates = new ArrayList<>();

    public final List<Float> SaleAmounts = new ArrayList<>();

    public final List<Integer> SaleNumbers = new ArrayList<>();

    public final Handler handlerCard2;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * fragment. handleMessage therefore runs there, not on card3Thread.
     */
    public final Handler handlerCard3 = new Handler() {
        @Override
        public void handleMessage(Message message) {
            log.info("Card 3 Done!");
            // Only the REPORTCARD3 code reveals the chart. Any other message is logged and
            // ignored.
            if (message.what == Constants.ProgressType.REPORTCARD3.getCode()) {
                barCriticalStock.setVisibility(View.VISIBLE);
            }
        }

    };

    public final Thread card3Thread = new Thread( new Runnable() {
        @Override
        public void run() {

        	barCriticalStock.invalidate();
            try {
                // If loading fails, the trace is printed and the previous stockMealList is kept
                // (empty on first use), so the chart is still built.
                stockMealList = productService.getStockProductList();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            ArrayList barentries1 = new ArrayList();
            ArrayList barentries2 = new ArrayList();
            ArrayList axisData = new ArrayList();
            
            int counter = 0;
            List<ReportItem.SimpleReportItem> entries = getStockNumberListByStockState(stockMealList);
			// Sorting by value1 in descending order means the ten bars kept below are the products
			// with the largest value1.
			Collections.sort(entries, (first, second) -> Double.compare(second.value1, first.value1));
			
			// Each product gets a pair of bars centred on its label index i: the quantity bar at
			// i-0.125 and the critical bar at i+0.125. With the bar width of 0.25 the two bars
			// touch, so the first product spans -0.25 to 0.25 and the second starts at 0.875.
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
                // Only the first ten sorted entries are drawn. axisData keeps the same length as
                // the bar pairs, so each label index matches its pair.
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
            // A width of 0.25 matches the 0.25 step between the quantity bar and the critical bar
            // of one product.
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
                    
            // This uses the size of the full entries list, which can be greater than the ten
            // products drawn.
            xAxis.setLabelCount(entries.size());

            xAxis.setTextSize(8f);
            xAxis.setLabelRotationAngle(-45.0f);
            barCriticalStock.getDescription().setText("");
            barCriticalStock.setData(barData);
            barCriticalStock.setFitBars(true);
            // Shows about four product pairs at a time. With scaling and pinch zoom disabled
            // below, the remaining pairs are reached by scrolling.
            barCriticalStock.setVisibleXRangeMaximum(4f);
            barCriticalStock.setPinchZoom(false);
            barCriticalStock.setScaleEnabled(false);
            // The chart view is made visible only when handlerCard3 receives this code, after data
            // and axis setup are complete.
            handlerCard3.sendEmptyMessage(Constants.ProgressType.REPORTCARD3.getCode());
        }
    });

    public final Thread card2Thread = new Thread(new Runnable() {
        @Override
        public void run() {
            // These lists are filled again below in slot order. Clearing them first keeps exactly
            // ten index-aligned entries per run, one each for date, amount and paid-order count.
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

            // dateStart and dateEnd must both be set before the thread runs. diff is in
            // milliseconds and sets both the day flag and the slot length.
            long diff = dateEnd.getTime() - dateStart.getTime();
            long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
            Calendar cstart = Calendar.getInstance();
            cstart.setTime(dateStart);
            Calendar cend = Calendar.getInstance();
            cend.setTime(dateEnd);
            int year = cend.get(Calendar.YEAR) - cstart.get(Calendar.YEAR);
            // These are differences of calendar fields only, not elapsed time. 31 Jan to 1 Feb
            // gives month = 1 with diffDays = 1, while December to January gives month = -11, so
            // monthBased is false even though year = 1.
            int month = cend.get(Calendar.MONTH) - cstart.get(Calendar.MONTH);
            // These three flags are passed unchanged to setDateLabels for every boundary label.
            boolean dayBased = diffDays >= 1;
            boolean monthBased = month >= 1;
            boolean yearBased = year >= 1;

            // the selected range is split into ten equal time slots
            double slotMillis = (double) diff / 10.0d;

            Calendar timeslot1 = Calendar.getInstance();
            timeslot1.setTime(dateStart);

            // xLabel ends up with eleven labels: the range start plus ten slot ends. SaleDates
            // gets only the ten slot ends. setLabelCount(11) below relies on that count.
            ArrayList xLabel = new ArrayList();
            xLabel.clear();
            xLabel.add(setDateLabels(timeslot1, dayBased, monthBased, yearBased));

            Calendar timeslot2 = Calendar.getInstance();
            timeslot2.setTime(dateStart);
            timeslot2.add(Calendar.MILLISECOND, (int) slotMillis);
            xLabel.add(setDateLabels(timeslot2, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot2, dayBased, monthBased, yearBased));
            Date time1 = timeslot2.getTime();

            Calendar timeslot3 = Calendar.getInstance();
            timeslot3.setTime(time1);
            // 14 is the value of Calendar.MILLISECOND, the same field timeslot2 advances.
            timeslot3.add(14, (int) slotMillis);
            xLabel.add(setDateLabels(timeslot3, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot3, dayBased, monthBased, yearBased));
            Date time2 = timeslot3.getTime();

            Calendar timeslot4 = Calendar.getInstance();
            timeslot4.setTime(time2);
            timeslot4.add(14, (int) slotMillis);
            xLabel.add(setDateLabels(timeslot4, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot4, dayBased, monthBased, yearBased));
            Date time3 = timeslot4.getTime();

            Calendar timeslot5 = Calendar.getInstance();
            timeslot5.setTime(time3);
            timeslot5.add(14, (int) slotMillis);
            xLabel.add(setDateLabels(timeslot5, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot5, dayBased, monthBased, yearBased));
            Date time4 = timeslot5.getTime();

            Calendar timeslot6 = Calendar.getInstance();
            timeslot6.setTime(time4);
            timeslot6.add(14, (int) slotMillis);
            xLabel.add(setDateLabels(timeslot6, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot6, dayBased, monthBased, yearBased));
            Date time5 = timeslot6.getTime();

            Calendar timeslot7 = Calendar.getInstance();
            timeslot7.setTime(time5);
            timeslot7.add(14, (int) slotMillis);
            xLabel.add(setDateLabels(timeslot7, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot7, dayBased, monthBased, yearBased));
            Date time6 = timeslot7.getTime();

            Calendar timeslot8 = Calendar.getInstance();
            timeslot8.setTime(time6);
            timeslot8.add(14, (int) slotMillis);
            xLabel.add(setDateLabels(timeslot8, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot8, dayBased, monthBased, yearBased));
            Date time7 = timeslot8.getTime();

            Calendar timeslot9 = Calendar.getInstance();
            timeslot9.setTime(time7);
            timeslot9.add(14, (int) slotMillis);
            xLabel.add(setDateLabels(timeslot9, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot9, dayBased, monthBased, yearBased));
            Date time8 = timeslot9.getTime();

            Calendar timeslot10 = Calendar.getInstance();
            timeslot10.setTime(time8);
            timeslot10.add(14, (int) slotMillis);
            xLabel.add(setDateLabels(timeslot10, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot10, dayBased, monthBased, yearBased));
            Date time9 = timeslot10.getTime();

            Calendar timeslot11 = Calendar.getInstance();
            timeslot11.setTime(time9);
            timeslot11.add(14, (int) slotMillis);
            xLabel.add(setDateLabels(timeslot11, dayBased, monthBased, yearBased));
            SaleDates.add(setDateLabels(timeslot11, dayBased, monthBased, yearBased));
            Date time10 = timeslot11.getTime();

            Iterator orderIterator = orderList.iterator();
            for(;orderIterator.hasNext(); ) {
                Order order = (Order) orderIterator.next();
                Calendar completedCal = Calendar.getInstance();
                Date completed = order.completed;
                completedCal.setTime(completed);

                // Bins are half-open [start, end) in milliseconds. Orders completed before
                // dateStart or at or after time10 match no branch and are left out of every total.
                // Each order needs a non-null completed date.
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
            
            // paidOrders counts only orders with at least one payment. The amount adds up every
            // payment of every order in the bin, in float.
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
            barentries1.add(new BarEntry(0.875f, sumLooping1));
           
            // Slot i's bars sit at i+0.875 and i+1.125, centred on i+1. That is xLabel index i+1,
            // the label for the slot's end, so the start label at index 0 never carries bars.
            barentries2.add(new BarEntry(1.125f, paidOrders));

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
            // The formatter is set on the count set only. The amount set keeps the default value
            // format.
            barDataSet2.setValueFormatter(new ReportValueFormatter());
            barDataSet2.setColor(LoginActivity.getStringResources().getColor(R.color.login_text_color));
            barDataSet2.setValueTextSize(10f);

            BarData barData = new BarData(barDataSet1, barDataSet2);

            // A width of 0.25 matches the 0.25 gap between the amount bar and the count bar of a
            // slot.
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
         
            xAxis.setLabelCount(11);
            
            xAxis.setTextSize(7f);
            xAxis.setLabelRotationAngle(-45.0f);
            
            barChartSales.getDescription().setText("");
            barChartSales.setData(barData);
            barChartSales.setFitBars(true);
            // Shows about five time slots at a time out of the ten drawn.
            barChartSales.setVisibleXRangeMaximum(5.0f);
            barChartSales.setPinchZoom(false);
            barChartSales.setScaleEnabled(false);
            // Signals handlerCard2 with the REPORTCARD2 code once the sales chart data is set.
            handlerCard2.sendEmptyMessage(Constants.ProgressType.REPORTCARD2.getCode());
        }
    });

}
