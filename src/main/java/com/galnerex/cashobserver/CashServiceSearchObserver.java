/*
 * Callback that receives a list of Service results through onDataChangedSearch.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.Service;

import java.util.List;

public interface CashServiceSearchObserver {
    void onDataChangedSearch(List<Service> serviceList);
}
