/*
 * Handles the camera choice of an image-source dialog by opening the fragment's camera flow. When
 * the device reports no cameras, it shows an alert instead.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.hardware.Camera
import android.view.View
import com.galnerex.R
import com.galnerex.util.GuiUtil

class OpenCameraListener(private val fragment: AdminMealFragment, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        // Camera.getNumberOfCameras returns 0 on devices without cameras, which selects the alert
        // branch.
        val cameraCount = Camera.getNumberOfCameras()
        if (cameraCount > 0) {
            fragment.openCamera()
        } else {
            GuiUtil.showAlert(
                fragment.getActivity(),
                fragment.getString(R.string.MealManagement_Alert15),
                false
            )
        }
    }
}
