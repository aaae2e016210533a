/*
 * Click listener that opens the search view only while isSearchOpen is false, and sets that flag
 * so repeat clicks do nothing until it is reset.
 */
package com.galnerex.activity

import android.view.View

class AdminStockFragmentSearchClick(private val fragment: AdminStockFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!fragment.isSearchOpen) {
            fragment.isSearchOpen = true
            fragment.openSearchView()
        }
    }
}
