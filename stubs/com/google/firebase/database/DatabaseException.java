// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database, not served here):
// thrown when a stored value cannot be read as the asked class.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
