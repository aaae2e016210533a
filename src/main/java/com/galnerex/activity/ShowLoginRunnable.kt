package com.galnerex.activity

import android.content.Intent

import com.galnerex.util.firebase.LoginFirebaseSubscribeActivity

/**
 * Opens the subscription login screen for a market fragment whose user is signed out. Posted to
 * the UI thread.
 */
class ShowLoginRunnable(private val fragment: ServiceMarketSplashFragmentGalnerex) : Runnable {
    override fun run() {
        fragment.log.info("onDataChanged -> User null -> startActivity -> LoginFirebaseSubscribeActivity")
        fragment.startActivity(Intent(fragment.context, LoginFirebaseSubscribeActivity::class.java))
    }
}
