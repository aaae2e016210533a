/*
 * Declares the operations the rest of the program uses to read and change orders and the records
 * attached to them: products and their properties, service lines and their properties, customers,
 * employees, service fields, reservations, payments, edit history and day-end data. Reads come in
 * two parallel sets with the same element types. One set has no archive marker in its names. The
 * other set's names carry Archieve or Archive, and both spellings must be called as written.
 * Methods that declare Throwable make callers catch or rethrow Throwable itself, not just
 * Exception.
 */
package com.galnerex.service;

import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.Service_Field;

import java.util.Date;
import java.util.List;

public interface OrderService
{
    /**
     * This method and getDayEndOrderIdList below handle day end: this one gives a state as a
     * String, and the other gives order ids as Long values.
     */
    String checkDayEndState();
    /**
     * delete, insert, update and the service-order variants all take a String Id alongside the
     * Order, and the interface sets no rule on its form.
     */
    void delete(String Id, Order order) throws Throwable;
    void deleteEmployeeOrder(Order.OrderService session);
    void deleteFieldOrder(Order order, Service_Field field);
    void deleteRezervationOrder(Order order);
    void deleteServiceOrder(String Id, Order order) throws Throwable;
    /**
     * The archive reads below mirror the non-archive reads further down, taking the same kinds of
     * keys and returning the same element types.
     */
    List<Order> getArchieveOrderListWithPlate(String plate);
    List<Order.OrderProduct> getArchieveOrderMealList(long orderId);
    List<Order.OrderProductProperty> getArchieveOrderMealPropertyList(long orderMealId);
    List<Order.OrderService> getArchieveOrderServiceList(long orderId);
    List<Order.OrderServiceProperty> getArchieveOrderServicePropertyList(long orderMealId);
    Order getArchiveOrder(long sessionid) throws Throwable;
    Customer.Order_Customer getArchiveOrderCustomer(int orderId) throws Throwable;
    List<Customer.Order_Customer> getArchiveOrderCustomerList(int orderId) throws Throwable;
    List<Employee.Order_Employee> getArchiveOrderEmployeeList();
    List<Order.Payment> getArchiveOrderPaymetList(long sessionid) throws Throwable;
    List<Long> getDayEndOrderIdList();
    /**
     * Returns a whole Order, not a Date.
     */
    Order getMaxOrderDate();
    /**
     * These three return int maxima, whereas getOrder, cancelOrder and insert work with long order
     * ids, so callers mixing them widen the int.
     */
    int getMaxOrderIdServiceOrder();
    int getMaxOrderMealId();
    int getMaxOrderServiceId();
    Order getOrder(long sessionid) throws Throwable;
    Customer.Order_Customer getOrderCustomer(int orderId) throws Throwable;
    /**
     * Overloaded: the no-argument form and the form taking an order id both return Order_Customer
     * lists; the same pairing recurs for employees, products, product properties, service lines
     * and service properties.
     */
    List<Customer.Order_Customer> getOrderCustomerList() throws Throwable;
    List<Customer.Order_Customer> getOrderCustomerList(int orderid) throws Throwable;
    List<Order.EditHistory> getOrderEditHistoryList(Order order) throws Throwable;
    List<Employee.Order_Employee> getOrderEmployeeList();
    List<Employee.Order_Employee> getOrderEmployeeList(int orderid, int orderServiceId);
    List<Order> getOrderList();
    /**
     * getOrderList has three forms: no filter, an int tab number, and a begin/end Date pair; of
     * the three, only the date form declares Throwable.
     */
    List<Order> getOrderList(int tabno);
    List<Order> getOrderList(Date beginDate, Date endDate) throws Throwable;
    List<Order> getOrderListArchive(Date beginDate, Date endDate) throws Throwable;
    List<Order> getOrderListWithPlate(String plate);
    List<Order.OrderProduct> getOrderMealList();
    List<Order.OrderProduct> getOrderMealList(long orderId);
    List<Order.OrderProductProperty> getOrderMealPropertyList();
    List<Order.OrderProductProperty> getOrderMealPropertyList(long orderMealId);
    List<Order.Payment> getOrderPaymentList(long sessionid) throws Throwable;
    List<Customer.Rezervation> getOrderRezervationList() throws Throwable;
    List<Service_Field.Order_Service_Field> getOrderServiceFieldList(int orderid);
    List<Order.OrderService> getOrderServiceList();
    List<Order.OrderService> getOrderServiceList(long orderId);
    List<Order.OrderServiceProperty> getOrderServicePropertyList();
    List<Order.OrderServiceProperty> getOrderServicePropertyList(long orderMealId);
    /**
     * insert and insertService return a long, while update and the delete methods return nothing.
     */
    long insert(String Id, Order order) throws Throwable;
    /**
     * mealList holds Employee objects, passed together with the order and one of its OrderService
     * lines.
     */
    void insertEmployeeOrder(Order order, Order.OrderService session, List<Employee> mealList);
    void insertFieldOrder(Order order, List<Service_Field> fields);
    void insertRezervation(Order order, Customer.Rezervation meal);
    long insertService(String Id, Order order, Customer.Order_Customer service) throws Throwable;
    void update(String Id, Order order) throws Throwable;
    void updateRezervation(Order order, Customer.Rezervation meal);
    void updateServiceOrder(String Id, Order order, Customer.Order_Customer session) throws Throwable;
    /**
     * state and serviceId are plain ints whose range the interface does not constrain.
     */
    void updateServiceOrderState(Order order, int state, int serviceId);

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
