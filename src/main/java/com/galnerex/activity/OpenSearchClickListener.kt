/*
 * Opens the fragment's search view; while isSearchOpen stays true, further clicks do nothing.
 */
package com.galnerex.activity

import android.view.View

class OpenSearchClickListener(
    private val fragment: AdminServiceFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!fragment.isSearchOpen) {
            fragment.isSearchOpen = true
            fragment.openSearchView()
        }
    }
}
