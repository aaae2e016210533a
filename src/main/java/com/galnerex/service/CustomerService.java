/*
 * Declares customer reads, writes and deletes, a plate search and an order-based reservation
 * lookup. Several reads declare Throwable, so callers must catch it.
 */
package com.galnerex.service;

import com.galnerex.model.Customer;

import java.util.List;

public interface CustomerService {

    Customer getCustomerInfo(long customerId) throws Throwable;

    void updateCustomer(Customer customer);

    void delete(long id);

    void insertCustomer(Customer customer);

    Customer getCustomerWithPlate(String platesearch);

    Customer.Rezervation getRezervationdWithOrder(int orderID) throws Throwable;

    Customer getCustomerName(String CustomerId) throws Throwable;

    List<Customer> getCustomerListInfo() throws Throwable;
}
