package com.galnerex.activity

import android.view.View

// Click to request a price edit focus
internal class RequestPriceFocusClickListener(private val fragment: AdminServiceFragment) : View.OnClickListener {
    /**
     * Moves focus to txtMealPrice on any click.
     */
    override fun onClick(v: View) {
        fragment.txtMealPrice.requestFocus()
    }
}
