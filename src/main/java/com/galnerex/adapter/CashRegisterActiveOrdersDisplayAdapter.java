/*
 * Fills the cash register's list of active orders, one row per Order, with an order-type icon,
 * payment-method icons, a time, an identifier or customer plate and the total amount. getView
 * inflates or reuses a row holding a MealTableHolder, then looks up the linked customer through
 * OrderService and CustomerService when the flavor and order type allow it. Row backgrounds
 * alternate by position unless ActiveOrderSamplePagerItem.selectedActiveOrderId selects a row.
 * Each bound row view is also stored in itemList by position so getItem can return it. The
 * services come from the application component in the constructor, so the no-argument constructor
 * leaves them and orderList null.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.activity.ActiveOrderSamplePagerItem;
import com.galnerex.activity.LoginActivity;
import com.galnerex.activity.MealTableHolder;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.Order;
import com.galnerex.service.CustomerService;
import com.galnerex.service.OrderService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashRegisterActiveOrdersDisplayAdapter extends BaseAdapter {
    public static final Logger log = LoggerFactory.getLogger(CashRegisterActiveOrdersDisplayAdapter.class);

    public Context mContext;
    /**
     * Orders shown one per row; getCount treats null as an empty list.
     */
    public List<Order> orderList;
    /**
     * Bound row views indexed by position, grown on demand by getView; a slot stays null until
     * that position is drawn, and getItem throws for positions past its end.
     */
    public final List<View> itemList = new ArrayList<>();
    public OrderService orderService;
    public CustomerService customerService;

    public CashRegisterActiveOrdersDisplayAdapter(Context context, List<Order> groupItems) {
        this.mContext = context;
        this.orderList = groupItems;
        orderService = AppData.mainApplication.component.getOrderService();
        customerService = AppData.mainApplication.component.getCustomerService();
    }

    public CashRegisterActiveOrdersDisplayAdapter() {
    }

    /**
     * The row tapped last; set by the pager page on a tap, which also redraws the rows.
     */
    public int lastSelectedItemPosition = -1;

    /**
     * Stores the tapped position and calls notifyDataSetChanged so the list rebinds its visible
     * rows.
     */
    public void setLastSelectedItemPosition(int position) {
        lastSelectedItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MealTableHolder holder;
        try {
            // The hover listener and child lookups are set up only on inflation; recycled rows get
            // their MealTableHolder back from the tag.
            if(view == null){
                LayoutInflater service = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // screenSize values below 9 pick the _tablet cell layout.
                if (AppData.screenSize < 9) {
                    view = service.inflate(R.layout.activity_cash_register_meal_table_listcell_tablet, null);
                } else {
                    view = service.inflate(R.layout.activity_cash_register_meal_table_listcell, null);
                }
                view.setOnHoverListener((v, event) -> {
                    return false;
                });
                holder = new MealTableHolder();
                //orderservice fields
                holder.imgStatus = (ImageView) view.findViewById(R.id.imgStatus);
                holder.imgCash = (ImageView) view.findViewById(R.id.imgPaymentCash);
                holder.imgCredit = (ImageView) view.findViewById(R.id.imgPaymentCredit);
                holder.llPayment = (LinearLayout) view.findViewById(R.id.paymentll);
                holder.tvId = (TextView) view.findViewById(R.id.txtMealTableId);
                holder.tvStatus = (TextView) view.findViewById(R.id.txtMealTableStatus);
                holder.tvTotalOrderPriceList = (TextView) view.findViewById(R.id.txtTotalOrderPrice);
                holder.tvCustomerDurationList = (TextView) view.findViewById(R.id.txtCustomerDuration);
                ImageView  imgOrderstatus = (ImageView) view.findViewById(R.id.imgOrderStatus);
                view.setTag(holder);
            } else{
                holder = (MealTableHolder) view.getTag();
            }
            // order type icon, depending on the build flavor
            if (("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()))
                    || ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))) {
                if (orderList.get(position).orderType == 1) {
                    holder.imgStatus.setImageResource(R.drawable.quick_sale_order_type);
                } else if (orderList.get(position).orderType == 0) {
                    holder.imgStatus.setImageResource(R.drawable.galnerex_order_type);
                } else if (orderList.get(position).orderType == 2) {
                    holder.imgStatus.setImageResource(R.drawable.quick_sale_order_type);
                } else if (orderList.get(position).orderType == 3) {
                    holder.imgStatus.setImageResource(R.drawable.updated_order_type);
                }
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.CAREPOS.getDescription())) {
                if (orderList.get(position).orderType == 1) {
                    holder.imgStatus.setImageResource(R.drawable.quick_sale_order_type);
                } else if (orderList.get(position).orderType == 0) {
                    holder.imgStatus.setImageResource(R.drawable.carepos_order_type);
                } else if (orderList.get(position).orderType == 2) {
                    holder.imgStatus.setImageResource(R.drawable.quick_sale_order_type);
                } else if (orderList.get(position).orderType == 3) {
                    holder.imgStatus.setImageResource(R.drawable.updated_order_type);
                }
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                if (orderList.get(position).orderType == 1) {
                    holder.imgStatus.setImageResource(R.drawable.quick_sale_order_type);
                } else if (orderList.get(position).orderType == 0) {
                    holder.imgStatus.setImageResource(R.drawable.servicepos_order_type);
                } else if (orderList.get(position).orderType == 2) {
                    holder.imgStatus.setImageResource(R.drawable.quick_sale_order_type);
                } else if (orderList.get(position).orderType == 3) {
                    holder.imgStatus.setImageResource(R.drawable.updated_order_type);
                }
            } else if ("galnerexPlayStore".equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                if (orderList.get(position).orderType == 1) {
                    holder.imgStatus.setImageResource(R.drawable.quick_sale_order_type);
                } else if (orderList.get(position).orderType == 0) {
                    holder.imgStatus.setImageResource(R.drawable.tailorpos_order_type);
                } else if (orderList.get(position).orderType == 2) {
                    holder.imgStatus.setImageResource(R.drawable.quick_sale_order_type);
                } else if (orderList.get(position).orderType == 3) {
                    holder.imgStatus.setImageResource(R.drawable.updated_order_type);
                }
            }


            // Both payment icons are cleared and hidden first so a recycled row drops the icons of
            // the order it showed before; the loop then reveals only those matching this order's
            // payments.
            holder.imgCash.setImageResource(0);
            holder.imgCredit.setImageResource(0);
            holder.imgCash.setVisibility(View.GONE);
            holder.imgCredit.setVisibility(View.GONE);
            // Only payments whose orderId equals this order's id count; several payments of the
            // same type just set the same icon again.
            for (Order.Payment payment : orderList.get(position).paymentList) {
                if (orderList.get(position).id == payment.orderId) {
                    if (payment.paymentTypeCode == Constants.PaymentTypeCode.CASH.getDescription()) {
                        holder.imgCash.setVisibility(View.VISIBLE);
                        holder.imgCash.setImageResource(R.drawable.cash_icon);
                    }
                    if (payment.paymentTypeCode == Constants.PaymentTypeCode.CREDIT_CARD.getDescription()) {
                        holder.imgCredit.setVisibility(View.VISIBLE);
                        holder.imgCredit.setImageResource(R.drawable.credit_card_icon);
                    }
                }
            }
            // Hover enter highlights the payment area; hover exit restores login_text_color_flu2
            // on even rows and White on odd ones, matching the row stripes set below. Returning
            // false leaves the event to other handlers.
            holder.llPayment.setOnHoverListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    v.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu));
                } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    if (position % 2 == 0) {
                        v.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                    } else {
                        v.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
                    }
                }
                return false;
            });
            ///////////////////**DURATION TIME STARTED**////////////////////////////
            // order not completed yet
            if (orderList.get(position).completed == null) {
                holder.tvCustomerDurationList.setText(String.valueOf(new Date(System.currentTimeMillis())));
            } else {
                // Completed orders show day and month, a slash, then hours, minutes and seconds,
                // in the device's default zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM / HH:mm:ss");
                dateFormat.setTimeZone(TimeZone.getDefault());
                // On screenSize below 9, an order completed on the current calendar day drops the
                // date part and shows only the time; the check compares year and day of year.
                if (AppData.screenSize < 9) {
                    Calendar today = Calendar.getInstance();
                    Calendar orderDate = Calendar.getInstance();
                    orderDate.setTime(orderList.get(position).completed);
                    if (today.get(Calendar.YEAR) == orderDate.get(Calendar.YEAR)
                            && today.get(Calendar.DAY_OF_YEAR) == orderDate.get(Calendar.DAY_OF_YEAR)) {
                        dateFormat = new SimpleDateFormat("HH:mm:ss");
                        dateFormat.setTimeZone(TimeZone.getDefault());
                        holder.tvCustomerDurationList.setText(dateFormat.format(orderList.get(position).completed));
                    } else {
                        holder.tvCustomerDurationList.setText(dateFormat.format(orderList.get(position).completed));
                    }

                } else {
                    holder.tvCustomerDurationList.setText(dateFormat.format(orderList.get(position).completed));
                }
            }
            ///////////////////**DURATION TIME FINISHED**////////////////////////////
            if (("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX.getDescription()))
                    || ("galnerexPlayStore".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))) {
                // Only the GALNEREX flavors with order type 0 show a linked customer's plate.
                // Everything else falls back to the OrderNo text plus the id.
                if (orderList.get(position).orderType == 0) {
                    // The id is narrowed to int for the lookup; when the linked customer cannot be
                    // found either, the row also falls back to the OrderNo text and the id.
                    Customer.Order_Customer orders = orderService.getOrderCustomer((int) orderList.get(position).id);
                    if (orders != null) {
                        Customer customerInfo = customerService.getCustomerInfo(orders.customerId);
                        holder.tvId.setText(customerInfo != null ? customerInfo.plate
                                : mContext.getString(R.string.OrderNo) + orderList.get(position).id);
                    } else {
                        holder.tvId.setText(mContext.getString(R.string.OrderNo)  + orderList.get(position).id);
                    }
                } else {
                    holder.tvId.setText(mContext.getString(R.string.OrderNo)  + orderList.get(position).id);
                }
            } else {
                holder.tvId.setText(mContext.getString(R.string.OrderNo)  + orderList.get(position).id);
            }
            // totalAmount is held in cents, so 1250 becomes 12.5 and prints as 12.5 plus the
            // locale symbol, with at most two decimals and no trailing zeros.
            double totalPriceCents = orderList.get(position).totalAmount;
            double priceDoubleValue = totalPriceCents / 100;
            holder.tvTotalOrderPriceList.setText(new DecimalFormat("##.##").format(priceDoubleValue) + " " + AppData.symbollocale);
            // With no selection (-1) rows alternate login_text_color_flu2 on even and White on odd
            // positions. The row whose position equals selectedActiveOrderId gets the selection
            // drawable, and every other row keeps the stripes.
            if (ActiveOrderSamplePagerItem.selectedActiveOrderId == -1) {
                if (position % 2 == 0) {
                    view.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                } else {
                    view.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
                }
            } else if (ActiveOrderSamplePagerItem.selectedActiveOrderId == position) {
                view.setBackgroundResource(R.drawable.selection_effect);
            } else {
                if (position % 2 == 0) {
                    view.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                } else {
                    view.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
                }
            }
            // itemList is padded with nulls up to this position before appending: a first draw at
            // position 3 on an empty list leaves slots 0 to 2 null and stores the view at 3. A
            // position already present is simply overwritten.
            if (itemList.size() <= position) {
                while (itemList.size() < position) {
                    itemList.add(null);
                }
                itemList.add(view);
            } else {
                itemList.set(position, view);
            }
        } catch (Throwable e) {
            // Binding errors are logged and the view is returned as far as it was built; if
            // inflation failed it is the view passed in, possibly null.
            log.error("getView error. ", e);
        }

        return view;
    }
}
