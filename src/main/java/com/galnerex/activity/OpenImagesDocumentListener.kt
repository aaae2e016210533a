/*
 * Handles the gallery choice of an image-source dialog by closing it and opening the fragment's
 * image picker.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class OpenImagesDocumentListener(
    private val fragment: AdminMealFragment,
    private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        fragment.openImagesDocument()
    }
}
