/*
 * Callback receiving a User together with a boolean named change.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.User;

public interface AdminUserReverseObserver {
    void onDataChanged(boolean change,User user);
}
