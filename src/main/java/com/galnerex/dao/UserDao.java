package com.galnerex.dao;

import com.galnerex.model.User;
import com.galnerex.model.User_Auth;

import java.util.List;

/**
 * Covers lookup and storage of users and their User_Auth rows. isUserAuthorized checks a
 * permission code for one user ID.
 */
public interface UserDao {

    List<User> getUserList();

    List<User> getUserList(int userTypeId);

    User getUser(String userName);

    User getUser(int userId);

    void insert(User user) throws Throwable;

    void update(User user, String password) throws Throwable;

    void update(User user, boolean disableInsOwnerUser) throws Throwable;

    void delete(int userId);

    void insertAuth(User_Auth userAuth);

    void updateAuth(User_Auth userAuth);

    List<User_Auth> getUserAuthList(User user);

    void deleteUserAuth(int id);

    boolean isUserAuthorized(int authCode, int userId);
}
