package com.galnerex.activity;

import android.app.Activity;
import android.content.Context;

import com.galnerex.model.AppData;
import com.galnerex.util.SemaphoreLock;
import com.galnerex.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Copies the app's database file to a backup file (backupDB) and a backup file back over the
 * database file (restoreDB). Failures are logged and shown on the given activity.
 */
public class Databasemanager {

    public static final Logger log = LoggerFactory.getLogger(Databasemanager.class);

    private final Context context;

    public Databasemanager(Context context) {
        this.context = context;
    }

    /**
     * Writes a copy of the current database file to backupDB.
     */
    public void backupDB(File backupDB, Activity activity) {
        File currentDB = context.getDatabasePath(AppData.dbHelper.getDatabaseName());
        if (!currentDB.exists()) {
            log.error("Database(" + currentDB + ") NOT be found!, backup ignored.");
            return;
        }
        copyFile(currentDB, backupDB, activity);
        log.info("Database backup created (" + backupDB.getPath() + ")");
    }

    /**
     * Replaces the database file with the file at backupDBPath. The open connection is closed
     * first, and the shared write lock is held during the copy.
     */
    public void restoreDB(String backupDBPath, Activity activity) {
        try {
            SemaphoreLock.SingletonHolder.INSTANCE.writeLock.acquire();
            try {
                AppData.dbHelper.getWritableDatabase().close();
                File currentDB = context.getDatabasePath(AppData.dbHelper.getDatabaseName());
                copyFile(new File(backupDBPath), currentDB, activity);
                log.info("restore from " + backupDBPath);
            } finally {
                SemaphoreLock.SingletonHolder.INSTANCE.writeLock.release();
            }
        } catch (Throwable e) {
            log.error("restoreDB error. " + Util.getErrorAndShowMsg(e, activity));
        }
    }

    private void copyFile(File from, File to, Activity activity) {
        try (FileInputStream in = new FileInputStream(from);
             FileOutputStream out = new FileOutputStream(to);
             FileChannel src = in.getChannel();
             FileChannel dst = out.getChannel()) {
            dst.transferFrom(src, 0, src.size());
        } catch (Throwable e) {
            log.error("copy " + from + " -> " + to + " error. " + Util.getErrorAndShowMsg(e, activity));
        }
    }
}
