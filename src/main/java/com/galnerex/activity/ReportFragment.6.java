package com.galnerex.activity;
import android.app.ProgressDialog;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import androidx.fragment.app.ListFragment;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.ReportItem$SimpleReportItem;
import com.galnerex.model.Service;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductService;
import com.galnerex.service.ServicesService;
import com.galnerex.util.IOnBackPressed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List fragment that builds the payment reports: one per customer, and one per product or service.
 * Each report is a list of rows followed by a total row.
 */
public class ReportFragment extends ListFragment implements IOnBackPressed {
	public static final Logger log = LoggerFactory.getLogger(ReportFragment.class);

	public ProductService productService;
	public ServicesService servicesService;
	public ProgressDialog progressDialog;
	public OrderService orderService;
	public EmployeeService employeeService;
	/**
	 * getPaymentReportByEmployee counts only employee links whose orderId matches an order in this
	 * list.
	 */
	public final List<Order> orderList = new ArrayList<Order>();
	public final List<Order.OrderProduct> orderMealList = new ArrayList<Order.OrderProduct>();
	public final List<Order.OrderService> orderServiceList = new ArrayList<Order.OrderService>();
	
	/**
	 * Reset and recomputed on every getPaymentReportByMeal call, from the no-argument property
	 * lists rather than the lists passed in.
	 */
	public double totalPropertyPrice = 0;
	public int totalPropertyCount = 0;

	public Spinner spnreportfilters;

	/**
	 * Static, so it is shared by every instance. fillFilters clears it first so that repeated
	 * calls do not duplicate entries.
	 */
	public static final ArrayList<String> reportFilters = new ArrayList<String>();
	public final void endProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The order of the seven entries fixes the spinner positions. Needs spnreportfilters set and
	 * the fragment attached, since requireActivity throws otherwise.
	 */
	public final void fillFilters() {
		reportFilters.clear();
		reportFilters.add(LoginActivity.getStringResources().getString(R.string.report35));
		reportFilters.add(LoginActivity.getStringResources().getString(R.string.report36));
		reportFilters.add(LoginActivity.getStringResources().getString(R.string.report37));
		reportFilters.add(LoginActivity.getStringResources().getString(R.string.report38));
		reportFilters.add(LoginActivity.getStringResources().getString(R.string.report39));
		reportFilters.add(LoginActivity.getStringResources().getString(R.string.report40));
		reportFilters.add(LoginActivity.getStringResources().getString(R.string.report41));

		// Screens below 9.0 use the phone spinner layouts.
		if (AppData.screenSize < 9.0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					requireActivity(), R.layout.spinnner_text_phone,
					reportFilters);
			adapter.setDropDownViewResource(R.layout.spinner_dd_etxt_phone);
			spnreportfilters.setAdapter(adapter);
		} else {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					requireActivity(), R.layout.spinnner_text,
					reportFilters);
			adapter.setDropDownViewResource(R.layout.spinner_dd_etxt);
			spnreportfilters.setAdapter(adapter);
		}
	}

	/**
	 * Adds one row per customer that has a link to an order in orderList, then a total row last.
	 * Rows follow the reverse of HashMap iteration order, not name order.
	 */
	public final List<ReportItem$SimpleReportItem> getPaymentReportByEmployee() throws Throwable {
		List<ReportItem$SimpleReportItem> result = new ArrayList<ReportItem$SimpleReportItem>();

		// price holds the customer's summed service amount and quantity holds the number of
		// matched service lines.
		final class mealItemClass {
			final Double price;
			Double quantity;
			List<Order.OrderService> orderServices;

			mealItemClass(Double price, Double quantity,
					List<Order.OrderService> orderServices) {
				this.price = price;
				this.quantity = quantity;
				this.orderServices = orderServices;
			}
		}

		HashMap<String, mealItemClass> serviceMap = new HashMap<String, mealItemClass>();
		List<Employee.Order_Employee> orderEmployeeList = new ArrayList<Employee.Order_Employee>();
		List<Employee> customerList = employeeService.getCustomerListInfo();
		orderEmployeeList = orderService.getOrderEmployeeList();
		List<Employee.Order_Employee> orderEmployeeArchiveList = orderService
				.getArchiveOrderEmployeeList();
		ArrayList<Employee.Order_Employee> orderEmployeeListAll = new ArrayList<Employee.Order_Employee>();
		orderEmployeeListAll.addAll(orderEmployeeList);
		// Active and archived links are combined so that archived orders are counted too.
		orderEmployeeListAll.addAll(orderEmployeeArchiveList);
		ArrayList<Employee.Order_Employee> orderEmployeeListFiltered = new ArrayList<Employee.Order_Employee>();

		// A link is added once for each order in orderList with that id, so an id repeated in
		// orderList repeats the link.
		for (Employee.Order_Employee order_Employee : orderEmployeeListAll) {
			for (Order order : orderList) {
				if (order.id == order_Employee.orderId) {
					orderEmployeeListFiltered.add(order_Employee);
				}
			}
		}

		for (Employee employee : customerList) {

			Double taxamount = 0.00;
			double serviceCount = 0;
			boolean isCustomerExist = false;

			List<Order.OrderService> serviceList = new ArrayList<Order.OrderService>();
			List<Order.OrderService> orderInnerServiceList = new ArrayList<Order.OrderService>();

			for (Employee.Order_Employee o_employee : orderEmployeeListFiltered) {
				if (o_employee.employeeId == employee.id) {
					isCustomerExist = true;
					Order order = orderService.getOrder(o_employee.orderId);
					// An order with id 0 counts as not found among active orders, so the archive
					// is tried.
					if (order.id == 0) {
						order = orderService.getArchiveOrder(o_employee.orderId);
					}
					List<Order.OrderService> orderServiceList_temp = orderService
							.getOrderServiceList(order.id);

					// An empty active service list falls back to the archived lines.
					if (orderServiceList_temp.size() == 0) {
						orderServiceList_temp = orderService
								.getArchieveOrderServiceList(order.id);
					}

					for (Order.OrderService o_service : orderServiceList_temp) {
						// Only the service line that this employee link points to is taken.
						if (o_service.orderserviceId == o_employee.orderserviceid) {
							Order.OrderService orderSrv = o_service;
							Service service = servicesService.getService(orderSrv.serviceId);
							orderSrv.ProductName = service.serviceName;
							// Service quantity is in thousandths. For example, a price of 20.0
							// with quantity 1500 gives 30.0. This overwrites price on the line
							// object.
							orderSrv.price = (service.price * o_service.quantity) / 1000.0;
							orderInnerServiceList.add(orderSrv);
							// Counts service lines, not units.
							serviceCount = serviceCount + 1;
							taxamount += orderSrv.price;
						}
					}
				}
			}

			// Customers with no links in these orders get no row.
			if (!isCustomerExist)
				continue;

			// Keyed by name, so a later customer with the same name replaces the earlier entry.
			String serviceKey = employee.name;
			boolean flag = true;

			// Lines with the same ProductName merge into the first such line, whose quantity and
			// price are summed.
			for (Order.OrderService service : orderInnerServiceList) {
				if (serviceList.size() == 0) {
					serviceList.add(service);
				} else {
					for (Order.OrderService srvList : serviceList) {
						if (srvList.ProductName.equals(service.ProductName)) {
							srvList.quantity += service.quantity;
							srvList.price += service.price;
							flag = false;
							break;
						} else {
							flag = true;
						}
					}

					if (flag) {
						serviceList.add(service);
					}
				}
			}

			serviceMap.put(serviceKey, new mealItemClass(
					taxamount, serviceCount, serviceList));
			Objects.requireNonNull(serviceMap.get(serviceKey)).orderServices = serviceList;

		}

		Double totalAmount = 0.0;
		double totalquantity = 0;
		for (Map.Entry<String, mealItemClass> entry : serviceMap.entrySet()) {
			Double price = entry.getValue().price;
			Double Quantity = entry.getValue().quantity;

			totalAmount += price;
			totalquantity += Quantity;
		}

		Double percent = 0.0;
		for (Map.Entry<String, mealItemClass> entry : serviceMap.entrySet()) {
			String key = entry.getKey();
			Double price = entry.getValue().price;
			Double Quantity = entry.getValue().quantity;
			// While totalAmount is 0, every row keeps percent 0.0.
			if (totalAmount != 0)
				percent = (price / totalAmount) * 100;

			List<Order.OrderService> orderInnerServiceList = entry.getValue().orderServices;

			result.add(new ReportItem$SimpleReportItem(key, Quantity,
					LoginActivity.getStringResources().getString(R.string.Piece), percent, "%", price, AppData.symbollocale, orderInnerServiceList));
		}
		// The total row is appended after reversing so that it stays last.
		Collections.reverse(result);

		result.add(new ReportItem$SimpleReportItem(
				LoginActivity.getStringResources().getString(R.string.TotalUPCASE),
				totalquantity,
				LoginActivity.getStringResources().getString(R.string.Piece),
				100.0,
				"%",
				totalAmount,
				AppData.symbollocale));

		return result;
	}

	/**
	 * Products and services share one map keyed by name. When cost-based, rows show quantity,
	 * share of amount, profit and amount. Otherwise rows show unit price, share of quantity and
	 * quantity. Each order line's price is overwritten with the catalog price.
	 */
	public final List<ReportItem$SimpleReportItem> getPaymentReportByMeal(boolean isCostBased, List<Order.OrderProduct> orderProductList, List<Order.OrderService> orderServiceList) {
		log.info("ReportFragment-> getPaymentReportByMeal");
		List<ReportItem$SimpleReportItem> result = new ArrayList<ReportItem$SimpleReportItem>();

		final class mealItemClass {
			final Double price;
			Double profit;
			Double quantity;
			final String unitType;
			List<Order.OrderProductProperty> orderMealPropertyList;
			List<Order.OrderServiceProperty> orderServicePropertyList;

			mealItemClass(Double price, Double profit, Double quantity, String unitType,
					List<Order.OrderProductProperty> orderMealPropertyList,
					List<Order.OrderServiceProperty> orderServicePropertyList) {
				this.price = price;
				this.quantity = quantity;
				this.unitType = unitType;
				this.orderMealPropertyList = orderMealPropertyList;
				this.orderServicePropertyList = orderServicePropertyList;
				this.profit = profit;
			}
		}

		HashMap<String, mealItemClass> mealMap = new HashMap<String, mealItemClass>();

		for (Order.OrderProduct orderMeal : orderProductList) {
			try {

				// Quantity is in thousandths, so 2500 becomes 2.5.
				Double quantity = (double) orderMeal.quantity / 1000;
				Product meal = productService.getProduct(orderMeal.productId);
				orderMeal.price = meal.price;
				String mealName = meal.mealName;
				List<Order.OrderProductProperty> orderMealPropertyList = orderService
						.getOrderMealPropertyList(orderMeal.orderproductId);
				// Archived properties are appended to the returned list, so that list must be
				// mutable.
				orderMealPropertyList
						.addAll(orderService
								.getArchieveOrderMealPropertyList(orderMeal.orderproductId));
				List<Order.OrderProductProperty> orderMealPropertyList_final = new ArrayList<Order.OrderProductProperty>(
						orderMealPropertyList);

				// The first line for a name stores its price and a copy of its properties. Later
				// lines merge into that entry.
				if (mealMap.get(mealName) == null)
					mealMap.put(mealName, new mealItemClass(orderMeal.price,
							orderMeal.profit / 1000.0, quantity,
							meal.unitTypeName, orderMealPropertyList_final, null));
				else {
					List<Order.OrderProductProperty> orderMealPropertyList_final_old = Objects.requireNonNull(mealMap.get(mealName)).orderMealPropertyList;

					boolean flag = true;
					// Properties merge by propName, with propQuantity summed into the existing
					// entry. Names not found are appended.
					for (Order.OrderProductProperty orderMealProperty : orderMealPropertyList_final) {
						for (Order.OrderProductProperty orderMealPropertyOld : orderMealPropertyList_final_old) {
							if (orderMealPropertyOld.propName.equals(orderMealProperty.propName)) {
								orderMealPropertyOld.propQuantity += orderMealProperty.propQuantity;
								flag = false;
								break;
							} else
								flag = true;
						}
						if (flag) {
							orderMealPropertyList_final_old.add(orderMealProperty);
						}
					}
					Objects.requireNonNull(mealMap.get(mealName)).quantity += quantity;
					// Profit is stored in thousandths.
					Objects.requireNonNull(mealMap.get(mealName)).profit += orderMeal.profit / 1000.0;
					Objects.requireNonNull(mealMap.get(mealName)).orderMealPropertyList = orderMealPropertyList_final_old;

				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		for (Order.OrderService orderService1 : orderServiceList) {
			try {

				Double quantity = (double) orderService1.quantity / 1000;
				Service service = servicesService.getService(orderService1.serviceId);
				orderService1.price = service.price;
				String serviceName = service.serviceName;
				List<Order.OrderServiceProperty> orderServicePropertyList = orderService
						.getOrderServicePropertyList(orderService1.orderserviceId);
				orderServicePropertyList
						.addAll(orderService
								.getArchieveOrderServicePropertyList(orderService1.orderserviceId));
				List<Order.OrderServiceProperty> orderServicePropertyList_final = new ArrayList<Order.OrderServiceProperty>(
						orderServicePropertyList);

				if (mealMap.get(serviceName) == null)
					mealMap.put(serviceName, new mealItemClass(orderService1.price,
							orderService1.profit / 1000.0, quantity,
							service.unitTypeName, null, orderServicePropertyList_final));
				else {
					List<Order.OrderServiceProperty> orderServicePropertyList_final_old = Objects
							.requireNonNull(mealMap.get(serviceName)).orderServicePropertyList;
					boolean flag = true;
					for (Order.OrderServiceProperty orderServiceProperty : orderServicePropertyList_final) {
						for (Order.OrderServiceProperty orderServicePropertyOld : orderServicePropertyList_final_old) {
							if (orderServicePropertyOld.propName.equals(orderServiceProperty.propName)) {
								orderServicePropertyOld.propQuantity += orderServiceProperty.propQuantity;
								flag = false;
								break;
							} else {
								flag = true;
							}
						}
						if (flag) {
							orderServicePropertyList_final_old.add(orderServiceProperty);
						}
					}
					Objects.requireNonNull(mealMap.get(serviceName)).quantity += quantity;
					Objects.requireNonNull(mealMap.get(serviceName)).profit += orderService1.profit / 1000.0;
					Objects.requireNonNull(mealMap.get(serviceName)).orderServicePropertyList = orderServicePropertyList_final_old;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// These totals use propQuantity as stored, without dividing by 1000.
		try {
			totalPropertyCount = 0;
			totalPropertyPrice = 0;

			List<Order.OrderProductProperty> orderMealPropertyList = orderService
					.getOrderMealPropertyList();

			for (Order.OrderProductProperty orderMealProperty : orderMealPropertyList) {
				totalPropertyCount = totalPropertyCount + orderMealProperty.propQuantity;
				totalPropertyPrice = totalPropertyPrice + (orderMealProperty.propQuantity * orderMealProperty.propPrice);
			}

			List<Order.OrderServiceProperty> orderServicePropertyList = orderService
					.getOrderServicePropertyList();

			for (Order.OrderServiceProperty orderServiceProperty : orderServicePropertyList) {
				totalPropertyCount = totalPropertyCount + orderServiceProperty.propQuantity;
				totalPropertyPrice = totalPropertyPrice + (orderServiceProperty.propQuantity * orderServiceProperty.propPrice);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		Double totalAmount = 0.0;
		double totalquantity = 0;
		Double totalProfit = 0.0000;
		// Cost-based shares need totalAmount (sum of price times quantity) before the row loop.
		// Quantity shares need totalquantity.
		if (isCostBased) {
			// the total quantity is summed up in the next loop for cost based reports
			for (Map.Entry<String, mealItemClass> entry : mealMap.entrySet()) {
				double price = entry.getValue().price;
				double Quantity = entry.getValue().quantity;
				double amount = price * Quantity;

				totalAmount += amount;
				totalProfit += entry.getValue().profit;
			}
		} else {
			for (Map.Entry<String, mealItemClass> entry : mealMap.entrySet()) {

				double Quantity = entry.getValue().quantity;
				totalquantity += Quantity;

			}

		}

		Double percent = 0.0;
		for (Map.Entry<String, mealItemClass> entry : mealMap.entrySet()) {
			if (isCostBased) {
				double Quantity = entry.getValue().quantity;
				totalquantity += Quantity;
				double price = entry.getValue().price;
				double amount = price * Quantity;

				Double profitamount = entry.getValue().profit;
				// Uses totalAmount as it stands when the row is reached. Property amounts of rows
				// already visited are added to it, so the shares depend on map iteration order.
				if (totalAmount != 0) {
					percent = (amount / totalAmount) * 100;
				}

				String key = entry.getKey();

				List<Order.OrderServiceProperty> orderServicePropertyList = entry.getValue().orderServicePropertyList;

				if (orderServicePropertyList != null) {

					for (Order.OrderServiceProperty orderServiceProperty : orderServicePropertyList) {
						// Property quantity is in thousandths. For example, propQuantity 2000 at
						// propPrice 1.5 adds 2 to the quantity and 3.0 to the amount.
						totalquantity += (double) orderServiceProperty.propQuantity / 1000;
						totalAmount += (orderServiceProperty.propPrice * orderServiceProperty.propQuantity) / 1000.0;
					}

				}

				List<Order.OrderProductProperty> orderMealPropertyList = entry.getValue().orderMealPropertyList;

				if (orderMealPropertyList != null) {

					for (Order.OrderProductProperty orderMealProperty : orderMealPropertyList) {
						totalquantity += (double) orderMealProperty.propQuantity / 1000;
						totalAmount += (orderMealProperty.propPrice * orderMealProperty.propQuantity) / 1000.0;
					}

				}

				if (AppData.screenSize < 9.0) {

					result.add(new ReportItem$SimpleReportItem(key, entry.getValue().quantity, entry.getValue().unitType,
							percent, "%", profitamount, AppData.symbollocale, amount, AppData.symbollocale, orderMealPropertyList,
							"getPaymentReportByMealIsCostBased"
							, orderServicePropertyList));
				} else {
					result.add(new ReportItem$SimpleReportItem(key, entry.getValue().quantity, entry.getValue().unitType,
							percent, "%", profitamount, AppData.symbollocale, amount, AppData.symbollocale, orderMealPropertyList,
							"getPaymentReportByMealIsCostBased"
							, orderServicePropertyList));

				}

				// Rows are kept sorted by title, ignoring case. The total row is added after the
				// loop, so it stays last.
				Collections.sort(result, (ReportItem$SimpleReportItem reportItem_code, ReportItem$SimpleReportItem reportItem_code1) -> {
					int res = String.CASE_INSENSITIVE_ORDER.compare(reportItem_code.getTitle(), reportItem_code1.getTitle());
					return res;
				});
			} else {
				// Share of total quantity. totalquantity grows with property quantities of rows
				// already visited.
				if (totalquantity != 0) {
					percent = (entry.getValue().quantity / totalquantity) * 100;
				}

				String key = entry.getKey();

				List<Order.OrderServiceProperty> orderServicePropertyList = entry.getValue().orderServicePropertyList;

				if (orderServicePropertyList != null) {

					for (Order.OrderServiceProperty orderServiceProperty : orderServicePropertyList) {
						totalquantity += (double) orderServiceProperty.propQuantity / 1000;
						totalAmount += (orderServiceProperty.propPrice * orderServiceProperty.propQuantity) / 1000.0;
					}

				}

				List<Order.OrderProductProperty> orderMealPropertyList = entry.getValue().orderMealPropertyList;

				if (orderMealPropertyList != null) {

					for (Order.OrderProductProperty orderMealProperty : orderMealPropertyList) {
						totalquantity += (double) orderMealProperty.propQuantity / 1000;
						totalAmount += (orderMealProperty.propPrice * orderMealProperty.propQuantity) / 1000.0;
					}

				}

				if (AppData.screenSize < 9.0) {

					// The second value is the unit price, labelled as currency per unit type.
					result.add(new ReportItem$SimpleReportItem(key, entry.getValue().price,
							AppData.symbollocale + "/" + entry.getValue().unitType, percent, "%", entry.getValue().quantity, getString(R.string.Piece)
							, orderMealPropertyList, "getPaymentReportByMealIsNonCostBased", orderServicePropertyList));
				} else {
					result.add(new ReportItem$SimpleReportItem(key, entry.getValue().price,
							AppData.symbollocale + "/" + entry.getValue().unitType, percent, "%", entry.getValue().quantity, getString(R.string.Piece),
							orderMealPropertyList, "getPaymentReportByMealIsNonCostBased", orderServicePropertyList));

				}

				Collections.sort(result, (ReportItem$SimpleReportItem reportItem_code, ReportItem$SimpleReportItem reportItem_code1) -> {
					String s1 = reportItem_code.getTitle();
					String s2 = reportItem_code1.getTitle();
					int res = String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
					return res;
				});

			}
		}

		if (isCostBased) {

			// Only the cost-based report writes its total profit to AppData.profit.
			AppData.profit = totalProfit;

			result.add(new ReportItem$SimpleReportItem(
					getString(R.string.TotalUPCASE),
					totalquantity,
					getString(R.string.Piece),
					100.0,
					"%",
					totalProfit,
					AppData.symbollocale,
					totalAmount,
					AppData.symbollocale));
		} else {
			// The non-cost total row carries only the quantity, with no amount.
			result.add(new ReportItem$SimpleReportItem(
					getString(R.string.TotalUPCASE),
					100.0,
					"%",
					totalquantity,
					getString(R.string.Piece)));
		}

		return result;
	}

}
