package com.galnerex.activity

import android.view.View

/**
 * Delegates to edtSearch's own click handling.
 */
class SearchClick(private val order: CashRegisterQuickOrder) : View.OnClickListener {

    override fun onClick(view: View) {
        order.edtSearch.performClick()
    }

}
