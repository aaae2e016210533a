/*
 * Binds a list of Play Billing subscription products into cards, one per BillingProduct, reusing
 * each card's inflated views through a Holder stored in the view tag. For each card, getView
 * resets the per-row state and, when the product has a purchase, counts the days left until the
 * next renewal. It then shows the title, the price and currency from the first pricing phase, and
 * an icon and description chosen by product id. The status button is enabled only for products
 * with no purchase, and its click goes to a ServiceGalneRexPlayStoreSubscriptionClickListener
 * built with this adapter and the product.
 */
package com.galnerex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.billingclient.api.ProductDetails;
import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.service.SettingsService;
import com.fenmeria.googlePlayBilling.model.BillingProduct;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceGalneRexPlayStoreSubscriptionAdapter extends BaseAdapter {

	public static final Logger log = LoggerFactory.getLogger(ServiceGalneRexPlayStoreSubscriptionAdapter.class);
	public Context mContext;
	/**
	 * Held by reference, so changes the caller makes to this list show up on the next redraw.
	 */
	public List<BillingProduct> billingProductList;
	public SettingsService settingsService;

	public ServiceGalneRexPlayStoreSubscriptionAdapter(Context context, List<BillingProduct> billingProductList) {

		settingsService = AppData.mainApplication.component.getSettingsService();
		
		this.mContext = context;
		this.billingProductList = billingProductList;
	}

	/**
	 * Leaves every field null, so the list and context must be assigned before the adapter is
	 * bound to a view.
	 */
	public ServiceGalneRexPlayStoreSubscriptionAdapter() {
	}

	@Override
	public int getCount() {
		return billingProductList.size();
	}

	@Override
	public Object getItem(int position) {
		return billingProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id comes from the product's offer index id, not from its position.
		return billingProductList.get(position).getOfferIndexId().longValue();
	}

	@SuppressLint("ViewHolder")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Holder holder;
		Calendar cal;

		if (convertView == null) {

			final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Sizes below 9 take the tablet layout; both layouts must contain every id looked up
			// below.
			if (AppData.screenSize < 9) {
				convertView = mInflater.inflate(R.layout.activity_service_galnerex_market_fragment_item_tablet, null);
			} else {
				convertView = mInflater.inflate(R.layout.activity_service_galnerex_market_fragment_item, null);
			}

			holder = new Holder();
			
			holder.tvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
			holder.tvProductPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
			holder.tvProductDetail = (TextView) convertView.findViewById(R.id.tvProductDetail);
			
			holder.btnstatus = (Button) convertView.findViewById(R.id.btnstatus);
			
			holder.imgpack = (ImageView) convertView.findViewById(R.id.imgpack);
			holder.llpromotion = (LinearLayout) convertView.findViewById(R.id.llpromotion);
			holder.llRemainInfo = (LinearLayout) convertView.findViewById(R.id.llRemainInfo);
			holder.txtremainInfo = (TextView) convertView.findViewById(R.id.txtremainInfo);
			TextView txtPromotion = (TextView) convertView.findViewById(R.id.txtpromotion);
			holder.txtFreeCancelText = (TextView) convertView.findViewById(R.id.txtFreeCancelText);
			holder.row = (CardView) convertView.findViewById(R.id.card);

			// Storing the holder lets recycled views skip the lookups in the else branch.
			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();
		}

		// Recycled rows keep their previous visibility, so both panels are reset first; INVISIBLE
		// keeps the remaining-days panel's space so cards stay the same height.
		holder.llpromotion.setVisibility(View.GONE);
		holder.llRemainInfo.setVisibility(View.INVISIBLE);

		BillingProduct billingProd = billingProductList.get(position);

		if (billingProd.getProductPurchaseList().size() > 0) {

			holder.llRemainInfo.setVisibility(View.VISIBLE);

			cal = Calendar.getInstance();
			Calendar nowCal = Calendar.getInstance();

			// Only the first purchase's time, in epoch milliseconds, is used as the start of the
			// renewal cycle.
			cal.setTime(new Date(billingProd.getProductPurchaseList().get(0).getPurchaseTime()));

			// Step forward from the purchase date by the plan period until the next renewal date lies in the future
			while (cal.compareTo(nowCal) < 0) {

				// The period is chosen by list position, not by product id: position 0 steps 3
				// months, 1 steps 6, 2 steps 1, others 12. Example: bought 10 Jan, now 5 Mar,
				// position 2 steps to 10 Feb and then to 10 Mar, where the loop stops.
				if (position == 0) {
					cal.add(Calendar.MONTH, 3);
				} else if (position == 1) {
					cal.add(Calendar.MONTH, 6);
				} else if (position == 2) {
					cal.add(Calendar.MONTH, 1);
				} else {
					cal.add(Calendar.MONTH, 12);
				}
			}

			long time = cal.getTimeInMillis();
			long timenow = nowCal.getTimeInMillis();
			// Integer division by 86,400,000 ms truncates, so 36 hours ahead gives 1 and anything
			// under a day gives 0.
			long diff = (time - timenow) / (24 * 60 * 60 * 1000);

			String day = LoginActivity.getStringResources().getString(R.string.marketremain2);

			log.info("PlayStoreSubscription Kalan Gün -> " + "time: " + time + " timenow: " + timenow + " diff: " + diff);
			log.info("PlayStoreSubscription SKU -> " + (TextUtils.isEmpty(
					billingProd.getProductPurchaseList().get(0).getOrderId()
			) ? null : billingProd.getProductPurchaseList().get(0).getOrderId()));
			// A zero-day result shows the "Last" text instead of the number 0.
			if (diff == 0) {
				holder.txtremainInfo.setText(LoginActivity.getStringResources().getString(R.string.marketremain1) + "\n"
						+ LoginActivity.getStringResources().getString(R.string.Last) + " " + day);
			} else {
				holder.txtremainInfo.setText(LoginActivity.getStringResources().getString(R.string.marketremain1) + "\n"
						+ diff + " " + day);
			}
		}

		String titleeng = billingProd.getProductDetails().getTitle();

		String title;
		// Keeps only the text before the first "(", so "Pack (Store)" becomes "Pack " with its
		// trailing space.
		if (titleeng.contains("(")) {
			title = titleeng.substring(0, titleeng.indexOf("("));
		} else {
			title = titleeng;
		}

		// Expects a subscription with at least one offer and one pricing phase; only the first of
		// each is shown.
		ProductDetails.PricingPhase pricingPhase = billingProd.getProductDetails().getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
		String formattedPrice = pricingPhase.getFormattedPrice();
		String formattedPriceCode = pricingPhase.getPriceCurrencyCode();
		long productPriceWithoutLayout = pricingPhase.getPriceAmountMicros();

		// Ids matching none of the three constants fall through to the last branch's icon and
		// description.
		if (billingProd.getProductDetails().getProductId().equals(Constants.GalnerexSubScriptions.MONTHLY.getDescription())) {
			holder.imgpack.setBackgroundResource(R.drawable.img01);
			holder.tvProductDetail.setText(R.string.aypospospack1);
		} else if (billingProd.getProductDetails().getProductId().equals(Constants.GalnerexSubScriptions.MONTHLY3X.getDescription())) {
			holder.imgpack.setBackgroundResource(2131231491);
			holder.tvProductDetail.setText(R.string.aypospospack3);
		} else if (billingProd.getProductDetails().getProductId().equals(Constants.GalnerexSubScriptions.MONTHLY6X.getDescription())) {
			holder.imgpack.setBackgroundResource(R.drawable.imgadv);
			holder.tvProductDetail.setText(R.string.aypospospack6);
		} else {
			holder.imgpack.setBackgroundResource(R.drawable.img02);
			holder.tvProductDetail.setText(R.string.aypospospack12);
		}

		holder.tvProductPrice.setText(formattedPrice + " " + formattedPriceCode);
		holder.tvProductName.setText(title);

		// Recycled cards may come from the other branch, so the enabled state and free-cancel text
		// are reset before the branch sets them.
		holder.txtFreeCancelText.setVisibility(View.GONE);
		holder.row.setEnabled(true);
		holder.btnstatus.setEnabled(true);
		String StatusText;
		if (billingProd.getProductPurchaseList().size() == 0) {
			StatusText = LoginActivity.getStringResources().getString(R.string.productstatus1);
			holder.row.setEnabled(false);
			holder.btnstatus.setEnabled(true);
		} else {
			StatusText = LoginActivity.getStringResources().getString(R.string.purchased);
			// A purchased product gets a disabled button and a gray filter on the button
			// background.
			holder.row.setEnabled(false);
			holder.btnstatus.setEnabled(false);
			holder.btnstatus.getBackground().setColorFilter(LoginActivity.getStringResources().getColor(R.color.button_gray_google), PorterDuff.Mode.SRC_ATOP);
		}

		holder.btnstatus.invalidate();
		holder.btnstatus.setText(StatusText);

		// A new listener is set on every bind so a recycled button carries the product of its
		// current row.
		holder.btnstatus.setOnClickListener(new ServiceGalneRexPlayStoreSubscriptionClickListener(this, billingProd));

		return convertView;
	}

	public static class Holder {

		public TextView tvProductName;
		public TextView tvProductPrice;
		public TextView tvProductDetail;
		
		public LinearLayout llpromotion;
		public LinearLayout llRemainInfo;
		public Button btnstatus;
		public ImageView imgpack;
		public TextView txtremainInfo;
		public TextView txtFreeCancelText;

		public CardView row;
	}	
}
