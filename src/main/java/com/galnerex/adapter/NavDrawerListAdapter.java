/*
 * Supplies navigation drawer rows from a list of NawDrawerItem objects. Each row shows the item's
 * icon and title, plus its count when isCounterVisible is set. A row is inflated only when no
 * reusable view is passed in, with the layout chosen by AppData.screenSize. Every bind rewrites
 * the icon, title and counter visibility, so a reused row keeps no values from the item it showed
 * before.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.NawDrawerItem;
import com.galnerex.util.Util;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavDrawerListAdapter extends BaseAdapter {

    public static final Logger log = LoggerFactory.getLogger(NavDrawerListAdapter.class);


	public final Context context;
	public final ArrayList<NawDrawerItem> navDrawerItems;

	/**
	 * Keeps the caller's list itself; the adapter neither copies nor changes it.
	 */
	public NavDrawerListAdapter(Context context, ArrayList<NawDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row's position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {

			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				// Below 9.0 the standard drawer row is used, otherwise the "_big" variant.
				if (AppData.screenSize < 9.0) {
					convertView = mInflater.inflate(R.layout.activity_admin_drawer_list_item, null);
				} else {
					convertView = mInflater.inflate(R.layout.activity_admin_drawer_list_item_big, null);
				}
			}

			// No holder is cached, so the four views are looked up again on every bind.
			ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
			TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
			TextView txtcounter = (TextView) convertView.findViewById(R.id.counter);
			LinearLayout llView = (LinearLayout) convertView.findViewById(R.id.llcount);

			imgIcon.setImageResource(navDrawerItems.get(position).icon);
			txtTitle.setText(navDrawerItems.get(position).title);

			// displaying count
			// check whether it set visible or not
			if (navDrawerItems.get(position).isCounterVisible) {
				// This branch sets visibility back to visible, since a reused row may have been
				// hidden below.
				txtcounter.setVisibility(View.VISIBLE);
				llView.setVisibility(View.VISIBLE);
				txtcounter.setText(navDrawerItems.get(position).count);
			} else {
				// hide the counter view
				txtcounter.setVisibility(View.GONE);
				llView.setVisibility(View.GONE);
			}
		} catch (Throwable e) {
			// The context is passed to the error helper cast to Activity. Whatever convertView
			// holds at that point is still returned.
			log.error("getView error. " + Util.getErrorAndShowMsg(e, (Activity) context));
		}

		return convertView;
	}

}
