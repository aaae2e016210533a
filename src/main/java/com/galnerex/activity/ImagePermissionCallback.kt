/*
 * When the permission request succeeds, builds and shows a dialog offering to take a photo, pick
 * one from the gallery or cancel; a denied request does nothing. The dialog is created before its
 * buttons are wired so each listener gets the same instance to dismiss.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.PermissionHelper

internal class ImagePermissionCallback(private val fragment: AdminServiceFragment) : PermissionHelper.ReqPermissionCallback {
    override fun onResult(granted: Boolean) {
        if (granted) {
            val alertDialog: AlertDialog.Builder = AlertDialog.Builder(
                fragment.context,
                R.style.Theme_AppCompat_DayNight_Dialog_Alert
            )
            val dialogueGrid: View
            dialogueGrid =
                if (AppData.screenSize < 9.0) {
                    fragment.getLayoutInflater().inflate(R.layout.dialog_addimage, null)
                } else {
                    fragment.getLayoutInflater().inflate(R.layout.dialog_addimage_big, null)
                }
            alertDialog.setView(dialogueGrid)
            val btntake: Button = dialogueGrid.findViewById<Button>(R.id.btntakepic)!!
            val btnpic: Button = dialogueGrid.findViewById<Button>(R.id.btnpickgallery)!!
            val btncancel: Button = dialogueGrid.findViewById<Button>(R.id.btncancel)!!
            val dialog: AlertDialog = alertDialog.create()
            btntake.setOnClickListener(TakePictureClickListener(fragment, dialog))
            btncancel.setOnClickListener(DismissDialogClickListener(dialog))
            btnpic.setOnClickListener(OpenImagesDocumentClickListener(fragment, dialog))
            dialog.show()
        }
    }
}
