/*
 * Single-method callback that hands implementers one Product through onDataChanged.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Product;

public interface AdminObserver {
    void onDataChanged(Product product);
}
