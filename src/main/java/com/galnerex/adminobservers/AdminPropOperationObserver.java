/*
 * Callback receiving a String op together with a Property object.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Property;

public interface AdminPropOperationObserver {
    void onDataChanged(String op, Property property);
}
