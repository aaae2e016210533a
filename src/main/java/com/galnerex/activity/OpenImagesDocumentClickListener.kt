/*
 * Dismisses its dialog first and then calls the fragment's openImagesDocument, so the dialog is
 * closed before that runs.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class OpenImagesDocumentClickListener(
    private val fragment: AdminServiceFragment,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        fragment.openImagesDocument()
    }
}
