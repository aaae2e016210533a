package com.galnerex.activity

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View

class AdminMealFragmentBarcodeSearchClickListener(private val fragment: AdminMealFragment, private val barcode: String, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The barcode is appended to the query URL-encoded, followed by fixed search terms.
        val url = "https://www.google.com/search?q=" + Uri.encode(barcode) + "+barkod+ara"
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        // The dialog is dismissed only after the view intent has been started.
        dialog.dismiss()
    }
}
