/*
 * Fills a list with product rows showing id, name, formatted price with the currency symbol,
 * printable flag and a low-stock hint. Tapping a row's primary_target layout adds the product. The
 * constructor stores the layout and view ids, gets the property and status services from the
 * application component, and can replace the contents of the given list with the current cash
 * search results. getView reuses rows through Holder tags. notifyQuickOrder passes a QuickOrder to
 * the cash dialog observers.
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
import android.widget.Toast;

import com.galnerex.R;
import com.galnerex.cashobserver.CashWaiterMealToQuickOrderAdapterObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Product;
import com.galnerex.model.QuickOrder;
import com.galnerex.service.PropertyService;
import com.galnerex.service.SystemStatusService;
import com.galnerex.util.dagger.AppComponent;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plain list of products for the cash screen, the list twin of WaiterMealCardAdapter. Tapping a
 * row with a non-empty name and a price of zero or more adds the product through
 * AddMealClickListener, which hands the new QuickOrder to every observer in
 * AppData.mCashDialogObservers.
 */
public class WaiterMealAdapter extends BaseAdapter {

    public SystemStatusService systemStatusService;
    public PropertyService propertyService;

    public static final Logger log = LoggerFactory.getLogger(WaiterMealAdapter.class);
    public List<Product> mealList;
    public boolean isErrorExist;
    public Activity activity;
    /**
     * This layout is inflated for each new row. The resource ids below are looked up inside it,
     * and the layout must also contain R.id.primary_target.
     */
    public int resource;
    public int resourceMealId;
    public int resourceMealName;
    public int resourceMealPrice;
    public int resourceMealPrintable;
    public int resourceMealStock;

    /**
     * Leaves every other field at its default, so the activity, the list and the ids must be set
     * before the adapter is shown.
     */
    public WaiterMealAdapter() {
        this.isErrorExist = false;
    }

    public WaiterMealAdapter(Activity activity, int resource, int resourceId, int resourceName, int resourcePrice, int resourcePrintable, int resourceStock, List<Product> objects) {
        this.isErrorExist = false;
        this.activity = activity;
        this.resource = resource;
        this.resourceMealId = resourceId;
        this.resourceMealName = resourceName;
        this.resourceMealPrice = resourcePrice;
        this.resourceMealPrintable = resourcePrintable;
        this.resourceMealStock = resourceStock;
        this.mealList = objects;
        AppComponent component = AppData.mainApplication.component;
        propertyService = component.getPropertyService();
        systemStatusService = component.getSystemStatusService();
        // A non-empty search result replaces the list's contents. The list object passed in is
        // cleared and refilled in place, so 40 products passed in with 3 search hits leave that
        // list holding just those 3.
        if (AppData.searchedCashMealList.size() > 0) {
            mealList.clear();
            mealList.addAll(AppData.searchedCashMealList);
        }
    }

    @Override
    public int getCount() {
        return mealList.size();
    }

    @Override
    public Object getItem(int position) {
        return mealList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0. The product id is shown in the row text instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            Holder holder;
            // Views are looked up once per inflated row and kept in the tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(resource, null);
                holder = new Holder();
                holder.mealId = (TextView) convertView.findViewById(resourceMealId);
                holder.tvName = (TextView) convertView.findViewById(resourceMealName);
                holder.tvprice = (TextView) convertView.findViewById(resourceMealPrice);
                holder.imgPrintable = (TextView) convertView.findViewById(resourceMealPrintable);
                holder.stockNumber = (TextView) convertView.findViewById(resourceMealStock);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final Product product = mealList.get(position);

            holder.mealId.setText(String.valueOf(product.id));
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.list_item_title));
            holder.tvName.setText(product.mealName);
            final double priceDouble = product.price;
            // The price always shows two decimals in the default locale, followed by
            // AppData.symbollocale. For example, 12.5 becomes "12.50", or "12,50" in a locale that
            // uses a decimal comma.
            holder.tvprice.setText(String.format(Locale.getDefault(), "%.2f", priceDouble) + " " + AppData.symbollocale);
            holder.imgPrintable.setText(String.valueOf(product.printable));

            // The stock hint shows only when stock is above zero and below the critical level, as
            // on the cards. A row layout without the stock view shows none.
            if (holder.stockNumber != null && product.stockNumber != null && product.criticalStockNumber != null) {
                // With a critical level of 5, a stock of 3 shows the hint and a stock of 0 or 5
                // hides it. A negative stock also passes this test.
                if (product.stockNumber < product.criticalStockNumber && product.stockNumber != 0) {
                    holder.stockNumber.setVisibility(View.VISIBLE);
                    holder.stockNumber.setText(" (" + activity.getString(R.string.Last) + " " + product.stockNumber + " " + activity.getString(R.string.Piece) + "!)");
                } else {
                    // INVISIBLE keeps the view's space, so the row layout stays the same whether
                    // or not the hint is shown.
                    holder.stockNumber.setVisibility(View.INVISIBLE);
                }
            } else if (holder.stockNumber != null) {
                holder.stockNumber.setVisibility(View.INVISIBLE);
            }

            final int id = product.id;
            // The name is read back from the view just filled and is captured, together with the
            // id and price, by this row's click handler.
            final String name = holder.tvName.getText().toString();
            // Returning true consumes every hover event on the row.
            convertView.setOnHoverListener((view, motionEvent) -> true);
            LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.primary_target);

            // Only the primary_target layout takes taps. A row with an empty name or a negative
            // price ignores them.
            ll.setOnClickListener(view -> {
                if (name.length() != 0 && priceDouble >= 0) {
                    // A new AddMealClickListener is built on each tap and run at once with this
                    // adapter, the row's values and the tapped layout.
                    new AddMealClickListener(this, name, id, product, priceDouble, ll).onClick(view);
                }
            });
        } catch (Throwable ex) {
            // A binding error is logged and shown as a short toast, and the row is still returned,
            // possibly only partly filled.
            String message = "getView error. " + ex.toString();
            log.error(message);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        return convertView;
    }

    /**
     * stockNumber is null when the row layout has no stock view, which is why getView checks it
     * before use.
     */
    public static class Holder {
        public TextView mealId;
        public TextView tvName;
        public TextView tvprice;
        public TextView imgPrintable;
        public TextView stockNumber;
    }

    /**
     * Calls each registered cash dialog observer with the same QuickOrder, in list order. With no
     * observers, nothing happens.
     */
    public void notifyQuickOrder(QuickOrder quickOrder) {
        for (CashWaiterMealToQuickOrderAdapterObserver observer : AppData.mCashDialogObservers) {
            observer.onDataChanged(quickOrder);
        }
    }
}
