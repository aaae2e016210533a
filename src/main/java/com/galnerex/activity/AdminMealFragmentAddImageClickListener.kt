/*
 * Asks for camera permission when it is missing; otherwise it opens the add-image dialog with
 * take-photo, gallery and cancel buttons. When permission has to be requested, the callback built
 * here shows its own version of the same dialog after a granted result.
 */
package com.galnerex.activity

import android.Manifest
import android.app.AlertDialog
import android.view.View
import android.widget.Button
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.PermissionHelper

class AdminMealFragmentAddImageClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!PermissionHelper.hasPermission(fragment.activity, Manifest.permission.CAMERA)) {
            // The request passes a request code, a rationale message made of two resource strings
            // joined by a newline, and a button label. The callback receives the outcome.
            PermissionHelper.checkPermission(
                fragment.activity,
                Manifest.permission.CAMERA,
                201,
                LoginActivity.getStringResources().getString(R.string.mealMan3) +
                        "\n" + LoginActivity.getStringResources().getString(R.string.mealMan4),
                LoginActivity.getStringResources().getString(R.string.mealMan5),
                AdminMealFragmentPermissionCallback(fragment)
            )
        } else {
            val builder = AlertDialog.Builder(fragment.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            val view: View
            // An AppData.screenSize below 9 selects the regular layout, and 9 or more selects the
            // larger one.
            if (AppData.screenSize < 9) {
                view = fragment.layoutInflater.inflate(R.layout.dialog_addimage, null)
            } else {
                view = fragment.layoutInflater.inflate(R.layout.dialog_addimage_big, null)
            }
            builder.setView(view)
            val btnTakePic = view.findViewById<Button>(R.id.btntakepic)
            val btnPickPic = view.findViewById<Button>(R.id.btnpickgallery)
            val btnCancel = view.findViewById<Button>(R.id.btncancel)
            // The dialog is created before the button listeners because each of them receives it
            // as a constructor argument.
            val dialog = builder.create()
            btnTakePic.setOnClickListener(AdminMealFragmentAddImageTakePhotoClickListener(fragment, dialog))
            // when dismiss button clicked
            btnCancel.setOnClickListener(AdminMealFragmentAddImageDismissClickListener(dialog))
            btnPickPic.setOnClickListener(AdminMealFragmentAddImagePickGalleryClickListener(fragment, dialog))
            dialog.show()
        }
    }
}
