/*
 * Passes every CustomerService call straight to the CustomerDao taken from the application's
 * Dagger component. It adds no checks or conversions, so nulls, failures and thrown Throwables
 * reach the caller unchanged.
 */
package com.galnerex.service;

import com.galnerex.dao.CustomerDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Customer;
import com.galnerex.util.dagger.AppComponent;

import java.util.List;
import java.util.Objects;

public class CustomerServiceImpl implements  CustomerService{

    /**
     * Set once in the constructor and public, so callers and tests can replace it afterwards.
     */
    public CustomerDao customerDao;

    public CustomerServiceImpl(){
        // Construction needs the application component to exist already. If it is null,
        // requireNonNull throws NullPointerException and no instance is created.
        AppComponent appComponent = AppData.mainApplication.component;
        Objects.requireNonNull(appComponent);
        customerDao = appComponent.getCustomerDao();
    }
    @Override
    public Customer getCustomerInfo(long customerId) throws Throwable {
        return customerDao.getCustomerInfo(customerId);
    }

    @Override
    public void updateCustomer(Customer customer) {
        customerDao.updateCustomer(customer);
    }

    @Override
    public void delete(long id) {
        customerDao.delete(id);
    }

    @Override
    public void insertCustomer(Customer customer) {
        customerDao.insertCustomer(customer);
    }

    @Override
    public Customer getCustomerWithPlate(String platesearch) {
        return customerDao.getCustomerWithPlate(platesearch);
    }

    @Override
    public Customer.Rezervation getRezervationdWithOrder(int orderID) throws Throwable {
        return customerDao.getRezervationdWithOrder(orderID);
    }

    @Override
    public Customer getCustomerName(String CustomerId) throws Throwable {
        return customerDao.getCustomerName(CustomerId);
    }

    @Override
    public List<Customer> getCustomerListInfo() throws Throwable {
        return customerDao.getCustomerListInfo();
    }
}
