package com.galnerex.activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.galnerex.R;
import com.galnerex.adapter.CashRegisterWashOrdersDisplayAdapter;
import com.galnerex.cashobserver.CashCarWashOrderObserver;
import com.galnerex.cashobserver.CashServiceOrderServicesObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.CarService;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.Service;
import com.galnerex.model.Service_Field;
import com.galnerex.service.CustomerService;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.GiftService;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductService;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.RezervationNotifyService;
import com.galnerex.service.ServiceFieldService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.SystemStatusService;
import com.galnerex.service.UserService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.weekview.WeekView;
import com.galnerex.util.weekview.WeekViewEvent;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment that lists car wash orders and rebuilds the reservation week view from stored
 * reservations. It also handles the customer panel on small screens and back presses.
 */
public class CashRegisterCarWashOrder extends Fragment implements CashCarWashOrderObserver, CashServiceOrderServicesObserver, IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterCarWashOrder.class);

    public ListView mlistview;
    public WeekView mWeekView;
    public LinearLayout llNoData;
    public CarService carServiceObj;
    public SlidingUpPanelLayout mLayout;
    public Context context;
    public WeekViewEvent event = null;
    public OrderService orderService;
    public CustomerService customerService;
    public RestaurantDataService restaurantDataService;
    public UserService userService;
    public ServicesService servicesService;
    public EmployeeService employeeService;
    public SettingsService settingsService;
    public SystemStatusService systemStatusService;
    public ServiceFieldService serviceFieldService;
    public GiftService giftService;
    public ProductService productService;
    /**
     * -1 means no order is waiting to be preselected. initOrders resets it to -1 after each run.
     */
    public int orderServiceId = -1;
    public boolean isRezervation = false;
    /**
     * Holds "start" until the panel is moved. onBackPressed checks for "closed".
     */
    public String panelState = "start";
    public Order order;
    /**
     * Rebuilds the order list from every order/customer pair. If orderServiceId names a listed
     * order, it selects and opens that order. If AppData.initRezdate is also set, it first books a
     * reservation for that order.
     */
    public final void initOrders() throws Throwable {
        log.info("CashRegisterCarWashOrder-> initOrders()");
        ArrayList<CarService> listArr = new ArrayList<>();
        CarService carService = null;
        List<Customer.Order_Customer> orderCustomer = orderService.getOrderCustomerList();
        if (orderCustomer.size() > 0) {
            int order_orderId = 0;
            int order_customerId;
            boolean isCustomerOrderCashPayedFirstTime = false;
            int selectedIndex = -1;
            for (Customer.Order_Customer objOrder_Customer : orderCustomer) {
                order_orderId = objOrder_Customer.orderId;
                order_customerId = objOrder_Customer.customerId;
                Order order = orderService.getOrder(order_orderId);
                Customer customer = customerService.getCustomerInfo(order_customerId);

                if (order.stateId == 0 || order.stateId == 1) {
                    if (!isCustomerOrderCashPayedFirstTime) {
                        isCustomerOrderCashPayedFirstTime = true;
                    }
                }
                // Orders in state 0 and pairs whose customer lookup returns null are skipped
                // entirely.
                if (order.stateId != 0 && customer != null) {
                    List<Order.OrderService> orderServiceList = orderService.getOrderServiceList(order_orderId);

                    int serviceSize = 0;
                    String orderState;
                    if (order.stateId == 1) {
                        orderState = LoginActivity.getStringResources().getString(R.string.OrderStatus_Canceled);
                    } else if (order.stateId == 2) {
                        orderState = LoginActivity.getStringResources().getString(R.string.OrderState_Edited);
                    } else {
                        orderState = LoginActivity.getStringResources().getString(R.string.Order_Recieved);
                    }
                    String serviceState = null;

                    StringBuilder stringBuilder = new StringBuilder();
                    for (Order.OrderService objOrder : orderServiceList) {
                        Service service = servicesService.getService(objOrder.serviceId);
                        serviceSize++;
                        if (objOrder.service_state == 0) {
                            serviceState = Constants.ServiceState.STATE_PREPARE.getDescription();
                        } else if (objOrder.service_state == 1) {
                            serviceState = Constants.ServiceState.STATE_STARTED.getDescription();
                        } else {
                            serviceState = Constants.ServiceState.STATE_COMPLETED.getDescription();
                        }
                        // Only the last service gets no trailing newline. Services A and B give
                        // "->A\n->B".
                        if (serviceSize == orderServiceList.size()) {
                            stringBuilder.append("->").append(service.serviceName);
                        } else {
                            stringBuilder.append("->").append(service.serviceName).append("\n");
                        }
                    }
                    // State 1 orders get a label above but are still kept out of the list.
                    if (order.stateId != 1) {
                        // An empty name shows the plate alone; otherwise the name sits above the
                        // plate.
                        if (!customer.name.equals("")) {
                            carService = new CarService(objOrder_Customer.orderId, (int) customer.id, "yıkama", orderState, customer.name + "\n" + customer.plate, stringBuilder.toString(), objOrder_Customer.orderAmount, objOrder_Customer.date);
                        } else {
                            carService = new CarService(objOrder_Customer.orderId, (int) customer.id, "yıkama", orderState, customer.plate, stringBuilder.toString(), objOrder_Customer.orderAmount, objOrder_Customer.date);
                        }

                        listArr.add(carService);
                    }
                }
                final CashRegisterWashOrdersDisplayAdapter adapter = new CashRegisterWashOrdersDisplayAdapter(getActivity(), listArr);

                mlistview.setEmptyView(llNoData);
                mlistview.setAdapter(adapter);
                // The match is by orderNo, so preselection only works for orders that passed the
                // state and customer filters above.
                if (orderServiceId != -1) {
                    log.info("order\u0131d fFFFFF=" + orderServiceId);
                    for (int i = 0; i < listArr.size(); i++) {
                        if (listArr.get(i).orderNo == orderServiceId) {
                            this.carServiceObj = listArr.get(i);
                            selectedIndex = i;
                            break;
                        }
                    }
                    if (selectedIndex != -1 && this.carServiceObj != null) {
                        log.info("order\u0131d openDetail=" + orderServiceId);
                        if (AppData.initRezdate != null) {
                            int duration = 0;
                            int customerId = carServiceObj.customerId;
                            // Same value as the field, since the match above required orderNo ==
                            // orderServiceId.
                            int orderServiceId = carServiceObj.orderNo;

                            Customer.Rezervation rezervation = new Customer.Rezervation(customerId, orderServiceId, AppData.initRezdate, "", 1);
                            try {
                                List<Order.OrderService> orderServiceList = orderService.getOrderServiceList(orderServiceId);
                                for (Order.OrderService orderService : orderServiceList) {
                                    Service service = servicesService.getService(orderService.serviceId);
                                    // Durations add up. Services of 20 and 15 minutes give 35,
                                    // which is raised to 60 below. 30 and 20 give 50, which stays
                                    // 50.
                                    duration += service.duration;
                                }
                                // Short bookings take a full hour in the calendar
                                if (duration < 45) {
                                    duration = 60;
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            try {
                                Order reservedOrder = orderService.getOrder(carServiceObj.orderNo);
                                // The reservation row is written before the calendar event is
                                // built. If building the event fails, the row still exists.
                                orderService.insertRezervation(reservedOrder, rezervation);
                                Customer customerInfo = customerService.getCustomerInfo(carServiceObj.customerId);
                                Calendar startTime = Calendar.getInstance();
                                startTime.setTime(AppData.initRezdate);
                                Calendar endTime = Calendar.getInstance();
                                endTime.setTime(AppData.initRezdate);
                                endTime.add(Calendar.MINUTE, duration);
                                // The end is pinned to the start's calendar month.
                                endTime.set(Calendar.MONTH, startTime.get(Calendar.MONTH));

                                String eventName = getEventTitle(startTime);
                                event = new WeekViewEvent(1L, eventName, startTime, endTime);
                                // States 0–3 each map to a color. Any other state leaves the
                                // event's default color.
                                if (reservedOrder.stateId == 0) {
                                    event.mColor = getResources().getColor(R.color.event_color_01);
                                } else if (reservedOrder.stateId == 1) {
                                    event.mColor = getResources().getColor(R.color.event_color_02);
                                } else if (reservedOrder.stateId == 2) {
                                    event.mColor = getResources().getColor(R.color.event_color_04);
                                } else if (reservedOrder.stateId == 3) {
                                    event.mColor = getResources().getColor(R.color.event_color_03);
                                }
                                event.mName = customerInfo.plate + " / " + customerInfo.name + "\n" + getEventTitle(startTime);
                                log.info("CashRegisterCarWashOrder->  mWeekView.setWithIn\u0131tRez ->" + event.toString());
                                // Appended to the shared event list. initRezervations clears this
                                // list, so events added here last only until the next full reload.
                                AppData.events.add(event);
                                mWeekView.notifyDatasetChanged();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                        openDetail(carServiceObj);
                        // The static selection is set before the row view is built and clicked.
                        CashRegisterWashOrdersDisplayAdapter.selectedOrderId = String.valueOf(orderServiceId);
                        mlistview.getAdapter().getView(selectedIndex, null, null).performClick();
                    }
                }
            }
        }
        // Below a screen size of 9.0 the customer panel opens to its middle position, but only
        // while it has not yet been moved.
        if (AppData.screenSize < 9.0){
            if (panelState.equals("start")){
                CustomerScreenMid();
            }
        }
        orderServiceId = -1;
    }

    /**
     * Replaces all calendar events with one per stored reservation. Reservations whose customer is
     * not found are dropped.
     */
    public final void initRezervations() throws Throwable {
        log.info("CashRegisterCarWashOrder-> initRezervations()");
        List<Customer.Rezervation> rezervations = orderService.getOrderRezervationList();
        AppData.events.clear();
        Service_Field serviceField;
        for (Customer.Rezervation objRez : rezervations) {
            int customerId = objRez.customerId;
            int orderId = objRez.orderId;
            Customer customer = customerService.getCustomerInfo(customerId);
            List<Employee> employeeList = new ArrayList<>();
            // If the employee lookup fails, the list stays empty and the title omits employees.
            try {
                employeeList = employeeService.getEmployeesWithOrder(orderId);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            int sizeE = 0;
            StringBuilder stringBuilder = new StringBuilder();
            for (Employee objEmployee : employeeList) {
                sizeE++;
                // Employee names are joined with single spaces and have no trailing space.
                if (sizeE == employeeList.size()) {
                    stringBuilder.append(objEmployee.name);
                } else {
                    stringBuilder.append(objEmployee.name).append(" ");
                }
            }
            try {
                // A failed lookup is treated like no service field, so the title simply leaves it
                // out.
                serviceField = serviceFieldService.getServiceFieldWithOrder(orderId);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                serviceField = null;
            }
            int duration = 0;
            try {
                List<Order.OrderService> orderServices = orderService.getOrderServiceList(orderId);
                for (Order.OrderService objOrderService : orderServices) {
                    Service service = servicesService.getService(objOrderService.serviceId);
                    duration += service.duration;
                }
                // Same one-hour minimum as in initOrders. If the lookup throws, the partial sum is
                // kept.
                if (duration < 45){
                    duration =60;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (customer != null) {
                Calendar startTime = Calendar.getInstance();
                startTime.setTime(objRez.date);
                // Cloned so that adding minutes to the end does not move the start.
                Calendar endTime = (Calendar) startTime.clone();
                endTime.add(Calendar.MINUTE, duration);
                endTime.set(Calendar.MONTH, startTime.get(Calendar.MONTH));

                String eventName = getEventTitle(startTime);
                event = new WeekViewEvent(1L, eventName, startTime, endTime);

                Order order = orderService.getOrder(orderId);
                if (order.stateId == 0) {
                    event.mColor = getResources().getColor(R.color.event_color_01);
                } else if (order.stateId == 1) {
                    event.mColor = getResources().getColor(R.color.event_color_02);
                } else if (order.stateId == 2) {
                    event.mColor = getResources().getColor(R.color.event_color_04);
                } else if (order.stateId == 3) {
                    event.mColor = getResources().getColor(R.color.event_color_03);
                }

                // The title always carries plate, name and time. The service field name and
                // employee names are added only when present, in that order.
                if (serviceField != null && employeeList.size() != 0) {
                    event.mName = customer.plate + " / " + customer.name + "\n" + getEventTitle(startTime) + " " + serviceField.name + " " + stringBuilder;
                } else if (serviceField == null && employeeList.size() != 0) {
                    event.mName = customer.plate + " / " + customer.name + "\n" + getEventTitle(startTime) + " " + stringBuilder;
                } else if (serviceField != null) {
                    event.mName = customer.plate + " / " + customer.name + "\n" + getEventTitle(startTime) + " " + serviceField.name;
                } else {
                    event.mName = customer.plate + " / " + customer.name + "\n" + getEventTitle(startTime);
                }
                AppData.events.add(event);
            }
        }
        mWeekView.notifyDatasetChanged();
    }


    /**
     * Matches by fully qualified class name. Since API 26, getRunningServices reports only the
     * caller's own services, which covers RezervationNotifyService. requireActivity throws if the
     * fragment is detached.
     */
    public final boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        if (AppData.screenSize < 9.0) {
            if (isRezervation) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
            // When this branch follows the EXPANDED call above, COLLAPSED is the last state
            // requested.
            if (!(panelState.equals("closed"))){
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                CustomerScreenClosed();
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every service comes from the application component. onCreate must run before initOrders
        // or initRezervations, or these fields are null.
        orderService = AppData.mainApplication.component.getOrderService();
        customerService = AppData.mainApplication.component.getCustomerService();
        restaurantDataService = AppData.mainApplication.component.getRestaurantDataService();
        userService = AppData.mainApplication.component.getUserService();
        servicesService = AppData.mainApplication.component.getServicesService();
        employeeService = AppData.mainApplication.component.getEmployeeService();
        systemStatusService = AppData.mainApplication.component.getSystemStatusService();
        settingsService = AppData.mainApplication.component.getSettingsService();
        serviceFieldService = AppData.mainApplication.component.getServiceFieldService();
        giftService = AppData.mainApplication.component.getGiftService();
        productService = AppData.mainApplication.component.getProductService();
        log.info("CashRegisterCarWashOrder-> OnCreate Started");
        try {
            context = this.getActivity();
        } catch (Throwable throwable) {
            GeneratedOutlineSupport.outline73(this, throwable, GeneratedOutlineSupport.outline42("onCreate error. "), log);
        }

        // The fragment instance survives configuration changes, so fields like orderServiceId and
        // panelState keep their values.
        setRetainInstance(true);

        // Clears the adapter's static selection, which stays set across fragment instances.
        CashRegisterWashOrdersDisplayAdapter.selectedOrderId = String.valueOf(-1);
        // Brings the notification service in line with the setting. The running check avoids a
        // repeat start or a needless stop call.
        if (AppData.isEnableRezervationNotify) {
            if (!isMyServiceRunning(RezervationNotifyService.class)) {
                Intent intent = new Intent(getActivity(), RezervationNotifyService.class);
                requireActivity().startService(intent);
            }
        } else {
            if (isMyServiceRunning(RezervationNotifyService.class)) {
                Intent intent = new Intent(getActivity(), RezervationNotifyService.class);
                requireActivity().stopService(intent);
            }
        }

    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        log.info("CashRegisterCarWashOrder-> onCreateAnimation");
        // Plays a fade in or out in every case, whatever animation the transaction requested.
        return AnimationUtils.loadAnimation(getActivity(), enter ? android.R.anim.fade_in : android.R.anim.fade_out);
    }

}
