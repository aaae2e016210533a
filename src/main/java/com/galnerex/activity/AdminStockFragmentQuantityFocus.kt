/*
 * Click listener that moves input focus to the fragment's txtStockQuantity field.
 */
package com.galnerex.activity

import android.view.View

class AdminStockFragmentQuantityFocus(private val fragment: AdminStockFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.txtStockQuantity.requestFocus()
    }
}
