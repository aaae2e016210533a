/*
 * Wraps the EmployeeDao taken from the Dagger component. The *Operation methods change stored
 * employees and then send a CLEAR notice to every registered AdminEmployeeObserver. Deletion works
 * either on the shared selection in AppData.selectedEmployeeOperations or on the full stored list.
 * The selection itself is not emptied here; clearing it is left to the observers that receive
 * CLEAR.
 */
package com.galnerex.service;

import com.galnerex.dao.EmployeeDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Employee;
import com.galnerex.util.dagger.AppComponent;

import java.util.List;
import java.util.Objects;
import com.galnerex.adminobservers.AdminEmployeeObserver;
import com.galnerex.model.Constants;
import java.util.ArrayList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pass-through to EmployeeDao. Despite the Customer names, these methods take and return Employee
 * objects. The *Operation methods also tell the employee screen to reset.
 */
public class EmployeeServiceImpl implements EmployeeService{

    public static final Logger log = LoggerFactory.getLogger(EmployeeServiceImpl.class);

    public EmployeeDao employeeDao;

    public EmployeeServiceImpl(){
        AppComponent appComponent = AppData.mainApplication.component;
        Objects.requireNonNull(appComponent);
        // If the component is null, construction fails with NullPointerException before any DAO
        // call can happen.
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

    @Override
    public void addCustomerOperation(Employee employee) {
        // The notice goes out only after the insert call returns. An exception from the DAO skips
        // it and reaches the caller.
        employeeDao.insertEmployee(employee);
        notifyCleared();
    }

    @Override
    public void updateOperation(Employee employee) {
        employeeDao.updateEmployee(employee);
        notifyCleared();
    }

    @Override
    public void deleteOperation() {
        // Iterates a copy, so a change to the shared selection while deleting does not disturb the
        // loop. An empty selection deletes nothing but still sends CLEAR.
        for (Employee employee : new ArrayList<>(AppData.selectedEmployeeOperations)) {
            employeeDao.delete(employee.id);
        }
        notifyCleared();
    }

    @Override
    public void deleteAllCustomerOperation() {
        try {
            // Deletes row by row from a freshly loaded list. If loading or a delete throws, rows
            // already deleted stay deleted, and the error is logged instead of thrown.
            for (Employee employee : employeeDao.getCustomerListInfo()) {
                employeeDao.delete(employee.id);
            }
        } catch (Throwable e) {
            log.error("deleteAllCustomerOperation error. " + e.getMessage());
            // Returning here skips notifyCleared, so after a failure the screens keep their
            // current form and selection.
            return;
        }
        notifyCleared();
    }

    /**
     * Tells the employee screens that the form and the selection are to be cleared.
     */
    private void notifyCleared() {
        // A copy of the observer list lets an observer register or unregister during its callback
        // without breaking the loop.
        for (AdminEmployeeObserver observer : new ArrayList<>(AppData.mAdminEmployeeObservers)) {
            // Both data arguments are null; only the CLEAR operation code carries meaning.
            observer.onDataChanged(null, null, Constants.StockOperaiton.CLEAR.getDescription());
        }
    }
}
