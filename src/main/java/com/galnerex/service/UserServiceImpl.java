package com.galnerex.service;

import com.galnerex.dao.UserDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.User;
import com.galnerex.model.User_Auth;

import java.util.List;
import java.util.Objects;

/**
 * Forwards all calls except getRoleCode unchanged to UserDao.
 */
public class UserServiceImpl implements UserService {
    public UserDao userDao;

    /**
     * The DAO comes from the application component, so construction throws NullPointerException if
     * that component is still null.
     */
    public UserServiceImpl() {
        userDao = Objects.requireNonNull(AppData.mainApplication.component).getUserDao();
    }

    @Override
    public void delete(int id) {
        userDao.delete(id);
    }

    @Override
    public void deleteUserAuth(int id) {
        userDao.deleteUserAuth(id);
    }

    /**
     * Maps a role description to its numeric code by exact, case-sensitive match, checked in the
     * order cash register, service, admin, kitchen. Any other name gives 0, and a null name throws
     * NullPointerException.
     */
    @Override
    public int getRoleCode(String name) {
        if(name.equals(Constants.Role.CASH_REGISTER.getDescription())) {
            return Constants.RoleCode.CASH_REGISTER.getDescription();
        } else if(name.equals(Constants.Role.SERVICE.getDescription())) {
            return Constants.RoleCode.SERVICE.getDescription();
        } else if(name.equals(Constants.Role.ADMIN.getDescription())) {
            return Constants.RoleCode.ADMIN.getDescription();
        } else if(name.equals(Constants.Role.KITCHEN.getDescription())) {
            return Constants.RoleCode.KITCHEN.getDescription();
        } else {
            return 0;
        }
    }

    @Override
    public User getUser(int id) {
        return userDao.getUser(id);
    }

    @Override
    public User getUser(final String name) {
        return userDao.getUser(name);
    }

    @Override
    public List<User_Auth> getUserAuthList(User user) {
        return userDao.getUserAuthList(user);
    }

    @Override
    public List<User> getUserList() {
        return userDao.getUserList();

    }

    @Override
    public List<User> getUserList(final int role) {
        return userDao.getUserList(role);
    }

    @Override
    public void insert(User customer) throws Throwable {
        userDao.insert(customer);
    }

    @Override
    public void insertAuth(User_Auth customer) {
        userDao.insertAuth(customer);
    }

    @Override
    public boolean isUserAuthorized(int authcode, int user_id) {
        return userDao.isUserAuthorized(authcode, user_id);
    }

    /**
     * Passes the new password to the DAO unchanged; this class neither checks nor transforms it.
     */
    @Override
    public void update(User user, String newPassword) throws Throwable {
        userDao.update(user,newPassword);
    }

    /**
     * The reset decision is left entirely to the DAO.
     */
    @Override
    public void update(User user, boolean resetPassword) throws Throwable {
        userDao.update(user,resetPassword);
    }

    @Override
    public void updateAuth(User_Auth user) {
        userDao.updateAuth(user);
    }
}
