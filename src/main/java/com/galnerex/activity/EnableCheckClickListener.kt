/*
 * On click, makes the fragment's enabled checkbox fully opaque and activated, leaving its checked
 * state unchanged.
 */
package com.galnerex.activity

import android.view.View

// Set the enable check
internal class EnableCheckClickListener(private val fragment: AdminServiceFragment) : View.OnClickListener  {
    override fun onClick(v: View) {
        fragment.chkEnabled.alpha = 1.0f
        fragment.chkEnabled.setActivated(true)
    }
}
