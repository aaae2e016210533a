/*
 * Shows meals as cards with name, price, a picture or two initials, and a tick box, reusing card
 * views through Holder. The constructor swaps the caller's list contents for
 * AppData.searchedMealList when a search result exists. It also registers the adapter as an
 * AdminDisplayRefreshObserver through an AdminMealAddUpdFragmentContainer. Ticks come from
 * AdminMealFragment.checkAll or from a name match in AppData.delOperations. Tapping a box sends
 * the meal and its new tick state to every AppData.mAdminDelObservers entry.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.galnerex.R;
import com.galnerex.activity.AdminMealAddUpdFragmentContainer;
import com.galnerex.activity.AdminMealFragment;
import com.galnerex.activity.LoginActivity;
import com.galnerex.adminobservers.AdminDelObserver;
import com.galnerex.adminobservers.AdminDisplayRefreshObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Product;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminMealCardAdapter extends BaseAdapter implements AdminDisplayRefreshObserver {
	public static final Logger log = LoggerFactory.getLogger(AdminMealDisplayAdapter.class);
	
	public final Context mContext;
	/**
	 * The same list object the caller passed, so changes in either place show in both.
	 */
	public final List<Product> mealList;
	/**
	 * Position drawn with selection_rectangle; -1, set in the constructor, matches no row.
	 */
	public int selectedMealpos;

	public AdminMealCardAdapter(Context c, List<Product> mealModelList) {
		super();
		mContext = c;
		this.mealList = mealModelList;

		// A non-empty search result replaces the caller's list contents, so the cards show only
		// the searched meals.
		if(AppData.searchedMealList.size() > 0){
			mealModelList.clear();
			mealModelList.addAll(AppData.searchedMealList);
		}
		
		// Registers this adapter through a newly made container rather than an existing screen.
		AdminMealAddUpdFragmentContainer display = new AdminMealAddUpdFragmentContainer();
		display.registerObserver(this);	
		selectedMealpos = -1;
	}

	public int getCount() {
		return mealList.size();
	}

	public Object getItem(int pos) {
		// Returns null for every position and id 0 for every row, so callers cannot fetch meals
		// through these methods.
		return null;
	}

	public long getItemId(int pos) {
		return 0;
	}

	public View getView(final int pos, View view, ViewGroup parent) {

		try{
			final Holder holder;
			if (view == null) {
				final LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (AppData.screenSize < 9) {
					view = vi.inflate(R.layout.activity_admin_meal_fragment_cardview_item_tablet, null);
				} else {
					view = vi.inflate(R.layout.activity_admin_meal_fragment_cardview_item, null);
				}

				holder = new Holder();
				holder.tvName= view.findViewById(R.id.tvMealNameCard);
				holder.tvPrice= view.findViewById(R.id.tvMealPriceCard);
				holder.checkBox= view.findViewById(R.id.chkCard);
				holder.llAdminMealListCell = view.findViewById(R.id.cardview_id);
				holder.imgPic = view.findViewById(R.id.imgMeal);
				holder.imgText = view.findViewById(R.id.imgText);
				holder.llMain=(LinearLayout) view.findViewById(R.id.llMain);

				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}

			Product mealModel = mealList.get(pos);
			
			final String  mealName= mealModel.mealName;
			// Price 4.5 becomes "4.50" ("4,50" in a locale using a comma) followed straight by
			// AppData.symbollocale, with no space.
			final String  price= String.format(Locale.getDefault(), "%.2f", (mealModel.price)) + AppData.symbollocale;
	
			holder.tvName.setText(mealName);
			holder.tvPrice.setText(price);

			// Both image views are reset because a reused card may still carry the last meal's
			// state.
			holder.imgPic.setVisibility(View.VISIBLE);
			holder.imgText.setVisibility(View.GONE);

			// With no picture the first two letters are shown in upper case, so "soup" shows "SO";
			// a one-letter name shows that letter, and an empty name shows nothing.
			if (mealList.get(pos).imgMeal == null) {
				String text = mealModel.mealName;
				if (text.length() > 1) {
					holder.imgText.setText(text.substring(0, 2).toUpperCase());
				} else{
					holder.imgText.setText(text.toUpperCase());
				}
				holder.imgText.setVisibility(View.VISIBLE);
				holder.imgPic.setVisibility(View.GONE);
			} else {
				holder.imgPic.setVisibility(View.VISIBLE);
				holder.imgText.setVisibility(View.GONE);
				// The stored bytes are decoded again on every bind; bytes BitmapFactory cannot
				// decode give a null bitmap, which leaves the image empty.
				Bitmap bmp = BitmapFactory.decodeByteArray(mealModel.imgMeal, 0, mealModel.imgMeal.length);
				holder.imgPic.setImageBitmap(bmp);
			}
			
			if(selectedMealpos==pos){
				holder.llMain.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.selection_rectangle));
			}else{
				// Even and odd cards get the same border_allwhite_checkbox drawable.
				if (pos % 2 == 0) {
					holder.llMain.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.border_allwhite_checkbox));
				} else {
					holder.llMain.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.border_allwhite_checkbox));
				}
			}
			
			// a tap picks the row for editing (the screen's AdminObserver); its box ticks it
			holder.llAdminMealListCell.setOnClickListener(new AdminMealCardClickListener(this, pos, holder));
			
			// Cleared first so a reused card never keeps an old tick; checkAll ticks every card,
			// otherwise a card is ticked when its name equals any name in AppData.delOperations.
			holder.checkBox.setChecked(false);
			if(AdminMealFragment.checkAll){
				holder.checkBox.setChecked(true);
			} else {
				for(Product p : AppData.delOperations){
					if(mealList.get(pos).mealName.equals(p.mealName)){
						holder.checkBox.setChecked(true);
					}
				}	
			}
			
			// isChecked already holds the new state when the click fires, so observers get that
			// state, and isAllDataDelete is always false.
			holder.checkBox.setOnClickListener(v -> {
                if(holder.checkBox.isChecked()){
                    notifyObservers(false, mealList.get(pos), true);
                } else{
                    notifyObservers(false, mealList.get(pos), false);
                }
            });

			//set text size specially based on the screen size factor
			if (AppData.screenSize < 9) {
				holder.tvName.setTextSize(13);
				//set text size dynamic based on the name length
				if (mealName.length() > 12) {
					holder.tvName.setTextSize(9);
				}
			} else {
				holder.tvName.setTextSize(13);

				//set text size dynamic based on the name length
				if (mealName.length() > 15) {
					holder.tvName.setTextSize(11);
				}
			}
		} catch (Throwable e) {
			log.error("getView error. ", e);
			Toast.makeText((Activity) mContext,
					"getView error. " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}

	    return view;
	}
	
	/**
	 * No exception is caught here, so a failing observer stops the loop and the error reaches the
	 * caller.
	 */
	public void notifyObservers(boolean isAllDataDelete, Product mealModele, boolean entDelete){
		for(AdminDelObserver bs : AppData.mAdminDelObservers){
			bs.onDataChanged(isAllDataDelete, mealModele, entDelete);
		}
	}

	public static class Holder {
		public TextView tvName;
		public TextView tvPrice;
		public CheckBox checkBox;
	    public CardView llAdminMealListCell;
	    public ImageView imgPic;
	    public TextView imgText;
		public LinearLayout llMain;
	}
}
