/*
 * Callback passing one User, a User list and a delInsertUpdate String.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.User;

import java.util.List;

public interface AdminUserObserver {
    void onDataChanged(User user,List<User> usersList,String delInsertUpdate);
}
