/*
 * Keeps the shared AppData.selectedCustomerOperations list in step with one row's checkbox and
 * reports each change to the adapter's observers with a StockOperaiton description. Unchecking
 * removes the customer by name. Checking either unchecks the row, when the adapter is in
 * all-checked mode, or adds a copy of the customer and compares the selection size with
 * adapter.customerList. The adapter's isAllChecked and selectedCustomerName fields are also
 * changed here.
 */
package com.galnerex.adapter;

import android.widget.CompoundButton;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.CustomerHolder;

import org.slf4j.Logger;

public final class CashRegisterAdressManagementAdapterCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CashRegisterAdressManagementAdapter adapter;
    public final int position;
    public final CustomerHolder holder;
    public final Customer customer;

    public CashRegisterAdressManagementAdapterCheckedChangeListener(CashRegisterAdressManagementAdapter cashRegisterAdressManagementAdapter, int i, CustomerHolder customerHolder, Customer customer) {
        this.adapter = cashRegisterAdressManagementAdapter;
        this.position = i;
        this.holder = customerHolder;
        this.customer = customer;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Logger log = CashRegisterAdressManagementAdapter.log;
        log.info("CashRegisterAdressManagementAdapter->  customerHolder.checkBoxSelect.setOnCheckedChangeListener");
        if (!compoundButton.isChecked()) {
            log.info("CashRegisterAdressManagementAdapter->   customerHolder.checkBoxSelect.setOnCheckedChangeListener -> Unchecked");
            // Removes only the first entry whose name matches, so two customers with the same name
            // are not told apart. Breaking straight after remove stops the for-each loop from
            // continuing over a list it has just modified.
            for (Customer selected : AppData.selectedCustomerOperations) {
                if (selected.name.equals(customer.name)) {
                    AppData.selectedCustomerOperations.remove(selected);
                    break;
                }
            }
            // An emptied selection ends all-checked mode and reports CLEAR. Any remaining entries
            // are reported as MULTI_SELECTED, with selectedCustomerCheckedDelete set true.
            if (AppData.selectedCustomerOperations.size() == 0) {
                adapter.isAllChecked = false;
                AppData.selectedCustomerCheckedDelete = false;
                adapter.notifyObservers(customer, AppData.selectedCustomerOperations,
                        Constants.StockOperaiton.CLEAR.getDescription());
                return;
            }
            AppData.selectedCustomerCheckedDelete = true;
            adapter.notifyObservers(customer, AppData.selectedCustomerOperations,
                    Constants.StockOperaiton.MULTI_SELECTED.getDescription());
            return;
        }
        log.info("CashRegisterAdressManagementAdapter->   customerHolder.checkBoxSelect.setOnCheckedChangeListener -> Checked");
        if (adapter.isAllChecked) {
            // Restore the alternating row background.
            if (position % 2 == 0) {
                holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.White));
            } else {
                holder.row.setBackgroundColor(LoginActivity.getStringResources().getColor(R.color.login_text_color_flu2));
            }
            // The box is checked at this point, so setChecked(false) fires this listener again
            // through the unchecked branch. That pass removes a same-named entry and reports CLEAR
            // or MULTI_SELECTED before the ALL_MULTI_SELECTED report below.
            holder.checkBoxSelect.setChecked(false);
            AppData.selectedCustomerCheckedDelete = false;
            adapter.notifyObservers(customer, AppData.selectedCustomerOperations,
                    Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription());
            adapter.notifyDataSetChanged();
            adapter.selectedCustomerName = null;
        } else {
            // Stores a new Customer copied field by field, not this row's object. No check is made
            // for an entry already present.
            AppData.selectedCustomerOperations.add(new Customer(customer.id, customer.name, customer.phone1,
                    customer.phone2, customer.address1, customer.plate, customer.plate2, customer.plate3,
                    customer.eMail, customer.note, customer.birthdate, customer.joindate, customer.totalScore,
                    customer.isNotify, customer.carModel, customer.countryCode, customer.kilometer));
            // Example: with 5 customers listed, a fifth selected entry makes the sizes equal and
            // reports ALL_MULTI_SELECTED, while a second gives 2 < 5 and reports MULTI_SELECTED. A
            // size above the list's length matches neither branch, and nothing is reported.
            if (AppData.selectedCustomerOperations.size() == adapter.customerList.size()) {
                AppData.selectedCustomerCheckedDelete = false;
                adapter.notifyObservers(customer, AppData.selectedCustomerOperations,
                        Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription());
                adapter.notifyDataSetChanged();
            } else if (AppData.selectedCustomerOperations.size() < adapter.customerList.size()
                    && AppData.selectedCustomerOperations.size() != 0) {
                AppData.selectedCustomerCheckedDelete = true;
                adapter.selectedCustomerName = null;
                adapter.notifyObservers(customer, AppData.selectedCustomerOperations,
                        Constants.StockOperaiton.MULTI_SELECTED.getDescription());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
