package com.galnerex.service;

import com.galnerex.model.Employee;

import java.util.List;

/**
 * Employee data access; every method is forwarded unchanged to EmployeeDao.
 */
public interface EmployeeService {
    Employee getCustomerInfo(int customerId) throws Throwable;

    void updateEmployee(Employee customer);

    void delete(long id);

    void insertEmployee(Employee customer);

    Employee getCustomerWithName(String plateSearch);

    List<Employee> getEmployeesWithOrder(int orderID) throws Throwable;

    List<Employee> getCustomerListInfo() throws Throwable;

    /**
     * Stores a new employee and resets the employee screen.
     */
    void addCustomerOperation(Employee employee);

    /**
     * Stores the changed employee and resets the employee screen.
     */
    void updateOperation(Employee employee);

    /**
     * Deletes the employees selected on the employee screen (AppData.selectedEmployeeOperations)
     * and resets the screen.
     */
    void deleteOperation();

    /**
     * Deletes every employee and resets the employee screen.
     */
    void deleteAllCustomerOperation();
}
