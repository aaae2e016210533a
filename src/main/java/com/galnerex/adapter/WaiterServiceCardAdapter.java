/*
 * Binds Service entries to card views. When AppData.screenSize is below 9 a card is inflated from
 * the _tablet layout, otherwise from the regular card layout, and a Holder is cached in each
 * card's tag. Each card shows the name and the price to two decimals with AppData.symbollocale. It
 * also shows either the decoded service image or a text badge built from the name with countWords
 * and getWordatIndex. A click passes the service and the holder to
 * WaiterServiceCardAdapterOrderClickListener. notifyQuickOrder passes a ServiceOrder to every
 * observer in AppData.mCashServiceDialogObservers. The constructor replaces the caller's list
 * contents with AppData.searchedCashServiceList when that list has entries.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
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

public class WaiterServiceCardAdapter extends BaseAdapter {



    // Fields

    public SystemStatusService systemStatusService;
    public PropertyOfServicesService propertyService;

    public static final Logger log = LoggerFactory.getLogger(WaiterMealAdapter.class);
    public boolean isErrorExist;
    public final List<Service> mealList;
    public final Activity activity;

    /**
     * Counts tokens split on runs of whitespace; null or empty gives 0. "Tea  Pot" counts 2, but a
     * leading space adds an empty first token, so " Tea Pot" counts 3.
     */
    public static int countWords(String s) {

        int wordCount = 0;
        if (s != null && !s.isEmpty()) {
            String[] words = s.split("\\s+");
            //word count
            wordCount = words.length;
        }
        return wordCount;
    }
    /**
     * Index is 1-based over the same split as countWords. ("Hot Tea Pot", 2) gives "Tea"; an index
     * below 1, an index past the end, or null or empty input gives "".
     */
    public static String getWordatIndex(String s, int index) {

        String selectedWord = "";
        if (s != null && !s.isEmpty()) {
            int wordCount = 0;
            String[] words = s.split("\\s+");
            //word count
            for (String word : words) {
                wordCount = wordCount + 1;
                if (wordCount == index)
                    selectedWord = word;
            }
        }
        return selectedWord;
    }

    // Constructor
    public WaiterServiceCardAdapter(Activity activity, List<Service> objects) {
        this.isErrorExist = false;
        LayoutInflater mLayoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.mealList = objects;
        AppComponent component = AppData.mainApplication.component;
        systemStatusService = component.getSystemStatusService();
        propertyService = component.getPropertyOfServicesService();
        // The caller's list is emptied and refilled only when the search list has entries;
        // otherwise it is shown as passed.
        if (AppData.searchedCashServiceList.size() > 0) {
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
        // Every card reports id 0, so positions, not ids, identify items.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        try {
            // A recycled card brings back the Holder set when it was inflated.
            if (convertView != null)
                holder = (Holder) convertView.getTag();
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The layout is chosen only at inflation, so a recycled card keeps whichever
                // layout it was first built with.
                if (AppData.screenSize < 9)
                    convertView = inflater.inflate(R.layout.activity_waiter_card_select_service_fragment_item_tablet, null);
                else
                    convertView = inflater.inflate(R.layout.activity_waiter_card_select_service_fragment_item, null);


                holder = new Holder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tvWaiterMealNameCard);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tvWaiterMealPriceCard);
                holder.imgPic = (ImageView) convertView.findViewById(R.id.waiterimgMeal);
                holder.imgText = (TextView) convertView.findViewById(R.id.waiterimgText);
                holder.ll = (CardView) convertView.findViewById(R.id.cardview_id);
                convertView.setTag(holder);

            }
            Service service = mealList.get(position);

            holder.tvName.setText(service.serviceName);
            double priceDouble = service.price;
            holder.tvPrice.setText(String.format(Locale.getDefault(), "%.2f", priceDouble) + " " + AppData.symbollocale);
            final int id = service.id;

            final String name = holder.tvName.getText().toString();

            // Badge rules keep the name's case. One word gives the first six characters
            // ("Delivery" gives "Delive"). Two words give 3+2 ("Room Service" gives "RooSe").
            // Three words give 3+2+1 ("Late Check Out" gives "LatChO"). Zero or four or more words
            // use only the first two words as 3+2, so an empty or null name gives an empty badge.
            if (service.imgMeal == null) {
                holder.imgPic.setVisibility(View.GONE);
                holder.imgText.setVisibility(View.VISIBLE);

                String imagename = service.serviceName;
                if (countWords(imagename) == 1) {
                    if (imagename.length() > 5)
                        imagename = imagename.substring(0, 6);
                    holder.imgText.setText(imagename);
                } else if (countWords(imagename) == 2) {
                    String firstwordname = getWordatIndex(imagename, 1);
                    String secondwordname = getWordatIndex(imagename, 2);
                    if (firstwordname.length() > 2)
                        firstwordname = firstwordname.substring(0, 3);
                    if (secondwordname.length() > 1)
                        secondwordname = secondwordname.substring(0, 2);
                    holder.imgText.setText(firstwordname + secondwordname);
                } else if (countWords(imagename) == 3) {
                    String firstwordname = getWordatIndex(imagename, 1);
                    String secondwordname = getWordatIndex(imagename, 2);
                    String thirdwordname = getWordatIndex(imagename, 3);
                    if (firstwordname.length() > 2)
                        firstwordname = firstwordname.substring(0, 3);
                    if (secondwordname.length() > 1)
                        secondwordname = secondwordname.substring(0, 2);
                    if (thirdwordname.length() > 0)
                        thirdwordname = thirdwordname.substring(0, 1);
                    holder.imgText.setText(firstwordname + secondwordname + thirdwordname);

                } else {
                    String firstwordname = getWordatIndex(imagename, 1);
                    String secondwordname = getWordatIndex(imagename, 2);
                    if (firstwordname.length() > 2)
                        firstwordname = firstwordname.substring(0, 3);
                    if (secondwordname.length() > 1)
                        secondwordname = secondwordname.substring(0, 2);
                    holder.imgText.setText(firstwordname + secondwordname);
                }
            } else {
                holder.imgText.setVisibility(View.GONE);
                holder.imgPic.setVisibility(View.VISIBLE);
                byte[] blob = service.imgMeal;
                // Undecodable bytes make BitmapFactory return null, leaving the ImageView blank.
                Bitmap bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                holder.imgPic.setImageBitmap(bitmap);
            }
            // The hover listener returns true, so hover events on the card are consumed here.
            convertView.setOnHoverListener((view, motionEvent) -> true);
            // The colour is set on each bind because cards are recycled.
            holder.ll.setCardBackgroundColor(LoginActivity.getStringResources().getColor(R.color.RowOdd));
            // A final copy is needed because holder is reassigned above and the lambda can only
            // capture an effectively final variable.
            final Holder finalHolder = holder;
            holder.ll.setOnClickListener(view -> {
                // Only an empty name blocks the click; unlike the list adapter, no price check is
                // made here.
                if (!(name.length() == 0)) {

                    // The listener checks the day, merges the lines and adds this service to
                    // AppData.servicequicklist before the observers hear of it.
                    new WaiterServiceCardAdapterOrderClickListener(this, name, id, service, priceDouble, parent, finalHolder).onClick(view);
                }
            });
            // Small screens use size 12, or 9 for names over 15 characters; larger screens use 14,
            // or 12.
            if (AppData.screenSize < 9) {
                holder.tvName.setTextSize(12);
                if (holder.tvName.length() > 15)
                    holder.tvName.setTextSize(9);
            } else {
                holder.tvName.setTextSize(14);
                if (holder.tvName.length() > 15)
                    holder.tvName.setTextSize(12);
            }


        } catch (Throwable ex) {
            // The error is logged and toasted, and convertView is returned as far as it was built;
            // it is null if inflation failed.
            String message = "getView error. " + ex.toString();
            log.error(message);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return convertView;
        }
        return convertView;
    }

    /**
     * Caches the card's views in its tag; the click listener also receives it.
     */
    public static class Holder {
        public TextView tvName;
        public TextView tvPrice;
        public TextView imgText;
        public ImageView imgPic;
        public CardView ll;
    }

    /**
     * Each registered service observer receives the same ServiceOrder, in list order.
     */
    public void notifyQuickOrder(ServiceOrder quickOrder) {
        for (CashWaiterMealToServiceOrderAdapterObserver observer : AppData.mCashServiceDialogObservers) {
            observer.onDataChanged(quickOrder);
        }
    }

}
