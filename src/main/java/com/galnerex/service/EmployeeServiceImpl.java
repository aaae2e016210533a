package com.galnerex.service;

import com.galnerex.dao.EmployeeDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Employee;
import com.galnerex.util.dagger.AppComponent;

import java.util.List;
import java.util.Objects;

/**
 * Pass-through to EmployeeDao. Despite the Customer names, these methods take and return Employee
 * objects.
 */
public class EmployeeServiceImpl implements EmployeeService{

    public EmployeeDao employeeDao;

    /**
     * Fails with NullPointerException when the Dagger component is not yet built, so construct
     * only after the application has set it.
     */
    public EmployeeServiceImpl(){
        AppComponent appComponent = AppData.mainApplication.component;
        Objects.requireNonNull(appComponent);
        employeeDao = appComponent.getEmployeeDao();
    }

    @Override
    public Employee getCustomerInfo(int customerId) throws Throwable {
        return employeeDao.getCustomerInfo(customerId);
    }

    @Override
    public void updateEmployee(Employee customer) {
        employeeDao.updateEmployee(customer);
    }

    @Override
    public void delete(long id) {
        employeeDao.delete(id);
    }

    @Override
    public void insertEmployee(Employee customer) {
        employeeDao.insertEmployee(customer);
    }

    @Override
    public Employee getCustomerWithName(String plateSearch) {
        return employeeDao.getCustomerWithName(plateSearch);
    }

    @Override
    public List<Employee> getEmployeesWithOrder(int orderID) throws Throwable {
        return employeeDao.getEmployeesWithOrder(orderID);
    }

    @Override
    public List<Employee> getCustomerListInfo() throws Throwable {
        return employeeDao.getCustomerListInfo();
    }
}
