/*
 * Click listener that opens a web search for the barcode in whatever app handles the link, then
 * dismisses the dialog it was built with.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View

class AdminStockFragmentBarcodeSearchClick(private val fragment: AdminStockFragment, private val barcode: String, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        // The barcode is URI-encoded before a fixed suffix is appended.
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=" + Uri.encode(barcode) + "+barkod+ara")))
        dialog.dismiss()
    }
}
