/*
 * Decides whether to bring up the login screen. If the app's own process is already in the
 * foreground, it stops there. Otherwise it reads the "settings" preferences and launches
 * LoginActivity only when the auto-opener switch is on. That switch defaults to on only when the
 * last stored role is the cash register role.
 */
package com.galnerex.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.galnerex.activity.LoginActivity;
import com.galnerex.model.Constants;

import java.util.List;

public class AutoOpenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("AutoOpenerService", "AutoOpenerService is starting... ");
        boolean isForeground = false;
        boolean isAutoOpener = false;

        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses != null) {
                final String packageName = getApplicationContext().getPackageName();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // Only the process whose name equals the package name counts, so a foreground
                    // process with a suffixed name does not stop the launch.
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && appProcess.processName.equals(packageName)) {
                        isForeground = true;
                        break;
                    }
                }
            }
        }

        if (isForeground) {
            Log.i("AutoOpenerService", "AutoOpenerService is not being started, because repos is already in foreground. ");
            // START_NOT_STICKY keeps the system from recreating the service after it is killed, so
            // it acts again only on a new start.
            return Service.START_NOT_STICKY;
        }

        try {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("settings",MODE_PRIVATE);
            String lastRole = prefs.getString("lastUserRole", String.valueOf(Constants.RoleCode.CASH_REGISTER.getDescription()));
            boolean isRepos = lastRole.equals(String.valueOf(Constants.RoleCode.CASH_REGISTER.getDescription()));
            // Example: with no lastUserRole stored, the cash register default makes isRepos true,
            // and with no switch stored isAutoOpener is then true. A stored switch value wins over
            // the role either way.
            isAutoOpener = getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE).getBoolean("switch_auto_opener", isRepos);

            Log.i("AutoOpenerService", "AutoOpenerService is started! ");
        } catch (Throwable e) {
            // Any failure while reading preferences leaves isAutoOpener false, so nothing is
            // launched.
            Log.e("AutoOpenerService", "AutoOpenerService couldn't be started! " + e.getMessage());
        }
        if (isAutoOpener){
            Intent launchIntent = new Intent(this, LoginActivity.class);
            // Starting an activity from a non-activity context requires the new task flag.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        }
        return Service.START_NOT_STICKY;
    }
}
