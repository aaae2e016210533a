/*
 * Keeps the shared employee selection in AppData.selectedEmployeeOperations in step with one row's
 * checkbox, then tells the adapter's observers which state the selection is in. Unchecking removes
 * the employee and reports CLEAR or MULTI_SELECTED. Checking adds a copy and reports
 * ALL_MULTI_SELECTED or MULTI_SELECTED. Checking while the adapter is in the all-checked state
 * resets that row instead. The adapter's isAllChecked, selectedCustomerName and customerList are
 * read and written here, so these fields and the static AppData flags must agree across every
 * row's listener.
 */
package com.galnerex.adapter;

import android.widget.CompoundButton;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.CustomerHolder;
import com.galnerex.model.Employee;

import java.util.Iterator;
import java.util.Objects;

public final class AdminEmployeeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AdminEmployeeAdapter adapter;

    /**
     * Row index; its parity picks the row's background colour when the row is reset.
     */
    public final int position;

    public final CustomerHolder holder;

    public final Employee employee;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Objects.requireNonNull(adapter);
        AdminEmployeeAdapter.log.info("CashRegisterAdressManagementAdapter->  customerHolder.checkBoxSelect.setOnCheckedChangeListener");
        if (!compoundButton.isChecked()) {
            AdminEmployeeAdapter.log.info("CashRegisterAdressManagementAdapter->   customerHolder.checkBoxSelect.setOnCheckedChangeListener -> Unchecked");
            // Matches by name, not by reference, because the selection holds copies made on check.
            // The break stops after the first match, so only one entry is removed. The iterator is
            // not advanced again once the list has changed.
            Iterator<Employee> iterator = AppData.selectedEmployeeOperations.iterator();

            while(iterator.hasNext()) {
                Employee selected = iterator.next();
                if (selected.name.equals(employee.name)) {
                    AppData.selectedEmployeeOperations.remove(selected);
                    break;
                }
            }

            // An empty selection also drops the all-checked state, so the next check goes through
            // the normal add path.
            if (AppData.selectedEmployeeOperations.size() == 0) {
                adapter.isAllChecked = false;
                AppData.selectedEmployeeCheckedDelete = false;
                adapter.notifyObservers(employee, AppData.selectedEmployeeOperations, Constants.StockOperaiton.CLEAR.getDescription());
            } else {
                AppData.selectedEmployeeCheckedDelete = true;
                adapter.notifyObservers(employee, AppData.selectedEmployeeOperations, Constants.StockOperaiton.MULTI_SELECTED.getDescription());
            }
        } else {
            AdminEmployeeAdapter.log.info("CashRegisterAdressManagementAdapter->   customerHolder.checkBoxSelect.setOnCheckedChangeListener -> Checked");
            // With all rows checked, a check on one row resets that row to its even/odd background
            // and unchecks it instead of adding. Android calls a checkbox's change listener when
            // setChecked changes its state.
            if (adapter.isAllChecked) {
                if (position % 2 == 0) {
                    holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
                } else {
                    holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
                }

                holder.checkBoxSelect.setChecked(false);
                AppData.selectedEmployeeCheckedDelete = false;
                adapter.notifyObservers(employee, AppData.selectedEmployeeOperations, Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription());
                adapter.notifyDataSetChanged();
                // Cleared here and in the partial case so no single employee stays marked as the
                // current one.
                adapter.selectedCustomerName = null;
            } else {
                // Stores a new Employee built from every field, so later changes to the row's
                // object don't reach the selection.
                AppData.selectedEmployeeOperations.add(new Employee(employee.id, employee.name, employee.joinDate, employee.role, employee.enabled, employee.phone, employee.address, employee.birthdate, employee.mail, employee.countryCode));
                // Example: with 5 employees listed, the fifth check gives size 5 and
                // ALL_MULTI_SELECTED, and a third check gives size 3 and MULTI_SELECTED. A
                // selection larger than the list, e.g. after duplicate adds, matches neither
                // branch and notifies no one.
                if (AppData.selectedEmployeeOperations.size() == adapter.customerList.size()) {
                    AppData.selectedEmployeeCheckedDelete = false;
                    adapter.notifyObservers(employee, AppData.selectedEmployeeOperations, Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription());
                    adapter.notifyDataSetChanged();
                } else if (AppData.selectedEmployeeOperations.size() < adapter.customerList.size() && AppData.selectedEmployeeOperations.size() != 0) {
                    AppData.selectedEmployeeCheckedDelete = true;
                    adapter.selectedCustomerName = null;
                    adapter.notifyObservers(employee, AppData.selectedEmployeeOperations, Constants.StockOperaiton.MULTI_SELECTED.getDescription());
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    public AdminEmployeeCheckedChangeListener(AdminEmployeeAdapter adapter, int position, CustomerHolder holder, Employee employee) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.employee = employee;
    }
}
