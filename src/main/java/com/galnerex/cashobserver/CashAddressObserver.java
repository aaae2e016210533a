/*
 * Callback passing one Customer, a Customer list and a delInsertUpdate String.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.Customer;

import java.util.List;

public interface CashAddressObserver {
    void onDataChanged(Customer user, List<Customer> usersList, String delInsertUpdate);
    }
