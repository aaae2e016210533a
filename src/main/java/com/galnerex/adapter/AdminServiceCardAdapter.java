/*
 * Lists services as cards on an admin screen. Each card shows the name and formatted price, plus
 * either the stored picture or, when there is no picture, a short text abbreviation of the name.
 * Row views are recycled through a Holder in the view tag, and every bind resets visibility,
 * background and check state so nothing carries over from the row the view showed before. Check
 * state comes from AdminServiceFragment.checkAll or from a name match in
 * AppData.delOperationsService, and ticking a box reports the service to each observer in the
 * shared AppData.mAdminServiceDelObservers list.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galnerex.R;
import com.galnerex.activity.AdminServiceFragment;
import com.galnerex.activity.AdminServiceFragmentContainer;
import com.galnerex.activity.LoginActivity;
import com.galnerex.adminobservers.AdminServiceDelObserver;
import com.galnerex.adminobservers.AdminServiceDisplayRefreshObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Service;
import com.galnerex.util.Util;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminServiceCardAdapter extends BaseAdapter implements
AdminServiceDisplayRefreshObserver
{

    public final Context mContext;
    public static final Logger log =
            LoggerFactory.getLogger(AdminServiceCardAdapter.class);

    /**
     * This is the same list object the caller passed in; the constructor may clear and refill it,
     * and the caller sees those changes.
     */
    public final List<Service> mealList;
    /**
     * Position of the highlighted row; -1 matches no position, so no row is highlighted at first.
     */
    public int selectedMealpos;

    public static class Holder
    {
        public TextView tvName;
        public TextView tvPrice;
        public CheckBox checkBox;
        public ImageView imgPic;
        public TextView imgText;
        public CardView llAdminMealListCell;
        public LinearLayout llMain;
    }

    @Override
    public int getCount()
    {
        return mealList.size();
    }

    /**
     * Counts whitespace-separated words, with null or empty giving 0; String.split keeps a leading
     * empty entry, so " Hair Cut" counts as 3 while "Hair Cut" counts as 2.
     */
    public static int countWords(String str)
    {
        int container = 0;
        if (str == null || str.isEmpty())
        {
        }
        else
        {
            String[] words = str.split("\\s+");
            container = words.length;
        }
        return container;
    }

    /**
     * Returns the word at a 1-based index, e.g. ("Deep Tissue Massage", 2) gives "Tissue"; an
     * index below 1 or past the last word, or a null or empty string, gives "".
     */
    public static String getWordatIndex(String str, int wordNumber)
    {
        int index = 0;
        String container = "";
        if (str == null || str.isEmpty())
        {
        }
        else
        {
            String[] words = str.split("\\s+");

            for(String word : words)
            {
                index++;
                if (index==wordNumber){
                    container =  word;
                }
            }
        }

        return container;
    }

    public AdminServiceCardAdapter(Context c, List<Service> mealList)
    {
        mContext = c;
        this.mealList = mealList;

        // When a search result exists, it replaces the list contents, so the cards show only the
        // searched services.
        if (AppData.searchedServiceList.size() > 0 )
        {
            mealList.clear();
            mealList.addAll(AppData.searchedServiceList);
        }

        // The adapter is passed as an AdminServiceDisplayRefreshObserver to registerObserver on a
        // newly created container.
        AdminServiceFragmentContainer asainstance = new AdminServiceFragmentContainer();
        asainstance.registerObserver(this);
        selectedMealpos = -1;

    }

    @Override
    public Object getItem(int position)
    {
        // getItem returns null and getItemId returns 0 for every position, so callers must read
        // services from mealList directly.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int pos, View child, ViewGroup parent)
    {

        try
        {

            final Holder holder;
            if (child == null)
            {

                LayoutInflater cellinflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Here a screenSize below 9 picks the _tablet layout, and other values pick the
                // plain one.
                if (AppData.screenSize<9){
                    child = cellinflater.inflate(R.layout.activity_admin_meal_fragment_cardview_item_tablet,
                            null);
                }
                else{
                    child = cellinflater.inflate(R.layout.activity_admin_meal_fragment_cardview_item,
                            null);
                }


                holder = new Holder();
                holder.tvName = (TextView) child.findViewById(R.id.tvMealNameCard);
                holder.tvPrice = (TextView) child.findViewById(R.id.tvMealPriceCard);
                holder.checkBox = (CheckBox) child.findViewById(R.id.chkCard);
                holder.llAdminMealListCell = (CardView) child.findViewById(R.id.cardview_id);
                holder.imgPic = (ImageView) child.findViewById(R.id.imgMeal);
                holder.imgText = (TextView) child.findViewById(R.id.imgText);
                holder.llMain = (LinearLayout) child.findViewById(R.id.llMain);

                child.setTag(holder);
            }
            else
            {

                holder = (Holder) child.getTag();
            }

            Service service = mealList.get(pos);
            String name = service.serviceName;
            // The price has two decimals in the device locale, then a space and
            // AppData.symbollocale; 12.5 becomes "12.50" or "12,50" depending on the locale.
            String price =
                    String.format(Locale.getDefault(), "%.2f", service.price) + " " + AppData.symbollocale ;

            holder.tvName.setText(name);
            holder.tvPrice.setText(price);

            holder.imgPic.setVisibility(View.VISIBLE);
            holder.imgText.setVisibility(View.GONE);

            if (mealList.get(pos).imgMeal==null){

                // Without a picture, show an abbreviation built from the service name
                if (countWords(name)==1){

                    // A single word shows up to its first 6 characters in upper case, e.g.
                    // "Manicure" becomes "MANICU" and "Nails" becomes "NAILS".
                    if (name.length()>6){
                        holder.imgText.setText(name.substring(0,6).toUpperCase());
                    }
                    else{
                        holder.imgText.setText(name.toUpperCase());
                    }

                }
                else if (countWords(name)==2){
                    String word1 = getWordatIndex(name,1);
                    String word2 = getWordatIndex(name,2);

                    if (word1.length()>2){
                        word1 = word1.substring(0,3);
                    }

                    if (word2.length()>2){
                        word2 = word2.substring(0,3);
                    }

                    holder.imgText.setText(word1 + word2);
                } else if (countWords(name)==3){
                    String word1 = getWordatIndex(name,1);
                    String word2 = getWordatIndex(name,2);
                    String word3 = getWordatIndex(name,3);

                    if (word1.length()>1){
                        word1 = word1.substring(0,2);
                    }

                    if (word2.length()>1){
                        word2 = word2.substring(0,2);
                    }

                    if (word3.length()>1){
                        word3 = word3.substring(0,2);
                    }

                    holder.imgText.setText(word1 +  word2 +  word3);
                }
                else{
                    String word1 = getWordatIndex(name,1);
                    String word2 = getWordatIndex(name,2);

                    if (word1.length()>2){
                        word1 = word1.substring(0,3);
                    }

                    if (word2.length()>2){
                        word2 = word2.substring(0,3);
                    }

                    holder.imgText.setText(word1 + word2);
                }


                holder.imgText.setVisibility(View.VISIBLE);
                holder.imgPic.setVisibility(View.GONE);
            }
            else{
                holder.imgPic.setVisibility(View.VISIBLE);
                holder.imgText.setVisibility(View.GONE);

                byte[] decodedByte = mealList.get(pos).imgMeal;

                // decodeByteArray returns null for bytes it cannot decode, which clears the image
                // instead of throwing.
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                holder.imgPic.setImageBitmap(bitmap);
            }

            // The selected row gets the selection_rectangle drawable; every other row gets
            // border_allwhite_checkbox, whether its position is even or odd.
            if (selectedMealpos == pos)
            {
                holder.llMain.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.selection_rectangle));

            }
            else
            {
                if (pos % 2 == 0)
                {
                    holder.llMain.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.border_allwhite_checkbox));
                }
                else
                {
                    holder.llMain.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.border_allwhite_checkbox));

                }
            }


            // a tap picks the row for editing (the screen's AdminServiceObserver); its box ticks it
            holder.llAdminMealListCell.setOnClickListener(new AdminServiceCardClickListener(this, pos, holder));

            // The box is cleared first because a recycled row might still be ticked from another
            // service.
            holder.checkBox.setChecked(false);

            if (AdminServiceFragment.checkAll){
                holder.checkBox.setChecked(true);
            }
            else{
                // Services are matched by serviceName, so two services with the same name share
                // one check state.
                for (Service checkOp : AppData.delOperationsService){

                    if (mealList.get(pos).serviceName.equals(checkOp.serviceName)){

                        holder.checkBox.setChecked(true);
                    }
                }
            }


            holder.checkBox.setOnClickListener((v) -> {

                try
                {

                    // isChecked already holds the new state when the click listener runs. A tick
                    // also stores the service in AdminServiceFragmentContainer.checkedService
                    // before notifying; an untick only notifies.
                    if (holder.checkBox.isChecked()){
                        AdminServiceFragmentContainer.checkedService = mealList.get(pos);

                        notifyObservers(false, mealList.get(pos),true);
                    }
                    else{
                        notifyObservers(false, mealList.get(pos),false);
                    }
                }
                catch(Throwable e)
                {
                    log.info("holder.checkBox.setOnClickListener error. " + e);
                }

            });

            // Names longer than 15 characters shrink from 13 sp to 9 sp when screenSize is below
            // 9, and to 10 sp otherwise; a 16-character name on a small screenSize gets 9 sp.
            if (AppData.screenSize<9){
                holder.tvName.setTextSize(13);
                if (name.length()>15){
                    holder.tvName.setTextSize(9);
                }
            }
            else{
                holder.tvName.setTextSize(13);
                if (name.length()>15){
                    holder.tvName.setTextSize(10);
                }
            }



        }
        catch(Throwable e)
        {
            // Any error in the bind is logged with the text from Util.getErrorAndShowMsg, and the
            // row is still returned.
            log.error("getView error. " + Util.getErrorAndShowMsg(e, mContext));
        }

        return child;
    }

    /**
     * Calls onDataChanged on each observer in AppData.mAdminServiceDelObservers in list order, and
     * does nothing when the list is empty; this static list is also replaced by
     * AdminServiceDisplayAdapter.registerObserver.
     */
    public void notifyObservers(boolean isAllDataDelete, Service meal, boolean isChecked)
    {
        for (AdminServiceDelObserver adminServiceDelObserver : AppData.mAdminServiceDelObservers)
        {
            adminServiceDelObserver.onDataChanged(isAllDataDelete, meal, isChecked);
        }
    }
}
