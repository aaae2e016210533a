/*
 * Binds a list of Product entries to card views, one card per entry. Each card shows the meal
 * name, the price to two decimals followed by AppData.symbollocale, either a decoded image or a
 * short text badge, and a low-stock hint. The constructor takes its services from
 * AppData.mainApplication.component. When AppData.searchedCashMealList has entries, the
 * constructor replaces the contents of the caller's list with them. A click on a card hands the
 * product to MealCardClickListener, and notifyQuickOrder passes a QuickOrder to each observer in
 * AppData.mCashDialogObservers.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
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

public class WaiterMealCardAdapter extends BaseAdapter {

    public SystemStatusService systemStatusService;
    public PropertyService propertyService;

    public static final Logger log = LoggerFactory.getLogger(WaiterMealAdapter.class);
    /**
     * This is the caller's own list object, so clearing and refilling it in the constructor also
     * changes what the caller holds.
     */
    public final List<Product> mealList;
    public boolean isErrorExist;
    public final Activity activity;
    /**
     * Layout id inflated for each new row; the resource ids below are looked up inside that
     * inflated row.
     */
    public final int resource;
    public final LayoutInflater mInflater;
    public final int resourceMealName;
    public final int resourceMealPrice;
    public final int resourceImage;
    public final int resourceImageText;
    public final int resourceWaiterMealStock;

    /**
     * Constructor
     */
    public WaiterMealCardAdapter(Activity activity, int resource, int resourcename, int resourceprice, int resImage, int resSimpleImg, int resWaiterMealStock, List<Product> objects) {
        this.isErrorExist = false;
        this.resource = resource;
        // The inflater is fetched once here and reused by getView for every new row.
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resourceMealName = resourcename;
        this.resourceMealPrice = resourceprice;
        this.resourceImage = resImage;
        this.resourceImageText = resSimpleImg;
        this.resourceWaiterMealStock = resWaiterMealStock;
        this.activity = activity;
        mealList = objects;
        // AppData.mainApplication must already be set, or this line throws a NullPointerException.
        AppComponent component = AppData.mainApplication.component;
        propertyService = component.getPropertyService();
        systemStatusService = component.getSystemStatusService();
        // A non-empty search result wins over the passed products; with an empty search list, the
        // passed list is shown as it is.
        if (AppData.searchedCashMealList.size() > 0){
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
        // Every row reports id 0, so items are told apart by position, not by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = null;
        try {

            // No holder is kept, so the five views are found again with findViewById on each bind,
            // recycled or not.
            if (convertView == null) {
                view = mInflater.inflate(resource, parent, false);
            } else {
                view = convertView;
            }

            final TextView mealName = (TextView) view.findViewById(resourceMealName);
            TextView mealPrice = (TextView) view.findViewById(resourceMealPrice);
            final ImageView imgmeal = (ImageView) view.findViewById(resourceImage);
            final TextView imgmealText = (TextView) view.findViewById(resourceImageText);
            final TextView stockNumber = (TextView) view.findViewById(resourceWaiterMealStock);

            Product product = mealList.get(position);

            CardView ll = (CardView) view.findViewById(R.id.cardview_id);

            mealName.setText(product.mealName);
            final double priceDouble = product.price;
            // For example, a price of 3.5 shows as "3.50" in a dot-decimal locale or "3,50" in a
            // comma-decimal one, then a space and the symbol.
            mealPrice.setText(String.format(Locale.getDefault(), "%.2f", priceDouble) + " " + AppData.symbollocale);
            final int id = product.id;
            final String name = mealName.getText().toString();
            // Without image bytes the badge is the first two characters uppercased: "soup" gives
            // "SO", "x" gives "X", and an empty name gives an empty badge.
            if (product.imgMeal == null) {
                imgmeal.setVisibility(View.GONE);
                imgmealText.setVisibility(View.VISIBLE);
                String imagename = product.mealName;
                if (imagename.length() > 1) {
                    imagename = imagename.substring(0, 2);
                    imagename = imagename.toUpperCase();
                } else
                    imagename = imagename.toUpperCase();

                imgmealText.setText(imagename);
            } else {
                imgmealText.setVisibility(View.GONE);
                imgmeal.setVisibility(View.VISIBLE);
                // If the bytes cannot be decoded, BitmapFactory returns null and the ImageView
                // shows nothing.
                Bitmap bitmap = BitmapFactory.decodeByteArray(product.imgMeal, 0, product.imgMeal.length);
                imgmeal.setImageBitmap(bitmap);
            }

            view.setOnHoverListener((v, motionEvent) -> true);

            // Stock hint is hidden unless both stock values are known
            if (product.stockNumber != null && product.criticalStockNumber != null) {
                // The hint shows only when 0 < stock < critical. Stock 3 with critical 5 shows it;
                // stock 0 or 5 hides it. INVISIBLE keeps the row's space, so card heights stay
                // equal.
                if (product.stockNumber < product.criticalStockNumber && product.stockNumber != 0) {
                    stockNumber.setVisibility(View.VISIBLE);
                    stockNumber.setText(" (" + activity.getString(R.string.Last) + " " + product.stockNumber + " " + activity.getString(R.string.Piece) + "!)");
                } else {
                    stockNumber.setVisibility(View.INVISIBLE);
                }
            } else {
                stockNumber.setVisibility(View.INVISIBLE);
            }
            // The background is reset on each bind because a recycled card may carry an earlier
            // colour.
            ll.setCardBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));

            ll.setOnClickListener(v -> {

                // The position is read at click time from the parent, which must be an AdapterView
                // or this cast throws.
                int index = ((AdapterView<?>) parent).getPositionForView(ll);
                if (name.length() != 0) {
                    // Only on screens with AppData.screenSize below 9, and only with a nonzero
                    // blink time, is the position saved for scrolling and the name blinked.
                    if (AppData.screenSize < 9 && AppData.QUICKORDERBLINKTIME != 0) {
                        AppData.scrollPosition = index;
                        Animation fadeOutCellAlpha = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                                R.anim.blink_quickorder_cell);
                        mealName.startAnimation(fadeOutCellAlpha);
                    }
                    // MealCardClickListener checks the day, merges the lines and adds this
                    // product to AppData.quicList before the observers hear of it.
                    new MealCardClickListener(this, mealName, id, product, name, priceDouble, parent, ll).onClick(v);
                }
            });

            // Small screens use size 12, or 9 for names over 15 characters; larger screens use 14,
            // or 12.
            if (AppData.screenSize < 9) {
                mealName.setTextSize(12);
                if (mealName.length() > 15)
                    mealName.setTextSize(9);
            } else {
                mealName.setTextSize(14);
                if (mealName.length() > 15)
                    mealName.setTextSize(12);
            }

            return view;
        } catch (Throwable ex) {
            // Any failure is logged and toasted instead of crashing the list. The returned view
            // may be null if inflation itself failed.
            String message = "getView error. " + ex.toString();
            log.error(message);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return view;
        }
    }

    /**
     * Each registered observer receives the same QuickOrder, in the order the list holds them.
     */
    public void notifyQuickOrder(QuickOrder quickOrder) {
        for (CashWaiterMealToQuickOrderAdapterObserver observer : AppData.mCashDialogObservers) {
            observer.onDataChanged(quickOrder);
        }
    }

}
