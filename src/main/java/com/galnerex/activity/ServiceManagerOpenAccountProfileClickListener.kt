/*
 * Opens the account profile screen when the attached view is tapped, starting
 * AccountProfileActivity with an intent built from the activity's application context.
 */
package com.galnerex.activity

import android.content.Intent
import android.view.View

import com.galnerex.util.firebase.AccountProfileActivity

class ServiceManagerOpenAccountProfileClickListener internal constructor(private val activity: ServiceManagerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(this.activity.applicationContext, AccountProfileActivity::class.java)
        this.activity.startActivity(intent)
    }

}
