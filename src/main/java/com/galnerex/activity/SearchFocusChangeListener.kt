/*
 * Opens the search view when focus arrives while isSearchOpen is false, then sets the flag so
 * later focus gains do nothing.
 */
package com.galnerex.activity

import android.view.View

internal class SearchFocusChangeListener(private val fragment: AdminServiceFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus && !fragment.isSearchOpen) {
            fragment.openSearchView()
            fragment.isSearchOpen = true
        }
    }
}
