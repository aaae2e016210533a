/*
 * Shows the billingerror3 string as a short Toast in the splash fragment's context, using
 * LoginActivity's string resources.
 */
package com.galnerex.activity

import android.widget.Toast

import com.galnerex.R

class ServiceMarketSplashToastRunnable(private val fragment: ServiceMarketSplashFragmentGalnerex) : Runnable {
    override fun run() {
        Toast.makeText(fragment.context, LoginActivity.getStringResources().getString(R.string.billingerror3), Toast.LENGTH_SHORT)
            .show()
    }
}
