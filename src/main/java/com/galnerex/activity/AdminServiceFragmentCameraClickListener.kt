/*
 * Closes the picker dialog, then opens the camera if the device reports at least one camera, or
 * shows an alert if it has none.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.hardware.Camera
import android.view.View
import com.galnerex.R
import com.galnerex.util.GuiUtil

class AdminServiceFragmentCameraClickListener(
    private val fragment: AdminServiceFragment,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        // With zero cameras, openCamera is never called.
        if (Camera.getNumberOfCameras() > 0)
            fragment.openCamera()
        else
            GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.MealManagement_Alert15), false)
    }
}
