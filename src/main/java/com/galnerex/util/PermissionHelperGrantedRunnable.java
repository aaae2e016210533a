/*
 * Runnable that reports a granted permission by calling the stored callback's onResult with true;
 * the callback is the only state it carries.
 */
package com.galnerex.util;

public final class PermissionHelperGrantedRunnable implements Runnable {
    public final PermissionHelper.ReqPermissionCallback reqPermissionCallback;

    public PermissionHelperGrantedRunnable(PermissionHelper.ReqPermissionCallback reqPermissionCallback) {
        this.reqPermissionCallback = reqPermissionCallback;
    }

    @Override
    public final void run() {
        this.reqPermissionCallback.onResult(true);
    }
}
