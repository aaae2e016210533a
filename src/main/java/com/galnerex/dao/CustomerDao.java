/*
 * Contract for storing and looking up Customer records: insert, update, delete by id, lookups by
 * name, plate and id, and a reservation fetched by order id.
 */
package com.galnerex.dao;

import com.galnerex.model.Customer;

import java.util.List;

public interface CustomerDao {
    void insertCustomer(Customer customer);
    void updateCustomer(Customer customer);
    void delete(long id);
    List<Customer> getCustomerListInfo() throws Throwable;
    Customer getCustomerName(String name) throws Throwable;
    Customer getCustomerWithPlate(String plaka);
    Customer.Rezervation getRezervationdWithOrder(int orderId) throws Throwable ;
    Customer getCustomerInfo(long customerId) throws Throwable ;
}
