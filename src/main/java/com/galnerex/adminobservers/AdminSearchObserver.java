/*
 * Callback that receives a list of Product results through onDataChangedSearch.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Product;

import java.util.List;

public interface AdminSearchObserver {
    void onDataChangedSearch(List<Product> productList);
}
