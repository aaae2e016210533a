package com.galnerex.util;

import android.content.DialogInterface;

/**
 * Dialog button that asks again for the permission request held in f$0. Which button was pressed
 * is ignored.
 */
public final class PermissionHelperAskAgainClickListener implements DialogInterface.OnClickListener {
    public final PermissionHelper.PermissionReq f$0;

    public PermissionHelperAskAgainClickListener(PermissionHelper.PermissionReq permissionReq) {
        this.f$0 = permissionReq;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PermissionHelper.reqPermission(this.f$0);
    }
}
