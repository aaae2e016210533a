/*
 * Callback receiving a Product along with two boolean flags, isAdded and isCategory.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Product;

public interface AdminDelObserver {
    void onDataChanged(boolean isAdded ,Product product,boolean isCategory);
}
