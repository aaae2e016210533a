/*
 * Starts picking an image for a service. Without camera permission it asks for it with request
 * code 201, a two-line explanation and an ImagePermissionCallback, and opens nothing on that
 * click. With permission it shows a dialog whose buttons take a picture, pick from the gallery or
 * cancel, and each handler gets the dialog so it can close it.
 */
package com.galnerex.activity

import android.Manifest
import android.app.AlertDialog
import android.view.View
import android.widget.Button
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.PermissionHelper

class AddImageClickListener (
        private val fragment: AdminServiceFragment
            ) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!PermissionHelper.hasPermission(fragment.getActivity(), Manifest.permission.CAMERA)) {
            PermissionHelper.checkPermission(fragment.getActivity(), Manifest.permission.CAMERA, 201,
                    LoginActivity.getStringResources().getString(R.string.serMan3)+"\n"+LoginActivity.getStringResources().getString(R.string.mealMan4),LoginActivity.getStringResources().getString(R.string.mealMan5),
                    ImagePermissionCallback(fragment))
        } else{
            val builder = AlertDialog.Builder(fragment.context,  R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            val dialogLayout: View
            // A screenSize below 9 gets the regular layout, otherwise the big one; both must
            // contain the three button ids or the non-null assertions throw.
            if (AppData.screenSize<9) {
                dialogLayout = fragment.getLayoutInflater().inflate(R.layout.dialog_addimage, null)
            }else{
                dialogLayout = fragment.getLayoutInflater().inflate(R.layout.dialog_addimage_big, null)
            }
            builder.setView(dialogLayout)

            val btnTakePic = dialogLayout.findViewById<Button>(R.id.btntakepic)!!
            val btnPickGallery = dialogLayout.findViewById<Button>(R.id.btnpickgallery)!!
            val btnCancel = dialogLayout.findViewById<Button>(R.id.btncancel)!!

            // The dialog is created before the handlers are attached because each handler holds
            // it.
            val dialog = builder.create()
            btnTakePic.setOnClickListener(TakePictureClickListener(fragment, dialog))
            btnCancel.setOnClickListener(DismissDialogClickListener(dialog))
            btnPickGallery.setOnClickListener(OpenImagesDocumentClickListener(fragment, dialog))
            dialog.show()
        }
    }
}
