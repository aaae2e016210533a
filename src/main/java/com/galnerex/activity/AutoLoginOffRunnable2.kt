/*
 * Runnable that sets AppData.changeUser, stores "false" under the key "remember_" plus the current
 * username through PreferenceServiceImpl, then starts LoginActivity from the fragment.
 */
package com.galnerex.activity

import android.content.Intent
import com.galnerex.model.AppData
import com.galnerex.service.PreferenceServiceImpl
import java.io.File

class AutoLoginOffRunnable2(private val fragment: AdminUserFragment) : Runnable {
    override fun run() {
        AppData.changeUser = true
        val db: File? = AppData.databasePath
        //Save auto_login option to false
        try {
            AdminUserFragment.log.info("Settings Auto_login to false... ")
            // A failed write is only logged at debug level, and the login screen is still started.
            PreferenceServiceImpl().put(fragment.activity, "remember_" + AppData.user.username, "false", null)
        } catch (e: Throwable) {
            AdminUserFragment.log.debug("Settings Auto_login to false is failed.")
        }

        //To restart login page
        fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
    }
}
