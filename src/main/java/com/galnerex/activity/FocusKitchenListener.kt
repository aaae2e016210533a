/*
 * Moves input focus to the fragment's kitchen spinner when clicked.
 */
package com.galnerex.activity

import android.view.View

class FocusKitchenListener (
    private val fragment: AdminMealFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.spnKitchenName.requestFocus()
    }
}
