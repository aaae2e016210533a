package com.galnerex.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The database browser's working copy: each instance copies the app database (AppData.databasePath)
 * to DB_PATH + "copy.db" and opens that copy as db. Edits go to the copy; Opened_Table_Activity's
 * saveDatabase copies it back over the app database.
 */
public class DatabaseHelper_vtd {
    public static final Logger LOGGER = LoggerFactory.getLogger(DatabaseHelper_vtd.class);

    /** Folder of the copy, ending in a separator. */
    public String DB_PATH;
    public SQLiteDatabase db;

    public DatabaseHelper_vtd(Context context) {
        DB_PATH = context.getDatabasePath("copy.db").getParent() + "/";
        try (InputStream input = new FileInputStream(AppData.databasePath);
             OutputStream output = new FileOutputStream(DB_PATH + "copy.db")) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (Exception e) {
            LOGGER.error("Error in copyDatabase: " + e.getMessage());
            throw new RuntimeException("Error in copyDatabase", e);
        }
        db = SQLiteDatabase.openDatabase(DB_PATH + "copy.db", null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** Table names in the order they were created (android_metadata first). */
    public ArrayList<String> getTableNames() {
        ArrayList<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    public int getColumnCount(String tableName) {
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + tableName.replace("\"", "\"\"") + "\")", null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /** True when a UNIQUE index (or constraint) covers this column alone. */
    public boolean isUnique(String tableName, String columnName) {
        boolean unique = false;
        Cursor indexes = db.rawQuery("PRAGMA index_list(\"" + tableName.replace("\"", "\"\"") + "\")", null);
        int nameIndex = indexes.getColumnIndexOrThrow("name");
        int uniqueIndex = indexes.getColumnIndexOrThrow("unique");
        while (!unique && indexes.moveToNext()) {
            if (indexes.getInt(uniqueIndex) != 1) {
                continue;
            }
            Cursor columns = db.rawQuery("PRAGMA index_info(\"" + indexes.getString(nameIndex).replace("\"", "\"\"") + "\")", null);
            if (columns.getCount() == 1 && columns.moveToFirst()) {
                unique = columnName.equalsIgnoreCase(columns.getString(columns.getColumnIndexOrThrow("name")));
            }
            columns.close();
        }
        indexes.close();
        return unique;
    }

    /** Inserts a row of default values; returns its row id, or 0 when the table refuses it. */
    public long addEmptyRow(String tableName) {
        try {
            return db.compileStatement("INSERT INTO \"" + tableName.replace("\"", "\"\"") + "\" DEFAULT VALUES").executeInsert();
        } catch (Exception e) {
            LOGGER.error("Error in addEmptyRow: " + e.getMessage());
            return 0;
        }
    }
}
