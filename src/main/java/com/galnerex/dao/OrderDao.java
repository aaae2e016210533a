/*
 * Declares the data-access contract for orders and the data attached to them: service and product
 * lines with their properties, customers, reservations, payments, employee and service-field
 * assignments, edit history and day-end checks. Archive read methods pair up with the current ones
 * by name. Order ids are long in most methods but int in getOrderEmployeeList and
 * deleteAllServicePersonOrderEmployee, so callers convert at those points. Many methods declare
 * throws Throwable, and because Throwable is checked, every caller of those must catch it or
 * declare it too.
 */
package com.galnerex.dao;

import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.Service_Field;

import java.util.Date;
import java.util.List;

public interface OrderDao {
    String checkDayEndState();
    List<Long> getDayEndOrderIdList();
    Order getMaxOrderDate();

    /**
     * There are three getOrderList overloads: one with no filter, one taking an int service state
     * and one taking a date range. Only the date-range overload declares throws Throwable.
     */
    List<Order> getOrderList();
    Order getOrder(long orderId)throws Throwable;
    List<Order> getOrderList(int serviceState);
    List<Order> getOrderList(Date startDate,Date endDate)throws Throwable;
    List<Order> getOrderListWithPlate(String plate);
    List<Order> getOrderListArchive(Date startDate,Date endDate)throws Throwable;
    List<Order> getArchieveOrderListWithPlate(String plate);
    Order getArchiveOrder(long orderId)throws Throwable;

    /**
     * Each of these list kinds has a no-argument overload and one taking a long order id; the same
     * pairing repeats for product lines and properties below.
     */
    List<Order.OrderService> getOrderServiceList();
    List<Order.OrderService> getOrderServiceList(long orderId);

    List<Order.OrderServiceProperty> getOrderServicePropertyList();
    List<Order.OrderServiceProperty> getOrderServicePropertyList(long orderId);

    /**
     * Takes the whole Order rather than an id, unlike the other per-order reads.
     */
    List<Order.EditHistory> getOrderEditHistoryList(Order order)throws Throwable;

    int getMaxOrderIdServiceOrder();

    Customer.Order_Customer getOrderCustomer(int customerId)throws Throwable;
    Customer.Order_Customer getArchiveOrderCustomer(int customerId)throws Throwable;
    List<Customer.Order_Customer> getOrderCustomerList() throws Throwable;
    List<Customer.Order_Customer> getOrderCustomerList(int customerId)throws Throwable;
    List<Customer.Order_Customer> getArchiveOrderCustomerList(int customerId)throws Throwable;

    List<Customer.Rezervation> getOrderRezervationList()throws Throwable;
    /**
     * Reservation insert and update take the owning Order along with the reservation. The delete
     * below takes only the Order.
     */
    void insertRezervation(Order order, Customer.Rezervation rezervation);
    void updateRezervation(Order order, Customer.Rezervation rezervation);
    void deleteRezervationOrder(Order order);

    List<Order.Payment> getOrderPaymetList(long orderId)throws Throwable;
    List<Order.Payment> getArchiveOrderPaymetList(long orderId)throws Throwable;
    /**
     * insert, update and delete take a user string alongside the Order. Only insert returns a
     * value, a long.
     */
    long insert(String user, Order order)throws Throwable;
    void update(String user,Order order)throws Throwable;
    void delete(String user,Order order)throws Throwable;
    void updateServiceOrder(String user, Order order, Customer.Order_Customer orderCustomer)throws Throwable;
    /**
     * Takes both the old and the new state, so a caller must know the order's current state before
     * switching it.
     */
    void updateServiceOrderState(Order order,int oldState,int newState);
    void deleteServiceOrder(String editor, Order order)throws Throwable;
    void deleteEmployeeOrder(Order.OrderService orderService);
    /**
     * Takes a whole employee list for one service line. insertServicePersonOrderEmployee at the
     * end adds a single employee instead.
     */
    void insertEmployeeOrder(Order order, Order.OrderService orderService,List<Employee> employeeList);
    List<Employee.Order_Employee> getOrderEmployeeList(int orderId,int serviceId);
    List<Employee.Order_Employee> getArchiveOrderEmployeeList();

    /**
     * Like updateServiceOrder, this takes the Order_Customer next to the order and the user
     * string. It returns a long.
     */
    long insertService(String user, Order order, Customer.Order_Customer orderCustomer)throws Throwable;
    List<Order.OrderProduct> getOrderProductList();
    List<Order.OrderProduct> getOrderProductList(long orderId);
    List<Order.OrderProductProperty> getOrderProductPropertyList();
    List<Order.OrderProductProperty> getOrderProductPropertyList(long orderId);

    List<Order.OrderProduct> getArchieveOrderProductList(long orderId);
    List<Order.OrderService> getArchieveOrderServiceList(long orderId);
    List<Order.OrderProductProperty> getArchieveOrderProductPropertyList(long orderId);
    List<Order.OrderServiceProperty> getArchieveOrderServicePropertyList(long orderId);

    int getMaxOrderProductId();
    int getMaxOrderServiceId();
    List<Employee.Order_Employee> getOrderEmployeeList();

    List<Service_Field.Order_Service_Field> getOrderServiceFieldList(int employeeId);
    /**
     * Field assignments are inserted as a list but deleted one Service_Field at a time.
     */
    void insertFieldOrder(Order order, List<Service_Field> fieldList);
    void deleteFieldOrder(Order order, Service_Field field);

    /**
     * Sets the order's state to DELETED and leaves its payment rows in place. True when the order
     * row was found.
     */
    boolean cancelOrder(long orderId) throws Throwable;

    /**
     * Adds an edit-history row for the order with its current state as action and the given text
     * as detail.
     */
    void insertEditOrderHistory(Order order, String detail) throws Throwable;

    /**
     * Gives a cancelled meal-plug payment back to the meal-plug balance kept in SETTINGS
     * (PLUG_AMOUNT).
     */
    void updatePlugAmount(double amount);

    /**
     * Number of open orders linked to this service field.
     */
    int countIfTableIdContains(int serviceFieldId);

    /**
     * Removes every employee assigned to this service line of the order.
     */
    void deleteAllServicePersonOrderEmployee(int orderId, int orderServiceId);

    /**
     * Assigns the employee to the service line orderServiceId of the order.
     */
    void insertServicePersonOrderEmployee(Employee employee, Order order, long orderServiceId);
}
