/*
 * Shows one tab of orders in a list, loading them through OrderService either as a plate search
 * across archived and live orders or as the tab's orders sorted by the global AppData.sortingType.
 * A tap on a row records the selected id in a static field, loads that order's payments and passes
 * the order to CashRegisterActivity's static methods. The factories put the tab index and display
 * settings into the arguments that onCreateView reads. The orders list and its adapter must stay
 * aligned, because clicks are resolved by position into that list.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galnerex.R;
import com.galnerex.adapter.CashRegisterActiveOrdersDisplayAdapter;
import com.galnerex.cashobserver.CashActiveObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Order;
import com.galnerex.model.PocketOrder;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.service.SettingsService;
import com.galnerex.util.ClickUtil;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.AppComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActiveOrderSamplePagerItem extends Fragment {
    public static final Logger log = LoggerFactory.getLogger(ActiveOrderSamplePagerItem.class);
    /**
     * Ascending by order id.
     */
    public static final Comparator<Order> ORDERNO = (order, order2) -> Long.compare(order.id, order2.id);
    /**
     * Ascending by total amount; callers reverse the list afterwards to put the largest total
     * first.
     */
    public static final Comparator<Order> ORDER_BY_TOTAL_AMOUNT = (order, order2) -> Double.compare(order.totalAmount, order2.totalAmount);
    
    

    /**
     * Ascending by stateId, used when sortingType is 0.
     */
    public static final Comparator<Order> ORDER_SMART = (order, order2) -> Integer.compare(order.stateId, order2.stateId);
    /**
     * Static so other code can read the chosen order id; it is reset to -1, meaning nothing is
     * selected, each time the view is built.
     */
    public static int selectedActiveOrderId;
    public CashRegisterActiveOrdersDisplayAdapter cashRegisterActiveOrdersDisplayAdapter;
    public ProductCategoryService mealCategoryService;
    /**
     * Backs the adapter; row positions from list clicks are looked up here, so it must stay in the
     * order the adapter shows.
     */
    public List<Order> orders = new ArrayList();
    public OrderService orderService;
    public ProductService productService;
    public SettingsService settingsService;


    // Orders by completion date.
    public class DateComparetor implements Comparator {
        @Override
        public int compare(Object order1, Object order2) {
            // Orders without a completion date sort after those that have one.
            if (((Order) order1).completed == null) {
                // Two null dates compare equal; for example a null-dated order against one that
                // has a completion date returns 1, moving the null-dated one later.
                return ((Order) order2).completed == null ? 0 : 1;
            }
            if (((Order) order2).completed == null) {
                return -1;
            }
            // When both dates exist, the earliest completion comes first.
            return ((Order) order1).completed.compareTo(((Order) order2).completed);
        }
    }

    /**
     * Packs the title, colors and tab index into the arguments bundle; on any failure the error is
     * logged and null is returned.
     */
    public static ActiveOrderSamplePagerItem newInstance(int receivedTabIndex, CharSequence title, int indicatorColor, int dividerColor) {
        ActiveOrderSamplePagerItem activeOrderSamplePagerItem = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putInt("indicator_color", indicatorColor);
            bundle.putInt("divider_color", dividerColor);
            bundle.putInt("tabIndex", receivedTabIndex);
            activeOrderSamplePagerItem = new ActiveOrderSamplePagerItem();
            activeOrderSamplePagerItem.setArguments(bundle);
        } catch (Throwable e) {
            log.error("newInstance2 error. " + Util.getErrorMsg(e));
        }
        return activeOrderSamplePagerItem;
    }

    /**
     * Same as the other factory but without tabIndex, so onCreateView reads Bundle's default of 0
     * for it.
     */
    public static ActiveOrderSamplePagerItem newInstance(CharSequence title, int indicatorColor, int dividerColor) {
        ActiveOrderSamplePagerItem activeOrderSamplePagerItem = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putInt("indicator_color", indicatorColor);
            bundle.putInt("divider_color", dividerColor);
            activeOrderSamplePagerItem = new ActiveOrderSamplePagerItem();
            activeOrderSamplePagerItem.setArguments(bundle);
        } catch (Throwable e) {
            log.error("newInstance error. " + Util.getErrorMsg(e));
        }
        return activeOrderSamplePagerItem;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        log.info("ActiveOrderSamplePagerItem-> onCreateView");
        // Services are fetched from the application component each time the view is built;
        // requireNonNull throws if the component is missing.
        AppComponent component = AppData.mainApplication.component;
        Objects.requireNonNull(component);
        productService = component.getProductService();
        AppComponent component1 = AppData.mainApplication.component;
        Objects.requireNonNull(component1);
        mealCategoryService = component1.getProductCategoryService();
        AppComponent component2 = AppData.mainApplication.component;
        Objects.requireNonNull(component2);
        orderService = component2.getOrderService();
        AppComponent component3 = AppData.mainApplication.component;
        Objects.requireNonNull(component3);
        settingsService = component3.getSettingsService();
        View rootView = layoutInflater.inflate(R.layout.activity_cash_register_active_orders_container, viewGroup, false);
        ListView listView = (ListView) rootView.findViewById(R.id.active_order_list);
        // The llnoorder view shows whenever the adapter is empty, including when a sorting type
        // outside 0 to 3 leaves the list empty.
        listView.setEmptyView(rootView.findViewById(R.id.llnoorder));
        // Building the view counts as user activity and stamps the current time.
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        // Pointer movement (ACTION_HOVER_MOVE) counts as activity, like a click.
        rootView.setOnHoverListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                CashRegisterActivity.lastClickTime = System.currentTimeMillis();
            }
            // Returning false leaves the hover event unconsumed, so other handlers still receive
            // it.
            return false;
        });
        try {
            // Read inside the try, so a failure from missing arguments is logged and shown instead
            // of crashing.
            int tabIndex = getArguments().getInt("tabIndex");
            selectedActiveOrderId = -1;
            // Search mode ignores tabIndex and sortingType: archived and live orders matching
            // AppData.searchedplate are merged and then sorted by completion date.
            if (AppData.isSearchStateofOrders) {
                ArrayList arrayList = new ArrayList();
                this.orders = arrayList;
                List orderListWithPlate = this.orderService.getOrderListWithPlate(AppData.searchedplate);
                List archieveOrderListWithPlate = this.orderService.getArchieveOrderListWithPlate(AppData.searchedplate);
                this.orders.addAll(archieveOrderListWithPlate);
                this.orders.addAll(orderListWithPlate);
                Collections.sort(this.orders, new DateComparetor());
                CashRegisterActiveOrdersDisplayAdapter searchAdapter = new CashRegisterActiveOrdersDisplayAdapter(getActivity(), this.orders);
                this.cashRegisterActiveOrdersDisplayAdapter = searchAdapter;
                listView.setAdapter(searchAdapter);
            } else {
                this.orders = new ArrayList();
                int sortingType = AppData.sortingType;
                // Sorting type 1 fills the list only when the order returned by getMaxOrderDate
                // has a completion date; otherwise the list stays empty.
                if (sortingType == 1) {
                    ArrayList arrayList2 = new ArrayList();
                    this.orders = arrayList2;
                    Order maxOrderDate = this.orderService.getMaxOrderDate();
                    maxOrderDate.paymentList = this.orderService.getOrderPaymentList(maxOrderDate.id);
                    if (maxOrderDate.completed != null) {
                        List orderList = this.orderService.getOrderList(tabIndex);
                        this.orders.addAll(orderList);
                        Collections.sort(this.orders, new DateComparetor());
                    }
                } else if (sortingType == 2) {
                    // Sorting type 2 puts the largest total first by sorting ascending and then
                    // reversing.
                    List orderList2 = this.orderService.getOrderList(tabIndex);
                    this.orders.addAll(orderList2);
                    Collections.sort(this.orders, ORDER_BY_TOTAL_AMOUNT);
                    Collections.reverse(this.orders);
                } else if (sortingType == 3) {
                    // Sorting type 3 loads the order with the last id from settings and its
                    // payment list, then lists the tab's orders by ascending id.
                    Order order = this.orderService.getOrder((int) this.settingsService.getLastOrderId());
                    order.paymentList = this.orderService.getOrderPaymentList(order.id);
                    List orderList3 = this.orderService.getOrderList(tabIndex);
                    this.orders.addAll(orderList3);
                    Collections.sort(this.orders, ORDERNO);
                } else if (sortingType == 0) {
                    // Sorting type 0 orders the tab's list by stateId.
                    List orderList4 = this.orderService.getOrderList(tabIndex);
                    this.orders.addAll(orderList4);
                    Collections.sort(this.orders, ORDER_SMART);
                }
                // A new adapter is built over the current list on every view creation.
                CashRegisterActiveOrdersDisplayAdapter ordersAdapter = new CashRegisterActiveOrdersDisplayAdapter(getActivity(), this.orders);
                this.cashRegisterActiveOrdersDisplayAdapter = ordersAdapter;
                listView.setAdapter(ordersAdapter);
            }
            // The click handler is attached only if everything above succeeded, since a thrown
            // error jumps past this line.
            listView.setOnItemClickListener(this::onOrderItemClick);
        } catch (Throwable e) {
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
        return rootView;
    }

    /**
     * Handles a tap on a row: it records the selection, loads that order's payments, re-sorts for
     * some sorting types, then hands the order to CashRegisterActivity.
     */
    public void onOrderItemClick(AdapterView adapterView, View view, int position, long id) {
        this.cashRegisterActiveOrdersDisplayAdapter.setLastSelectedItemPosition(position);
        selectedActiveOrderId = (int) ((Order) this.orders.get(position)).id;
        // Resets the activity's last-click timestamp to zero.
        CashRegisterActivity.lastClickTime = 0;
        // The rest runs only when ClickUtil.isValid accepts the call with 100.
        if (ClickUtil.isValid(Integer.valueOf(100))) {
            try {
                ((Order) this.orders.get(position)).paymentList = this.orderService.getOrderPaymentList(selectedActiveOrderId);
            } catch (Throwable e) {
                // A failed payment load is logged and shown, but the order is still handed on
                // below.
                log.error("onOrderItemClick error. " + Util.getErrorAndShowMsg(e, getActivity()));
            }
            // Sorting type 3 re-sorts by id and type 4 by largest total, before the order at the
            // tapped position is read again.
            if (AppData.sortingType == 3) {
                Collections.sort(this.orders, ORDERNO);
            } else if (AppData.sortingType == 4) {
                Collections.sort(this.orders, ORDER_BY_TOTAL_AMOUNT);
                Collections.reverse(this.orders);
            }
            // The static flag is set before activeOrderChanged and activeOrdersDisplay run.
            CashRegisterActivity.isActiveOrder = true;
            CashRegisterActivity.activeOrderChanged((Order) this.orders.get(position));
            CashRegisterActivity.activeOrdersDisplay();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    /**
     * Calls onDataChanged on every observer in AppData.mCashActiveObservers with the given order
     * and lists, passing null in the pocket order slot.
     */
    public void notifyObservers(Order order, PocketOrder pocketOrder, List<Order.OrderProduct> orderMealList, List<Order.OrderService> orderServices) {
        for (CashActiveObserver observer : AppData.mCashActiveObservers) {
            observer.onDataChanged(order, null, orderMealList, orderServices);
        }
    }
}
