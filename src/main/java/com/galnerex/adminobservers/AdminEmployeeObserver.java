/*
 * Callback passing one Employee, an Employee list and a delInsertUpdate String.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Employee;

import java.util.List;

public interface AdminEmployeeObserver {

    public void onDataChanged(Employee employee, List<Employee> usersList, String delInsertUpdate);
}
