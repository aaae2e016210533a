/*
 * Shows a list of Property entries in rows with a numbered title, the property name, and either
 * its price or a no-cost label, plus edit and delete icons. Row views are reused through a Holder
 * kept in each view's tag. Every bind gives the icons new click listeners that carry this adapter
 * and the row's current Property. notifyObservers hands an action string and a Property to each
 * observer in the shared AppData.mAdminPropOperationObserver list, which registerObserver empties
 * before adding, so a new registration replaces the old one.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.adminobservers.AdminPropOperationObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Property;
import com.galnerex.util.Util;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyMealDisplayAdapter extends BaseAdapter {

    /**
     * Entries are logged under the AdminMealDisplayAdapter logger name.
     */
    public static final Logger log = LoggerFactory.getLogger(AdminMealDisplayAdapter.class);


	public Context mContext;
    public List<Property> propertyList;

	public PropertyMealDisplayAdapter(Context c, List<Property> propertyList) {
			mContext = c;
			this.propertyList = propertyList;

	}

	/**
	 * Leaves mContext and propertyList null; getCount needs a list to be present.
	 */
	public PropertyMealDisplayAdapter() {
	}

	@Override
	public int getCount() { // getting table size
		return propertyList.size();
	}

	@Override
	public Object getItem(int position) {
		// Neither getItem nor getItemId identifies the row: items come back null and every id is
		// 0. The Property reaches callers only through the click listeners.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;

	}

	@Override
	public View getView(final int pos, View inView, ViewGroup parent) {
		Holder mHolder;

		try {

			final Property curProperty = propertyList.get(pos);

			// The title numbers rows from one; the first of three properties shows "1/3: " after
			// the Property label.
			int propPos =pos +1;
			// View for the ListView
			if (inView == null) {
				LayoutInflater mInflater = (LayoutInflater) mContext
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				if (AppData.screenSize < 9.0) {
					inView = mInflater.inflate(R.layout.activity_admin_meal_property_listcell_tablet, null);
				} else {
					inView = mInflater.inflate(R.layout.activity_admin_meal_property_listcell, null);
				}

				mHolder = new Holder();
				// The holder is tagged before its fields are filled, which works because the tag
				// refers to the same object.
				inView.setTag(mHolder);

				mHolder.tvpropertyTitle = inView.findViewById(R.id.txtpropertyTitle);
				mHolder.tvpropertyName = inView.findViewById(R.id.txtpropertyName);
				mHolder.tvPropertyPriceState = inView.findViewById(R.id.txtPropertyPriceState);

				mHolder.imgPropertyEdit = inView.findViewById(R.id.imgPropertyEdit);
				mHolder.imgPropertyDelete = inView.findViewById(R.id.imgPropertyDelete);
			} else {

				mHolder = (Holder) inView.getTag();

			}




			mHolder.tvpropertyTitle.setText(mContext.getString(R.string.Property) + " " + propPos + "/" + propertyList.size() +": " );
			mHolder.tvpropertyName.setText(curProperty.propName);

			// Only an exact zero price gets the no-cost label.
			if(curProperty.price == 0.0){

				mHolder.tvPropertyPriceState.setText("(" + mContext.getString(R.string.Nocost) + ")");
			}
			else {
				// The stored price is divided by 100 before it is shown in parentheses with the
				// currency symbol.
				mHolder.tvPropertyPriceState.setText("( " + (curProperty.price/100) + " " + AppData.symbollocale + " )");
			}
			// Both icons are set again on every bind, so a reused row always shows the edit and
			// delete images.
			mHolder.imgPropertyDelete.setImageResource(R.drawable.delete_icon);
			mHolder.imgPropertyEdit.setImageResource(R.drawable.edit_icon);


			// The listeners are set again on every bind, so a reused row acts on the property it
			// currently shows.
			// the screen's observer answers to "delete" and "update"
			mHolder.imgPropertyDelete.setOnClickListener(new PropertyMealDisplayAdapterDeleteClickListener(this, curProperty));


			mHolder.imgPropertyEdit.setOnClickListener(new PropertyMealDisplayAdapterUpdateClickListener(this, curProperty));






		} catch (Throwable e) {
		    // A failure leaves the row partly bound.
		    log.error("getView error. " + Util.getErrorAndShowMsg(e, mContext));


		}
		return inView;
	}

    public static class Holder {


		public TextView tvpropertyTitle;
		public TextView tvpropertyName;
		public TextView tvPropertyPriceState;



		public ImageView imgPropertyEdit;
		public ImageView imgPropertyDelete;

	}

	public void registerObserver(AdminPropOperationObserver repositoryObserver){
        // Only one observer is kept at a time.
        AppData.mAdminPropOperationObserver.clear();
        AppData.mAdminPropOperationObserver.add(repositoryObserver);

    }

    /**
     * Observers receive the action string "delete" or "update" together with the property.
     */
    public void notifyObservers(String action, Property selectedProperty) {


        // Each observer currently in the shared list gets the same action and property, in list
        // order.
        for(AdminPropOperationObserver observer: AppData.mAdminPropOperationObserver){

            observer.onDataChanged(action, selectedProperty);

        }

    }



}
