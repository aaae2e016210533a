/*
 * Callback that receives a list of Service results through onDataChangedSearch.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Service;

import java.util.List;

public interface AdminServiceSearchObserver {
    void onDataChangedSearch(List<Service> servicesList);
}
