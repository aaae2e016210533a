/*
 * Dismisses the given dialog first and then calls openImagesDocument on the service fragment.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

internal class AdminServiceFragmentOpenImagesClickListener(
    val fragment: AdminServiceFragment, val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.run {
            dialog.dismiss()

            openImagesDocument()
        }
    }
}
