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

    /**
     * The user with this name, or null when there is none.
     */
    User findUser(String name);

    /**
     * Checks a name and plain password: the user with user.username when the password matches the
     * stored hash, carrying the checked password; otherwise null.
     */
    User getUser(User user);

    /**
     * Users of the role with this description; enabled 1 or 0 keeps only enabled or disabled
     * users, -1 keeps all.
     */
    List<User> getUserList(String roleDescription, int enabled);

    /**
     * Stores a new user with the seven authorizations all enabled. Returns 1 when created, 0 when
     * the name is already taken and -1 when storing failed.
     */
    int createUser(User user);

    /**
     * Deletes the user and its authorizations. Returns 1, or -1 when deleting failed.
     */
    int deleteUser(int userId);

    /**
     * Updates role and enabled flag of the user with user.username; an empty password keeps the
     * stored one. Returns 1 when updated, 0 when there is no such user and -1 on failure.
     */
    int updateUser(User user);

    /**
     * Sets a new password for the user with this name. Returns 1 when set, 0 when there is no
     * such user and -1 on failure.
     */
    int changeUserStatusActivePassive(String userName, String password);

    /**
     * Stores user.password for the user: a 64-character value is kept as the stored hash, any
     * other value is hashed first.
     */
    void changePassword(User user) throws Throwable;

    /**
     * Clears the user's password.
     */
    void resetPassword(User user) throws Throwable;

    /**
     * Stores the hash of the plain password in user.password for user.id.
     */
    void updateUserPassword(User user) throws Throwable;
}
