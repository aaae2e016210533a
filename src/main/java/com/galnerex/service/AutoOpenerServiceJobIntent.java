/*
 * Performs the same foreground check and preference-driven launch of LoginActivity as the plain
 * service, but as JobIntentService work. It therefore runs on a background thread for each
 * enqueued intent. The foreground case ends the work without launching anything. When no switch is
 * stored, the auto-opener setting defaults to on only if the last stored role equals the cash
 * register role.
 */
package com.galnerex.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.galnerex.activity.LoginActivity;
import com.galnerex.model.Constants;

import java.util.List;

public class AutoOpenerServiceJobIntent extends JobIntentService {
    @Override
    public void onHandleWork(Intent intent) {
        Log.i("AutoOpenerSerJobInt", "AutoOpenerService is starting... ");
        boolean isForeground = false;
        boolean isAutoOpener = false;

        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses != null) {
                final String packageName = getApplicationContext().getPackageName();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // A match needs both foreground importance and a process name equal to the
                    // package name. Any other process of the same app is ignored.
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && appProcess.processName.equals(packageName)) {
                        isForeground = true;
                        break;
                    }
                }
            }
        }

        if (isForeground) {
            Log.i("AutoOpenerSerJobInt", "AutoOpenerService is not being started, because repos is already in foreground. ");
            // Returning ends this unit of work. No state is kept, so the next enqueued intent runs
            // the whole check again.
            return;
        }

        try {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("settings",MODE_PRIVATE);
            String lastRole = prefs.getString("lastUserRole", String.valueOf(Constants.RoleCode.CASH_REGISTER.getDescription()));
            boolean isRepos = lastRole.equals(String.valueOf(Constants.RoleCode.CASH_REGISTER.getDescription()));
            // Example: lastUserRole holds another role, so isRepos is false. With no
            // "switch_auto_opener" stored, nothing is launched.
            isAutoOpener = getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE).getBoolean("switch_auto_opener", isRepos);

            Log.i("AutoOpenerSerJobInt", "AutoOpenerService is started! ");
        } catch (Throwable e) {
            // A failure here leaves isAutoOpener false, so the launch below is skipped.
            Log.e("AutoOpenerSerJobInt", "AutoOpenerService couldn't be started! " + e.getMessage());
        }
        if (isAutoOpener){
            Intent launchIntent = new Intent(this, LoginActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        }
    }
}
