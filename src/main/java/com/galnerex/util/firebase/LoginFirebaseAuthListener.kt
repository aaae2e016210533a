package com.galnerex.util.firebase

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class LoginFirebaseAuthListener(private val firebase: LoginFirebase) : OnCompleteListener<Any> {


    override fun onComplete(task: Task<Any>) {
        if (task.isSuccessful) {
            // Sign in success, update UI with the signed-in user's information
            firebase.log.info("signInWithCredential:success")
            // A successful task is taken to mean a user is signed in; the !! throws if currentUser
            // is null.
            val user = firebase.auth.currentUser!!
            firebase.updateUI(user)
        } else {
            // If sign in fails, log the error and reset the UI.
            firebase.log.info("signInWithCredential:failure", task.exception)
            // Passing null resets the UI to signed-out.
            firebase.updateUI(null)
        }
    }

}
