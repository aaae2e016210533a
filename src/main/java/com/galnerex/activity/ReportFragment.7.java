package com.galnerex.activity;

import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Order;
import com.galnerex.model.Product;
import com.galnerex.model.ReportItem;
import com.galnerex.model.Service;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductService;
import com.galnerex.service.PropertyOfServicesService;
import com.galnerex.service.PropertyService;
import com.galnerex.service.ReportService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.SystemStatusService;
import com.galnerex.service.UserService;
import com.galnerex.util.IOnBackPressed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List fragment that builds report rows from order lines and product stock. The service fields are
 * filled in onCreate, so both report methods need onCreate to have run first.
 */
public class ReportFragment extends ListFragment implements IOnBackPressed {
    public ReportService reportService;
    public OrderService orderService;
    public ProductService productService;
    public ServicesService servicesService;
    public SystemStatusService systemStatusService;
    public PropertyService propertyService;
    public PropertyOfServicesService propertyOfServicesService;
    public UserService userService;
    public SettingsService settingsService;
    public EmployeeService employeeService;
    public static final Logger log = LoggerFactory.getLogger(ReportFragment.class);
    public List<Product> stockMealList = new ArrayList<>();

    public final List<Order.OrderProduct> orderMealList = new ArrayList<>();

    public final List<Order.OrderService> orderServiceList = new ArrayList<>();

    public double totalPropertyPrice = 0;

    public int totalPropertyCount = 0;

    public final List<ReportItem.SimpleReportItem> getPaymentReportByNumberCost(List<Order.OrderProduct> orderMealList, List<Order.OrderService> orderServiceList) {
        log.info("ReportFragment-> getPaymentReportByNumberCost");

        // Running totals for one report row. A row is keyed by product or service name, so all
        // order lines with the same name add into one row.
        final class mealItemClass {
            public String unitType;
            public Double quantity;
            public Double price;
            public List<Order.OrderProductProperty> orderMealPropertyList;
            public List<Order.OrderServiceProperty> orderServicePropertyList;

            public mealItemClass(Double price,
                                 Double quantity,
                                 String unitType,
                                 List<Order.OrderProductProperty> orderMealPropertyList,
                                 List<Order.OrderServiceProperty> orderServicePropertyList) {
                this.price = price;
                this.quantity = quantity;
                this.unitType = unitType;
                this.orderMealPropertyList = orderMealPropertyList;
                this.orderServicePropertyList = orderServicePropertyList;
            }
        }

        List<ReportItem.SimpleReportItem> retList = new ArrayList<>();
        Map<String, mealItemClass> reportMap = new HashMap<>();

        for (Order.OrderProduct orderMeal : orderMealList) {
            try {

                // Order quantities are stored in thousandths. For example, 1500 becomes 1.5 units.
                double quantity = orderMeal.quantity / 1000.0;
                Product product = this.productService.getProduct(orderMeal.productId);
                // This writes the current product price back into the caller's order line. A row
                // keeps the price of the first line seen for its name.
                orderMeal.price = product.price;
                Product productInfo = this.productService.getProduct(orderMeal.productId);
                String name = product.mealName;
                List<Order.OrderProductProperty> orderMealPropertyList = this.orderService.getOrderMealPropertyList(orderMeal.orderproductId);
                orderMealPropertyList.addAll(this.orderService.getArchieveOrderMealPropertyList(orderMeal.orderproductId));
                // The copy is a new ArrayList, so the merge below can add to it. The copy is
                // shallow, so merging changes propQuantity on the shared property objects
                // themselves.
                orderMealPropertyList = new ArrayList<>(orderMealPropertyList);

                if (reportMap.get(name) == null) {
                    reportMap.put(name, new mealItemClass(orderMeal.price, quantity, productInfo.unitTypeName, orderMealPropertyList, null));
                } else {
                    mealItemClass reportItem = reportMap.get(name);
                    assert reportItem != null;
                    List<Order.OrderProductProperty> propertyNew;

                    boolean firstTime = true;
                    propertyNew = reportItem.orderMealPropertyList;
                    // Properties are merged by propName. A matching name adds its quantity to the
                    // existing entry. A new name is appended.
                    for (Order.OrderProductProperty newItem : orderMealPropertyList) {
                        firstTime = true;
                        for (Order.OrderProductProperty firstItem : propertyNew) {
                            if (firstItem.propName.equals(newItem.propName)) {
                                firstItem.propQuantity = firstItem.propQuantity + newItem.propQuantity;
                                firstTime = false;
                                break;
                            }
                        }
                        if (firstTime) {
                            propertyNew.add(newItem);
                        }
                    }
                    assert reportItem != null;
                    reportItem.quantity = quantity + reportItem.quantity;
                    assert reportItem != null;
                    reportItem.orderMealPropertyList = propertyNew;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Services go into the same map as products, keyed by service name. A row started here has
        // a null product-property list, and a row started by a product has a null service-property
        // list.
        for (Order.OrderService orderservice : orderServiceList) {
            try {
                double quantity = orderservice.quantity / 1000.0;
                Service service = this.servicesService.getService(orderservice.serviceId);
                orderservice.price = service.price;
                Service serviceInfo = this.servicesService.getService(orderservice.serviceId);
                String name = service.serviceName;
                List<Order.OrderServiceProperty> orderServicePropertyList = this.orderService.getOrderServicePropertyList(orderservice.orderserviceId);
                orderServicePropertyList.addAll(this.orderService.getArchieveOrderServicePropertyList(orderservice.orderserviceId));
                orderServicePropertyList = new ArrayList<>(orderServicePropertyList);

                if (reportMap.get(name) == null) {
                    reportMap.put(name, new mealItemClass(orderservice.price, quantity, serviceInfo.unitTypeName, null, orderServicePropertyList));
                } else {
                    mealItemClass reportItem = reportMap.get(name);
                    assert reportItem != null;
                    List<Order.OrderServiceProperty> propertyNew;

                    boolean firstTime = true;
                    propertyNew = reportItem.orderServicePropertyList;
                    for (Order.OrderServiceProperty newItem : orderServicePropertyList) {
                        firstTime = true;
                        for (Order.OrderServiceProperty firstItem : propertyNew) {
                            if (firstItem.propName.equals(newItem.propName)) {
                                firstItem.propQuantity = firstItem.propQuantity + newItem.propQuantity;
                                firstTime = false;
                                break;
                            }
                        }
                        if (firstTime) {
                            propertyNew.add(newItem);
                        }
                    }

                    assert reportItem != null;
                    reportItem.quantity = quantity + reportItem.quantity;
                    assert reportItem != null;
                    reportItem.orderServicePropertyList = propertyNew;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            // The fields are reset before summing so that repeated calls do not pile up. These
            // totals come from the service's full property lists, not from the lists passed in.
            totalPropertyCount = 0;
            totalPropertyPrice = 0;
            for (Order.OrderProductProperty mealProperty : this.orderService.getOrderMealPropertyList()) {
                this.totalPropertyCount += mealProperty.propQuantity;
                this.totalPropertyPrice += mealProperty.propPrice * mealProperty.propQuantity;
            }
            for (Order.OrderServiceProperty serviceProperty : this.orderService.getOrderServicePropertyList()) {
                this.totalPropertyCount += serviceProperty.propQuantity;
                this.totalPropertyPrice += serviceProperty.propPrice * serviceProperty.propQuantity;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        double totalCost = 0;
        // The first pass sums only the base cost of each row: price times quantity. For example, a
        // price of 10 at 2.5 units gives 25.
        for (Map.Entry<String, mealItemClass> entry : reportMap.entrySet()) {
            totalCost += entry.getValue().price * entry.getValue().quantity;
        }
        double totalQuantity = 0;
        for (Map.Entry<String, mealItemClass> entry : reportMap.entrySet()) {
            totalQuantity += entry.getValue().quantity;

            // The row cost excludes properties. Property costs go into the grand total only.
            double cost = entry.getValue().price * entry.getValue().quantity;
            String name = entry.getKey();
            List<Order.OrderProductProperty> property = entry.getValue().orderMealPropertyList;
            if (property != null) {
                for (Order.OrderProductProperty mealProperty : property) {
                    // Property quantities are also in thousandths. A price of 4 at 500 adds 2.0 to
                    // the cost and 0.5 to the quantity.
                    totalCost += mealProperty.propPrice * mealProperty.propQuantity / 1000.0;
                    totalQuantity += mealProperty.propQuantity / 1000.0;
                }
            }
            List<Order.OrderServiceProperty> servicePropertyList = entry.getValue().orderServicePropertyList;
            if (servicePropertyList != null) {
                for (Order.OrderServiceProperty serviceProperty : servicePropertyList) {
                    totalCost += serviceProperty.propPrice * serviceProperty.propQuantity / 1000.0;
                    totalQuantity += serviceProperty.propQuantity / 1000.0;
                }
            }
            ReportItem.SimpleReportItem item = new ReportItem.SimpleReportItem(name, entry.getValue().price,
                    AppData.symbollocale + "/ " + entry.getValue().unitType, entry.getValue().quantity,
                    getString(R.string.Piece), cost, AppData.symbollocale,
                    property, servicePropertyList);
            retList.add(item);
        }
        // Rows are sorted by name before the total row is appended, so the total always stays
        // last.
        Collections.sort(retList, (lhs, rhs) -> ((String) lhs.getKey()).compareTo((String) rhs.getKey()));

        // The grand total row includes both base and property amounts.
        retList.add(new ReportItem.SimpleReportItem(getString(R.string.TotalUPCASE), totalQuantity, getString(R.string.Piece), totalCost, AppData.symbollocale));
        return retList;
    }

    public final List<ReportItem.SimpleReportItem> getStockNumberListByStockState(List<Product> productList) {
        log.info("ReportFragment-> getStockNumberListByStockState");

        // One row of the stock report. The quantities are truncated to int when the row is built.
        final class StockStateItem {
            public String mealName;
            public int stock_quantity;
            public int critical_stock_quantity;
            public double state;

            public StockStateItem(String mealName, int stock_quantity, int critical_stock_quantity, double state) {
                this.mealName = mealName;
                this.stock_quantity = stock_quantity;
                this.critical_stock_quantity = critical_stock_quantity;
                this.state = state;
            }
        }

        List<ReportItem.SimpleReportItem> retList = new ArrayList<>();
        Map<String, StockStateItem> reportItems = new HashMap<>();

        for (Product stockProduct : productList) {
            try {
                String name = stockProduct.mealName;
                double quantity = stockProduct.stockNumber;
                double stock = stockProduct.criticalStockNumber;
                // percentage by which the stock is above the critical level
                double state = ((quantity - stock) / stock) * 100.0;
                // Products with zero stock are left out of the report, even though state has
                // already been computed for them.
                if (stockProduct.stockNumber != 0) {
                    StockStateItem item = new StockStateItem(name, (int) quantity, (int) stock, state);
                    // Keyed by name, so a later product with the same mealName replaces an earlier
                    // one.
                    reportItems.put(name, item);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        for (Map.Entry<String, StockStateItem> item : reportItems.entrySet()) {
            ReportItem.SimpleReportItem simpleReportItem = new ReportItem.SimpleReportItem(item.getValue().mealName, (double) item.getValue().stock_quantity, LoginActivity.getStringResources().getString(R.string.Piece), (double) item.getValue().critical_stock_quantity, LoginActivity.getStringResources().getString(R.string.Piece), item.getValue().state, "%");
            retList.add(simpleReportItem);
        }

        // Rows come out of the HashMap in no fixed order, so they are sorted by name here.
        Collections.sort(retList, (lhs, rhs) -> ((String) lhs.getKey()).compareTo((String) rhs.getKey()));

        return retList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All services come from the application component. The report methods depend on these
        // fields being set here.
        this.reportService = AppData.mainApplication.component.getReportService();
        this.orderService = AppData.mainApplication.component.getOrderService();
        this.productService = AppData.mainApplication.component.getProductService();
        this.servicesService = AppData.mainApplication.component.getServicesService();
        this.systemStatusService = AppData.mainApplication.component.getSystemStatusService();
        this.propertyService = AppData.mainApplication.component.getPropertyService();
        this.propertyOfServicesService = AppData.mainApplication.component.getPropertyOfServicesService();
        this.userService = AppData.mainApplication.component.getUserService();
        this.settingsService = AppData.mainApplication.component.getSettingsService();
        this.employeeService = AppData.mainApplication.component.getEmployeeService();
    }


}
