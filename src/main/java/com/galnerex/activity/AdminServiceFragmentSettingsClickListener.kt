/*
 * Forwards the click to the fragment's llSettings view through performClick.
 */
package com.galnerex.activity

import android.view.View

class AdminServiceFragmentSettingsClickListener(private val fragment: AdminServiceFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.llSettings.performClick()
    }
}
