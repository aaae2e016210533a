/*
 * Dialog button that cancels the dialog, sets the permission screen's state to 0 and sends the
 * user to the home screen instead of asking for permissions.
 */
package com.galnerex.util;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.Objects;

public final class PermissionUtilHomeClickListener implements DialogInterface.OnClickListener {
    public final PermissionUtil permissionUtil;

    public PermissionUtilHomeClickListener(PermissionUtil permissionUtil) {
        this.permissionUtil = permissionUtil;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Objects.requireNonNull(permissionUtil);
        dialogInterface.cancel();
        permissionUtil.state = 0;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets the home screen start as its own task rather than on top of this app's
        // task stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        permissionUtil.startActivity(intent);
    }
}
