/*
 * Runs once the camera permission request finishes: a denied result does nothing. A granted result
 * builds and shows the add-image dialog, picks the regular or large layout by AppData.screenSize,
 * and wires its take-photo, cancel and gallery buttons to listeners that share the dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.PermissionHelper

class AdminMealFragmentPermissionCallback(private val fragment: AdminMealFragment) : PermissionHelper.ReqPermissionCallback {
    override fun onResult(result: Boolean) {
        if (result) {
            //showDialog
            val builder = AlertDialog.Builder(fragment.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            val view: View
            // Below 9 the regular layout is used and 9 or more selects the larger one, the same
            // check the add-image click listener makes.
            if (AppData.screenSize < 9) {
                view = fragment.layoutInflater.inflate(R.layout.dialog_addimage, null)
            } else {
                view = fragment.layoutInflater.inflate(R.layout.dialog_addimage_big, null)
            }
            builder.setView(view)
            val btnTakePic = view.findViewById<Button>(R.id.btntakepic)
            val btnPickPic = view.findViewById<Button>(R.id.btnpickgallery)
            val btnCancel = view.findViewById<Button>(R.id.btncancel)
            val dialog = builder.create()
            btnTakePic.setOnClickListener(AdminMealFragmentTakePhotoClickListener(fragment, dialog))
            // when dismiss button clicked
            btnCancel.setOnClickListener(AdminMealFragmentDismissClickListener(dialog))
            // when gallery button clicked
            btnPickPic.setOnClickListener(AdminMealFragmentPickGalleryClickListener(fragment, dialog))
            dialog.show()
        }
    }
}
