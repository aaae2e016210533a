/*
 * Dialog button that retries the permission request. It cancels the dialog, collects every
 * permission in PermissionUtil.PERMISSIONS that is not yet granted, and asks the system for those.
 * On Android 10 (Q) and above no permission is checked; the state is set to 0 instead.
 */
package com.galnerex.util;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Objects;

public final class PermissionUtilRequestClickListener implements DialogInterface.OnClickListener {
    public final PermissionUtil permissionUtil;

    public PermissionUtilRequestClickListener(PermissionUtil permissionUtil) {
        this.permissionUtil = permissionUtil;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Objects.requireNonNull(permissionUtil);
        dialogInterface.cancel();
        ArrayList<String> missingPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionUtil.state = 0;
        } else {
            for (String permission : PermissionUtil.PERMISSIONS) {
                // Any result other than PERMISSION_GRANTED counts as missing.
                if (ContextCompat.checkSelfPermission(permissionUtil, permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
        }
        // Nothing is requested when the list is empty, which is always the case on Q and above,
        // and also when every permission is already granted.
        if (!missingPermissions.isEmpty()) {
            // 124 is the request code handed back to the activity's permission result callback.
            ActivityCompat.requestPermissions(permissionUtil, missingPermissions.toArray(new String[0]), 124);
        }
    }
}
