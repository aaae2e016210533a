// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here):
// a sign-in service that no one is signed in to and that lets no sign-in succeed (there is no
// Firebase project or network here). getCurrentUser() is always null; signInWithCredential
// returns a Task that has failed.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** No sign-in ever succeeds here, so there is never a current user. */
    public FirebaseUser getCurrentUser() {
        return null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseAuthException("ERROR_NETWORK_REQUEST_FAILED",
                "No Firebase Auth service can be reached: " + credential.getProvider() + " sign-in failed"));
    }

    /** Nobody is signed in, so there is nothing to sign out. */
    public void signOut() {
    }
}
