/*
 * Handles a click in a permission explanation dialog. It requests, in one batch, only those
 * permissions from the fragment's PERMISSION_MESSAGE list that are not yet granted.
 */
package com.galnerex.activity

import android.content.DialogInterface
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

class ServiceAdminPermissionRequestListener(private val fragment: ServiceAdminSettingsFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        val stringList = ArrayList<String>()
        for (permission in ServiceAdminSettingsFragment.PERMISSION_MESSAGE) {
            val hasPermission = ContextCompat.checkSelfPermission(fragment.activity.applicationContext, permission)

            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                stringList.add(permission)
            }
        }

        // When every permission is already granted, nothing is requested. 125 is the request code
        // that Android passes back with the result.
        if (stringList.isNotEmpty()) {
            fragment.requestPermissions(stringList.toTypedArray(), 125)
        }
    }

}
