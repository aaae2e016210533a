package com.galnerex.activity

import android.view.View

/**
 * Forwards the click to the fragment's barcode scanning.
 */
class AdminMealScanBarcodeClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.scanBarcode()
    }
}
