/*
 * Implements OrderService by forwarding every call unchanged to a single OrderDao, which the
 * constructor fetches from the application component held in AppData.mainApplication. The class
 * keeps no other state, adds no checks and catches nothing. Results, nulls and exceptions,
 * including the Throwable some methods declare, therefore reach the caller exactly as the DAO
 * produces them. Several methods forward to DAO methods with a different name: Meal in a service
 * name becomes Product in the DAO name, and getOrderPaymentList reaches getOrderPaymetList. An
 * instance can only be built after AppData.mainApplication and its component are set.
 */
package com.galnerex.service;

import com.galnerex.dao.OrderDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.Service_Field;

import java.util.Date;
import java.util.List;

/**
 * Each instance takes its DAO reference once, at construction, from whatever getOrderDao returns
 * at that moment.
 */
public class OrderServiceImpl implements OrderService 
{
    /**
     * Public and not final, so any code holding this service can replace the DAO after
     * construction, for example with another OrderDao implementation; every method reads the field
     * at call time, so a replacement takes effect on the next call.
     */
    public OrderDao orderDao;

    /**
     * Dereferences AppData.mainApplication and then its component; if either is still null,
     * construction throws NullPointerException.
     */
    public OrderServiceImpl() {
        this.orderDao = AppData.mainApplication.component.getOrderDao();
    }
    /**
     * Returns the DAO's String as is, including null if the DAO gives null.
     */
    public String checkDayEndState()
    {
        return this.orderDao.checkDayEndState();
    }
    /**
     * Any Throwable from the DAO passes straight through; this method adds no rollback, retry or
     * logging of its own.
     */
    public void delete(String Id, Order order) throws Throwable
    {
        this.orderDao.delete(Id, order);
    }
    public void deleteEmployeeOrder(Order.OrderService session)
    {
        this.orderDao.deleteEmployeeOrder(session);
    }
    public void deleteFieldOrder(Order order, Service_Field field)
    {
        this.orderDao.deleteFieldOrder(order, field);
    }
    public void deleteRezervationOrder(Order order)
    {
        this.orderDao.deleteRezervationOrder(order);
    }
    public void deleteServiceOrder(String Id, Order order) throws Throwable
    {
        this.orderDao.deleteServiceOrder(Id, order);
    }
    public List<Order> getArchieveOrderListWithPlate(String plate)
    {
        return this.orderDao.getArchieveOrderListWithPlate(plate);
    }
    /**
     * Meal in this name maps to Product in the DAO, so the lookup is served by
     * getArchieveOrderProductList with the same order id.
     */
    public List<Order.OrderProduct> getArchieveOrderMealList(long orderId)
    {
        return this.orderDao.getArchieveOrderProductList(orderId);
    }
    public List<Order.OrderProductProperty> getArchieveOrderMealPropertyList(long orderMealId)
    {
        return this.orderDao.getArchieveOrderProductPropertyList(orderMealId);
    }
    public List<Order.OrderService> getArchieveOrderServiceList(long orderId)
    {
        return this.orderDao.getArchieveOrderServiceList(orderId);
    }
    public List<Order.OrderServiceProperty> getArchieveOrderServicePropertyList(long orderMealId)
    {
        return this.orderDao.getArchieveOrderServicePropertyList(orderMealId);
    }
    /**
     * The long named sessionid goes to the DAO without conversion, while the archive customer
     * lookups below take an int order id.
     */
    public Order getArchiveOrder(long sessionid) throws Throwable
    {
        return this.orderDao.getArchiveOrder(sessionid);
    }
    public Customer.Order_Customer getArchiveOrderCustomer(int orderId) throws Throwable
    {
        return this.orderDao.getArchiveOrderCustomer(orderId);
    }
    public List<Customer.Order_Customer> getArchiveOrderCustomerList(int orderId) throws Throwable
    {
        return this.orderDao.getArchiveOrderCustomerList(orderId);
    }
    public List<Employee.Order_Employee> getArchiveOrderEmployeeList()
    {
        return this.orderDao.getArchiveOrderEmployeeList();
    }
    public List<Order.Payment> getArchiveOrderPaymetList(long sessionid) throws Throwable
    {
        return this.orderDao.getArchiveOrderPaymetList(sessionid);
    }
    public List<Long> getDayEndOrderIdList()
    {
        return this.orderDao.getDayEndOrderIdList();
    }
    public Order getMaxOrderDate()
    {
        return this.orderDao.getMaxOrderDate();
    }
    public int getMaxOrderIdServiceOrder()
    {
        return this.orderDao.getMaxOrderIdServiceOrder();
    }
    /**
     * Same Meal-to-Product mapping: the maximum comes from the DAO's getMaxOrderProductId.
     */
    public int getMaxOrderMealId()
    {
        return this.orderDao.getMaxOrderProductId();
    }
    public int getMaxOrderServiceId()
    {
        return this.orderDao.getMaxOrderServiceId();
    }
    public Order getOrder(long sessionid) throws Throwable
    {
        return this.orderDao.getOrder(sessionid);
    }
    public Customer.Order_Customer getOrderCustomer(int orderId) throws Throwable
    {
        return this.orderDao.getOrderCustomer(orderId);
    }
    public List<Customer.Order_Customer> getOrderCustomerList() throws Throwable
    {
        return this.orderDao.getOrderCustomerList();
    }
    public List<Order.EditHistory> getOrderEditHistoryList(Order order) throws Throwable
    {
        return this.orderDao.getOrderEditHistoryList(order);
    }
    public List<Employee.Order_Employee> getOrderEmployeeList(int orderid, int orderServiceId)
    {
        return this.orderDao.getOrderEmployeeList(orderid, orderServiceId);
    }
    public List<Order> getOrderList(Date beginDate, Date endDate) throws Throwable
    {
        return this.orderDao.getOrderList(beginDate, endDate);
    }
    public List<Order> getOrderListArchive(Date beginDate, Date endDate) throws Throwable
    {
        return this.orderDao.getOrderListArchive(beginDate, endDate);
    }
    public List<Order> getOrderListWithPlate(String plate)
    {
        return this.orderDao.getOrderListWithPlate(plate);
    }
    public List<Order.OrderProduct> getOrderMealList(long orderId)
    {
        return this.orderDao.getOrderProductList(orderId);
    }
    public List<Order.OrderProductProperty> getOrderMealPropertyList(long orderMealId)
    {
        return this.orderDao.getOrderProductPropertyList(orderMealId);
    }
    /**
     * The service spells Payment while the DAO keeps Paymet, as does the archive method above, so
     * renaming either side must keep this mapping in step.
     */
    public List<Order.Payment> getOrderPaymentList(long sessionid) throws Throwable
    {
        return this.orderDao.getOrderPaymetList(sessionid);
    }
    public List<Customer.Rezervation> getOrderRezervationList() throws Throwable
    {
        return this.orderDao.getOrderRezervationList();
    }
    public List<Service_Field.Order_Service_Field> getOrderServiceFieldList(int orderid)
    {
        return this.orderDao.getOrderServiceFieldList(orderid);
    }
    public List<Order.OrderService> getOrderServiceList()
    {
        return this.orderDao.getOrderServiceList();
    }
    public List<Order.OrderServiceProperty> getOrderServicePropertyList()
    {
        return this.orderDao.getOrderServicePropertyList();
    }
    /**
     * Returns the DAO's long unchanged; insertService below does the same for an order together
     * with an Order_Customer.
     */
    public long insert(String Id, Order order) throws Throwable
    {
        return this.orderDao.insert(Id, order);
    }
    public void insertEmployeeOrder(Order order, Order.OrderService session, List<Employee> mealList)
    {
        this.orderDao.insertEmployeeOrder(order, session, mealList);
    }
    public void insertFieldOrder(Order order, List<Service_Field> fields)
    {
        this.orderDao.insertFieldOrder(order, fields); 
    }
    public void insertRezervation(Order order, Customer.Rezervation meal)
    {
        this.orderDao.insertRezervation(order, meal);
    }
    public long insertService(String Id, Order order, Customer.Order_Customer service) throws Throwable
    {
        return this.orderDao.insertService(Id, order, service);
    }
    public void update(String Id, Order order) throws Throwable
    {
        this.orderDao.update(Id, order);
    }
    public void updateRezervation(Order order, Customer.Rezervation meal)
    {
        this.orderDao.updateRezervation(order, meal);
    }
    public void updateServiceOrder(String Id, Order order, Customer.Order_Customer session) throws Throwable
    {
        this.orderDao.updateServiceOrder(Id, order, session);
    }
    public void updateServiceOrderState(Order order, int state, int serviceId)
    {
        this.orderDao.updateServiceOrderState(order, state, serviceId);
    }
    /**
     * The no-argument and per-order overloads from here on follow the same forwarding but sit in a
     * different order than in the interface, so match them by signature.
     */
    public List<Customer.Order_Customer> getOrderCustomerList(int orderid) throws Throwable
    {
        return this.orderDao.getOrderCustomerList(orderid);
    }
    public List<Employee.Order_Employee> getOrderEmployeeList()
    {
        return this.orderDao.getOrderEmployeeList();
    }
    public List<Order> getOrderList()
    {
        return this.orderDao.getOrderList();
    }
    /**
     * Both getOrderMealList overloads reach getOrderProductList, and the long argument selects the
     * per-order DAO overload.
     */
    public List<Order.OrderProduct> getOrderMealList()
    {
        return this.orderDao.getOrderProductList();
    }
    public List<Order.OrderProductProperty> getOrderMealPropertyList()
    {
        return this.orderDao.getOrderProductPropertyList();
    }
    public List<Order.OrderService> getOrderServiceList(long orderId)
    {
        return this.orderDao.getOrderServiceList(orderId);
    }
    public List<Order.OrderServiceProperty> getOrderServicePropertyList(long orderMealId)
    {
        return this.orderDao.getOrderServicePropertyList(orderMealId);
    }
    /**
     * The tab number is forwarded without any range check, so every int value reaches the DAO.
     */
    public List<Order> getOrderList(int tabno) {
        return this.orderDao.getOrderList(tabno);
    }

    /**
     * Returns the DAO's boolean as is, so the result described on the interface holds only as far
     * as the DAO provides it.
     */
    public boolean cancelOrder(long orderId) throws Throwable {
        return this.orderDao.cancelOrder(orderId);
    }
    public void insertEditOrderHistory(Order order, String detail) throws Throwable {
        this.orderDao.insertEditOrderHistory(order, detail);
    }
    /**
     * Zero or negative amounts are forwarded unchanged, since this layer does not validate the
     * sum.
     */
    public void updatePlugAmount(double amount) {
        this.orderDao.updatePlugAmount(amount);
    }
    /**
     * The count comes back exactly as the DAO computes it; a zero result is passed on, not turned
     * into an error.
     */
    public int countIfTableIdContains(int serviceFieldId) {
        return this.orderDao.countIfTableIdContains(serviceFieldId);
    }
    /**
     * This delete takes int ids, while the insert below takes the Order object and a long
     * service-line id, so callers pairing the two convert between them.
     */
    public void deleteAllServicePersonOrderEmployee(int orderId, int orderServiceId) {
        this.orderDao.deleteAllServicePersonOrderEmployee(orderId, orderServiceId);
    }
    public void insertServicePersonOrderEmployee(Employee employee, Order order, long orderServiceId) {
        this.orderDao.insertServicePersonOrderEmployee(employee, order, orderServiceId);
    }
}
