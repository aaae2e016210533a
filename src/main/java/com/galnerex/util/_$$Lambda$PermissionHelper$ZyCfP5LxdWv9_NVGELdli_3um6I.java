package com.galnerex.util;

/**
 * Reports success to the callback without checking any permission itself.
 */
public final class _$$Lambda$PermissionHelper$ZyCfP5LxdWv9_NVGELdli_3um6I implements Runnable {
    public final PermissionHelper.ReqPermissionCallback f$0;

    public _$$Lambda$PermissionHelper$ZyCfP5LxdWv9_NVGELdli_3um6I(PermissionHelper.ReqPermissionCallback reqPermissionCallback) {
        this.f$0 = reqPermissionCallback;
    }

    @Override
    public final void run() {
        this.f$0.onResult(true);
    }
}
