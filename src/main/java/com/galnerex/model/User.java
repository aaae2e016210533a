/*
 * Holds one user account: id, username, password, role code and enabled flag. The text role is not
 * set by any constructor; getRole derives it from roleCode.
 */
package com.galnerex.model;

import java.io.Serializable;

public class User implements Serializable {
    public int id;
    public String username;
    public String password;
    public String role;
    public int roleCode;
    public int enabled;
    /**
     * Carried along when a user is copied for a password check; not stored in the database.
     */
    public int code;

    /**
     * This constructor leaves role null and code 0, so role only gets a value once getRole runs.
     */
    public User(int id, String username, String password, int roleCode, int enabled) {
        super();
        this.id = id;
        this.username = username;
        this.password = password;
        this.enabled = enabled;
        this.roleCode = roleCode;
    }

    /**
     * A user not stored yet: the database gives the id.
     */
    public User(String username, String password, int roleCode, int enabled) {
        this(0, username, password, roleCode, enabled);
    }

    public User() { }

    public int getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The method compares roleCode with each Constants.RoleCode description in turn and writes the
     * matching Constants.Role description into the role field. For example, a roleCode equal to
     * RoleCode.ADMIN's value stores Role.ADMIN's text. If no code matches, the method returns
     * whatever role already held, which is null on a new object.
     */
    public String getRole() {
        if(roleCode == Constants.RoleCode.CASH_REGISTER.getDescription()){
            role = Constants.Role.CASH_REGISTER.getDescription();
        }else if(roleCode == Constants.RoleCode.SERVICE.getDescription()){
            role = Constants.Role.SERVICE.getDescription();
        }else if(roleCode == Constants.RoleCode.ADMIN.getDescription()){
            role = Constants.Role.ADMIN.getDescription();
        } else if(roleCode == Constants.RoleCode.KITCHEN.getDescription())
            role = Constants.Role.KITCHEN.getDescription();
        return role;
    }

    public int getRoleCode() {
        return roleCode;
    }

    public String getUsername() {
        return username;
    }


    @Override
    public String toString() {
        // It prints only the username and roleCode, leaving out the id, password and role.
        return "User" +
                " [username=" + username +", rolecode=" + roleCode  +"]";
    }


}
