/*
 * Handles the OK button of the caller ID permission dialog. It closes the dialog and checks each
 * entry of CashRegisterSettingsFragment.PERMISSIONS against the application context. The fragment
 * then requests only the missing ones, with request code 124.
 */
package com.galnerex.activity

import android.content.DialogInterface
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.galnerex.model.AppData

import java.util.ArrayList

class PermissionRequestClickListener(private val fragment: CashRegisterSettingsFragment) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.cancel()
        val requisitePermissions = ArrayList<String>()
        for (permission in CashRegisterSettingsFragment.PERMISSIONS) {
            val checkPermission = ContextCompat.checkSelfPermission(AppData.mainApplication.getApplicationContext(), permission)
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                requisitePermissions.add(permission)
            }
        }

        // An empty list means everything is granted, so no request is made.
        if (!requisitePermissions.isEmpty()) {
            fragment.requestPermissions(requisitePermissions.toTypedArray(), 124)
        }
    }
}
