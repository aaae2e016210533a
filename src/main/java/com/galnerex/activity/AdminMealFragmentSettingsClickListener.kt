/*
 * Passes the click on by simulating a click on the fragment's llSettings view.
 */
package com.galnerex.activity

import android.view.View

class AdminMealFragmentSettingsClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        (fragment.llSettings.performClick())
    }
}
