/*
 * Callback that hands implementers a single Service through onDataChanged.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Service;

public interface AdminServiceObserver {
    void onDataChanged(Service service);

}
