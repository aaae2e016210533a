// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here):
// a credential handed to signInWithCredential.
package com.google.firebase.auth;

public abstract class AuthCredential {

    public abstract String getProvider();
}
