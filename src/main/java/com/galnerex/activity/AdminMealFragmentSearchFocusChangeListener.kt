/*
 * Opens the search view when focus is gained and search is not yet open; losing focus changes
 * nothing.
 */
package com.galnerex.activity

import android.view.View

class AdminMealFragmentSearchFocusChangeListener(private val fragment: AdminMealFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (!fragment.isSearchOpen) {
                fragment.openSearchView()
                fragment.isSearchOpen = true
            }
        }
    }
}
