/*
 * Shows the current service order lines (name, quantity, unit price, line total, property text)
 * and relays clicks on them to the app-wide order observers. The constructor makes this adapter
 * the only entry in AppData.mCashServiceDialogObservers; its onDataChanged records the chosen
 * order's name and position in clickModel2Adapter and rebroadcasts it as SELECTED, and getView
 * paints the matching row highlighted. getView indexes both its own list and
 * AppData.servicequicklist with the same position, so the two are expected to hold the same orders
 * in the same order. Row, info-area and name clicks step AppData.ChangeQuickOrderModule and
 * broadcast CLICK or DISCOUNTCLICK through notifyQuickOrder; delete clicks and swipe openings go
 * to ServiceOrderAdapterRemoveClickListener and ServiceOrderAdapterSwipeOpenRunnable.
 */
package com.galnerex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.cashobserver.CashServiceOrder;
import com.galnerex.cashobserver.CashWaiterMealToServiceOrderAdapterObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.ClickModel2Adapter;
import com.galnerex.model.Constants;
import com.galnerex.model.ServiceOrder;
import com.galnerex.service.PropertyService;
import com.galnerex.service.ServicesService;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceOrderAdapter extends BaseAdapter implements
		CashWaiterMealToServiceOrderAdapterObserver {
    /**
     * Replaced by the inflated row's context each time a new row is created.
     */
    public Context context;
    public LinkedList<ServiceOrder> servicequicklist;
    /**
     * Set to the order of the row bound last, and reset by name clicks; the click listeners read
     * this field when clicked, so they compare against whichever row was bound most recently, not
     * their own bind-time value.
     */
    public ServiceOrder quickOrder;
    public final static Logger log = LoggerFactory.getLogger(ServiceOrderAdapter.class);
    /**
     * Null until onDataChanged runs, and while null no row is highlighted.
     */
    public ClickModel2Adapter clickModel2Adapter;
	public ServicesService servicesService;
	public PropertyService propertyService;

    public ServiceOrderAdapter(Context context, LinkedList<ServiceOrder> serviceList) {
        this.context = context;
        this.servicequicklist = serviceList;
        quickOrder=null;
		servicesService = AppData.mainApplication.component.getServicesService();
		propertyService = AppData.mainApplication.component.getPropertyService();

		new WaiterServiceAdapter();

		// Clearing before adding leaves this adapter as the sole dialog observer, so creating
		// another adapter replaces this one.
		AppData.mCashServiceDialogObservers.clear();
		AppData.mCashServiceDialogObservers.add(this);

    }

    @Override
    public int getCount() {
        return servicequicklist.size();
    }

    @Override
    public Object getItem(int position) {
        return servicequicklist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows use the order's serviceID as their id.
        return servicequicklist.get(position).serviceID;
    }

	@SuppressLint("ViewHolder")
    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {

		TextView txtmultiply;
		Holder holder;
		LinearLayout ll, llListItem;
		LinearLayout llInfoOrder;
        TextView mealName;
        TextView mealQuantity;
        TextView mealPrice;
        TextView totalPrice;
        TextView mealInfoDiger;

        try {
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Sizes below 9 take the tablet layout, which must also hold the swipe views
				// looked up further down.
				if (AppData.screenSize < 9) {
					convertView = inflater.inflate(R.layout.activity_cash_register_serviceorder_tablet_quick_listcell, null);
				} else {
					convertView = inflater.inflate(R.layout.activity_cash_register_serviceorder_quick_listcell, null);
				}

				holder = new Holder();

				mealName = (TextView) convertView.findViewById(R.id.txtUserName);
				mealQuantity = (TextView) convertView.findViewById(R.id.txtRole);
				mealPrice = (TextView) convertView.findViewById(R.id.txtUserIP);
				llListItem = (LinearLayout) convertView.findViewById(R.id.llListItem);
				context = convertView.getContext();
				ll = (LinearLayout) convertView.findViewById(R.id.primary_target);
				totalPrice = (TextView) convertView.findViewById(R.id.txtTotalOrder);
				mealInfoDiger = (TextView) convertView.findViewById(R.id.txtMealInfoDiger);
				txtmultiply = (TextView) convertView.findViewById(R.id.txtMultiply);
				llInfoOrder = (LinearLayout) convertView.findViewById(R.id.llOrderInfo);
				LinearLayout llInfo = (LinearLayout) convertView.findViewById(R.id.llCount);
				LinearLayout llPiecePrice = (LinearLayout) convertView.findViewById(R.id.llPiecePrice);

				holder.mealName = mealName;
				holder.mealQuantity = mealQuantity;
				holder.mealPrice = mealPrice;
				holder.ll = ll;
				holder.totalPrice = totalPrice;
				holder.mealInfoDiger = mealInfoDiger;
				holder.txtmultiply = txtmultiply;
				holder.llInfoOrder = llInfoOrder;
				holder.llListItem = llListItem;
				holder.llCount = llInfo;
				holder.llPiecePrice = llPiecePrice;

				convertView.setTag(holder);

			} else {
				// The count and unit-price panels are not copied to locals here because they are
				// used only through the holder.
				holder = (Holder) convertView.getTag();
				ll = holder.ll;
				mealName = holder.mealName;
				mealQuantity = holder.mealQuantity;
				mealPrice = holder.mealPrice;
				llListItem = holder.llListItem;
				totalPrice = holder.totalPrice;
				mealInfoDiger = holder.mealInfoDiger;
				txtmultiply = holder.txtmultiply;
				llInfoOrder = holder.llInfoOrder;
			}

			// Hovering onto the row triggers its click as if tapped; returning false lets the
			// hover event keep propagating.
			ll.setOnHoverListener((v, event) -> {

				switch (event.getActionMasked()) {
					case MotionEvent.ACTION_HOVER_ENTER:
						v.performClick();
						break;
					case MotionEvent.ACTION_HOVER_MOVE:
						break;
				}

				return false;
			});

			// Looked up on every bind, not only at inflation, so the holder always points at this
			// row's delete area.
			holder.llDelete = (LinearLayout) convertView.findViewById(R.id.llDelete);

			// With limited counts the count and unit-price panels are hidden and the info area
			// shrinks to its content; otherwise it spans the full width.
			if(AppData.isServiceCountLimited){
				holder.llCount .setVisibility(View.GONE);
				holder.llPiecePrice .setVisibility(View.GONE);
				mealInfoDiger.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				llInfoOrder.setLayoutParams(lp1);
			}else {
				holder.llCount .setVisibility(View.VISIBLE);
				holder.llPiecePrice .setVisibility(View.VISIBLE);
				mealInfoDiger.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				llInfoOrder.setLayoutParams(lp1);
			}

				// METOU BİLGİ
			mealName.setText(servicequicklist.get(pos).mealName);

			// Renumbers every shared order so position equals list index, which the property
			// lookup and the highlight check below rely on.
			for (int k = 0; k < AppData.servicequicklist.size(); k++) {
				AppData.servicequicklist.get(k).position = k;
			}

			double q = servicequicklist.get(pos).quantity;
			DecimalFormat df = new DecimalFormat("#0.00");
			// Fractional quantities show two decimals and whole ones none: 1.5 shows "1.50", 2.0
			// shows "2".
			double dif = q - (int) q;
			if (dif > 0.00) {
				String formattedQuantity = df.format(q);
				mealQuantity.setText(formattedQuantity);
			} else {
				mealQuantity.setText(String.valueOf((int) q));
			}

			// Reads as price, currency symbol and unit, e.g. "12.5 TL/kg" when those are the
			// stored values.
			String formattedPrice = servicequicklist.get(pos).mealPrice + " " + AppData.symbollocale + "/" + servicequicklist.get(pos).meal.unitTypeName;

			mealPrice.setText(formattedPrice);

			// TOPLAM BİLGİSİ
			double subTotal = servicequicklist.get(pos).totalPrice;

			// "##.##" drops trailing zeros and rounds to two places: 12.50 gives "12.5" and 12.0
			// gives "12".
			NumberFormat df4 = new DecimalFormat("##.##");
			String setPrice = df4.format(subTotal);

			totalPrice.setText(setPrice + " " + AppData.symbollocale);

			quickOrder = AppData.servicequicklist.get(pos);

			// DIGER BILGI (Özellikler, ıncludes)
			for (ServiceOrder MO : AppData.servicequicklist) {

				if (MO.mealName.equals(mealName.getText().toString())) {

					if (MO.hasProperty != 1) {
						mealInfoDiger.setText("");
						continue;
					}

					if (MO.position == pos) {
						if (MO.propertiesList == null) {
							mealInfoDiger.setText("");
							break;
						}

						// The replacements strip brackets, commas and every space: [A, B] becomes
						// "AB", and a property named "No Salt" becomes "NoSalt".
						mealInfoDiger.setText(MO.propertiesList.toString().replace("[", " ").replace("]", "").replace(",", "").replace(" ", ""));

						break;
					}
				}
			}

			for (int j = 0; j < AppData.servicequicklist.size(); j++) {
				AppData.servicequicklist.get(j).position = j;
			}

			// The selected look needs a recorded selection whose name and position both match this
			// row; every other row gets the bordered style and normal text color, since recycled
			// views keep the last colors set.
			for (int l = 0; l < AppData.servicequicklist.size(); l++) {

				if (clickModel2Adapter != null) {

					if (clickModel2Adapter.mealName.equals(quickOrder.mealName)
							&& clickModel2Adapter.position == quickOrder.position) {

						holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));

						mealName.setTextColor(Color.WHITE);
						mealInfoDiger.setTextColor(Color.WHITE);
						mealPrice.setTextColor(Color.WHITE);
						mealQuantity.setTextColor(Color.WHITE);
						totalPrice.setTextColor(Color.WHITE);
						txtmultiply.setTextColor(Color.WHITE);

					} else {

						holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));

						mealName.setTextColor(context.getResources().getColor(R.color.login_text_color));
						mealInfoDiger.setTextColor(context.getResources().getColor(R.color.login_text_color));
						mealPrice.setTextColor(context.getResources().getColor(R.color.login_text_color));
						mealQuantity.setTextColor(context.getResources().getColor(R.color.login_text_color));
						totalPrice.setTextColor(context.getResources().getColor(R.color.login_text_color));
						txtmultiply.setTextColor(context.getResources().getColor(R.color.login_text_color));

					}
				} else {
					holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));

					mealName.setTextColor(context.getResources().getColor(R.color.login_text_color));
					mealInfoDiger.setTextColor(context.getResources().getColor(R.color.login_text_color));
					mealPrice.setTextColor(context.getResources().getColor(R.color.login_text_color));
					mealQuantity.setTextColor(context.getResources().getColor(R.color.login_text_color));
					totalPrice.setTextColor(context.getResources().getColor(R.color.login_text_color));
					txtmultiply.setTextColor(context.getResources().getColor(R.color.login_text_color));

				}
			}

			holder.llListItem.setOnClickListener(v -> {

				// The step happens only when this row's position differs from that of the most
				// recently bound order: 0 becomes 1, 1 becomes 2, and 2 stays. Example: counter at
				// 0, last bound row 3, click row 1 gives 1.
				for (int k = 0; k < AppData.servicequicklist.size(); k++) {

					if (pos != quickOrder.position && k == pos && AppData.ChangeQuickOrderModule == 0) {

						AppData.ChangeQuickOrderModule = 1;
					} else if (AppData.ChangeQuickOrderModule == 1 && pos != quickOrder.position && k == pos) {

						AppData.ChangeQuickOrderModule = 2;

					}
				}

				// Broadcasts from the adapter's own list, so observers get the order at this row.
				notifyQuickOrder(servicequicklist.get(pos), Constants.QuickOrderState.CLICK.getDescription());

			});

			// The delete listener is built with this bind's position.
			holder.llDelete.setOnClickListener(new ServiceOrderAdapterRemoveClickListener(this, pos));

			// Applies the same counter step as a row click but broadcasts DISCOUNTCLICK.
			holder.llInfoOrder.setOnClickListener(view -> {

				for (int i = 0; i < AppData.servicequicklist.size(); i++) {

					if (pos != quickOrder.position && i == pos && AppData.ChangeQuickOrderModule == 0) {

						AppData.ChangeQuickOrderModule = 1;
					} else if (AppData.ChangeQuickOrderModule == 1 && pos != quickOrder.position && i == pos) {

						AppData.ChangeQuickOrderModule = 2;

					}
				}

				notifyQuickOrder(servicequicklist.get(pos), Constants.QuickOrderState.DISCOUNTCLICK.getDescription());

			});

			mealName.setOnClickListener(v -> {

				// Compares by identity; in either branch the counter moves only if this order's
				// position field differs from pos, which the renumbering above normally prevents.
				if (quickOrder == servicequicklist.get(pos)) {

					for (int i = 0; i < AppData.servicequicklist.size(); i++) {

						if (pos != quickOrder.position && i == pos && AppData.ChangeQuickOrderModule == 0) {

							AppData.ChangeQuickOrderModule = 1;
						} else if (AppData.ChangeQuickOrderModule == 1 && pos != quickOrder.position && i == pos) {

							AppData.ChangeQuickOrderModule = 2;

						}
					}

					notifyQuickOrder(quickOrder, Constants.QuickOrderState.CLICK.getDescription());

				} else {

					ServiceOrder selectedQuickOrder;
					selectedQuickOrder = servicequicklist.get(pos);
					quickOrder = selectedQuickOrder;

					for (int i = 0; i < AppData.servicequicklist.size(); i++) {

						if (pos != quickOrder.position && i == pos && AppData.ChangeQuickOrderModule == 0) {

							AppData.ChangeQuickOrderModule = 1;
						} else if (AppData.ChangeQuickOrderModule == 1 && pos != quickOrder.position && i == pos) {

							AppData.ChangeQuickOrderModule = 2;

						}
					}

					notifyQuickOrder(selectedQuickOrder, Constants.QuickOrderState.CLICK.getDescription());
				}

			});

			// Swiping is set up only on the tablet layout; the other layout gets no swipe
			// listener.
			if(AppData.screenSize<9) {

				try {
					log.info("SwipeLayout initilized");
					SwipeLayout swipeLayout = convertView.findViewById(R.id.swipe);
					holder.swipeLayout = swipeLayout;
					// With limited counts every swipe direction is disabled; otherwise both edges
					// pull out their button panels.
					if(AppData.isServiceCountLimited){
						swipeLayout.setLeftSwipeEnabled(false);
						swipeLayout.setRightSwipeEnabled(false);
						swipeLayout.setBottomSwipeEnabled(false);
						swipeLayout.setTopSwipeEnabled(false);
						swipeLayout.setSwipeEnabled(false);
					}else {
						swipeLayout.setLeftSwipeEnabled(true);
						swipeLayout.setRightSwipeEnabled(true);
						swipeLayout.setBottomSwipeEnabled(true);
						swipeLayout.setTopSwipeEnabled(true);
						swipeLayout.setSwipeEnabled(true);
						swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
						swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.bottom_wrapper));
						swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.bottom_wrapper2));
					}

					SimpleSwipeListener swiplis = new SimpleSwipeListener() {
						@Override
						public void onOpen(SwipeLayout swipeLayout) {
							log.info("SwipeLayout onOpen");
							// The swipe is acted on from the main looper, so it runs after the
							// swipe callback has returned.
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new ServiceOrderAdapterSwipeOpenRunnable(ServiceOrderAdapter.this, holder, pos));
						}

						@Override
						public void onStartOpen(SwipeLayout layout) {
							log.info("SwipeLayout onStartOpen");

							// Opening starts a 500 ms bounce, after a 100 ms delay, on the four
							// button views behind the row.
							Techniques mEffect = Techniques.Bounce;

							YoYo.with(mEffect)
									.duration(500)
									.delay(100)
									.playOn(layout.findViewById(R.id.trash));
							YoYo.with(mEffect)
									.duration(500)
									.delay(100)
									.playOn(layout.findViewById(R.id.trash1));
							YoYo.with(mEffect)
									.duration(500)
									.delay(100)
									.playOn(layout.findViewById(R.id.txtAdd));
							YoYo.with(mEffect)
									.duration(500)
									.delay(100)
									.playOn(layout.findViewById(R.id.txtDelete));

						}

						@Override
						public void onClose(SwipeLayout layout) {
						}
					};

					// Removing old listeners first keeps a recycled row from also firing listeners
					// built for its earlier positions.
					swipeLayout.removeAllSwipeListener();
					swipeLayout.addSwipeListener(swiplis);

				} catch (Throwable e) {
					e.printStackTrace();
					log.error(e.getMessage());
				}
			}

		} catch (Throwable e) {
			// Any binding failure is logged and the row is returned as far as it was bound, or
			// null if inflation itself failed.
			log.error(e.getMessage(), e);
		}

        return convertView;
    }

	/**
	 * Sends to AppData.mCashServiceObserver, a different list from the dialog observers this
	 * adapter joins, with the action string telling the observers what happened.
	 */
	public void notifyQuickOrder(ServiceOrder selectedQuickOrder, String action) {
		// Notify everybody that a order has changed.
		for (CashServiceOrder o : AppData.mCashServiceObserver) {
			o.onDataChanged(selectedQuickOrder, action);
		}
	}

	/**
	 * Records name and position so the matching row is highlighted when rows are next bound; this
	 * method does not refresh the list itself.
	 */
	@Override
    public void onDataChanged(ServiceOrder selectedQuickOrder) {
        clickModel2Adapter=new ClickModel2Adapter(selectedQuickOrder.mealName, selectedQuickOrder.position);
        notifyQuickOrder(selectedQuickOrder, Constants.QuickOrderState.SELECTED.getDescription());
    }

    /**
     * swipeLayout is filled only on the tablet layout, and llDelete is set on every bind, not at
     * inflation.
     */
    public static class Holder {
        public TextView mealName;
        public TextView mealQuantity;
        public TextView mealPrice;
        public TextView totalPrice;
        public TextView mealInfoDiger;
        public TextView txtmultiply;
        public LinearLayout ll;
        public LinearLayout llListItem;
        public LinearLayout llInfoOrder;
		public LinearLayout llDelete;
		public LinearLayout llCount;
		public LinearLayout llPiecePrice;
		public SwipeLayout swipeLayout;
    }

}
