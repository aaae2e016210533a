/*
 * Callback receiving a Customer together with a boolean named change.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.Customer;

public interface CashAddressReverseObserver {
    void onDataChanged(boolean change, Customer user);
}
