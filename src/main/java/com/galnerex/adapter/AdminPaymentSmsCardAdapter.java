/*
 * Shows SMS packages as cards, one per SmsPackage, and reuses row views through a Holder stored in
 * each view's tag. getView picks a layout by AppData.screenSize, writes the title and price, and
 * tags the buy button "PurchaseSms". It hands clicks to AdminPaymentSmsCardClickListener with the
 * row position and holder. Binding errors are caught and logged through Util.getErrorAndShowMsg,
 * and the row is returned as it stands.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.SmsPackage;
import com.galnerex.util.Util;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminPaymentSmsCardAdapter extends BaseAdapter{

    public Context mContext;
    public static final Logger log =
            LoggerFactory.getLogger(AdminPaymentSmsCardAdapter.class);

    public List<SmsPackage> smsPackageList;

    public static class Holder {
        public TextView tvTitle;
        public TextView tvPrice;
        public Button btnBuy;
    }

    @Override
    public int getCount() {

        // Throws while smsPackageList is null, which is the case after the no-argument
        // constructor.
        return smsPackageList.size();
    }
    public AdminPaymentSmsCardAdapter(){}
    public AdminPaymentSmsCardAdapter(Context c, List<SmsPackage> smsPackageList) {
        mContext = c;
        this.smsPackageList = smsPackageList;
    }

    @Override
    public Object getItem(int position) {
        return smsPackageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View child, ViewGroup parent) {

        try
        {


            final Holder holder;
            if (child == null) {

                LayoutInflater cellinflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // AppData.screenSize below 9 selects the regular SMS item layout; other values
                // select the _big one.
                if (AppData.screenSize<9){
                    child = cellinflater.inflate(R.layout.activity_admin_payment_sms_item,
                            null);
                }
                else{
                    child = cellinflater.inflate(R.layout.activity_admin_payment_sms_item_big,
                            null);
                }


                holder = new Holder();

                holder.tvTitle = (TextView) child.findViewById(R.id.tvTitle);
                holder.tvPrice = (TextView) child.findViewById(R.id.tvPrice);
                CardView llMain = (CardView) child.findViewById(R.id.cardview_id);
                holder.btnBuy = (Button)child.findViewById(R.id.btnBuy);

                child.setTag(holder);
            }
            else
            {
                holder = (Holder)child.getTag();
            }



            // Visibility and tag are set on every bind so a recycled row never keeps another row's
            // state; the tag is the same for every row.
            holder.btnBuy.setVisibility(View.VISIBLE);
            holder.btnBuy.setTag("PurchaseSms");


            SmsPackage smsPackage =  smsPackageList.get(pos);

            // The title reads app_name, the package title and smsPack, separated by single spaces;
            // the price is the ₺ sign followed by the price's default string form.
            holder.tvTitle.setText(LoginActivity.getStringResources().getString(R.string.app_name) + " " + smsPackage.title + " " + LoginActivity.getStringResources().getString(R.string.smsPack));
            holder.tvPrice.setText("₺" + smsPackage.price);


            // Clicking passes this row's SMS package and the button's tag to the SMS payment
            // observers, which are kept apart from the membership ones.
            holder.btnBuy.setOnClickListener(new AdminPaymentSmsCardClickListener(this, pos, holder));

        }catch(Throwable e) {
            // The error is logged, and the row, possibly unfilled or null, is still returned.
            log.error("getView error. " + Util.getErrorAndShowMsg(e, mContext));
        }


        return child;
    }
}
