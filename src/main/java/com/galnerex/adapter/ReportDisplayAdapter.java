/*
 * Turns a list of report items into list-view rows, building each row afresh from the item at the
 * requested position. Callers fill reportItemList through a constructor, addHeader or addList, and
 * getView then picks a rendering by the item's value counter (0 to 5) and, for counters 3 and 4,
 * by its action string. Each row has a name column and up to four value columns. Items that carry
 * meal property, service property or order service lists get multi-line columns, one extra line
 * per entry. Numbers are printed either through the pattern "##.##" or as raw doubles, and
 * per-entry quantities are divided by 1000.0 before display.
 */
package com.galnerex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Order;
import com.galnerex.model.ReportItem;
import com.galnerex.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List adapter over plain report entries that keeps no per-row cache, so every getView call
 * rebuilds its row from the current contents of reportItemList.
 */
public class ReportDisplayAdapter extends BaseAdapter {
    /**
     * Used both to get the inflater and, in the catch block, for error reporting.
     */
    public final Context mContext;
    /**
     * Starts as an empty ArrayList so the header constructor can append to it. The list
     * constructor replaces it with the caller's list object itself, so later addHeader or addList
     * calls also change that caller's list, and changes the caller makes show up on the next
     * getCount or getView.
     */
    public List<ReportItem.SimpleReportItem> reportItemList = new ArrayList<ReportItem.SimpleReportItem>();
    /**
     * Shared static logger; the catch block in getView writes binding failures here.
     */
    public final static Logger log = LoggerFactory.getLogger(ReportDisplayAdapter.class);

    /**
     * Builds an adapter whose first row is a header with the given title, added through addHeader;
     * further rows come from addList.
     */
    public ReportDisplayAdapter(Context context, String headerName) {
        this.mContext = context;
        addHeader(headerName);
    }

    /**
     * Wraps the given list without copying it, so the adapter shows exactly the caller's rows in
     * the caller's order; a null list makes getCount throw on its first call.
     */
    public ReportDisplayAdapter(Context context, List<ReportItem.SimpleReportItem> reports) {
        this.mContext = context;
        this.reportItemList = reports;
    }

    /**
     * Bundle of the five text views of one row, looked up once per inflation and attached to the
     * row as its tag.
     */
    public static class Holder
    {
        public TextView tvName;
        public TextView tvValue1;
        public TextView tvValue2;
        public TextView tvValue3;
        public TextView tvValue4;
    }

    /**
     * Appends a single named item at the end of the list. getView draws items whose value counter
     * is 0 as dark header bands, and calling this after addList puts the header below the rows
     * already present.
     */
    public void addHeader(String headerName) {
        ReportItem.SimpleReportItem header = new ReportItem.SimpleReportItem(headerName);
        reportItemList.add(header);
    }

    /**
     * Appends every element of adapterList, in order, after the existing rows and headers;
     * duplicates stay as separate rows, and a null argument makes addAll throw.
     */
    public void addList(List<ReportItem.SimpleReportItem>adapterList)
    {
        this.reportItemList.addAll(adapterList);
    }

    /**
     * Counts every list element, header items included, so each element becomes exactly one row.
     */
    @Override
    public int getCount() {
        return reportItemList.size();
    }

    /**
     * Returns null for every position, so AdapterView.getItemAtPosition also yields null; code
     * that needs a row's data reads reportItemList at that index instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Gives every row the id 0, so ids cannot tell rows apart; BaseAdapter reports hasStableIds as
     * false by default.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a new row, hides the fourth value column, then fills text according to the item's
     * value counter and action. A counter outside 0 to 5, an action that matches neither string,
     * or both property lists being non-null under a cost-based action leaves the columns with the
     * layout's own text. The lint suppression covers the texts built by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        try {
            // A new holder on every call; the recycled view passed in is replaced by the inflation
            // below, so nothing from an earlier row carries over.
            Holder holder = new Holder();
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is chosen by AppData.screenSize: values below 9.0 take the tablet cell
            // layout, while 9.0 and above take the other cell layout. Inflating with a null root
            // means the root element's layout_ attributes are not applied against the parent.
            if (AppData.screenSize < 9.0) {
                view = layoutInflater.inflate(R.layout.activity_report_listcell_tablet, null);
            } else {
                view = layoutInflater.inflate(R.layout.activity_report_listcell, null);
            }
            holder.tvName = (TextView) view.findViewById(R.id.txtName);
            holder.tvValue1 = (TextView) view.findViewById(R.id.txtValue1);
            holder.tvValue2 = (TextView) view.findViewById(R.id.txtValue2);
            holder.tvValue3 = (TextView) view.findViewById(R.id.txtValue3);
            holder.tvValue4 = (TextView) view.findViewById(R.id.txtValue4);
            // The holder is stored as the view's tag, but getView never reads it back because each
            // call inflates a new row.
            view.setTag(holder);

            // The fourth value column starts hidden; only counter 3 with the cost-based action and
            // every counter 4 row make it visible again.
            holder.tvValue4.setVisibility(View.GONE);

            // Returning true marks every hover event on the row as consumed, so the view's default
            // hover handling does not run.
            view.setOnHoverListener((v, event) -> {
                return true;
            });
            // Each branch re-reads the item with reportItemList.get(position); an out-of-range
            // position throws and ends in the catch at the end of the method.
            if (reportItemList.get(position).getValueCounter() == 0)
            {
                // Counter 0 renders a header band: the name gets a leading space and is shown as
                // 18 sp upper-case light text on a dark grey #333333 background.
                holder.tvName.setText(" " + reportItemList.get(position).getName());
                holder.tvName.setBackgroundColor(Color.parseColor("#333333"));
                holder.tvName.setTextColor(Color.parseColor("#DDDDDD"));
                holder.tvName.setTextSize(18);
                holder.tvName.setAllCaps(true);

                holder.tvValue1.setBackgroundColor(Color.parseColor("#333333"));
                // A text size of 0.5 sp makes any text in the value columns practically invisible,
                // while their dark background carries the band across the whole row.
                holder.tvValue1.setTextSize(0.5f);

                holder.tvValue2.setBackgroundColor(Color.parseColor("#333333"));
                holder.tvValue2.setTextSize(0.5f);

                holder.tvValue2.setBackgroundColor(Color.parseColor("#333333"));
                holder.tvValue2.setTextSize(0.5f);

                holder.tvValue3.setBackgroundColor(Color.parseColor("#333333"));
                holder.tvValue3.setTextSize(0.5f);
            }
            else if (reportItemList.get(position).getValueCounter() == 1)
            {
                // Counter 1 shows the name and one value, placed in the third value column;
                // columns 1 and 2 keep the layout's text.
                holder.tvName.setText(reportItemList.get(position).getName());

                Double dValue1 = reportItemList.get(position).getValue1();
                // "##.##" keeps at most two decimals and drops trailing zeros, using
                // DecimalFormat's default half-even rounding: 3.456 prints as "3.46", 12.50 as
                // "12.5" and 1234 as "1234". The decimal separator follows the default locale.
                String d_sValue1 = new DecimalFormat("##.##").format(dValue1);
                holder.tvValue3.setText(d_sValue1 + " " + reportItemList.get(position).getValue1Unit());
            }
            else if (reportItemList.get(position).getValueCounter() == 2)
            {
                // Counter 2 fills column 2 with value1 and column 3 with value2, each followed by
                // its own unit.
                holder.tvName.setText(reportItemList.get(position).getName());

                Double dValue1 = reportItemList.get(position).getValue1();
                String d_sValue1 = new DecimalFormat("##.##").format(dValue1);
                holder.tvValue2.setText(d_sValue1 + " " + reportItemList.get(position).getValue1Unit());

                Double dValue2 = reportItemList.get(position).getValue2();
                String d_sValue2 = new DecimalFormat("##.##").format(dValue2);
                holder.tvValue3.setText(d_sValue2 + " " + reportItemList.get(position).getValue2Unit());
            }
            else if (reportItemList.get(position).getValueCounter() == 3)
            {
                // Counter 3 with no action: a null or empty meal property list gives three plain
                // values, one line per column. A non-empty list gives multi-line columns, with the
                // item's line first and then one line per property.
                if (reportItemList.get(position).getAction() == null) {
                    List<Order.OrderProductProperty> orderProductProperties = reportItemList.get(position).getOrderMealPropertyList();
                    if (orderProductProperties != null) {
                        if (orderProductProperties.size() == 0) {
                            holder.tvName.setText(reportItemList.get(position).getName());

                            Double dValue1 = reportItemList.get(position).getValue1();
                            holder.tvValue1.setText(new DecimalFormat("##.##").format(dValue1) + " " + reportItemList.get(position).getValue1Unit());

                            Double dValue2 = reportItemList.get(position).getValue2();
                            holder.tvValue2.setText(new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit());

                            Double dValue3 = reportItemList.get(position).getValue3();
                            holder.tvValue3.setText(new DecimalFormat("##.##").format(dValue3) + " " + reportItemList.get(position).getValue3Unit());
                        }
                        else {
                            // The four builders grow in step: each loop pass appends one line to
                            // every column, so line n of each column belongs to the same property.
                            StringBuilder productPropName = new StringBuilder(reportItemList.get(position).getName());
                            Double dvalue = reportItemList.get(position).getValue1();
                            // Value1 and value2 are appended through Double's toString, not the
                            // "##.##" pattern, so 2 shows as "2.0" and long fractions are printed
                            // in full.
                            StringBuilder propQuantityPrice = new StringBuilder(dvalue + " " + reportItemList.get(position).getValue1Unit());

                            dvalue = reportItemList.get(position).getValue2();
                            StringBuilder propQuantity = new StringBuilder(dvalue + " " + reportItemList.get(position).getValue2Unit());

                            Double value1 = reportItemList.get(position).getValue1();
                            Double value2 = reportItemList.get(position).getValue2();
                            // Column 3's first line is computed as value1 times value2 instead of
                            // being read from value3: value1 12.5 and value2 2 print "25". A null
                            // value1 or value2 throws on unboxing and ends in the catch.
                            Double value3 = value1*value2;

                            StringBuilder grossPricePrice = new StringBuilder(new DecimalFormat("##.##").format(value3) + " " + reportItemList.get(position).getValue3Unit());

                            int i = 0;
                            double d_sValue1;
                            // Take a property with price 4 and quantity 2500. The name column
                            // gains "-> " and its name, and column 1 gains the price, the currency
                            // symbol and a fixed suffix. Column 2 gains "2.5" with value2's unit,
                            // and column 3 gains "10" with the currency symbol.
                            for (Order.OrderProductProperty orderProductProperty : reportItemList.get(position).getOrderMealPropertyList()) {
                                i = orderProductProperty.getPropQuantity();
                                productPropName.append("\n-> ").append(orderProductProperty.getPropName());
                                propQuantityPrice.append("\n").append(orderProductProperty.getPropPrice()).append(" ").append(AppData.symbollocale).append("/Özellik");
                                propQuantity.append("\n").append(new DecimalFormat("##.##").format(i / 1000.0)).append(" ").append(reportItemList.get(position).getValue2Unit());
                                // The line total is price times quantity divided by 1000.0, the
                                // same 1000 scale used for the quantity shown in column 2.
                                d_sValue1 = orderProductProperty.getPropPrice() * orderProductProperty.getPropQuantity() / 1000.0;
                                grossPricePrice.append("\n").append(new DecimalFormat("##.##").format(d_sValue1)).append(" ").append(AppData.symbollocale);
                            }
                            holder.tvName.setText(productPropName.toString());
                            holder.tvValue1.setText(propQuantityPrice.toString());
                            holder.tvValue2.setText(propQuantity.toString());
                            holder.tvValue3.setText(grossPricePrice.toString());
                        }
                    }
                    else {
                        // A null meal property list falls back to the plain three-value row, the
                        // same output as an empty list.
                        String name = reportItemList.get(position).getName();
                        holder.tvName.setText(name);

                        Double d_sValue1 = reportItemList.get(position).getValue1();
                        holder.tvValue1.setText(new DecimalFormat("##.##").format(d_sValue1) + " " + reportItemList.get(position).getValue1Unit());

                        Double d_sValue2 = reportItemList.get(position).getValue2();
                        holder.tvValue2.setText(new DecimalFormat("##.##").format(d_sValue2) + " " + reportItemList.get(position).getValue2Unit());

                        Double d_sValue3 = reportItemList.get(position).getValue3();
                        holder.tvValue3.setText(new DecimalFormat("##.##").format(d_sValue3) + " " + reportItemList.get(position).getValue3Unit());
                    }
                }
                else if (reportItemList.get(position).getAction().equals("getPaymentReportByMealIsCostBased"))
                {
                    // Column 4 is made visible for the cost-based action; the branches below fill
                    // only the name and columns 1 to 3.
                    holder.tvValue4.setVisibility(View.VISIBLE);

                    List<Order.OrderProductProperty> mealPropertyList = reportItemList.get(position).getOrderMealPropertyList();
                    List<Order.OrderServiceProperty> servicePropertyList = reportItemList.get(position).getOrderServicePropertyList();

                    // The two property lists pick the layout. Both null gives a plain row. Only
                    // meal properties, or only service properties, gives a multi-line row, or a
                    // plain one when that list is empty. When both lists are non-null, none of
                    // these branches runs.
                    if (mealPropertyList == null && servicePropertyList == null) {
                        holder.tvName.setText(reportItemList.get(position).getName());

                        Double dValue1 = reportItemList.get(position).getValue1();
                        String d_sValue1 = new DecimalFormat("##.##").format(dValue1);
                        holder.tvValue1.setText(d_sValue1 + " " + reportItemList.get(position).getValue1Unit());

                        Double dValue2 = reportItemList.get(position).getValue2();
                        holder.tvValue2.setText(new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit());

                        Double dValue3 = reportItemList.get(position).getValue3();
                        String d_sValue3 = new DecimalFormat("##.##").format(dValue3);
                        holder.tvValue3.setText(d_sValue3 + " " + reportItemList.get(position).getValue3Unit());
                    }
                    else if (mealPropertyList != null && servicePropertyList == null) {
                        // An empty meal property list is shown like a plain item with three
                        // values.
                        if (mealPropertyList.size() == 0) {
                            String name = reportItemList.get(position).getName();
                            holder.tvName.setText(name);

                            Double dValue1 = reportItemList.get(position).getValue1();
                            holder.tvValue1.setText(new DecimalFormat("##.##").format(dValue1) + " " + reportItemList.get(position).getValue1Unit());

                            Double dValue2 = reportItemList.get(position).getValue2();
                            holder.tvValue2.setText(new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit());

                            Double dValue3 = reportItemList.get(position).getValue3();
                            holder.tvValue3.setText(new DecimalFormat("##.##").format(dValue3) + " " + reportItemList.get(position).getValue3Unit());
                        } else {
                            // Multi-line cost-based layout. Column 1 lists value1 and then each
                            // property's quantity, and column 2 holds only value2 on one line.
                            // Column 3 starts with value3 followed by the currency symbol rather
                            // than value3's unit, then lists each property's line total.
                            StringBuilder productPropName = new StringBuilder(reportItemList.get(position).getName());
                            Double dValue3 = reportItemList.get(position).getValue3();
                            Double dValue1 = reportItemList.get(position).getValue1();
                            Double dValue2 = reportItemList.get(position).getValue2();
                            String StringValue2 = new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit();
                            StringBuilder propQuantity = new StringBuilder(new DecimalFormat("##.##").format(dValue1) + " " + reportItemList.get(position).getValue1Unit());
                            StringBuilder grossPrice = new StringBuilder(new DecimalFormat("##.##").format(dValue3) + " " + AppData.symbollocale);
                            double d_dd = 0;
                            double d_sValue1;
                            for (Order.OrderProductProperty orderProductProperty : reportItemList.get(position).getOrderMealPropertyList()) {
                                // The per-property quantity is appended as a raw double, so 1500
                                // becomes "1.5" and 2000 becomes "2.0", unlike the formatted
                                // totals in column 3.
                                d_dd = orderProductProperty.getPropQuantity() / 1000.0;
                                productPropName.append("\n-> ").append(orderProductProperty.getPropName());
                                propQuantity.append("\n").append(d_dd).append(" ").append(reportItemList.get(position).getValue1Unit());
                                d_sValue1 = orderProductProperty.getPropPrice() * orderProductProperty.getPropQuantity() / 1000.0;
                                grossPrice.append("\n").append(new DecimalFormat("##.##").format(d_sValue1)).append(" ").append(AppData.symbollocale);
                            }
                            holder.tvName.setText(productPropName.toString());
                            holder.tvValue1.setText(propQuantity.toString());
                            holder.tvValue2.setText(StringValue2);
                            holder.tvValue3.setText(grossPrice.toString());
                        }
                    }
                    else if (mealPropertyList == null) {
                        // Reached only when the meal list is null and the service list is not,
                        // because the both-null case was taken first, so servicePropertyList is
                        // non-null here.
                        if (servicePropertyList.size() == 0) {
                            String name = reportItemList.get(position).getName();
                            holder.tvName.setText(name);

                            Double dValue1 = reportItemList.get(position).getValue1();
                            holder.tvValue1.setText(new DecimalFormat("##.##").format(dValue1) + " " + reportItemList.get(position).getValue1Unit());

                            Double dValue2 = reportItemList.get(position).getValue2();
                            holder.tvValue2.setText(new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit());

                            Double dValue3 = reportItemList.get(position).getValue3();
                            holder.tvValue3.setText(new DecimalFormat("##.##").format(dValue3) + " " + reportItemList.get(position).getValue3Unit());
                        } else {
                            StringBuilder productPropName = new StringBuilder(reportItemList.get(position).getName());
                            Double dValue3 = reportItemList.get(position).getValue3();
                            Double dValue1 = reportItemList.get(position).getValue1();
                            Double dValue2 = reportItemList.get(position).getValue2();
                            String StringValue2 = new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit();
                            StringBuilder propQuantity = new StringBuilder(new DecimalFormat("##.##").format(dValue1) + " " + reportItemList.get(position).getValue1Unit());
                            StringBuilder grossPrice = new StringBuilder(new DecimalFormat("##.##").format(dValue3) + " " + AppData.symbollocale);
                            double d_dd = 0;
                            double d_sValue1;
                            // Same column build as the meal branch, over service properties:
                            // quantity 500 at price 8 adds "0.5" to column 1 and "4" to column 3.
                            for (Order.OrderServiceProperty orderServiceProperty : servicePropertyList) {
                                d_dd = orderServiceProperty.getPropQuantity() / 1000.0;
                                productPropName.append("\n-> ").append(orderServiceProperty.getPropName());
                                propQuantity.append("\n").append(d_dd).append(" ").append(reportItemList.get(position).getValue1Unit());
                                d_sValue1 = orderServiceProperty.getPropPrice() * orderServiceProperty.getPropQuantity() / 1000.0;
                                grossPrice.append("\n").append(new DecimalFormat("##.##").format(d_sValue1)).append(" ").append(AppData.symbollocale);
                            }
                            holder.tvName.setText(productPropName.toString());
                            holder.tvValue1.setText(propQuantity.toString());
                            holder.tvValue2.setText(StringValue2);
                            holder.tvValue3.setText(grossPrice.toString());
                        }
                    }
                }
                else if (reportItemList.get(position).getAction().equals("getPaymentReportByMealIsNonCostBased"))
                {
                    // The non-cost-based action always builds multi-line columns, appending meal
                    // properties first and service properties after them and skipping any list
                    // that is null. With both lists null or empty, only the item's own line
                    // appears.
                    double d_dd;
                    StringBuilder grossPrice;
                    StringBuilder stringBuilder;
                    double dValue1;
                    double dValue2;
                    double dValue3;
                    String StringValue2;
                    int iValue1;

                    StringBuilder productPropName = new StringBuilder(reportItemList.get(position).getName());

                    dValue1 = reportItemList.get(position).getValue1();
                    stringBuilder = new StringBuilder(new DecimalFormat("##.##").format(dValue1) + " " + reportItemList.get(position).getValue1Unit());

                    dValue2 = reportItemList.get(position).getValue2();
                    StringValue2 = new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit();

                    dValue3 = reportItemList.get(position).getValue3();
                    grossPrice = new StringBuilder(new DecimalFormat("##.##").format(dValue3) + " " + reportItemList.get(position).getValue3Unit());

                    if (reportItemList.get(position).getOrderMealPropertyList() != null) {
                        for (Order.OrderProductProperty orderProductProperty : reportItemList.get(position).getOrderMealPropertyList()) {
                            // Here column 1 gets each property's amount (quantity / 1000.0 times
                            // price) as a raw double, and column 3 gets the scaled quantity:
                            // quantity 1500 at price 4 appends "6.0" with value1's unit and "1.5"
                            // with value3's unit. Reusing dValue1 is harmless because its first
                            // value is already in stringBuilder.
                            dValue1 = orderProductProperty.getPropQuantity()/1000.0 * orderProductProperty.getPropPrice();
                            productPropName.append("\n-> ").append(orderProductProperty.getPropName());
                            stringBuilder.append("\n").append(dValue1).append(" ").append(reportItemList.get(position).getValue1Unit());
                            iValue1 = orderProductProperty.getPropQuantity();
                            grossPrice.append("\n").append(new DecimalFormat("##.##").format(iValue1/1000.0)).append(" ").append(reportItemList.get(position).getValue3Unit());
                        }
                    }
                    // Service properties follow the meal lines with the same arithmetic, so both
                    // lists can add lines to one row.
                    if (reportItemList.get(position).getOrderServicePropertyList() != null) {
                        for (Order.OrderServiceProperty orderProductProperty : reportItemList.get(position).getOrderServicePropertyList()) {
                            d_dd = orderProductProperty.getPropQuantity()/1000.0 * orderProductProperty.getPropPrice();
                            productPropName.append("\n-> ").append(orderProductProperty.getPropName());
                            stringBuilder.append("\n").append(d_dd).append(" ").append(reportItemList.get(position).getValue1Unit());
                            iValue1 = orderProductProperty.getPropQuantity();
                            grossPrice.append("\n").append(new DecimalFormat("##.##").format(iValue1/1000.0)).append(" ").append(reportItemList.get(position).getValue3Unit());
                        }
                    }
                    holder.tvName.setText(productPropName.toString());
                    holder.tvValue1.setText(stringBuilder.toString());
                    holder.tvValue2.setText(StringValue2);
                    holder.tvValue3.setText(grossPrice.toString());
                }
            }
            else if (reportItemList.get(position).getValueCounter() == 4)
            {
                // Every counter 4 row shows column 4, whatever its action.
                holder.tvValue4.setVisibility(View.VISIBLE);

                if (reportItemList.get(position).getAction() == null) {
                    List<Order.OrderProductProperty> orderProductProperties = reportItemList.get(position).getOrderMealPropertyList();
                    // With no action, a null or empty meal property list gives a plain row of four
                    // values, each with its unit.
                    if (orderProductProperties == null) {
                        holder.tvName.setText(reportItemList.get(position).getName());

                        Double dValue1 = reportItemList.get(position).getValue1();
                        holder.tvValue1.setText(new DecimalFormat("##.##").format(dValue1) + " " + reportItemList.get(position).getValue1Unit());

                        Double dValue2 = reportItemList.get(position).getValue2();
                        holder.tvValue2.setText(new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit());

                        Double dValue3 = reportItemList.get(position).getValue3();
                        holder.tvValue3.setText(new DecimalFormat("##.##").format(dValue3) + " " + reportItemList.get(position).getValue3Unit());

                        Double dValue4 = reportItemList.get(position).getValue4();
                        holder.tvValue4.setText(new DecimalFormat("##.##").format(dValue4) + " " + reportItemList.get(position).getValue4Unit());
                    }
                    else {
                        if (orderProductProperties.size() == 0) {
                            String name = reportItemList.get(position).getName();
                            holder.tvName.setText(name);

                            Double dValue1 = reportItemList.get(position).getValue1();
                            holder.tvValue1.setText(new DecimalFormat("##.##").format(dValue1) + " " + reportItemList.get(position).getValue1Unit());

                            Double dValue2 = reportItemList.get(position).getValue2();
                            holder.tvValue2.setText(new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit());

                            Double dValue3 = reportItemList.get(position).getValue3();
                            holder.tvValue3.setText(new DecimalFormat("##.##").format(dValue3) + " " + reportItemList.get(position).getValue3Unit());

                            Double dValue4 = reportItemList.get(position).getValue4();
                            holder.tvValue4.setText(new DecimalFormat("##.##").format(dValue4) + " " + reportItemList.get(position).getValue4Unit());
                        }
                        else {
                            StringBuilder productPropName = new StringBuilder(reportItemList.get(position).getName());
                            double grossPrice = reportItemList.get(position).getValue4();

                            Double dvalue = reportItemList.get(position).getValue1();
                            StringBuilder propQuantityPrice = new StringBuilder(dvalue + " " + reportItemList.get(position).getValue1Unit());

                            dvalue = reportItemList.get(position).getValue2();
                            StringBuilder propQuantity = new StringBuilder(dvalue + " " + reportItemList.get(position).getValue2Unit());

                            Double value1 = reportItemList.get(position).getValue1();
                            Double value2 = reportItemList.get(position).getValue2();
                            // As with counter 3, column 3's first line is value1 times value2, not
                            // value3.
                            Double value3 = value1 * value2;

                            StringBuilder grossPricePrice = new StringBuilder(new DecimalFormat("##.##").format(value3) + " " + reportItemList.get(position).getValue3Unit());

                            // Column 4 holds value4 once, formatted, with the currency symbol. The
                            // loop adds nothing to it, so the extra lines in columns 1 to 3 have
                            // no matching line there.
                            StringBuilder grossPriceTotal = new StringBuilder(new DecimalFormat("##.##").format(grossPrice) + " " + AppData.symbollocale);

                            int i = 0;
                            double d_sValue1;
                            for (Order.OrderProductProperty orderProductProperty : reportItemList.get(position).getOrderMealPropertyList()) {
                                i = orderProductProperty.getPropQuantity();
                                productPropName.append("\n-> ").append(orderProductProperty.getPropName());
                                propQuantityPrice.append("\n").append(orderProductProperty.getPropPrice()).append(" ").append(AppData.symbollocale).append("/Özellik");
                                propQuantity.append("\n").append(new DecimalFormat("##.##").format(i / 1000.0)).append(" ").append(reportItemList.get(position).getValue2Unit());
                                d_sValue1 = orderProductProperty.getPropPrice() * orderProductProperty.getPropQuantity() / 1000.0;
                                grossPricePrice.append("\n").append(new DecimalFormat("##.##").format(d_sValue1)).append(" ").append(AppData.symbollocale);
                            }
                            holder.tvName.setText(productPropName.toString());
                            holder.tvValue1.setText(propQuantityPrice.toString());
                            holder.tvValue2.setText(propQuantity.toString());
                            holder.tvValue3.setText(grossPricePrice.toString());
                            holder.tvValue4.setText(grossPriceTotal.toString());
                        }
                    }
                }
                else if (reportItemList.get(position).getAction().equals("getPaymentReportByMealIsCostBased"))
                {

                    // Same list tests as the counter 3 cost-based branch, with each filled row now
                    // also setting column 4 from value4.
                    List<Order.OrderProductProperty> mealPropertyList = reportItemList.get(position).getOrderMealPropertyList();
                    List<Order.OrderServiceProperty> servicePropertyList = reportItemList.get(position).getOrderServicePropertyList();

                    if (mealPropertyList == null && servicePropertyList == null) {
                        holder.tvName.setText(reportItemList.get(position).getName());

                        Double dValue1 = reportItemList.get(position).getValue1();
                        holder.tvValue1.setText(new DecimalFormat("##.##").format(dValue1) + " " + reportItemList.get(position).getValue1Unit());

                        Double dValue2 = reportItemList.get(position).getValue2();
                        holder.tvValue2.setText(new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit());

                        Double dValue3 = reportItemList.get(position).getValue3();
                        holder.tvValue3.setText(new DecimalFormat("##.##").format(dValue3) + " " + reportItemList.get(position).getValue3Unit());

                        Double dValue4 = reportItemList.get(position).getValue4();
                        holder.tvValue4.setText(new DecimalFormat("##.##").format(dValue4) + " " + reportItemList.get(position).getValue4Unit());
                    }
                    else if (mealPropertyList !=null && servicePropertyList==null) {
                        if (mealPropertyList.size() == 0) {
                            String name = reportItemList.get(position).getName();
                            holder.tvName.setText(name);

                            Double dValue1 = reportItemList.get(position).getValue1();
                            holder.tvValue1.setText(new DecimalFormat("##.##").format(dValue1) + " " + reportItemList.get(position).getValue1Unit());

                            Double dValue2 = reportItemList.get(position).getValue2();
                            holder.tvValue2.setText(new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit());

                            Double dValue3 = reportItemList.get(position).getValue3();
                            holder.tvValue3.setText(new DecimalFormat("##.##").format(dValue3) + " " + reportItemList.get(position).getValue3Unit());

                            Double dValue4 = reportItemList.get(position).getValue4();
                            holder.tvValue4.setText(new DecimalFormat("##.##").format(dValue4) + " " + reportItemList.get(position).getValue4Unit());
                        }
                        else {
                            StringBuilder productPropName = new StringBuilder(reportItemList.get(position).getName());
                            // Column 3 starts with value3 and column 4 holds value4, both followed
                            // by the currency symbol rather than their units; only column 3 grows
                            // per property.
                            double grossPrice = reportItemList.get(position).getValue4();
                            double dValue3 = reportItemList.get(position).getValue3();
                            Double dValue1 = reportItemList.get(position).getValue1();
                            Double dValue2 = reportItemList.get(position).getValue2();
                            String StringValue2 = new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit();
                            StringBuilder propQuantity = new StringBuilder(new DecimalFormat("##.##").format(dValue1) + " " + reportItemList.get(position).getValue1Unit());
                            StringBuilder grossPrice2 = new StringBuilder(new DecimalFormat("##.##").format(dValue3) + " " + AppData.symbollocale);
                            StringBuilder grossPrice3 = new StringBuilder(new DecimalFormat("##.##").format(grossPrice) + " " + AppData.symbollocale);
                            double d_dd = 0;
                            for (Order.OrderProductProperty orderProductProperty : reportItemList.get(position).getOrderMealPropertyList()) {
                                d_dd = orderProductProperty.getPropQuantity() / 1000.0;
                                productPropName.append("\n-> ").append(orderProductProperty.getPropName());
                                propQuantity.append("\n").append(d_dd).append(" ").append(reportItemList.get(position).getValue1Unit());
                                // d_dd holds the scaled quantity for column 1 first and then price
                                // times quantity over 1000.0 for column 3, so the quantity must be
                                // appended before it is overwritten.
                                d_dd = orderProductProperty.getPropPrice() * orderProductProperty.getPropQuantity() / 1000.0;
                                grossPrice2.append("\n").append(new DecimalFormat("##.##").format(d_dd)).append(" ").append(AppData.symbollocale);
                            }
                            holder.tvName.setText(productPropName.toString());
                            holder.tvValue1.setText(propQuantity.toString());
                            holder.tvValue2.setText(StringValue2);
                            holder.tvValue3.setText(grossPrice2.toString());
                            holder.tvValue4.setText(grossPrice3.toString());
                        }
                    }
                    else if (mealPropertyList == null) {
                        // As with counter 3, this branch runs only with a non-null service list.
                        if (servicePropertyList.size() == 0) {
                            String name = reportItemList.get(position).getName();
                            holder.tvName.setText(name);

                            Double dValue1 = reportItemList.get(position).getValue1();
                            holder.tvValue1.setText(new DecimalFormat("##.##").format(dValue1) + " " + reportItemList.get(position).getValue1Unit());

                            Double dValue2 = reportItemList.get(position).getValue2();
                            holder.tvValue2.setText(new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit());

                            Double dValue3 = reportItemList.get(position).getValue3();
                            holder.tvValue3.setText(new DecimalFormat("##.##").format(dValue3) + " " + reportItemList.get(position).getValue3Unit());

                            Double dValue4 = reportItemList.get(position).getValue4();
                            holder.tvValue4.setText(new DecimalFormat("##.##").format(dValue4) + " " + reportItemList.get(position).getValue4Unit());
                        } else {
                            StringBuilder productPropName = new StringBuilder(reportItemList.get(position).getName());
                            double grossPrice = reportItemList.get(position).getValue4();
                            double dValue3 = reportItemList.get(position).getValue3();
                            Double dValue1 = reportItemList.get(position).getValue1();
                            Double dValue2 = reportItemList.get(position).getValue2();
                            String StringValue2 = new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit();
                            StringBuilder propQuantity = new StringBuilder(new DecimalFormat("##.##").format(dValue1) + " " + reportItemList.get(position).getValue1Unit());
                            StringBuilder grossPrice2 = new StringBuilder(new DecimalFormat("##.##").format(dValue3) + " " + AppData.symbollocale);
                            StringBuilder grossPrice3 = new StringBuilder(new DecimalFormat("##.##").format(grossPrice) + " " + AppData.symbollocale);
                            double d_dd = 0;
                            // Service properties fill the same columns as the meal branch above,
                            // and column 4 stays a single total line.
                            for (Order.OrderServiceProperty orderServiceProperty : servicePropertyList) {
                                d_dd = orderServiceProperty.getPropQuantity() / 1000.0;
                                productPropName.append("\n-> ").append(orderServiceProperty.getPropName());
                                propQuantity.append("\n").append(d_dd).append(" ").append(reportItemList.get(position).getValue1Unit());
                                d_dd = orderServiceProperty.getPropPrice() * orderServiceProperty.getPropQuantity() / 1000.0;
                                grossPrice2.append("\n").append(new DecimalFormat("##.##").format(d_dd)).append(" ").append(AppData.symbollocale);
                            }
                            holder.tvName.setText(productPropName.toString());
                            holder.tvValue1.setText(propQuantity.toString());
                            holder.tvValue2.setText(StringValue2);
                            holder.tvValue3.setText(grossPrice2.toString());
                            holder.tvValue4.setText(grossPrice3.toString());
                        }
                    }
                }
                else if (reportItemList.get(position).getAction().equals("getPaymentReportByMealIsNonCostBased"))
                {
                    // Same build as the counter 3 non-cost-based row; this branch sets only the
                    // name and columns 1 to 3.
                    double d_dd;
                    StringBuilder grossPrice;
                    StringBuilder stringBuilder;
                    double dValue1;
                    double dValue2;
                    double dValue3;
                    String StringValue2;
                    int iValue1;

                    StringBuilder productPropName = new StringBuilder(reportItemList.get(position).getName());

                    dValue1 = reportItemList.get(position).getValue1();
                    stringBuilder = new StringBuilder(new DecimalFormat("##.##").format(dValue1) + " " + reportItemList.get(position).getValue1Unit());

                    dValue2 = reportItemList.get(position).getValue2();
                    StringValue2 = new DecimalFormat("##.##").format(dValue2) + " " + reportItemList.get(position).getValue2Unit();

                    dValue3 = reportItemList.get(position).getValue3();
                    grossPrice = new StringBuilder(new DecimalFormat("##.##").format(dValue3) + " " + reportItemList.get(position).getValue3Unit());

                    if (reportItemList.get(position).getOrderMealPropertyList() != null) {
                        for (Order.OrderProductProperty orderProductProperty : reportItemList.get(position).getOrderMealPropertyList()) {
                            dValue1 = orderProductProperty.getPropQuantity()/1000.0 * orderProductProperty.getPropPrice();
                            productPropName.append("\n-> ").append(orderProductProperty.getPropName());
                            stringBuilder.append("\n").append(dValue1).append(" ").append(reportItemList.get(position).getValue1Unit());
                            iValue1 = orderProductProperty.getPropQuantity();
                            grossPrice.append("\n").append(new DecimalFormat("##.##").format(iValue1/1000.0)).append(" ").append(reportItemList.get(position).getValue3Unit());
                        }
                    }
                    if (reportItemList.get(position).getOrderServicePropertyList() != null) {
                        for (Order.OrderServiceProperty orderProductProperty : reportItemList.get(position).getOrderServicePropertyList()) {
                            d_dd = orderProductProperty.getPropQuantity()/1000.0 * orderProductProperty.getPropPrice();
                            productPropName.append("\n-> ").append(orderProductProperty.getPropName());
                            stringBuilder.append("\n").append(d_dd).append(" ").append(reportItemList.get(position).getValue1Unit());
                            iValue1 = orderProductProperty.getPropQuantity();
                            grossPrice.append("\n").append(new DecimalFormat("##.##").format(iValue1/1000.0)).append(" ").append(reportItemList.get(position).getValue3Unit());
                        }
                    }
                    holder.tvName.setText(productPropName.toString());
                    holder.tvValue1.setText(stringBuilder.toString());
                    holder.tvValue2.setText(StringValue2);
                    holder.tvValue3.setText(grossPrice.toString());
                }
            }
            else if (reportItemList.get(position).getValueCounter() == 5)
            {
                // Counter 5 with no action lists order services rather than properties; with any
                // non-null action nothing is filled.
                if (reportItemList.get(position).getAction() == null) {
                    StringBuilder productPropName = new StringBuilder(reportItemList.get(position).getName());
                    Double dvalue = reportItemList.get(position).getValue1();
                    // Column 1 opens with value1 and column 3 with value3, both as raw doubles,
                    // while column 2 holds only the formatted value2.
                    StringBuilder propQuantity = new StringBuilder(dvalue + " " + reportItemList.get(position).getValue1Unit());

                    dvalue = reportItemList.get(position).getValue2();
                    StringBuilder price = new StringBuilder(new DecimalFormat("##.##").format(dvalue) + " " + reportItemList.get(position).getValue2Unit());

                    double value3 = reportItemList.get(position).getValue3();
                    StringBuilder grossPrice = new StringBuilder(value3 + " " + reportItemList.get(position).getValue3Unit());

                    double d_sValue1;
                    // A null order service list throws here and ends in the catch, leaving every
                    // column with the layout's text.
                    for (Order.OrderService orderService : reportItemList.get(position).getOrderServiceList()) {
                        productPropName.append("\n-> ").append(orderService.getProductName());
                        // Each service quantity is divided by 1000.0, printed as a raw double and
                        // followed by a fixed unit label, so 3000 appears as "3.0".
                        propQuantity.append("\n").append(orderService.getQuantity() / 1000.0).append(" ").append(" Adet");
                        d_sValue1 = orderService.getPrice();
                        // The price is shown as given, not multiplied by the quantity: price 7.5
                        // prints "7.5" with the currency symbol whatever the quantity.
                        grossPrice.append("\n").append(new DecimalFormat("##.##").format(d_sValue1)).append(" ").append(AppData.symbollocale);
                    }
                    holder.tvName.setText(productPropName.toString());
                    holder.tvValue1.setText(propQuantity.toString());
                    holder.tvValue2.setText(price.toString());
                    holder.tvValue3.setText(grossPrice.toString());
                }
            }
        }
        catch (Throwable e)
        {
            // Any failure while binding, including a bad position or a null value, is caught here.
            // The failure goes to the class logger and is shown through the context.
            log.error("getView error. " + Util.getErrorAndShowMsg(e, mContext));
        }
        // On success this is the newly inflated row. After a failure before inflation it is the
        // view passed in, which may be null; after a later failure it is the partly filled new
        // row.
        return view;
    }
}
