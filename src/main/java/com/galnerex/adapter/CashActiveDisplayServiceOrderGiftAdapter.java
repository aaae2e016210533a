/*
 * Lists the gifts attached to an order. Each gift is resolved by giftedId to a service when its
 * type is 0, or to a product otherwise. The row shows the resolved name, unit price and gift
 * count, while the total column shows the gifted label instead of an amount. Lookups and binding
 * run inside one try block, so a failed lookup is logged and reported with an error toast.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Gift;
import com.galnerex.model.Product;
import com.galnerex.model.Service;
import com.galnerex.service.GiftService;
import com.galnerex.service.ProductService;
import com.galnerex.service.ServicesService;
import com.galnerex.util.Utils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashActiveDisplayServiceOrderGiftAdapter extends BaseAdapter {
    public static final Logger log = LoggerFactory.getLogger(CashActiveDisplayServiceOrderGiftAdapter.class);

    public final Context mContext;
    public final List<Gift> giftList;
    public ProductService productService;
    public GiftService giftService;
    public ServicesService servicesService;

    public CashActiveDisplayServiceOrderGiftAdapter(Context c, List<Gift> giftList) {
        productService = AppData.mainApplication.component.getProductService();
        giftService = AppData.mainApplication.component.getGiftService();
        servicesService = AppData.mainApplication.component.getServicesService();
        mContext = c;
        this.giftList = giftList;
    }

    public int getCount() {
        return giftList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int pos, View convertView, ViewGroup parent) {
        View grid = convertView;
        Holder holder;
        // Only one of product and service is filled per row, chosen by gift.type; the other stays
        // null.
        Product product = null;
        Service service = null;
        try {

            Gift gift = giftList.get(pos);

            // type 0 is a gifted service, anything else a gifted product
            if (gift.type == 0) {
                service = servicesService.getService(gift.giftedId);
            } else {
                product = productService.getProduct(gift.giftedId);
            }

            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A screen size below 9.0 selects the tablet-named gift layout; 9.0 and above
                // selects the other one.
                if (AppData.screenSize < 9.0) {
                    grid = inflater.inflate(R.layout.activity_cash_display_activeordergift_listcell_tablet, null);
                } else {
                    grid = inflater.inflate(R.layout.activity_cash_display_activeordergift_listcell, null);
                }

                holder = new Holder();
                grid.setTag(holder);

                holder.txtOrderMealName = (TextView) grid.findViewById(R.id.txtMealName);
                holder.txtMealPrice = (TextView) grid.findViewById(R.id.txtMealPrice);
                holder.txtMealSize = (TextView) grid.findViewById(R.id.txtMealSize);
                holder.txtTotalPrice = (TextView) grid.findViewById(R.id.txtTotalPrice);
            } else {
                grid = convertView;
                holder = (Holder) convertView.getTag();
            }

            // Returning false leaves hover events unconsumed.
            grid.setOnHoverListener(((v, event) -> {
                return false;
            }));

            double count = 0;
            String mealName = null;
            double price = 0;

            // The count is taken from gift.count directly, without the thousandths scaling used
            // for order lines.
            count = gift.count;
            // This uses the same type test as the lookup above, so the object read here is the one
            // that was fetched; a lookup that returned null would end in the catch block.
            if (gift.type == 0) {
                mealName = service.serviceName;
                price = service.price;
            } else {
                mealName = product.mealName;
                price = product.price;
            }

            holder.txtOrderMealName.setText(mealName);
            holder.txtMealPrice.setText("( " + price + " " + AppData.symbollocale + " )");
            holder.txtMealSize.setText(" x " + count);
            // The total column shows the gifted label string instead of a price, so no amount is
            // calculated for gift rows.
            holder.txtTotalPrice.setText(LoginActivity.getStringResources().getString(R.string.gifted));
        } catch (Throwable ex) {
            // Any failure is logged and reported as a generic error toast, and the view, possibly
            // unfilled, is still returned.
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
    }
}
