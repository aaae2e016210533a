/*
 * Marks the enabled checkbox activated and fully opaque, which lets bulk updates apply its checked
 * state.
 */
package com.galnerex.activity

import android.view.View

class AdminMealEnableClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.chkEnabled.alpha = 1f
        fragment.chkEnabled.isActivated = true
    }
}
