package com.galnerex.util;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.Objects;

/**
 * Dialog button that resets state and sends the user to the home screen. The permission activity
 * itself is not finished.
 */
public final class PermissionUtilHomeClickListener implements DialogInterface.OnClickListener {
    public final PermissionUtil f$0;

    public PermissionUtilHomeClickListener(PermissionUtil permissionUtil) {
        this.f$0 = permissionUtil;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PermissionUtil permissionUtil = this.f$0;
        Objects.requireNonNull(permissionUtil);
        dialogInterface.cancel();
        permissionUtil.state = 0;
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which the home launcher intent is started with.
        intent.setFlags(268435456);
        permissionUtil.startActivity(intent);
    }
}
