/*
 * Callback receiving a Service along with the boolean flags isAdded and isCategory.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Service;

public interface AdminServiceDelObserver {
    void onDataChanged(boolean isAdded ,Service service,boolean isCategory);
}
