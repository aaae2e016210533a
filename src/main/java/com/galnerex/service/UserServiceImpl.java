/*
 * Manages user accounts and their per-user authorizations through the UserDao taken from the
 * application component at construction. getUser(User) checks a login by hashing the typed
 * password with AppData.salt and comparing it with the stored value. createUser stores a user and
 * then one authorization per Constants.UserAuthorizations value. The methods that return int codes
 * log their exceptions and return -1 instead of throwing, while changePassword, resetPassword and
 * updateUserPassword let exceptions through.
 */
package com.galnerex.service;

import com.galnerex.dao.UserDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.User;
import com.galnerex.model.User_Auth;
import com.galnerex.util.SecurityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forwards the plain calls unchanged to UserDao; getRoleCode and the user-management methods at
 * the end add their own steps. Passwords are stored as SHA-256 hashes of password and salt.
 */
public class UserServiceImpl implements UserService {
    public static final Logger log = LoggerFactory.getLogger(UserServiceImpl.class);

    public UserDao userDao;

    public UserServiceImpl() {
        // The application component must exist by now; requireNonNull throws NullPointerException
        // otherwise.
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

    @Override
    public int getRoleCode(String name) {
        // Compares exactly with each role description in turn. An unknown or differently cased
        // name gives 0, and a null name throws NullPointerException. Example: the CASH_REGISTER
        // description yields RoleCode.CASH_REGISTER's value.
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

    @Override
    public void update(User user, String newPassword) throws Throwable {
        userDao.update(user,newPassword);
    }

    @Override
    public void update(User user, boolean resetPassword) throws Throwable {
        userDao.update(user,resetPassword);
    }

    @Override
    public void updateAuth(User_Auth user) {
        userDao.updateAuth(user);
    }

    @Override
    public User findUser(String name) {
        // Makes the same DAO call as getUser(String).
        return userDao.getUser(name);
    }

    @Override
    public User getUser(User user) {
        // An unknown username returns null before any hashing is done.
        User stored = userDao.getUser(user.username);
        if (stored == null) {
            return null;
        }
        try {
            // A null typed password is treated as "", so it matches only an empty stored password.
            String typed = user.password == null ? "" : user.password;
            // An empty stored password matches only an empty entry; otherwise the stored value
            // is the SHA-256 hash of the password and the salt.
            boolean matches = stored.password == null || stored.password.equals("")
                    ? typed.equals("")
                    : stored.password.equals(SecurityUtil.getHash(typed, "SHA-256", AppData.salt));
            if (!matches) {
                return null;
            }
        } catch (Throwable t) {
            // A hashing failure is logged and treated like a wrong password.
            log.error("getUser error. " + t.getMessage());
            return null;
        }
        // The returned object carries the caller's code and the typed plain password, not the
        // stored hash, so later readers of password see the text that was entered.
        stored.code = user.code;
        stored.password = user.password;
        return stored;
    }

    @Override
    public List<User> getUserList(String roleDescription, int enabled) {
        List<User> result = new ArrayList<>();
        // The role description becomes a code through getRoleCode, so an unknown description
        // queries code 0. Example: enabled 1 keeps users whose flag is 1, -1 keeps all, and a
        // value such as 2 keeps only users with that exact flag.
        for (User user : userDao.getUserList(getRoleCode(roleDescription))) {
            if (enabled == -1 || user.enabled == enabled) {
                result.add(user);
            }
        }
        return result;
    }

    @Override
    public int createUser(User user) {
        try {
            // A taken name returns 0 with nothing written.
            if (userDao.getUser(user.username) != null) {
                return 0;
            }
            userDao.insert(user);
            // The user is read back to get the id assigned on insert. A failure from here on
            // returns -1 even though the user row is already stored.
            User created = userDao.getUser(user.username);
            for (Constants.UserAuthorizations auth : Constants.UserAuthorizations.values()) {
                // Each authorization is stored with flag 1, so a new user starts with every
                // authorization enabled.
                userDao.insertAuth(new User_Auth(0, created.id, auth.getCode(), 1));
            }
            return 1;
        } catch (Throwable t) {
            log.error("createUser error. " + t.getMessage());
            return -1;
        }
    }

    @Override
    public int deleteUser(int userId) {
        try {
            // Deletes the user before its authorizations; if the second call fails, the user is
            // already gone and -1 is returned.
            userDao.delete(userId);
            userDao.deleteUserAuth(userId);
            return 1;
        } catch (Throwable t) {
            log.error("deleteUser error. " + t.getMessage());
            return -1;
        }
    }

    @Override
    public int updateUser(User user) {
        try {
            User stored = userDao.getUser(user.username);
            if (stored == null) {
                return 0;
            }
            // The stored id is written into the caller's object so that the update targets the
            // existing row; the caller's user.id is changed as a result.
            user.id = stored.id;
            // Makes the same DAO call as changePassword.
            userDao.update(user, false);
            return 1;
        } catch (Throwable t) {
            log.error("updateUser error. " + t.getMessage());
            return -1;
        }
    }

    @Override
    public int changeUserStatusActivePassive(String userName, String password) {
        try {
            User stored = userDao.getUser(userName);
            if (stored == null) {
                return 0;
            }
            // The stored record, not a caller object, is handed on, so only the password given
            // here changes.
            userDao.update(stored, password);
            return 1;
        } catch (Throwable t) {
            log.error("changeUserStatusActivePassive error. " + t.getMessage());
            return -1;
        }
    }

    @Override
    public void changePassword(User user) throws Throwable {
        // Unlike updateUser, this does no lookup, so user.id must already be set; exceptions reach
        // the caller.
        userDao.update(user, false);
    }

    @Override
    public void resetPassword(User user) throws Throwable {
        // The same DAO method as changePassword, with the reset flag set to true.
        userDao.update(user, true);
    }

    @Override
    public void updateUserPassword(User user) throws Throwable {
        // Passes the user's own password field as the new password, going through the same DAO
        // method as changeUserStatusActivePassive.
        userDao.update(user, user.password);
    }
}
