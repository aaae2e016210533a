/*
 * Binds Service entries to plain list rows inflated from one fixed layout. A Holder kept in each
 * row's tag means the four TextViews are looked up only when a row is first inflated. Each row
 * shows the id, the name, the price to two decimals with AppData.symbollocale, and the printable
 * flag. A click on the row's primary_target area passes the service to
 * WaiterServiceAdapterOrderClickListener. The constructor swaps the caller's list contents for
 * AppData.searchedCashServiceList when that list has entries. notifyQuickOrder passes a
 * ServiceOrder to each observer in AppData.mCashServiceDialogObservers.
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
import com.galnerex.cashobserver.CashWaiterMealToServiceOrderAdapterObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Service;
import com.galnerex.model.ServiceOrder;
import com.galnerex.service.PropertyOfServicesService;
import com.galnerex.service.SystemStatusService;
import com.galnerex.util.dagger.AppComponent;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaiterServiceAdapter extends BaseAdapter {

    // Fields

    public SystemStatusService systemStatusService;
    public PropertyOfServicesService propertyService;

    public static final Logger log = LoggerFactory.getLogger(WaiterServiceAdapter.class);
    /**
     * This is the caller's own list object, so the search swap in the constructor also changes the
     * caller's list.
     */
    public List<Service> mealList;
    public boolean isErrorExist;
    public Activity activity;

    // Constructor
    public WaiterServiceAdapter() {
        // This form leaves mealList and activity null, so getCount or getView would throw until
        // they are set.
        this.isErrorExist = false;
    }

    public WaiterServiceAdapter(Activity activity, List<Service> objects) {
        this.isErrorExist = false;
        LayoutInflater mLayoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.mealList = objects;
        // AppData.mainApplication must already be initialised, or construction throws.
        AppComponent component = AppData.mainApplication.component;
        systemStatusService = component.getSystemStatusService();
        propertyService = component.getPropertyOfServicesService();
        // With an empty search list the passed services are shown unchanged.
        if (AppData.searchedCashServiceList.size() > 0){
            mealList.clear();
            mealList.addAll(AppData.searchedCashServiceList);
        }
    }
    // Methods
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {

            Holder holder;
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // A null root means the layout's own root layout parameters are not applied.
                convertView = inflater.inflate(R.layout.activity_waiter_select_meal_fragment_item, null);
                holder = new Holder();
                holder.mealId = (TextView) convertView.findViewById(R.id.tvMealId);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvMealName);
                holder.tvprice = (TextView) convertView.findViewById(R.id.tvMealPrice);
                holder.imgPrintable = (TextView) convertView.findViewById(R.id.tvMealPrintable);
                convertView.setTag(holder);

            } else {
                // A recycled row brings back the Holder stored when it was inflated, so no lookups
                // are needed.
                holder = (Holder) convertView.getTag();
            }
            Service service = mealList.get(position);

            holder.mealId.setText(String.valueOf(service.id));
            // The colour is set on each bind so a recycled row never keeps a stale background.
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.list_item_title));
            holder.tvName.setText(service.serviceName);
            final double priceDouble = service.price;
            holder.tvprice.setText(String.format(Locale.getDefault(), "%.2f", priceDouble) + " " + AppData.symbollocale);
            holder.imgPrintable.setText(String.valueOf(service.printable));
            // The id is parsed back from the text just set from service.id, so it equals that
            // integer.
            final int id = Integer.parseInt(holder.mealId.getText().toString());
            final String name = holder.tvName.getText().toString();
            convertView.setOnHoverListener((view, motionEvent) -> true);
            LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.primary_target);

            ll.setOnClickListener(view -> {
                // A click does nothing for an empty name or a negative price: -1.0 is ignored,
                // while 0.0 is accepted.
                if (name.length() != 0 && priceDouble >= 0) {
                    // The listener checks the day, merges the lines and adds this service to
                    // AppData.servicequicklist before the observers hear of it.
                    new WaiterServiceAdapterOrderClickListener(this, name, id, service, priceDouble, ll).onClick(view);
                }
            });
        } catch (Throwable ex) {
            String message = "getView error. " + ex.toString();
            log.error(message);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        // After a caught error, this returns whatever convertView holds, which is null if
        // inflation failed.
        return convertView;
    }

    /**
     * Caches the row's TextViews in the row's tag between binds.
     */
    public static class Holder {
        public TextView mealId;
        public TextView tvName;
        public TextView tvprice;
        public TextView imgPrintable;
    }

    /**
     * Each registered service observer receives the same ServiceOrder.
     */
    public void notifyQuickOrder(ServiceOrder quickOrder) {
        for (CashWaiterMealToServiceOrderAdapterObserver observer : AppData.mCashServiceDialogObservers) {
            observer.onDataChanged(quickOrder);
        }
    }


}
