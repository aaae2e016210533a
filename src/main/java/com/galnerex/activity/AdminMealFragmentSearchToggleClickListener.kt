/*
 * Opens search on click unless it is already open, setting isSearchOpen first; it never closes
 * search.
 */
package com.galnerex.activity

import android.view.View

class AdminMealFragmentSearchToggleClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!fragment.isSearchOpen) {
            fragment.isSearchOpen = true
            fragment.openSearchView()
        }
    }
}
