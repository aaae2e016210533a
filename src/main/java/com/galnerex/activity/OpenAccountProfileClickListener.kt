/*
 * On click, starts AccountProfileActivity with an explicit intent built from the admin activity's
 * application context.
 */
package com.galnerex.activity

import android.content.Intent
import android.view.View

import com.galnerex.util.firebase.AccountProfileActivity

class OpenAccountProfileClickListener (private val activity: AdminActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.startActivity(Intent(activity.applicationContext, AccountProfileActivity::class.java))
    }
}
