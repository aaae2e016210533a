package com.galnerex.activity

import android.view.View

// Click to request price focus for adding a service item
internal class RequestAddPriceFocusClickListener(private val fragment: AdminServiceFragment) : View.OnClickListener {
    /**
     * Moves focus to edt_add_price on any click.
     */
    override fun onClick(v: View) {
        fragment.edt_add_price.requestFocus()
    }
}
