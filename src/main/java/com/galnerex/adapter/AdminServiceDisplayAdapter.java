/*
 * Lists services as compact rows. Each row shows the name with its price, an enabled marker, a
 * printable marker and a checkbox for choosing the service. Rows are recycled through a Holder in
 * the view tag, and each bind recomputes text, icons, background and check state from the Service,
 * AdminServiceFragment.checkAll and AppData.delOperationsService. Ticking or unticking a box calls
 * onDataChanged on the observers in the static AppData.mAdminServiceDelObservers list, which this
 * class's registerObserver overloads reset to a single entry. Both constructors pass the adapter
 * to a new AdminServiceFragmentContainer's registerObserver and start with no row selected.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.activity.AdminServiceFragment;
import com.galnerex.activity.AdminServiceFragmentContainer;
import com.galnerex.activity.LoginActivity;
import com.galnerex.adminobservers.AdminServiceDelObserver;
import com.galnerex.adminobservers.AdminServiceDisplayRefreshObserver;
import com.galnerex.adminobservers.AdminServiceObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Service;
import com.galnerex.util.Util;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminServiceDisplayAdapter extends BaseAdapter implements AdminServiceDisplayRefreshObserver{
	
	public Context mContext;
	public List<Service> mealList;
	public static final Logger log =
            LoggerFactory.getLogger(AdminServiceDisplayAdapter.class);

	public int selectedMealpos;

	/**
	 * Leaves mContext and mealList null, so getCount throws until mealList is assigned.
	 */
	public AdminServiceDisplayAdapter(){

		AdminServiceFragmentContainer asainstance = new AdminServiceFragmentContainer();
		asainstance.registerObserver(this);
		selectedMealpos = -1;
	}

	public static class Holder{
		
		public TextView tvName;
		public ImageView imgEnabled;
		public ImageView imgPrintable;
		public CheckBox checkBox;
		public LinearLayout llAdminMealListCell;

	}
	
	/**
	 * If AppData.searchedServiceList has entries, the caller's list is cleared and refilled with
	 * them, since the field shares the same list object.
	 */
	public AdminServiceDisplayAdapter(Context c, List<Service> mealList){
		mContext = c;
		this.mealList = mealList;

		if (AppData.searchedServiceList.size()>0)
		{
			mealList.clear();
			mealList.addAll(AppData.searchedServiceList);
		}

		AdminServiceFragmentContainer asainstance = new AdminServiceFragmentContainer();
		asainstance.registerObserver(this);
		selectedMealpos = -1;
	}

	@Override
	public int getCount() {
		return mealList.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position yields null here and id 0 below, so services must be read from mealList
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View child, ViewGroup parent) {
		
		try 
		{
		 
			final Holder holder;
			if (child == null) 
			{

				LayoutInflater cellinflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// A screenSize below 9 inflates the _tablet list cell; other values inflate the
				// plain one.
				if (AppData.screenSize<9){
					child = cellinflater.inflate(R.layout.activity_admin_meal_listcell_tablet, 
						null);
				}
				else{
					child = cellinflater.inflate(R.layout.activity_admin_meal_listcell,
							null);
				}
				  
				
				holder = new Holder();
				holder.tvName = (TextView) child.findViewById(R.id.txtMealName);
			    holder.imgEnabled = (ImageView) child.findViewById(R.id.imgEnabled);
				holder.imgPrintable = (ImageView)child.findViewById(R.id.imgPrintable);
				holder.checkBox = (CheckBox) child.findViewById(R.id.chx);
				 holder.llAdminMealListCell = (LinearLayout)child.findViewById(R.id.llAdminMealListCell);
				child.setTag(holder);

			}
			else 
			{

				holder = (Holder) child.getTag();
			}
			
			
			Service service = mealList.get(pos);

			// A service "Trim" priced 7.5 shows Trim, a line break, then "(7.50 " plus
			// AppData.symbollocale and ")"; the decimal separator follows the device locale.
			String strconcat =   service.serviceName + "\n(" + String.format(Locale.getDefault(), "%.2f", service.price) + " " + AppData.symbollocale+ ")";
			holder.tvName.setText(strconcat);
			
			// Only the value 1 counts as enabled, and below as printable; any other value shows
			// the off icon.
			if(service.enabled==1){
				holder.imgEnabled.setImageResource(R.drawable.blue_circle);
			}
			else{
				holder.imgEnabled.setImageResource(R.drawable.passive_circle);
			}
			
			if(service.printable==1){
				holder.imgPrintable.setImageResource(R.drawable.printerlistcell);
			}
			else{
				holder.imgPrintable.setImageResource(R.drawable.printer_off_icon);
			}
			
			// The selected row uses RowSelection; other rows alternate White on even positions and
			// login_text_color_flu2 on odd ones.
			if (selectedMealpos == pos)
			{
				holder.llAdminMealListCell.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.RowSelection));

			}
			else
			{
				if (pos % 2 == 0)
				{
					holder.llAdminMealListCell.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
				}
				else
				{
					holder.llAdminMealListCell.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));

				}
			}


			// a tap picks the row for editing (the screen's AdminServiceObserver); its box ticks it
			holder.llAdminMealListCell.setOnClickListener(new AdminServiceDisplayClickListener(this, pos, holder));


			// The box is cleared first so a recycled row does not keep another service's tick; it
			// is then ticked by checkAll or by a serviceName match in
			// AppData.delOperationsService.
			holder.checkBox.setChecked(false);

			if (AdminServiceFragment.checkAll){
				holder.checkBox.setChecked(true);
			}
			else{
				for (Service checkOp : AppData.delOperationsService){

					if (mealList.get(pos).serviceName.equals(checkOp.serviceName)){

						holder.checkBox.setChecked(true);
					}
				}
			}


			holder.checkBox.setOnClickListener((v) -> {

				try
				{

					// A tick here does not set AdminServiceFragmentContainer.checkedService; both
					// states only notify the delete observers, with isAllDataDelete false.
					if (holder.checkBox.isChecked()){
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
			}
		catch(Throwable e)
		{
			log.error("getView error. " + Util.getErrorAndShowMsg(e, mContext));
		}
	
		return child;
	}
	
	/**
	 * Clears the shared list before adding, so afterwards it holds just this observer and any
	 * earlier one stops being notified; registering the same observer twice still leaves one
	 * entry.
	 */
	public void registerObserver(AdminServiceDelObserver repositoryObserver){
		AppData.mAdminServiceDelObservers.clear();
		AppData.mAdminServiceDelObservers.add(repositoryObserver);
	}
	
	/**
	 * Same replace-by-clearing rule, applied to AppData.mAdminServiceObservers.
	 */
	public void registerObserver(AdminServiceObserver repositoryObserver){
		AppData.mAdminServiceObservers.clear();
		AppData.mAdminServiceObservers.add(repositoryObserver);
	}

	/**
	 * Observers are called in list order, and nothing happens when the list is empty.
	 */
	public void notifyObservers(boolean isAllDataDelete, Service meal, boolean isChecked)
	{
		for (AdminServiceDelObserver adminServiceDelObserver : AppData.mAdminServiceDelObservers)
		{
			adminServiceDelObserver.onDataChanged(isAllDataDelete, meal, isChecked);
		}
	}

}
