/*
 * Shows order reservations as events in a week calendar view. onCreateView takes the services from
 * the application component, inflates a phone or tablet layout by screen size and attaches a
 * month-change listener. It then rebuilds AppData.events from the reservation list. Each
 * reservation with a known customer becomes an event that starts at the reservation date and lasts
 * the summed service duration. The event is colored by order state and titled with service field,
 * plate, customer name, start time and employee names. The view is then scrolled to the current
 * hour and date.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.Service_Field;
import com.galnerex.service.CustomerService;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.OrderService;
import com.galnerex.service.ServiceFieldService;
import com.galnerex.service.ServicesService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.weekview.WeekView;
import com.galnerex.util.weekview.WeekViewEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CashRegisterCalendarFragment extends Fragment implements IOnBackPressed {

    public OrderService orderService;
    public EmployeeService employeeService;
    public ServiceFieldService serviceFieldService;
    public CustomerService customerService;
    public ServicesService servicesService;
    public WeekView mWeekView;

    public CashRegisterCalendarFragment()
    {

    }

    /**
     * Hour and minute are not zero-padded: 9:05 gives "9:5" and 14:30 gives "14:30".
     */
    public String getEventTitle(Calendar time) {
        return time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE);
    }

    /**
     * Holds the most recently built event; each reservation overwrites it.
     */
    public WeekViewEvent event = null;


    /**
     * AppData.events is cleared first, so each call replaces the shared list rather than adding to
     * it. Failures in the reservation, customer or order lookups propagate to the caller and stop
     * the loop. Employee, service field and duration lookups are caught one by one and fall back
     * to an empty list, null or a partial total.
     */
    public final void initRezervations() throws Throwable {
        List<Customer.Rezervation> rezervationList = orderService.getOrderRezervationList();
        AppData.events.clear();
        for (Customer.Rezervation rezervation : rezervationList) {
            Customer customer = customerService.getCustomerInfo(rezervation.customerId);
            List<Employee> employeeList = new ArrayList<>();
            // If this throws, the list stays empty and the employee names are left out of the
            // title.
            try {
                employeeList = employeeService.getEmployeesWithOrder(rezervation.orderId);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Joins names with a newline between them but none after the last: employees A and B
            // give "A\nB". The counter i detects the last element.
            StringBuilder empFullName = new StringBuilder();
            int i = 0;
            for (Employee emp : employeeList) {
                i++;
                if (i == employeeList.size()) {
                    empFullName.append(emp.name);
                } else {
                    empFullName.append(emp.name).append("\n");
                }
            }

            Service_Field serviceField = null;
            try {
                serviceField = serviceFieldService.getServiceFieldWithOrder(rezervation.orderId);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            int duration = 0;

            try {
                List<Order.OrderService> orderServiceList = orderService.getOrderServiceList(rezervation.orderId);

                for (Order.OrderService orderServiceItem : orderServiceList) {
                    duration = duration + servicesService.getService(orderServiceItem.serviceId).duration;
                }

                // A total under 45 minutes becomes 60: 30 gives 60, 0 gives 60, 45 stays 45. If a
                // service lookup throws mid-loop, this check is skipped and the partial sum,
                // possibly 0, is used.
                if (duration < 45) {
                    duration = 60;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (customer != null) {
                Calendar newEventStartDate = Calendar.getInstance();
                newEventStartDate.setTime(rezervation.date);
                // The end is a clone so adding the duration does not also move the start.
                Calendar newEventEndDate = (Calendar) newEventStartDate.clone();
                newEventEndDate.add(Calendar.MINUTE, duration);
                // Every event gets id 1.
                event = new WeekViewEvent(1L, getEventTitle(newEventStartDate), newEventStartDate, newEventEndDate);
                // States 0 to 3 map to event colors; any other state leaves mColor as the
                // constructor set it.
                int orderState = orderService.getOrder(rezervation.orderId).stateId;
                if (orderState == 0) {
                    event.mColor = getResources().getColor(R.color.event_color_01);
                } else if (orderState == 1) {
                    event.mColor = getResources().getColor(R.color.event_color_02);
                } else if (orderState == 2) {
                    event.mColor = getResources().getColor(R.color.event_color_04);
                } else if (orderState == 3) {
                    event.mColor = getResources().getColor(R.color.event_color_03);
                }

                // Picks one of four title layouts, depending on whether a service field was found
                // and whether any employees exist. The plate, customer name and time are always
                // included.
                if (serviceField != null && employeeList.size() != 0) {
                    event.mName = serviceField.name + "\n" + customer.plate + " / " + customer.name + "\n" + getEventTitle(newEventStartDate) + " / " +
                            empFullName;
                } else if (serviceField == null && employeeList.size() != 0) {
                    event.mName = customer.plate + " / " + customer.name + "\n" + getEventTitle(newEventStartDate) + " / " +
                            empFullName;
                } else if (serviceField != null) {
                    event.mName = serviceField.name + "\n" + customer.plate + " / " + customer.name + "\n" + getEventTitle(newEventStartDate);
                } else {
                    event.mName = customer.plate + " / " + customer.name + "\n" + getEventTitle(newEventStartDate);
                }

                AppData.events.add(event);
                // Refresh and the jump to today happen once per added event, not once after the
                // loop.
                mWeekView.notifyDatasetChanged();
                Calendar calendar = Calendar.getInstance();
                mWeekView.goToDate(calendar);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The services must be set before initRezervations runs below, because it uses each of
        // them.
        orderService = AppData.mainApplication.component.getOrderService();
        employeeService = AppData.mainApplication.component.getEmployeeService();
        serviceFieldService = AppData.mainApplication.component.getServiceFieldService();
        customerService = AppData.mainApplication.component.getCustomerService();
        servicesService = AppData.mainApplication.component.getServicesService();

        View view;

        // A screenSize value below 9 selects the mobile layout; 9 and above use the full layout.
        if (AppData.screenSize < 9) {
            view = inflater.inflate(R.layout.activity_cash_register_calendar_fragment_mobile,
                    container, false);
        } else {
            // inflate the layout for this fragment
            view = inflater.inflate(R.layout.activity_cash_register_calendar_fragment, container, false);
        }
        mWeekView = (WeekView) view.findViewById(R.id.weekView);
        // The listener receives this fragment so it can reach its state.
        mWeekView.setMonthChangeListener(new CashRegisterCalendarFragmentMonthChangeListener(this));

        try {
            // An error here is only printed, and the view is still returned. Events added before
            // the failure stay in AppData.events.
            initRezervations();
        }catch(Throwable ex) {
            ex.printStackTrace();
        }
        mWeekView.setShowNowLine(true);

        Calendar thisHourDate = Calendar.getInstance();
        // Scrolls vertically to the current hour before moving to the current date.
        mWeekView.goToHour(Integer.valueOf(thisHourDate.get(Calendar.HOUR_OF_DAY)));
        mWeekView.goToDate(thisHourDate);
        return view;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
