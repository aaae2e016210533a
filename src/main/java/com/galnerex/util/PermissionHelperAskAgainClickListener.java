package com.galnerex.util;

import android.content.DialogInterface;

/**
 * Dialog button that asks again for the permission request held in permissionReq. Which button
 * was pressed is ignored.
 */
public final class PermissionHelperAskAgainClickListener implements DialogInterface.OnClickListener {
    public final PermissionHelper.PermissionReq permissionReq;

    public PermissionHelperAskAgainClickListener(PermissionHelper.PermissionReq permissionReq) {
        this.permissionReq = permissionReq;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PermissionHelper.reqPermission(this.permissionReq);
    }
}
