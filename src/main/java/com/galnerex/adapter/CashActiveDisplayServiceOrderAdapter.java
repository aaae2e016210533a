/*
 * Renders the service lines of an order the same way as the product lines: name, unit price,
 * quantity, a total scaled by quantity and a property line matched by order id and row position.
 * Each row also lists the employees linked to that service. Their ids come from OrderService and
 * each name comes from EmployeeService, both fetched from the application component when the
 * adapter is built. The persons line is hidden when no employee is linked. Failures are logged and
 * shown as an error toast.
 */
package com.galnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.ServicePropertyShow;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.OrderService;
import com.galnerex.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashActiveDisplayServiceOrderAdapter extends BaseAdapter {
    public static final Logger log = LoggerFactory.getLogger(CashActiveDisplayServiceOrderAdapter.class);

    public final Context mContext;
    public final List<Order.OrderService> orderMealList;
    public final List<Order.OrderServiceProperty> orderMealPropertyList;
    public final List<ServicePropertyShow> propertyShows = new ArrayList<>();
    public EmployeeService employeeService;
    public OrderService orderService;

    public CashActiveDisplayServiceOrderAdapter(Context c, List<Order.OrderService> orderMealList, List<Order.OrderServiceProperty> orderMealPropertyList) {
        // Both services come from AppData.mainApplication.component, so the application has to be
        // initialised before this adapter is constructed.
        orderService = AppData.mainApplication.component.getOrderService();
        employeeService = AppData.mainApplication.component.getEmployeeService();
        mContext = c;
        this.orderMealList = orderMealList;
        this.orderMealPropertyList = orderMealPropertyList;
    }

    public int getCount() {
        return orderMealList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int pos, View convertView, ViewGroup parent) {
        View grid = convertView;
        Holder holder;
        try {
            final Order.OrderService orderMeal = orderMealList.get(pos);

            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (AppData.screenSize < 9.0) {
                    grid = inflater.inflate(R.layout.activity_cash_display_activeorderservice_listcell_tablet, null);
                } else {
                    grid = inflater.inflate(R.layout.activity_cash_display_activeorderservice_listcell, null);
                }

                holder = new Holder();
                grid.setTag(holder);

                holder.txtOrderMealName = (TextView) grid.findViewById(R.id.txtMealName);
                holder.txtMealPrice = (TextView) grid.findViewById(R.id.txtMealPrice);
                holder.txtMealSize = (TextView) grid.findViewById(R.id.txtMealSize);
                holder.txtTotalPrice = (TextView) grid.findViewById(R.id.txtTotalPrice);
                holder.txtPropList = (TextView) grid.findViewById(R.id.txtInfoPropList);
                holder.llExtraPropLine = (LinearLayout) grid.findViewById(R.id.llExtraPropLine);
                holder.llPersons = (LinearLayout) grid.findViewById(R.id.llPersons);
                holder.txtPersons = (TextView) grid.findViewById(R.id.txtPersons);
            } else {
                grid = convertView;
                holder = (Holder) convertView.getTag();
            }

            grid.setOnHoverListener((v, event) -> {
                return false;
            });

            // Both optional lines are reset to visible, because a recycled row may have hidden
            // either of them on an earlier bind.
            holder.llExtraPropLine.setVisibility(View.VISIBLE);
            holder.llPersons.setVisibility(View.VISIBLE);
            double count;
            String mealName;
            double price;
            propertyShows.clear();
            double garnPrice = 0;

            // quantity is stored in thousandths
            count = orderMeal.quantity / 1000.0;
            mealName = orderMealList.get(pos).ProductName;
            price = orderMealList.get(pos).price;

            // A property belongs to this row only when its orderId matches and its position equals
            // pos; with count 2.5, a property price of 2.0 adds 5.0 to garnPrice.
            for (Order.OrderServiceProperty orderServiceProperty : orderMealPropertyList) {
                if (orderServiceProperty.orderId == orderMeal.orderId
                        && orderServiceProperty.position == pos) {
                    ServicePropertyShow servicePropertyShow = new ServicePropertyShow(mealName, orderServiceProperty.propName, orderServiceProperty.propPrice);
                    propertyShows.add(servicePropertyShow);
                    garnPrice += (orderServiceProperty.propPrice * count);
                }
            }

            if (propertyShows.size() == 0) {
                holder.llExtraPropLine.setVisibility(View.GONE);
            }

            // Example: count 2.5, price 4.0 and garnPrice 5.0 give 15.0, which the "##.##" format
            // prints as 15.
            double totalprice = (count * price) + garnPrice;
            DecimalFormat sd = new DecimalFormat("##.##");
            String sprice = String.valueOf(sd.format(totalprice)) + " " + AppData.symbollocale;

            holder.txtOrderMealName.setText(mealName);
            holder.txtMealPrice.setText("( " + price + " " + AppData.symbollocale + " )");
            holder.txtMealSize.setText(" x " + count);
            holder.txtTotalPrice.setText(sprice);
            // Removing the brackets and commas from the list's toString leaves the property items
            // separated by spaces.
            holder.txtPropList.setText(propertyShows.toString().replace("[", " ").replace("]", "").replace(",", ""));

            propertyShows.clear();

            // The employee list is queried on every bind of the row, with both ids cast to int for
            // the lookup.
            List<Employee.Order_Employee> employeeList = orderService.getOrderEmployeeList((int) orderMealList.get(pos).orderId, (int) orderMealList.get(pos).orderserviceId);

            StringBuilder stringBuilder = new StringBuilder();

            // With no employees, the persons line is hidden and the method returns early;
            // txtPersons keeps its old text but is not visible.
            if (employeeList.size() == 0) {
                holder.llPersons.setVisibility(View.GONE);
                return grid;
            }

            // With two or more employees, each name is followed by a newline, including the last
            // one, so two names A and B give "A\nB\n". A single employee gets no newline.
            for (Employee.Order_Employee order_Employee : employeeList) {
                // Each employee id is resolved to a full record one lookup at a time, and only its
                // name is used.
                Employee customer = employeeService.getCustomerInfo(order_Employee.employeeId);
                if (employeeList.size() > 1) {
                    stringBuilder.append(customer.name).append("\n");
                } else {
                    stringBuilder.append(customer.name);
                }
            }

            holder.txtPersons.setText(stringBuilder);

        } catch (Throwable ex) {
            // Any failure in the lookups or the binding lands here and is logged and shown as a
            // toast; the cast requires mContext to be an Activity.
            log.error("getView error. ", ex);
            Utils.showToast(Utils.getStringResource(R.string.error, (Activity) mContext), mContext);
        }
        return grid;
    }

    public static class Holder {
        public TextView txtOrderMealName;
        public TextView txtMealPrice;
        public TextView txtMealSize;
        public TextView txtTotalPrice;
        public TextView txtPropList;
        public TextView txtPersons;
        public LinearLayout llExtraPropLine;
        public LinearLayout llPersons;
    }
}
