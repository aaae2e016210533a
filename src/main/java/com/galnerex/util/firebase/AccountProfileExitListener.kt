/*
 * Reacts to a finished task by showing a short toast with the cloudExitToast string, then opening
 * LoginActivity from the account profile activity.
 */
package com.galnerex.util.firebase

import android.content.Intent
import android.widget.Toast
import com.galnerex.R
import com.galnerex.activity.LoginActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class AccountProfileExitListener(private val activity: AccountProfileActivity) : OnCompleteListener<Any> {

    /**
     * The task result is never checked, so a failed task still shows the toast and navigates.
     */
    override fun onComplete(task: Task<Any>) {
        Toast.makeText(
            activity.applicationContext, LoginActivity.getStringResources().getString(R.string.cloudExitToast),
            Toast.LENGTH_SHORT
        )
            .show()
        activity.startActivity(
            Intent(
                activity.applicationContext,
                LoginActivity::class.java
            )
        )
    }

}
