/*
 * Starts Opened_Database_Activity from the fragment's host activity when the revealed secret
 * button is tapped, and expects no result back.
 */
package com.galnerex.activity

import android.content.Intent
import android.view.View

class AboutFragmentOpenDatabaseClick(private val fragment: AboutFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.log.debug("Button.setOnClickListener:setSecretButtonListeners->secret_button")
        fragment.startActivity(Intent(fragment.activity, Opened_Database_Activity::class.java))
    }
}
