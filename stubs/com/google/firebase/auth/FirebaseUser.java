// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here):
// a signed-in user. No one signs in here, so no instance is ever made.
package com.google.firebase.auth;

import android.net.Uri;

public abstract class FirebaseUser {

    public abstract String getDisplayName();

    public abstract String getEmail();

    public abstract Uri getPhotoUrl();
}
