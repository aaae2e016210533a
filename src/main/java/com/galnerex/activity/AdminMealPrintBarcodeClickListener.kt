/*
 * Forwards a click on the attached view to the fragment's printBarcode.
 */
package com.galnerex.activity

import android.view.View

class AdminMealPrintBarcodeClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.printBarcode()
    }
}
