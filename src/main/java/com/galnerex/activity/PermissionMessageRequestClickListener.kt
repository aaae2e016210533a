/*
 * Handles the positive button of the message-permission dialog. It closes the dialog and collects
 * every entry of CashRegisterSettingsFragment.PERMISSION_MESSAGE that is not yet granted. It then
 * asks the fragment to request only those, with request code 125.
 */
package com.galnerex.activity

import android.content.DialogInterface
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import java.util.ArrayList

class PermissionMessageRequestClickListener(private val fragment: CashRegisterSettingsFragment) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.cancel()
        val requisitePermissions = ArrayList<String>()

        for (permission in CashRegisterSettingsFragment.PERMISSION_MESSAGE) {
            val checkPermission = ContextCompat.checkSelfPermission(fragment.activity.getApplicationContext(), permission)
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                requisitePermissions.add(permission)
            }
        }

        // When every permission is already granted, no request is made and the dialog simply
        // closes.
        if (!requisitePermissions.isEmpty()) {
            fragment.requestPermissions(requisitePermissions.toTypedArray(), 125)
        }
    }

}
