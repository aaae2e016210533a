/*
 * Binds a list of CarService orders to ListView rows, choosing between two row layouts by
 * AppData.screenSize. getView fills each row from the CarService at that position, formats its
 * time and price, and sets the row's background by whether its order number matches the static
 * selectedOrderId. It also records each drawn row in itemList by position. A click on a row stores
 * that row's order number in selectedOrderId, calls notifyDataSetChanged so the visible rows are
 * redrawn with the new highlight, and then passes the CarService with the action "Selected" to
 * each observer in the shared AppData.mCashCarWashOrderObservers list.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.cashobserver.CashCarWashOrderObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.CarService;
import com.galnerex.util.Util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashRegisterWashOrdersDisplayAdapter extends BaseAdapter {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterWashOrdersDisplayAdapter.class);


	/**
	 * Static, so every instance of this adapter shares one selection. It holds the order number as
	 * text, in the form the row displays it. While it is null, getView leaves each row's
	 * background as it was.
	 */
	public static String selectedOrderId;
	/**
	 * Row views indexed by position, filled by getView and read by getItem. Because Android reuses
	 * convert views, the same View can end up at several indices.
	 */
	public final List<View> itemList = new ArrayList<>();
    public Context mContext;
    public List<CarService> carWasheslist;




	/**
	 * Keeps the caller's list object itself rather than a copy, so the caller's later changes show
	 * once notifyDataSetChanged is called.
	 */
	public CashRegisterWashOrdersDisplayAdapter(Context c, List<CarService> carWasheslist) {
			mContext = c;
			this.carWasheslist = carWasheslist;

	}

	/**
	 * Leaves mContext and the list null; getCount then reports zero rows.
	 */
	public CashRegisterWashOrdersDisplayAdapter() {
	}

	@Override
	public int getCount() { // getting table size
		return carWasheslist == null ? 0 : carWasheslist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row View last drawn for that position, not the CarService. It returns null
		// for positions that have not been drawn yet.
		return position < itemList.size() ? itemList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;

	}

	@Override
	public View getView(int pos, View inView, ViewGroup parent) {
		Holder mHolder;


		try {
			// View for the ListView

			if (inView == null) {
			    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

                // Screens below 9.0 get the "_tablet" layout and all others get the plain one. The
                // same threshold picks the date format and the background drawables further down.
                if (AppData.screenSize < 9.0) {
                    inView = inflater.inflate(R.layout.activity_cash_register_wash_order_item_tablet, null);
                }else {
                    inView = inflater.inflate(R.layout.activity_cash_register_wash_order_item, null);
                }


				// Returning true marks every hover event on the row as handled.
				inView.setOnHoverListener(new View.OnHoverListener() {
					@Override
					public boolean onHover(View view, MotionEvent motionEvent) {
						return true;
					}
				});

				mHolder = new Holder();

				mHolder.tvOrderNo = (TextView) inView.findViewById(R.id.txtOrderId);
				mHolder.tvOrderStatus = (TextView) inView.findViewById(R.id.txtOrderStatus);
				mHolder.imgOrderType = (ImageView) inView.findViewById(R.id.imgOrderType);
				// The layout's own drawable is saved in the image view's tag before anything
				// changes it. That lets the non-"yıkama" branch put it back on a reused row that
				// last showed the order-type image.
				mHolder.imgOrderType.setTag(mHolder.imgOrderType.getDrawable());
				mHolder.tvCustomerInfo = (TextView) inView.findViewById(R.id.txtCustomerInfo);
				mHolder.tvOrders = (TextView) inView.findViewById(R.id.txtOrders);
				mHolder.tvPrice = (TextView) inView.findViewById(R.id.txtTotalOrderPrice);
				mHolder.tvOrderTime = (TextView) inView.findViewById(R.id.txtOrderTime);
				mHolder.row =(LinearLayout) inView.findViewById(R.id.llWashOrderTarget);


                // The holder is attached only when the row is inflated; reused views read it back
                // in the else branch.
                inView.setTag(mHolder);

			} else {

				mHolder = (Holder) inView.getTag();

			}


			// Only the "yıkama" type sets an image. For other types the image the layout set is
			// restored.
			if (carWasheslist.get(pos).type.equals("yıkama")) {
				mHolder.imgOrderType.setImageResource(R.drawable.galnerex_order_type);

            } else {
				mHolder.imgOrderType.setImageDrawable((Drawable) mHolder.imgOrderType.getTag());
            }

			mHolder.tvOrderStatus.setText(carWasheslist.get(pos).status);
			mHolder.tvCustomerInfo.setText(carWasheslist.get(pos).customerInfo);
            mHolder.tvOrders.setText(carWasheslist.get(pos).orderlist);



            if (carWasheslist.get(pos).date == null) {

                // With no order date, the row shows the moment it was drawn, in Date's default
                // toString form.
                mHolder.tvOrderTime.setText(String.valueOf(new Date(System.currentTimeMillis())));
            }
            else {
                // Day.month on one line and hour:minute on the next; an order on 5 March at 14:07
                // shows "05.03" above "14:07".
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM\nHH:mm");
                sdf.setTimeZone(TimeZone.getDefault());
                if (AppData.screenSize < 9.0) {
                    Date now = Calendar.getInstance().getTime();
                    Date orderDate = carWasheslist.get(pos).date;
                    // Orders from today only show the time
                    if (now.getYear() == orderDate.getYear() && now.getMonth() == orderDate.getMonth()
                            && now.getDate() == orderDate.getDate()) {
                        // An order placed today at 14:07 shows only "14:07"; one from an earlier
                        // day goes to the two-line sdf format.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        sdf.setTimeZone(TimeZone.getDefault());
                        mHolder.tvOrderTime.setText(dateFormat.format(carWasheslist.get(pos).date));
                    } else {
                        mHolder.tvOrderTime.setText(sdf.format(carWasheslist.get(pos).date));
                    }
                }else {

                    // Screens of 9.0 and above always show the two-line day-and-time format.
                    mHolder.tvOrderTime.setText(sdf.format(carWasheslist.get(pos).date));
                }

            }


            mHolder.tvOrderNo.setText(String.valueOf(carWasheslist.get(pos).orderNo));
            // "##.##" drops trailing zeros and keeps at most two decimals, so 12.0 shows "12" and
            // 7.456 shows "7.46". The currency symbol follows after a space.
            mHolder.tvPrice.setText(new DecimalFormat("##.##").format(carWasheslist.get(pos).price) + " " + AppData.symbollocale);

			// A new listener is created on every bind. It carries this row view and its current
			// CarService, so a reused row reports the order it now shows.
			mHolder.row.setOnClickListener(new DynamicOnClickListener(inView, carWasheslist.get(pos)));

			if (selectedOrderId != null) {

                // Compared as text with the order number just written into the row.
                if (selectedOrderId.equals(mHolder.tvOrderNo.getText().toString())) {
                    if (AppData.screenSize < 9.0) {
                        mHolder.row.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.selection_rectangle));
                    }
                    else {
                        mHolder.row.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.selection_rectangle_big));
                    }

                } else {

                    if (AppData.screenSize < 9.0) {
                        mHolder.row.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.border_blue_checkbox));
                    } else {
                        mHolder.row.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.border_blue_checkbox_big));
                    }

                }
            }


			// Positions not yet drawn are padded with null so the index always equals pos.
			while(itemList.size() <= pos) {
				itemList.add(null);
			}
			// The entry is overwritten each time this position is drawn, so it holds the latest
			// view for the position.
			itemList.set(pos, inView);


		} catch (Throwable e) {
			// Any binding failure is logged and the view is still returned.
			log.error("getView error. " + Util.getErrorAndShowMsg(e, mContext));
		}

		return inView;
	}


	/*********
	 * Holder Class to contain inflated xml file elements
	 *********/
	public static class Holder {

		public TextView tvOrderNo;
		public TextView tvOrderStatus;
		public ImageView imgOrderType;
        public TextView tvCustomerInfo;
        public TextView tvOrders;
		public TextView tvPrice;
		public TextView tvOrderTime;
		public LinearLayout row;


	}




	/**
     * Dynamic on click listener for carItem clicked event.
     */
    public class DynamicOnClickListener implements View.OnClickListener {
        /**
         * The order that a click on the row reports to the observers.
         */
        public final CarService carWash;
        /**
         * The row view the order number is read from when the row is clicked.
         */
        public final View targetConvertView;

        public DynamicOnClickListener(View targetConvertView, CarService carWash) {
            this.carWash = carWash;
            this.targetConvertView = targetConvertView;
        }

        @Override
        public void onClick(View v) {

		    log.info("CashRegisterWashOrdersDisplayAdapter->  DynamicOnClickListener -> onClick");
			// Only clicks on the row container are handled; views with any other id fall through
			// and do nothing.
			switch (v.getId()) {

				case R.id.llWashOrderTarget:


					try {

						// The selection is taken from the row's displayed order number, the same
						// text getView compares against.
						selectedOrderId = ((TextView)targetConvertView.findViewById(R.id.txtOrderId)).getText().toString();

						// The redraw comes before the observers are notified, so the highlight
						// moves even if an observer then fails.
						notifyDataSetChanged();

                        notifyObservers(carWash, "Selected");


					} catch (Throwable e) {

						log.error("onClick error. " + Util.getErrorAndShowMsg(e, mContext));
					}

					break;


			}

        }
    }

    private void notifyObservers(CarService selectedCarService, String action) {

	    // Iterates the shared static list, so observers registered through any instance of this
	    // adapter are called.
	    for(CashCarWashOrderObserver observer: AppData.mCashCarWashOrderObservers){

            observer.onDataChanged(selectedCarService, action);

        }

    }

    public void registerObserver(CashCarWashOrderObserver repositoryObserver){

        // Clearing first means this call leaves exactly one observer, replacing whichever was
        // registered before.
        AppData.mCashCarWashOrderObservers.clear();

        AppData.mCashCarWashOrderObservers.add(repositoryObserver);

    }






}
