/*
 * Toggles a stock row in an admin list between a compact layout and an expanded one that charts
 * the product's stock history. A click on a collapsed row loads the history from the adapter's
 * stockHistoryService and reverses it. It then builds a quantity series and a flat series at the
 * product's critical stock number, plus hour:minute axis labels, all sharing one x index. The row
 * expands only if some history exists. A click at any other height collapses the row. The height
 * stored in params is the state the listener checks and rewrites between clicks.
 */
package com.galnerex.adapter;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Product;
import com.galnerex.model.StockHistoryModel;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class AdminStockAdapterClickListener implements View.OnClickListener {
    /**
     * Layout params applied to holder.rowCashStock; its height decides which branch a click takes.
     */
    public final ViewGroup.LayoutParams params;
    public final AdminStockAdapter adapter;
    public final Product product;
    public final AdminStockAdapter.Holder holder;

    @Override
    public final void onClick(View view) {
        // A collapsed row is expanded to show the stock history chart; an expanded one is collapsed again
        if (params.height == 75 ||params.height==  (int) LoginActivity.getStringResources().getDimension(R.dimen._50sdp)) {
            List<String> daylist = new ArrayList<>();
            ArrayList<Entry> y = new ArrayList<>();
            ArrayList<Entry> ySetCriticalStock = new ArrayList<>();
            // One index is used for both series and the label list, so point i lines up with label
            // daylist[i].
            int i = 0;
            try {
                // Anything thrown from here on is caught at the end and only printed, and layout
                // changes already applied stay in place.
                List<StockHistoryModel> mStockHistoryList = adapter.stockHistoryService.getStockHistoryList(product.id);
                // Reversed in place, so the chart's x order is the opposite of the order the
                // service returns.
                Collections.reverse(mStockHistoryList);
                for (final StockHistoryModel stockHistoryModel : mStockHistoryList) {
                    Date date = stockHistoryModel.stock_update_date;
                    Calendar calDate = Calendar.getInstance();
                    // With a null date calDate keeps the current time, but the label below ignores
                    // it.
                    if (date != null) calDate.setTime(date);
                    // Labels are hour and minute without zero padding, so 09:05 shows as "9:5". A
                    // row stored without a date gets an empty label.
                    daylist.add(date == null ? "" : calDate.get(Calendar.HOUR_OF_DAY) + ":" + calDate.get(Calendar.MINUTE));
                    y.add(new Entry(i, stockHistoryModel.stock_quatity));
                    // The same critical value is repeated for every point, which draws a
                    // horizontal threshold line across the quantity line.
                    ySetCriticalStock.add(new Entry(i, product.criticalStockNumber.intValue()));
                    i++;
                    // Each loaded row is also appended to the adapter's stockHistorydaycheck list.
                    adapter.stockHistorydaycheck.add(stockHistoryModel);
                }
                // With an empty history nothing changes, so the click has no visible effect and
                // the row stays collapsed.
                if (mStockHistoryList.size() > 0) {
                    // Below screenSize 9 the row grows to _150sdp, tvRemain is hidden and the
                    // chart gets weight 3.5 against 1 for the name; larger screens use a fixed 300
                    // px height.
                    if (AppData.screenSize < 9) {
                        params.height = (int) LoginActivity.getStringResources().getDimension(R.dimen._150sdp);
                        holder.tvRemain.setVisibility(View.GONE);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3.5f);
                        LinearLayout.LayoutParams paramName = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                        holder.llchart.setLayoutParams(param);
                        holder.tvMealName.setLayoutParams(paramName);
                    } else {
                        params.height = 300;
                    }
                    // Reassigning the params is what requests a relayout at the new height,
                    // because changing the height field alone does not.
                    holder.rowCashStock.setLayoutParams(params);
                    holder.llchart.setVisibility(View.VISIBLE);
                    holder.tvMealSize.setVisibility(View.GONE);
                    holder.tvCriticalStock.setVisibility(View.GONE);

                    // create a dataset and style it
                    LineDataSet set1 = new LineDataSet(y, "");
                    set1.setDrawIcons(false);
                    set1.enableDashedLine(10f, 5f, 0f);
                    set1.enableDashedHighlightLine(10f, 5f, 0f);
                    set1.setColor(Color.DKGRAY);
                    set1.setCircleColor(Color.DKGRAY);
                    set1.setLineWidth(1f);
                    set1.setCircleRadius(3f);
                    set1.setDrawCircleHole(false);
                    set1.setDrawValues(false);
                    set1.setValueTextSize(9f);
                    set1.setFormLineWidth(1f);
                    set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
                    set1.setFormSize(15.f);
                    set1.setFillDrawable(ContextCompat.getDrawable(LoginActivity.mInstance, R.drawable.default_selector));

                    // Red second series holding the critical stock threshold.
                    LineDataSet setCriticalStock = new LineDataSet(ySetCriticalStock, "");
                    setCriticalStock.setDrawIcons(false);
                    // draw dashed line
                    setCriticalStock.enableDashedLine(10f, 5f, 0f);
                    setCriticalStock.enableDashedHighlightLine(10f, 5f, 0f);
                    setCriticalStock.setColor(Color.RED);
                    setCriticalStock.setCircleColor(Color.RED);
                    setCriticalStock.setLineWidth(1f);
                    setCriticalStock.setCircleRadius(3f);
                    setCriticalStock.setDrawValues(false);
                    setCriticalStock.setDrawCircleHole(false);
                    setCriticalStock.setValueTextSize(7f);
                    setCriticalStock.setFormLineWidth(1.f);
                    setCriticalStock.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
                    setCriticalStock.setFormSize(15.f);
                    setCriticalStock.setFillDrawable(ContextCompat.getDrawable(LoginActivity.mInstance, R.drawable.default_selector));

                    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                    dataSets.add(set1);
                    dataSets.add(setCriticalStock);
                    // create a data object with the data sets
                    LineData data = new LineData(dataSets);

                    holder.mChart.setData(data);
                    holder.mChart.getAxisRight().setEnabled(false);
                    XAxis xAxis = holder.mChart.getXAxis();
                    // The formatter maps x value i to daylist[i], and granularity 1 keeps labels
                    // on whole indices so no label repeats between points.
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(daylist));
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setLabelCount(daylist.size());
                    xAxis.setTextSize(8f);
                    xAxis.setGranularity(1.f);
                    // Called after setData; at most 8 x units are shown at once, so a history of
                    // 20 points must be dragged to see it all.
                    holder.mChart.setVisibleXRangeMaximum(8f);
                    holder.mChart.getDescription().setText("");
                    holder.mChart.animateX(500);
                    holder.mChart.getLegend().setEnabled(false);
                    holder.mChart.setPinchZoom(false);
                    holder.mChart.setScaleEnabled(false);
                    // Left axis labels step in whole stock units.
                    holder.mChart.getAxisLeft().setGranularity(1.f);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        else {
            // Collapse restores the views hidden on expand; on large screens tvRemain and the name
            // weights were never changed, so only the height is reset.
            holder.llchart.setVisibility(View.GONE);
            holder.tvMealSize.setVisibility(View.VISIBLE);
            holder.tvCriticalStock.setVisibility(View.VISIBLE);
            if (AppData.screenSize < 9) {
                holder.tvRemain.setVisibility(View.VISIBLE);
                // The name's weight goes back to 1.5 from the 1 set when expanding.
                LinearLayout.LayoutParams paramName = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);
                holder.tvMealName.setLayoutParams(paramName);
                params.height = (int) LoginActivity.getStringResources().getDimension(R.dimen._50sdp);
                holder.rowCashStock.setLayoutParams(params);
            } else {
                params.height = 75;
                holder.rowCashStock.setLayoutParams(params);
            }
        }
    }

    public AdminStockAdapterClickListener(AdminStockAdapter adapter, ViewGroup.LayoutParams params, Product product, AdminStockAdapter.Holder holder) {
        this.adapter = adapter;
        this.params = params;
        this.product = product;
        this.holder = holder;
    }
}
