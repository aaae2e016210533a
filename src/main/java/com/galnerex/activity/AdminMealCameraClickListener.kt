/*
 * Handles the camera choice: it closes the dialog first, then opens the camera if the device
 * reports at least one, and otherwise shows an alert.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.hardware.Camera
import android.view.View
import com.galnerex.R
import com.galnerex.util.GuiUtil

class AdminMealCameraClickListener(
        private val fragment: AdminMealFragment,
        private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        if (Camera.getNumberOfCameras() > 0) {
            fragment.openCamera()
        } else {
            GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.MealManagement_Alert15), false)
        }
    }
}
