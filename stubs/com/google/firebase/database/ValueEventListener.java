// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database, not served here):
// hears the value at a path: once when registered, then after every change.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
