// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database, not served here):
// why a listener was cancelled. The in-memory database has no permissions or connection to
// lose, so it never cancels a listener and never makes one.
package com.google.firebase.database;

public final class DatabaseError {

    private DatabaseError() {
    }
}
