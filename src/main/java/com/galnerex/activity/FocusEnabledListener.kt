/*
 * Moves input focus to the fragment's enabled checkbox on click.
 */
package com.galnerex.activity

import android.view.View

class FocusEnabledListener(private val fragment: AdminMealFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.chkEnabled.requestFocus()
    }
}
