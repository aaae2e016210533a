/*
 * Forwards a click on the attached view to the fragment's scanBarcode.
 */
package com.galnerex.activity

import android.view.View

class AdminMealScanBarcodeClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.scanBarcode()
    }
}
