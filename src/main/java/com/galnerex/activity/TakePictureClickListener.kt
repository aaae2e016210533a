/*
 * Closes the image-source dialog first, then opens the fragment's camera only when the device
 * reports at least one camera; otherwise it shows an alert.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.hardware.Camera
import android.view.View

import com.galnerex.R
import com.galnerex.util.GuiUtil

internal class TakePictureClickListener(private val fragment: AdminServiceFragment, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        if (Camera.getNumberOfCameras() > 0) {
            fragment.openCamera()
        } else {
            GuiUtil.showAlert(fragment.getActivity(), fragment.getString(R.string.MealManagement_Alert15), false)
        }
    }
}
