/*
 * Declares the employee persistence operations: insert, update, delete by id, and lookups by id,
 * by order, by name, or all.
 */
package com.galnerex.dao;

import com.galnerex.model.Employee;

import java.util.List;

public interface EmployeeDao {
    void insertEmployee(Employee employee);
    void updateEmployee(Employee employee);
    void delete(long id);
    Employee getCustomerInfo(int id) throws Throwable;
    List<Employee> getEmployeesWithOrder(int id) throws Throwable;
    Employee getCustomerWithName(String name);
    List<Employee> getCustomerListInfo() throws Throwable;
}
