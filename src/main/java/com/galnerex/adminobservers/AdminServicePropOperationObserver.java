/*
 * Callback receiving a String op together with a PropertyOfServices object.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.PropertyOfServices;

public interface AdminServicePropOperationObserver {
    void onDataChanged(String op, PropertyOfServices property);
}
