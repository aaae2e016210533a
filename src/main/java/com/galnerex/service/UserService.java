package com.galnerex.service;

import com.galnerex.model.User;
import com.galnerex.model.User_Auth;

import java.util.List;

/**
 * Users and their per-user authorisation entries. update is overloaded: one form takes a new
 * password, the other a reset flag.
 */
public interface UserService {

    void delete(int userId);
    void deleteUserAuth(int userId);
    int getRoleCode(String name);

    User getUser(int id);

    User getUser(final String name);

    List<User_Auth> getUserAuthList(User customer);

    List<User> getUserList();

    List<User> getUserList(final int role);

    void insert(User customer) throws Throwable;

    void insertAuth(User_Auth customer);

    boolean isUserAuthorized(int authcode, int user_id);

    void update(User user, String newPassword) throws Throwable;
    void update(User user, boolean resetPassword) throws Throwable;

    void updateAuth(User_Auth customer);
}
