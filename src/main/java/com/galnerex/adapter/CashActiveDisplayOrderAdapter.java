/*
 * Renders the product lines of an order: each row shows the name, unit price, quantity and line
 * total, plus a line of properties when any apply. Properties are taken from orderMealPropertyList
 * when both their order id and their position match the row. Each property's price is multiplied
 * by the row quantity before it is added to the total. The shared propertyShows list is scratch
 * space that every getView call refills. Any failure is logged and shown as an error toast, and
 * the partly filled view is still returned.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Order;
import com.galnerex.model.ProductPropertyShow;
import com.galnerex.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashActiveDisplayOrderAdapter extends BaseAdapter {
    public static final Logger log = LoggerFactory.getLogger(AdminMealDisplayAdapter.class);

    public final Context mContext;
    public final List<Order.OrderProduct> orderMealList;
    public final List<Order.OrderProductProperty> orderMealPropertyList;
    /**
     * Scratch list for the row being bound; it is cleared at both the start and the end of each
     * bind, so no properties carry over to the next row.
     */
    public final List<ProductPropertyShow> propertyShows = new ArrayList<>();

    public CashActiveDisplayOrderAdapter(Context c, List<Order.OrderProduct> orderMealList, List<Order.OrderProductProperty> orderMealPropertyList) {
        mContext = c;
        this.orderMealList = orderMealList;
        this.orderMealPropertyList = orderMealPropertyList;
    }

    public int getCount() {
        return orderMealList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int pos, View convertView, ViewGroup parent) {
        // If an exception occurs before inflation finishes, this initial value is what gets
        // returned, which is null for a fresh row.
        View grid = convertView;
        Holder holder;
        try {
            final Order.OrderProduct orderMeal = orderMealList.get(pos);

            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (AppData.screenSize < 9.0) {
                    grid = inflater.inflate(R.layout.activity_cash_display_ordermeal_listcell_tablet, null);
                } else {
                    grid = inflater.inflate(R.layout.activity_cash_display_ordermeal_listcell, null);
                }

                holder = new Holder();
                grid.setTag(holder);

                holder.txtOrderMealName = (TextView) grid.findViewById(R.id.txtMealName);
                holder.txtMealPrice = (TextView) grid.findViewById(R.id.txtMealPrice);
                holder.txtMealSize = (TextView) grid.findViewById(R.id.txtMealSize);
                holder.txtTotalPrice = (TextView) grid.findViewById(R.id.txtTotalPrice);
                holder.txtPropList = (TextView) grid.findViewById(R.id.txtInfoPropList);
                holder.llExtraPropLine = (LinearLayout) grid.findViewById(R.id.llExtraPropLine);
            } else {
                grid = convertView;
                holder = (Holder) convertView.getTag();
            }

            // Returning false leaves hover events unconsumed.
            grid.setOnHoverListener((v, event) -> {
                return false;
            });

            // The property line is reset to visible first, because a recycled row may have been
            // hidden by an earlier bind that had no properties.
            holder.llExtraPropLine.setVisibility(View.VISIBLE);
            double count;
            String mealName;
            double price;
            propertyShows.clear();
            double garnPrice = 0;

            // quantity is stored in thousandths
            count = orderMeal.quantity / 1000.0;
            mealName = orderMealList.get(pos).ProductName;
            price = orderMealList.get(pos).price;

            // A property matches when its orderId equals the row's and its position equals the
            // list index pos, so the property list has to use the same ordering as orderMealList.
            // Its price is counted per unit: quantity 2500 (count 2.5) with a property price of
            // 2.0 adds 5.0.
            for (Order.OrderProductProperty orderMealGarnish : orderMealPropertyList) {
                if (orderMealGarnish.orderId == orderMeal.orderId
                        && orderMealGarnish.position == pos) {
                    ProductPropertyShow productPropertyShow = new ProductPropertyShow(mealName, orderMealGarnish.propName, orderMealGarnish.propPrice);
                    propertyShows.add(productPropertyShow);
                    garnPrice += (orderMealGarnish.propPrice * count);
                }
            }

            if (propertyShows.size() == 0) {
                holder.llExtraPropLine.setVisibility(View.GONE);
            }

            // Example: price 4.0, count 2.5 and garnPrice 5.0 give 15.0. The "##.##" pattern keeps
            // at most two decimals and drops trailing zeros, so this prints as 15.
            double totalprice = (price * count) + garnPrice;
            DecimalFormat sd = new DecimalFormat("##.##");
            String sprice = String.valueOf(sd.format(totalprice)) + " " + AppData.symbollocale;

            holder.txtOrderMealName.setText(mealName);
            // The unit price is concatenated as a raw double, so 4.0 shows as 4.0 and is not
            // rounded.
            holder.txtMealPrice.setText("( " + price + " " + AppData.symbollocale + " )");
            holder.txtMealSize.setText(" x " + count);
            holder.txtTotalPrice.setText(sprice);
            // The list's toString wraps items in brackets separated by ", ". Replacing '[' with a
            // space and removing ']' and every comma leaves the items separated by spaces; any
            // commas inside the item text are dropped too.
            holder.txtPropList.setText(propertyShows.toString().replace("[", " ").replace("]", "").replace(",", ""));

            propertyShows.clear();
        } catch (Throwable ex) {
            log.error("getView error. ", ex);
            Utils.showToast(Utils.getStringResource(R.string.error, (Activity) mContext), mContext);
        }
        return grid;
    }

    public static class Holder {
        public TextView txtOrderMealName;
        public TextView txtMealPrice;
        public TextView txtMealSize;
        public TextView txtTotalPrice;
        public TextView txtPropList;
        public LinearLayout llExtraPropLine;
    }
}
