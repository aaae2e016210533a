/*
 * Shows membership packages as cards, one per PaymentPackage, and reuses row views through a
 * Holder kept in each view's tag. Each getView call picks a layout by AppData.screenSize and fills
 * in the title, price, icon and usage text. It then sets the buy button from shared AppData state:
 * the button's tag becomes "Refresh" when a membership has an expiry date and has not expired, and
 * the button is disabled while AppData.isDebtor is set. Clicks go to AdminPaymentCardClickListener
 * with the row position and holder. Any failure while binding is caught, passed to
 * Util.getErrorAndShowMsg with the context, and logged.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.FirebaseModelPayment;
import com.galnerex.model.PaymentPackage;
import com.galnerex.util.Util;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminPaymentCardAdapter extends BaseAdapter{

    public Context mContext;
    public static final Logger log =
            LoggerFactory.getLogger(AdminPaymentCardAdapter.class);

    /**
     * Both lists are held by reference, and only paymentPackageList sets the row count and row
     * content here.
     */
    public List<PaymentPackage> paymentPackageList;
    public List<FirebaseModelPayment> firebaseModelPaymentList;

    /**
     * View holder stored in each inflated row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public static class Holder {
        public TextView tvTitle;
        public TextView tvPrice;
        public TextView tvUsage;
        public Button btnBuy;
        public ImageView imageView;
    }

    @Override
    public int getCount() {

        // Throws while the list is null, as it is after the no-argument constructor until the
        // field is assigned.
        return paymentPackageList.size();
    }
    public AdminPaymentCardAdapter(){}
    public AdminPaymentCardAdapter(Context c, List<PaymentPackage> paymentPackageList,List<FirebaseModelPayment> firebaseModelPaymentList) {
        mContext = c;
        this.paymentPackageList = paymentPackageList;
        this.firebaseModelPaymentList = firebaseModelPaymentList;
    }

    @Override
    public Object getItem(int position) {
        return paymentPackageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not follow a package when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int pos, View child, ViewGroup parent) {

        try
        {

            final Holder holder;
            // A null child means there is no recycled row, so a new one is inflated and its holder
            // built; otherwise the holder stored in the tag is reused.
            if (child == null) {

                LayoutInflater cellinflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // AppData.screenSize values below 9 take the regular card layout and all others
                // take the _big one; both layouts need every id looked up below.
                if (AppData.screenSize<9){
                    child = cellinflater.inflate(R.layout.activity_admin_payment_cardview_item,
                            null);
                }
                else{
                    child = cellinflater.inflate(R.layout.activity_admin_payment_cardview_item_big,
                            null);
                }


                holder = new Holder();

                holder.imageView = (ImageView) child.findViewById(R.id.licence_image);
                holder.tvTitle = (TextView) child.findViewById(R.id.tvTitle);
                holder.tvPrice = (TextView) child.findViewById(R.id.tvPrice);
                holder.tvUsage = (TextView) child.findViewById(R.id.licence_usage);
                CardView llMain = (CardView) child.findViewById(R.id.cardview_id);
                holder.btnBuy = (Button)child.findViewById(R.id.btnBuy);

                child.setTag(holder);
            }
            else
            {
                holder = (Holder)child.getTag();
            }

            // The button is reset to the purchase state on every bind because a recycled row may
            // still carry the state of the row it showed before.
            holder.btnBuy.setVisibility(View.VISIBLE);
            holder.btnBuy.setTag("Purchase");

            PaymentPackage paymentPackage =  paymentPackageList.get(pos);


            // Only a membership with a known expiry date that is not expired turns the button into
            // a refresh action with the addmarket label.
            if (AppData.isExpired==false && AppData.expireDate!=null){

                holder.btnBuy.setTag("Refresh");
                holder.btnBuy.setText(LoginActivity.getStringResources().getString(R.string.addmarket));
            }

            // Debtors see the button at half opacity and cannot tap it; the else branch restores
            // it because the view may be recycled from a disabled row.
            if (AppData.isDebtor){

                holder.btnBuy.setAlpha(.5f);
                holder.btnBuy.setEnabled(false);
            }
            else{

                holder.btnBuy.setAlpha(1f);
                holder.btnBuy.setEnabled(true);
            }

            // The title joins app_name, the package title and membership with single spaces; the
            // price is the ₺ sign followed by the price's default string form.
            holder.tvTitle.setText(LoginActivity.getStringResources().getString(R.string.app_name) + " " + paymentPackage.title + " " + LoginActivity.getStringResources().getString(R.string.membership));
            holder.tvPrice.setText("₺" + paymentPackage.price);


            // Types 1, 3, 6 and 12 each get a fixed drawable id as background; any other type sets
            // nothing, so the row keeps whatever background its recycled view had.
            if (paymentPackage.type==1 ){

                holder.imageView.setBackgroundResource(2131231392);
            }
            else if (paymentPackage.type==3){

                holder.imageView.setBackgroundResource(2131231491);
            }
            else if (paymentPackage.type==6){

                holder.imageView.setBackgroundResource(2131231464);
            }
            else if (paymentPackage.type==12){

                holder.imageView.setBackgroundResource(2131231393);
            }

            // Usage text follows the row position, not the package type: positions 0, 1 and 2 get
            // aypospospack1, aypospospack3 and aypospospack6, and every later position gets
            // aypospospack12.
            if (pos==0){
                holder.tvUsage.setText(LoginActivity.getStringResources().getString(R.string.aypospospack1));
            }
            else if (pos==1){
                holder.tvUsage.setText(LoginActivity.getStringResources().getString(R.string.aypospospack3));
            }
            else if (pos==2){
                holder.tvUsage.setText(LoginActivity.getStringResources().getString(R.string.aypospospack6));
            }
            else{
                holder.tvUsage.setText(LoginActivity.getStringResources().getString(R.string.aypospospack12));
            }






            // The listener is replaced on each bind so it carries this row's position. It passes
            // the package and the button's tag ("Purchase" or "Refresh") to the payment observers.
            holder.btnBuy.setOnClickListener(new AdminPaymentCardClickListener(this, pos, holder));

        }catch(Throwable e) {
            // Any Throwable during binding, such as a null view from a missing id, is logged with
            // the text returned by Util.getErrorAndShowMsg.
            log.error("getView error. " + Util.getErrorAndShowMsg(e, mContext));
        }


        // Still null if the failure came before inflation finished.
        return child;
    }
}
