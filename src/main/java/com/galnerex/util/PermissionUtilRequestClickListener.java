package com.galnerex.util;

import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Dialog button that requests every permission from PermissionUtil.PERMISSIONS that is not yet
 * granted.
 */
public final class PermissionUtilRequestClickListener implements DialogInterface.OnClickListener {
    public final PermissionUtil f$0;

    public PermissionUtilRequestClickListener(PermissionUtil permissionUtil) {
        this.f$0 = permissionUtil;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PermissionUtil permissionUtil = this.f$0;
        Objects.requireNonNull(permissionUtil);
        dialogInterface.cancel();
        ArrayList arrayList = new ArrayList();
        // On API 29 and above the list stays empty, so nothing is requested and only state is
        // reset to 0.
        if (Build.VERSION.SDK_INT >= 29) {
            permissionUtil.state = 0;
        } else {
            for (String permission : PermissionUtil.PERMISSIONS) {
                // 0 is PackageManager.PERMISSION_GRANTED; any other result counts as missing.
                if (ContextCompat.checkSelfPermission(permissionUtil, permission) != 0) {
                    arrayList.add(permission);
                }
            }
        }
        if (!arrayList.isEmpty()) {
            // Results come back to the activity with request code 124. If nothing is missing, no
            // request is made.
            ActivityCompat.requestPermissions(permissionUtil, (String[]) arrayList.toArray(new String[0]), 124);
        }
    }
}
