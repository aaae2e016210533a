package com.galnerex.activity

import android.view.View

// Add request focus event for editing a property
internal class RequestAddPropFocusClickListener(private val fragment: AdminServiceFragment) : View.OnClickListener {
    /**
     * Moves focus to edt_add_prop on any click.
     */
    override fun onClick(v: View) {
        fragment.edt_add_prop.requestFocus()
    }
}
