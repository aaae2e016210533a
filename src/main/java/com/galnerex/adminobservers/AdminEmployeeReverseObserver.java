/*
 * Callback receiving an Employee together with a boolean named del.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Employee;

public interface AdminEmployeeReverseObserver {
    public void onDataChanged(boolean del, Employee emp);
}
