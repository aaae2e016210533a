/*
 * Callback that receives a list of Product results through onDataChangedSearch.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.Product;

import java.util.List;

public interface CashSearchObserver {
    void onDataChangedSearch(List<Product> productList);
}
