/*
 * Grants one permission code to a user, with its own row id and an enabled flag.
 */
package com.galnerex.model;

import java.io.Serializable;

public class User_Auth  implements Serializable {

    public int id;
    public int userId;
    public int authCode;
    public int enabled;

    /**
     * The user_id and codeOfAuth arguments are stored in userId and authCode.
     */
    public User_Auth(int id, int user_id, int codeOfAuth, int enabled) {
        super();
        this.id = id;
        this.userId = user_id;
        this.authCode = codeOfAuth;
        this.enabled = enabled;
    }

    public int getAuthCode() {
        return authCode;
    }
    public int getEnabled() {
        return enabled;
    }
    public int getId() {
        return id;
    }
    public int getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // Every field is printed, including enabled, so disabled grants can be told apart in logs.
        return "User_Auth{" +
                "id=" + id +
                ", userId=" + userId +
                ", authCode=" + authCode +
                ", enabled=" + enabled +
                '}';
    }
}
