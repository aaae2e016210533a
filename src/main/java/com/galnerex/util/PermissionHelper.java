package com.galnerex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galnerex.R;

/**
 * Runtime permission requests whose answer comes back to a callback instead of the activity's
 * onRequestPermissionsResult. The request runs through a small fragment without a view that is
 * added to the activity for the time of the request.
 */
public class PermissionHelper {

    private static final String FRAGMENT_TAG = "PermissionHelper";

    /**
     * granted is true when the user allowed the permission (or it was already allowed).
     */
    public interface ReqPermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * One pending request.
     */
    public static class PermissionReq {
        public final FragmentActivity activity;
        public final String permission;
        public final int requestCode;
        public final ReqPermissionCallback callback;

        public PermissionReq(FragmentActivity activity, String permission, int requestCode, ReqPermissionCallback callback) {
            this.activity = activity;
            this.permission = permission;
            this.requestCode = requestCode;
            this.callback = callback;
        }
    }

    /**
     * Below Android 6 every permission of the manifest is granted at install.
     */
    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reports true at once when permission is there. Otherwise, if the user turned it down before,
     * message explains why it is needed and buttonText asks again (cancel reports false); the
     * first time the system request comes straight away.
     */
    public static void checkPermission(FragmentActivity activity, String permission, int requestCode,
                                       String message, String buttonText, ReqPermissionCallback callback) {
        if (hasPermission(activity, permission)) {
            activity.runOnUiThread(new PermissionHelperGrantedRunnable(callback));
            return;
        }
        PermissionReq permissionReq = new PermissionReq(activity, permission, requestCode, callback);
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(buttonText, new PermissionHelperAskAgainClickListener(permissionReq))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onResult(false))
                    .show();
        } else {
            reqPermission(permissionReq);
        }
    }

    /**
     * Shows the system request; the answer goes to the request's callback.
     */
    public static void reqPermission(PermissionReq permissionReq) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissionReq = permissionReq;
        permissionReq.activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Asks once it is attached, hands the answer on and removes itself.
     */
    public static class RequestFragment extends Fragment {
        PermissionReq permissionReq;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissionReq == null) {
                // Recreated after the process was gone: nobody waits for the answer any more.
                remove();
                return;
            }
            requestPermissions(new String[]{permissionReq.permission}, permissionReq.requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (permissionReq != null && requestCode == permissionReq.requestCode) {
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                ReqPermissionCallback callback = permissionReq.callback;
                permissionReq = null;
                remove();
                callback.onResult(granted);
            }
        }

        private void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
