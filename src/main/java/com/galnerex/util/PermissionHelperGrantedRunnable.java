package com.galnerex.util;

/**
 * Reports success to the callback without checking any permission itself.
 */
public final class PermissionHelperGrantedRunnable implements Runnable {
    public final PermissionHelper.ReqPermissionCallback f$0;

    public PermissionHelperGrantedRunnable(PermissionHelper.ReqPermissionCallback reqPermissionCallback) {
        this.f$0 = reqPermissionCallback;
    }

    @Override
    public final void run() {
        this.f$0.onResult(true);
    }
}
