/*
 * Lists help videos by title on a fixed background color. Tapping either the play button or
 * anywhere on the row passes that row's HelpVideo to every entry in AppData.mHelpVideosObserver.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.cashobserver.HelpVideosObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.HelpVideo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashRegisterHelpVideosAdapter extends BaseAdapter{

	/** Our log. */
	public final static Logger log = LoggerFactory.getLogger(CashRegisterHelpVideosAdapter.class);
	
	public Context mContext;
	/**
	 * The list must be supplied through the two-argument constructor. With the empty constructor
	 * it stays null and getCount throws.
	 */
	public List<HelpVideo> helpVideos;

	
	public CashRegisterHelpVideosAdapter() { }
	
	public CashRegisterHelpVideosAdapter(Context context, List<HelpVideo> videos) {
		
		this.mContext 	= context;
		this.helpVideos = videos;
	}
	
	@Override
	public int getCount() {
		return helpVideos.size();
	}
	
	@Override public Object getItem(int position) {
		return helpVideos.get(position);
	}
	
	@Override public long getItemId(int position) {
		// Row ids come from each video's own id field.
		return helpVideos.get(position).id;
	}
	
	public static class Holder {
		
		public LinearLayout row;
		public TextView tvProductName;
		public ImageButton imgbuy;
	}
	
	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		
		Holder holder;
		
		// Only a new view is inflated and looked up; a recycled view reuses the holder stored in
		// its tag.
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if(AppData.screenSize < 9) {
				
				convertView = inflater.inflate(R.layout.activity_cash_register_helpvideo_fragment_item_tablet, null);
			}else {
				
				convertView = inflater.inflate(R.layout.activity_cash_register_helpvideo_fragment_item, null);
			}			
			
			holder = new Holder();
			
			holder.tvProductName= (TextView) convertView.findViewById(R.id.tvVideoTitle);
			holder.imgbuy		= (ImageButton) convertView.findViewById(R.id.imgPlay);
			holder.row 			= (LinearLayout) convertView.findViewById(R.id.llHelpVideo);
			
			convertView.setTag(holder);
			
		} else {
			
			holder = (Holder) convertView.getTag();
		}
		
		HelpVideo video = helpVideos.get(pos);
		
		holder.tvProductName.setText(video.title);
		// Every row gets the same RowOdd color, with no alternating stripe.
		holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.RowOdd));
		
		// The button and the row send the same notification. Both lambdas capture the video bound
		// now, so a recycled row reports its current item.
		holder.imgbuy.setOnClickListener( view ->  {
			
			//notify observer for help video 
			notifyObservers(video);
		});
			
		holder.row.setOnClickListener(view -> {
			
			//notify observer for help video 
			notifyObservers(video);
		});
		
		return convertView;
	}
	
	/**
	 * notify all the observers.
	 */
	public void notifyObservers(HelpVideo helpVideo) {		
		
		// Observers are called without a per-observer try, so one that throws stops the loop and
		// the exception escapes the click handler.
		for (HelpVideosObserver obj: AppData.mHelpVideosObserver) {
			
			obj.onDataChanged(helpVideo);
		}	
	}
}
