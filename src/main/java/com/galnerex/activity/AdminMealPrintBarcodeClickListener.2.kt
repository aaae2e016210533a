package com.galnerex.activity

import android.view.View

/**
 * Forwards the click to the fragment's barcode printing.
 */
class AdminMealPrintBarcodeClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.printBarcode()
    }
}
