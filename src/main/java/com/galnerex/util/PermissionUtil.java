/*
 * Activity that asks for storage read and write permission and then moves on to LoginActivity.
 * onResume shows one of two dialogs, chosen by state. State 0, set in onCreate, offers a request
 * for PERMISSIONS with code 124. State 1, set after a refused request, explains the need again and
 * restarts this activity. Once the request result finds both permissions held, it starts
 * LoginActivity and finishes. On N_MR1 it also opens the overlay settings when drawing over other
 * apps is not allowed.
 */
package com.galnerex.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PermissionUtil extends Activity {

    public static final Logger log = LoggerFactory.getLogger(PermissionUtil.class);

    /**
     * hasPermissions needs every entry granted, and the same array is passed to the permission
     * request.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * 0 makes onResume show the first request dialog and 1 the dialog shown after a refusal;
     * onCreate resets it to 0.
     */
    public int state;

    /**
     * From Android Q upward it reports true without checking; below that it returns false at the
     * first permission not granted.
     */
    public static boolean hasPermissions(Context context) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

            return true;

        } else {

            for (String permission : PERMISSIONS) {

                int result = ContextCompat.checkSelfPermission(context, permission);

                if (result != PackageManager.PERMISSION_GRANTED) {

                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 65635) { //ACTION_MANAGE_OVERLAY_PERMISSION Result

            // The overlay result is only logged, and only on N_MR1; no state changes.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {

                if (!Settings.canDrawOverlays(this)) {

                    log.warn("ACTION_MANAGE_OVERLAY_PERMISSION NOT granted");

                } else {

                    log.info("ACTION_MANAGE_OVERLAY_PERMISSION granted");
                }

            }

        } else if (requestCode == 124) {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

                if (hasPermissions(this)) {

                    Intent myIntent = new Intent(this.getApplicationContext(), LoginActivity.class);

                    startActivity(myIntent);

                    PermissionUtil.this.finish();

                } else {

                    state = 1;
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permission);

        state = 0;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 124) {

            // The decision rests on the current grant state rather than grantResults, so if either
            // permission is still missing the request counts as refused.
            if (hasPermissions(this)) {

                Intent myIntent = new Intent(this.getApplicationContext(), LoginActivity.class);

                startActivity(myIntent);

                // finish() takes this screen off the back stack, so going back from login does not
                // return here.
                PermissionUtil.this.finish();

            } else {

                // The system permission dialog pauses this activity, so the onResume that follows
                // sees state 1 and shows the second dialog.
                state = 1;
            }
        } else {

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1)

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {

                if (!Settings.canDrawOverlays(this)) {

                    // SYSTEM_ALERT_WINDOW permission not granted
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 65635);
                }

            }

        // onResume runs on every return to the foreground, so while state stays 0 the first dialog
        // appears again each time.
        if (state == 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(R.string.Permission_Alert)

                    .setCancelable(false)

                    .setPositiveButton(LoginActivity.getStringResources().getString(R.string.ok),
                            (dialog, id) -> {
                                ActivityCompat.requestPermissions(
                                        this,
                                        PERMISSIONS,
                                        124
                                );
                            });
            AlertDialog alert = builder.create();
            alert.show();


        } else if (state == 1) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(LoginActivity.getStringResources().getString(R.string.Permission_Alert2))

                    .setCancelable(false)

                    .setPositiveButton(LoginActivity.getStringResources().getString(R.string.ok),
                            (dialog, id) -> {
                                // The new instance runs onCreate, which resets state to 0, so the
                                // first dialog and request repeat.
                                Intent i = new Intent(PermissionUtil.this, PermissionUtil.class);
                                finish();
                                startActivity(i);
                            });
            AlertDialog alert = builder.create();
            alert.show();

        }
    }
}
