/*
 * Shows meals as list rows with the name and price, an enabled dot, a printable icon and a tick
 * box, reusing row views through Holder. Construction swaps the caller's list contents for
 * AppData.searchedMealList when a search result exists. It also registers the adapter through an
 * AdminMealAddUpdFragmentContainer. Ticks follow AdminMealFragment.checkAll or a name match in
 * AppData.delOperations. Box taps go to AppData.mAdminDelObservers, and the two registerObserver
 * overloads each keep a single observer in their shared AppData list.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnerex.R;
import com.galnerex.activity.AdminMealAddUpdFragmentContainer;
import com.galnerex.activity.AdminMealFragment;
import com.galnerex.activity.LoginActivity;
import com.galnerex.adminobservers.AdminDelObserver;
import com.galnerex.adminobservers.AdminDisplayRefreshObserver;
import com.galnerex.adminobservers.AdminObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Product;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminMealDisplayAdapter extends BaseAdapter implements AdminDisplayRefreshObserver {
	public static final Logger log = LoggerFactory.getLogger(AdminMealDisplayAdapter.class);

	public Context mContext;
	/**
	 * The caller's list object, or null after the no-argument constructor, in which case getCount
	 * cannot run.
	 */
	public List<Product> mealList;
	/**
	 * Row drawn in RowSelection; -1 matches no row.
	 */
	public int selectedMealpos;

	public static class Holder {		
		public TextView tvName;
		public ImageView imgEnabled;
		public ImageView imgPrintable;
		public CheckBox checkBox;
	    public LinearLayout llAdminMealListCell;
	}



	public int getCount() {
		return mealList.size();
	}

	public Object getItem(int pos) {
		// Every position gives a null item and id 0.
		return null;
	}

	public long getItemId(int pos) {
		return 0;
	}


	public AdminMealDisplayAdapter(Context c, List<Product> mealModelList) {
		super();
		mContext = c;
		this.mealList = mealModelList;
		
		// A non-empty search result replaces the caller's list contents in place.
		if(AppData.searchedMealList.size() > 0){
			mealModelList.clear();
			mealModelList.addAll(AppData.searchedMealList);
		}

		AdminMealAddUpdFragmentContainer display = new AdminMealAddUpdFragmentContainer();
		display.registerObserver(this);	

		selectedMealpos = -1;
	}

	/**
	 * Leaves mContext and mealList null, so they must be filled in before the adapter is shown.
	 */
	public AdminMealDisplayAdapter() {
		AdminMealAddUpdFragmentContainer display = new AdminMealAddUpdFragmentContainer();
		display.registerObserver(this);

		selectedMealpos = -1;
	}

	public View getView(final int pos, View view, ViewGroup parent) {
		try {
			Holder holder;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (AppData.screenSize < 9) {
					view = vi.inflate(R.layout.activity_admin_meal_listcell_tablet, null);
				} else {
					view = vi.inflate(R.layout.activity_admin_meal_listcell, null);
				}

				// set view holder 
				holder = new Holder();
				holder.tvName= view.findViewById(R.id.txtMealName);
				holder.imgEnabled = view.findViewById(R.id.imgEnabled);
				holder.imgPrintable = view.findViewById(R.id.imgPrintable);
				holder.checkBox= view.findViewById(R.id.chx);
				holder.llAdminMealListCell = view.findViewById(R.id.llAdminMealListCell);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			
			Product mealModel=mealList.get(pos);
			
			// "Tea" at price 2 gives "Tea", a line break, then "(2.00 " plus AppData.symbollocale
			// and ")", with a space before the symbol.
			String  name= mealModel.mealName
					+"\n(" + String.format(Locale.getDefault(), "%.2f", (mealModel.price)) 
					+ " " + AppData.symbollocale + ")";
	
			holder.tvName.setText(name);
			// Only the value 1 counts as enabled, or as printable below; any other value gets the
			// grey circle or the white background.
			if(mealModel.enabled == 1){
				holder.imgEnabled.setImageResource(R.drawable.blue_circle);
			} else {
				holder.imgEnabled.setImageResource(R.drawable.background_grey_circle);
			}		
			if(mealModel.printable == 1){
				holder.imgPrintable.setImageResource(R.drawable.printerlistcell);
			} else {
				holder.imgPrintable.setImageResource(R.drawable.background_white);
			}		
			
			if(selectedMealpos==pos){
				holder.llAdminMealListCell.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.RowSelection));
			}else{
				if (pos % 2 == 0) {
					holder.llAdminMealListCell.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
				} else {
					holder.llAdminMealListCell.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
				}
			}
			
			// a tap picks the row for editing (the screen's AdminObserver); its box ticks it
			holder.llAdminMealListCell.setOnClickListener(new AdminMealDisplayClickListener(this, pos, holder));
			
			// Reset first because rows are reused; after that checkAll ticks every row, otherwise
			// a name match against AppData.delOperations does.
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
			
			// Reports the state after the tap, always with isAllDataDelete false.
			holder.checkBox.setOnClickListener(v -> {
                if(holder.checkBox.isChecked()){
                    notifyObservers(false, mealList.get(pos), true);
                }
                else{
                    notifyObservers(false, mealList.get(pos), false);
                }
            });
		} catch (Throwable e) {
			log.error("getView error. ", e);
			Toast.makeText((Activity) mContext,
					"getView error. " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}

	    return view;
	}
	
	/**
	 * Nothing is caught, so one observer's exception ends the loop for the rest.
	 */
	public void notifyObservers(boolean isAllDataDelete, Product mealModele, boolean entDelete){
		for(AdminDelObserver bs : AppData.mAdminDelObservers){
			bs.onDataChanged(isAllDataDelete, mealModele, entDelete);
		}
	}

	/**
	 * Clearing before adding makes the given observer the only AdminObserver; which overload runs
	 * depends on the argument's declared type.
	 */
	public void registerObserver(AdminObserver observer) {
		AppData.mAdminObservers.clear();
		AppData.mAdminObservers.add(observer);	
	}

	/**
	 * Same single-entry replacement for AppData.mAdminDelObservers, the list both meal adapters
	 * notify on box taps.
	 */
	public void registerObserver(AdminDelObserver observer) {
		AppData.mAdminDelObservers.clear();
		AppData.mAdminDelObservers.add(observer);	
	}
}
