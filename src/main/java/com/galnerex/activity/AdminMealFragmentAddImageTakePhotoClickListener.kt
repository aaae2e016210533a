/*
 * Take-picture button listener of the meal image dialog, holding its fragment and dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

// when take picture button clicked
class AdminMealFragmentAddImageTakePhotoClickListener(private val fragment: AdminMealFragment, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
