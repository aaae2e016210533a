package com.galnerex.util.firebase

import android.util.Log
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser

private const val TAG = "ContentValues"

class LoginFirebaseSubscribeAuthListener(private val activity: LoginFirebaseSubscribeActivity) : OnCompleteListener<Any> {

    override fun onComplete(task: Task<Any>) {
        if (task.isSuccessful) {
            // Sign in success, update UI with the signed-in user's information
            Log.d(TAG, "signInWithCredential:success")
            // Success is taken to mean a user is signed in; the !! throws if currentUser is null.
            val user: FirebaseUser = activity.auth.currentUser!!
            activity.updateUI(user)
        } else {
            // If sign in fails, display a message to the user.
            Log.w(TAG, "signInWithCredential:failure", task.getException())
            Toast.makeText(
                activity.applicationContext,
                "Authentication Failed.",
                Toast.LENGTH_SHORT
            ).show()
            // Called after the toast so that any failure resets the UI to signed-out.
            activity.updateUI(null)
        }
    }

}
