/*
 * Binds each service line of an order to a row in the cash display, showing the service name, its
 * state as a coloured button, the assigned employees and a total that includes extra properties.
 * For each row, getView reads the service at that position, picks the matching properties from
 * orderMealPropertyList, and asks OrderService and EmployeeService for the employees attached to
 * that service. Both row buttons get listeners built from this adapter and the row's service.
 * notifyObservers forwards changes to the observers kept in AppData's shared list, which
 * registerObserver resets to a single observer.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.cashobserver.CashServiceOrderServicesObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.ServicePropertyShow;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.OrderService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashDisplayServiceOrderServicesAdapter extends BaseAdapter {
    public static final Logger log = LoggerFactory.getLogger(AdminMealDisplayAdapter.class);

    public Context mContext;
    /**
     * Service lines shown one per row; getCount returns its size, so it must be set before the
     * list asks for a count, which the no-argument constructor does not do.
     */
    public List<Order.OrderService> orderMealList;
    /**
     * Extra properties for all rows; a property belongs to a row only when its orderId matches the
     * service's and its position equals the row index.
     */
    public List<Order.OrderServiceProperty> orderMealPropertyList;
    /**
     * Scratch list reused by every getView call; it is cleared before and after each row is built,
     * so it holds only the current row's properties.
     */
    public final List<ServicePropertyShow> propertyShows = new ArrayList<>();
    public OrderService orderService;
    public EmployeeService employeeService;

    /**
     * The lists are stored as given and read again on every getView call, so changes to them show
     * on the next redraw.
     */
    public CashDisplayServiceOrderServicesAdapter(Context context, List<Order.OrderService> orderMealList, List<Order.OrderServiceProperty> orderMealPropertyList, OrderService orderService, EmployeeService employeeService) {
        AppData.mainApplication.component.getOrderService();
        AppData.mainApplication.component.getEmployeeService();

        mContext = context;
        this.orderMealList = orderMealList;
        this.orderMealPropertyList = orderMealPropertyList;
        this.orderService = orderService;
        this.employeeService = employeeService;
    }

    public CashDisplayServiceOrderServicesAdapter() {
    }

    @Override
    public int getCount() {
        return this.orderMealList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        Order.OrderService orderMeal;
        try {
            orderMeal = orderMealList.get(position);
            // A recycled row already carries its Holder as tag, so child views are looked up only
            // once per inflated row.
            if (view != null) {
                holder = (Holder) view.getTag();
            } else {
                ////////////////**HOLDER**//////////////////////////////
                LayoutInflater service = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // screenSize values below 9 pick the _tablet cell layout; 9 and above use the
                // default cell.
                if (AppData.screenSize < 9) {
                    view = service.inflate(R.layout.activity_cash_display_orderservice_listcell_tablet, null);
                } else {
                    view = service.inflate(R.layout.activity_cash_display_orderservice_listcell, null);
                }
                holder = new Holder();
                view.setTag(holder);

                //orderservice fields
                holder.txtOrderMealName = view.findViewById(R.id.txtMealName);
                holder.txtMealPrice = view.findViewById(R.id.txtMealPrice);
                holder.txtMealSize = view.findViewById(R.id.txtMealSize);
                holder.txtTotalPrice = view.findViewById(R.id.txtTotalPrice);
                holder.txtPropList = view.findViewById(R.id.txtInfoPropList);
                holder.llExtraPropLine = view.findViewById(R.id.llExtraPropLine);
                holder.llPersons = view.findViewById(R.id.llPersons);
                TextView txtPersons = view.findViewById(R.id.txtPersons);
            }
            //////////////**BUTTON CLICKS**////////////////////////
            holder.txtMealPrice.setOnClickListener(new CashDisplayServiceOrderServicesAdapterStateDialogListener(this, orderMeal));
            view.setOnHoverListener((v, event) -> {
                return false;
            });
            holder.txtMealSize.setOnClickListener(new CashDisplayServiceOrderServicesAdapterClickListener(this, orderMeal));
            // Both sections are made visible first so a recycled row starts from a known state;
            // the property line is hidden again below when this row has no properties, and
            // llPersons is hidden a few steps later.
            holder.llExtraPropLine.setVisibility(View.VISIBLE);
            holder.llPersons.setVisibility(View.VISIBLE);
            double extrafee = 0;
            propertyShows.clear();
            // quantity is stored in thousandths, so 1500 gives a count of 1.5.
            double mealCount = ((double) orderMealList.get(position).quantity) / 1000;
            String mealName = orderMealList.get(position).ProductName;
            double mealPrice = orderMealList.get(position).price;
            log.info("orderMealPropertyList" + orderMealPropertyList.size());
            for (Order.OrderServiceProperty mealPropertyList : orderMealPropertyList) {
                if (mealPropertyList.orderId == orderMeal.orderId) {
                    if (mealPropertyList.position == position) {
                        ServicePropertyShow servicePropertyShow = new ServicePropertyShow(mealName, mealPropertyList.propName, mealPropertyList.propPrice);
                        propertyShows.add(servicePropertyShow);
                        // Each property price is scaled by the count: a property price of 2 with
                        // quantity 1500 adds 3 to extrafee.
                        extrafee = extrafee + mealPropertyList.propPrice * mealCount;
                    }
                }
            }
            // Employees are looked up by order id and service id, both narrowed to int; each entry
            // is then resolved to a name through EmployeeService.
            List<Employee.Order_Employee> employeeList = orderService.getOrderEmployeeList((int) orderMealList.get(position).orderId, (int) orderMealList.get(position).orderserviceId);
            Employee employee;
            StringBuilder sb = new StringBuilder();
            holder.llPersons.setVisibility(View.GONE);
            if (employeeList.size() != 0) {
                int count = 0;
                for (Employee.Order_Employee orderEployee : employeeList) {
                    count++;
                    employee = employeeService.getCustomerInfo(orderEployee.employeeId);
                    // Names are joined with a line break between them and none after the last, so
                    // three employees give three lines with no trailing break.
                    if (employeeList.size() != count) {
                        sb.append(employee.name).append("\n");
                    } else {
                        sb.append(employee.name);
                    }
                }
                holder.txtMealSize.setText(sb);
            } else {
                // With no employees the button shows the pickPersonel prompt instead of names.
                holder.txtMealSize.setText(LoginActivity.getStringResources().getString(R.string.pickPersonel));
            }

            String mealPrice2;
            int mealStatus = orderMeal.service_state;
            // State 0 shows the prepare text on red, 1 the started text on green, and any other
            // value the completed text on blue.
            if (mealStatus == 0) {
                mealPrice2 = Constants.ServiceState.STATE_PREPARE.getDescription();
                holder.txtMealPrice.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.red_rectangle));
            } else if (mealStatus == 1) {
                mealPrice2 = Constants.ServiceState.STATE_STARTED.getDescription();
                holder.txtMealPrice.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.green_rectangle));
            } else {
                mealPrice2 = Constants.ServiceState.STATE_COMPLETED.getDescription();
                holder.txtMealPrice.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.blue_rectangle));
            }
            log.info("propertyShows" + propertyShows.size());
            if (propertyShows.size() == 0) {
                holder.llExtraPropLine.setVisibility(View.GONE);
            }
            holder.txtOrderMealName.setText(mealName);
            holder.txtMealPrice.setText(mealPrice2);
            // Price 10, quantity 1500 and one property at 2 give 10 × 1.5 + 3 = 18, printed with
            // at most two decimals and followed by the locale symbol.
            double totalPrice = (mealPrice * mealCount) + extrafee;
            holder.txtTotalPrice.setText(new DecimalFormat("##.##").format(totalPrice) + " " + AppData.symbollocale);
            // The list's toString output is flattened into one line by turning the opening bracket
            // into a space and dropping the closing bracket and every comma.
            holder.txtPropList.setText(propertyShows.toString().
                    replace("[", " ").
                    replace("]", "").
                    replace(",", ""));
            propertyShows.clear();
        } catch (Throwable e) {
            log.error("getView error. ", e);
        }
        return view;
    }

    /**
     * Sends the service and a button label to every observer registered in AppData's shared list.
     */
    public void notifyObservers(Order.OrderService orderService, String buttonClick) {
        for (CashServiceOrderServicesObserver observer : AppData.mCashServiceOrderServicesObserver) {
            observer.onDataChanged(orderService, buttonClick);
        }
    }

    /**
     * The shared list is cleared before adding, so after this call it holds only the given
     * observer.
     */
    public void registerObserver(CashServiceOrderServicesObserver cashServiceOrderServicesObserver) {
        AppData.mCashServiceOrderServicesObserver.clear();
        AppData.mCashServiceOrderServicesObserver.add(cashServiceOrderServicesObserver);
    }


    /**
     * Caches a row's child views in the view tag; txtMealPrice shows the state text and
     * txtMealSize the employee names.
     */
    public static class Holder {

        public TextView txtOrderMealName;
        public Button txtMealPrice;
        public Button txtMealSize;
        public TextView txtTotalPrice;
        public TextView txtPropList;
        public LinearLayout llExtraPropLine;
        public LinearLayout llPersons;
    }
}
