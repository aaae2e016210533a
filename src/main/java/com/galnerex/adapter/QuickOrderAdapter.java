/*
 * Renders the cash register's quick order lines, each row showing a product name, quantity, unit
 * price, line total and property text, and lets the cashier select, delete or swipe a line. The
 * constructor makes this adapter the only entry in AppData's cash dialog and barcode scanner
 * observer lists, so selections coming from those sources arrive through onDataChanged and
 * refreshAfterReadBarcode. Every row action and every incoming selection is forwarded to each
 * CashQuickOrder in AppData.mCashQuickObserver through notifyQuickOrder, tagged with a
 * QuickOrderState description. The selected line is remembered in clickModel2Adapter as a product
 * name plus position, and getView highlights the row matching both. Rows take display values from
 * quickList but act on AppData.quicList, and both lists are indexed by the same row position.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galnerex.R;
import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.cashobserver.CashBarcodeScannerObserver;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.cashobserver.CashWaiterMealToQuickOrderAdapterObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.ClickModel2Adapter;
import com.galnerex.model.Constants;
import com.galnerex.model.QuickOrder;
import com.galnerex.service.ProductService;
import com.galnerex.service.PropertyService;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Adapter for Quick order list
 */
public class QuickOrderAdapter extends BaseAdapter implements CashWaiterMealToQuickOrderAdapterObserver, CashBarcodeScannerObserver {

    /**
     * Static, so it is shared by every adapter instance; it only decides whether the order info
     * block wraps its content or fills the row width.
     */
    public static boolean tabletPos = false;


    /**
     * Used for inflating rows; the separate context field below is taken from an inflated view and
     * used for drawables and colors.
     */
    public Context mContext;
    public LinkedList<QuickOrder> quickList;

    /**
     * Assigned only when a new row is inflated, so recycled rows rely on the value set by an
     * earlier inflation.
     */
    public Context context;
    /**
     * Holds the AppData.quicList item of the row most recently bound in getView, used for the
     * highlight check.
     */
    public QuickOrder quickOrder;

    public ProductService productService;
    public PropertyService propertyService;

    /**
     * One-shot flag: when true, the next getView call paints its row as unselected and resets the
     * flag, so only that one row is affected.
     */
    public static boolean clickModelEnable = false;

    /**
     * Current selection as product name plus position; null means no row is highlighted.
     */
    public ClickModel2Adapter clickModel2Adapter;

    public QuickOrderAdapter(Context context, LinkedList<QuickOrder> quickList) {

        this.mContext = context;
        this.quickList = quickList;
        this.quickOrder = null;


        this.productService = AppData.mainApplication.component.getProductService();
        this.propertyService = AppData.mainApplication.component.getPropertyService();


        new WaiterMealAdapter();
        // Clearing before adding replaces any adapter registered earlier, so only the newest
        // instance receives dialog and scanner events.
        AppData.mCashDialogObservers.clear();
        AppData.mCashDialogObservers.add(this);


        new CashRegisterActivity();
        AppData.mCashBarcodeScannerObserver.clear();
        AppData.mCashBarcodeScannerObserver.add(this);



    }

    /**
     * Any Throwable while reading the size, such as a null quickList, leaves the count at 0 and
     * the list shows empty.
     */
    @Override
    public int getCount() {
        int count = 0;

        try {
            count = quickList.size();

        } catch (Throwable e) {
            e.getStackTrace();
        }
        return count;
    }

    /**
     * Rows are reached by position in quickList and AppData.quicList, never through getItem or
     * getItemId.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Reuses the Holder stored as the view tag or inflates a fresh row, then rebinds every
     * listener on each call, because a recycled view may now stand for a different position. Any
     * Throwable during binding is caught and the view is returned as far as it was bound.
     */
    @Override
    public View getView(final int pos, View view, final ViewGroup parent) {

        Holder holder;
        try {
            if (view != null) {
                holder = (Holder) view.getTag();
            } else {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // The same 9.0 threshold later decides whether swipe gestures are wired, so this
                // smaller layout is the one expected to hold R.id.swipe.
                if (AppData.screenSize < 9.0) {

                    view = inflater.inflate(R.layout.activity_cash_register_quickorder_tablet_quick_listcell, null);
                } else {
                    view = inflater.inflate(R.layout.activity_cash_register_quickorder_quick_listcell, null);
                }
                holder = new Holder();

                holder.mealName = (TextView) view.findViewById(R.id.txtUserName);
                holder.mealQuantity = (TextView) view.findViewById(R.id.txtRole);
                holder.mealPrice = (TextView) view.findViewById(R.id.txtUserIP);
                holder.llListItem = (LinearLayout) view.findViewById(R.id.llListItem);
                holder.imgGift = (ImageView) view.findViewById(R.id.imgGift);
                context = view.getContext();

                holder.ll = view.findViewById(R.id.primary_target);
                holder.totalPrice = (TextView) view.findViewById(R.id.txtTotalOrder);
                holder.mealInfoDiger = view.findViewById(R.id.txtMealInfoDiger);
                holder.txtmultiply = view.findViewById(R.id.txtMultiply);

                view.setTag(holder);
            }

            // Logs on hover enter only, and returning true consumes every hover event on this
            // target.
            holder.ll.setOnHoverListener(new android.view.View.OnHoverListener() {
                @Override
                public boolean onHover(android.view.View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()){
                        case MotionEvent.ACTION_HOVER_ENTER:
                            Log.d("TEST TOUCH", "onTouch: ");
                            break;


                    }

                    return true;
                }
            });

            holder.llInfoOrder = view.findViewById(R.id.llOrderInfo);
            holder.llDelete = view.findViewById(R.id.llDelete);

            // Both branches set the same visibilities; they differ only in the info block width,
            // wrap content when tabletPos is set and match parent otherwise.
            if (tabletPos) {
                holder.mealQuantity.setVisibility(View.VISIBLE);
                holder.mealPrice.setVisibility(View.VISIBLE);
                holder.txtmultiply.setVisibility(View.VISIBLE);
                holder.mealInfoDiger.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.llInfoOrder.setLayoutParams(lp);
            }else {
                holder.mealQuantity.setVisibility(View.VISIBLE);
                holder.mealPrice.setVisibility(View.VISIBLE);
                holder.txtmultiply.setVisibility(View.VISIBLE);
                holder.mealInfoDiger.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.llInfoOrder.setLayoutParams(lp);
            }

            // INVISIBLE hides the delete button during gift state but keeps its space, so the row
            // layout does not shift.
            if (AppData.isGiftState) {
                holder.llDelete.setVisibility(View.INVISIBLE);
            } else
                holder.llDelete.setVisibility(View.VISIBLE);

            // Only notifies observers with DELETING; the adapter itself does not remove the item
            // from any list.
            holder.llDelete.setOnClickListener(v -> {
                notifyQuickOrder(AppData.quicList.get(pos), Constants.QuickOrderState.DELETING.getDescription());
            });

            // A tap on the gift icon is handled exactly like a tap on the row.
            holder.imgGift.setOnClickListener(v -> {
                holder.llListItem.performClick();
            });

            holder.mealName.setText(quickList.get(pos).productName);

            // Renumbers positions so each item's position equals its index before the property
            // lookup and the highlight check compare positions against pos.
            for (int index = 0; index < AppData.quicList.size(); index++) {
                AppData.quicList.get(index).position = index;
            }
            // Whole quantities show without decimals and fractional ones with two: 2.0 gives "2",
            // 1.5 gives "1.50".
            double count;
            count = quickList.get(pos).quantity;
            NumberFormat nf = new DecimalFormat("#0.00");
            int wholeQuantity = (int) count;
            double loc = count - wholeQuantity;
            if (loc > 0) {
                holder.mealQuantity.setText(nf.format(count));
            } else
                holder.mealQuantity.setText(String.valueOf(wholeQuantity));

            // Produces text such as "12.5 <symbol>/<unit>", with the price printed by plain
            // double-to-string conversion.
            holder.mealPrice.setText(quickList.get(pos).productPrice + " " + AppData.symbollocale + "/" + quickList.get(pos).product.unitTypeName);
            double totalPrice = quickList.get(pos).totalPrice;

            // "##.##" drops trailing zeros and keeps at most two decimals: 12.50 gives "12.5", 3.0
            // gives "3".
            holder.totalPrice.setText(new DecimalFormat("##.##").format(totalPrice) + " " + AppData.symbollocale);

            new ArrayList<>().clear();
            quickOrder = AppData.quicList.get(pos);
            // Scans items sharing this row's product name; an item without properties clears the
            // text, while the property-bearing item at this row's position writes its properties
            // and ends the scan.
            for (QuickOrder item : AppData.quicList) {
                if (item.productName.equals(holder.mealName.getText().toString())) {
                    if (item.hasProperty == 1) {
                        if (item.position == pos) {
                            if (item.propertiesList == null) {
                                holder.mealInfoDiger.setText("");
                            } else {
                                if (AppData.screenSize < 9.0) {


                                    // Both variants strip brackets, commas and spaces from the
                                    // list text, so [Large, Spicy] becomes "LargeSpicy".
                                    holder.mealInfoDiger.setText(item.propertiesList.toString().replace("[", " ").replace("]", "").replace(",", "").replace(" ", ""));
                                } else {
                                    holder.mealInfoDiger.setText(item.propertiesList.toString().replace(" ", "").replace("[", "").replace("]", "").replace(",", ""));

                                }
                            }

                            break;
                        }


                    } else {
                        holder.mealInfoDiger.setText("");
                    }
                }
            }

            for (int index = 0; index < AppData.quicList.size(); index++) {
                AppData.quicList.get(index).position = index;
            }
            // Matching on position as well as name keeps other lines of the same product from
            // being highlighted too.
            if (clickModel2Adapter != null && clickModel2Adapter.mealName.equals(quickOrder.productName) && clickModel2Adapter.position == quickOrder.position) {
                holder.imgGift.setImageResource(R.drawable.selectedpng);
                holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));

                holder.mealName.setTextColor(Color.WHITE);
                holder.mealInfoDiger.setTextColor(Color.WHITE);
                holder.mealPrice.setTextColor(Color.WHITE);
                holder.mealQuantity.setTextColor(Color.WHITE);
                holder.totalPrice.setTextColor(Color.WHITE);
                holder.txtmultiply.setTextColor(Color.WHITE);
            } else {

                holder.imgGift.setImageResource(R.drawable.not_selected);

                holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));

                holder.mealName.setTextColor(context.getResources().getColor(R.color.login_text_color));
                holder.mealInfoDiger.setTextColor(context.getResources().getColor(R.color.login_text_color));
                holder.mealPrice.setTextColor(context.getResources().getColor(R.color.login_text_color));
                holder.mealQuantity.setTextColor(context.getResources().getColor(R.color.login_text_color));
                holder.totalPrice.setTextColor(context.getResources().getColor(R.color.login_text_color));
                holder.txtmultiply.setTextColor(context.getResources().getColor(R.color.login_text_color));
            }
            // Lambdas need an effectively final variable, and holder is assigned in two branches.
            Holder finalHolder = holder;
            // Runs after the highlight above, so it overrides a selected look on this row.
            if(clickModelEnable) {
                holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
                holder.imgGift.setImageResource(R.drawable.not_selected);
                clickModelEnable = false;
            }
            // Records the selection, notifies SELECTED and repaints only this row at once; other
            // rows keep their look until getView binds them again.
            holder.llListItem.setOnClickListener(v -> {
                clickModel2Adapter = new ClickModel2Adapter(AppData.quicList.get(pos).productName, AppData.quicList.get(pos).position);
                {
                    notifyQuickOrder(AppData.quicList.get(pos), Constants.QuickOrderState.SELECTED.getDescription());


                    finalHolder.llListItem.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_checkbox));

                    finalHolder.mealName.setTextColor(Color.WHITE);
                    finalHolder.mealInfoDiger.setTextColor(Color.WHITE);
                    finalHolder.mealPrice.setTextColor(Color.WHITE);
                    finalHolder.mealQuantity.setTextColor(Color.WHITE);
                    finalHolder.totalPrice.setTextColor(Color.WHITE);
                    finalHolder.txtmultiply.setTextColor(Color.WHITE);
                }
            });
            // The info block and the name forward taps to the row, so each part of the line
            // selects it.
            holder.llInfoOrder.setOnClickListener(v -> {
                finalHolder.llListItem.performClick();
            });
            holder.mealName.setOnClickListener(v -> {
                finalHolder.llListItem.performClick();
            });

            // Swipe gestures are wired only for the smaller layout.
            if (AppData.screenSize < 9.0) {


                SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
                swipeLayout.setLeftSwipeEnabled(true);
                swipeLayout.setRightSwipeEnabled(true);
                swipeLayout.setBottomSwipeEnabled(true);
                swipeLayout.setTopSwipeEnabled(true);

                // Re-enabling here undoes the disable done in onOpen, so a row can be swiped again
                // once it is rebound.
                swipeLayout.setSwipeEnabled(true);


                // PullOut slides the hidden panels in beside the row: a left drag reveals
                // bottom_wrapper and a right drag reveals bottom_wrapper2.
                swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

                swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.bottom_wrapper));
                swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.bottom_wrapper2));

                Holder finalHolder1 = holder;
                SimpleSwipeListener simpleSwipeListener;
                simpleSwipeListener = new SimpleSwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout layout) {

                        // A left drag sends SWIPE and a right drag sends DECREASE; each closes the
                        // layout and disables swiping so one gesture triggers a single
                        // notification, then highlights the row and records it as selected.
                        if (swipeLayout.mSwipeEnabled) {
                            if (swipeLayout.getDragEdge() == SwipeLayout.DragEdge.Left) {
                                notifyQuickOrder(AppData.quicList.get(pos), Constants.QuickOrderState.SWIPE.getDescription());
                                swipeLayout.close();
                                swipeLayout.setSwipeEnabled(false);
                                finalHolder1.llListItem.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_checkbox));
                                finalHolder1.imgGift.setImageResource(R.drawable.selectedpng);

                                finalHolder1.mealName.setTextColor(Color.WHITE);
                                finalHolder1.mealInfoDiger.setTextColor(Color.WHITE);
                                finalHolder1.mealPrice.setTextColor(Color.WHITE);
                                finalHolder1.mealQuantity.setTextColor(Color.WHITE);
                                finalHolder1.totalPrice.setTextColor(Color.WHITE);
                                finalHolder1.txtmultiply.setTextColor(Color.WHITE);
                                clickModel2Adapter = new ClickModel2Adapter(AppData.quicList.get(pos).productName, AppData.quicList.get(pos).position);

                            } else if (swipeLayout.getDragEdge() == SwipeLayout.DragEdge.Right) {
                                finalHolder1.llListItem.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_checkbox));
                                finalHolder1.imgGift.setImageResource(R.drawable.selectedpng);

                                finalHolder1.mealName.setTextColor(Color.WHITE);
                                finalHolder1.mealInfoDiger.setTextColor(Color.WHITE);
                                finalHolder1.mealPrice.setTextColor(Color.WHITE);
                                finalHolder1.mealQuantity.setTextColor(Color.WHITE);
                                finalHolder1.totalPrice.setTextColor(Color.WHITE);
                                finalHolder1.txtmultiply.setTextColor(Color.WHITE);
                                clickModel2Adapter = new ClickModel2Adapter(AppData.quicList.get(pos).productName, AppData.quicList.get(pos).position);


                                notifyQuickOrder(AppData.quicList.get(pos), Constants.QuickOrderState.DECREASE.getDescription());

                                swipeLayout.setSwipeEnabled(false);
                                swipeLayout.close();

                            }

                        }

                    }

                    @Override
                    public void onStartOpen(SwipeLayout layout) {
                        // Bounces the four action icons for 500 ms after a 100 ms delay while a
                        // panel starts opening.
                        YoYo.with(Techniques.Bounce).duration(500).delay(100).playOn(layout.findViewById(R.id.trash));
                        YoYo.with(Techniques.Bounce).duration(500).delay(100).playOn(layout.findViewById(R.id.trash1));
                        YoYo.with(Techniques.Bounce).duration(500).delay(100).playOn(layout.findViewById(R.id.txtAdd));
                        YoYo.with(Techniques.Bounce).duration(500).delay(100).playOn(layout.findViewById(R.id.txtDelete));
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {

                    }


                };

                // Removing old listeners first keeps a recycled view from holding listeners bound
                // to an earlier position.
                swipeLayout.removeAllSwipeListener();
                swipeLayout.addSwipeListener(simpleSwipeListener);
            }
        } catch (Throwable e) {
            e.getStackTrace();
        }

        return view;
    }


    /**
     * Caches the views found at inflation and is stored as the row's tag so recycled rows skip the
     * lookups.
     */
    public static class Holder {
        public TextView mealName;
        public TextView mealQuantity, txtmultiply;


        public TextView mealPrice;
        public TextView totalPrice;
        public TextView mealInfoDiger;


        public LinearLayout llListItem;
        public LinearLayout llDelete, llInfoOrder;
        public ImageView imgGift;
        public LinearLayout ll;
    }

    /**
     * Sends the order and state to each registered CashQuickOrder in list order; with no observers
     * nothing happens.
     */
    public void notifyQuickOrder(QuickOrder order, String state) {
        for (CashQuickOrder cashQuickOrder : AppData.mCashQuickObserver)
            cashQuickOrder.onDataChanged(order, state);

    }

    /**
     * Called from the cash dialog observer list; records the selection and forwards SELECTED, and
     * the highlight appears when getView next binds that row.
     */
    @Override
    public void onDataChanged(QuickOrder order) {
        clickModel2Adapter = new ClickModel2Adapter(order.productName, order.position);
       notifyQuickOrder(order, Constants.QuickOrderState.SELECTED.getDescription());


    }

    /**
     * Same as onDataChanged for a scanned barcode: records the scanned order as the selection and
     * forwards SELECTED to the quick order observers.
     */
    @Override
    public void refreshAfterReadBarcode(QuickOrder message) {
        clickModel2Adapter = new ClickModel2Adapter(message.productName, message.position);

       notifyQuickOrder(message, Constants.QuickOrderState.SELECTED.getDescription());
    }


}
