package com.galnerex.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns content URIs from document pickers into file paths, copying the content into the app's
 * own storage where no path exists.
 */
public class UriUtils {

    public static final Logger log = LoggerFactory.getLogger(UriUtils.class);

    /**
     * The download URI last built from a numeric document id.
     */
    public static Uri contentUri = null;

    private final Context context;

    public UriUtils(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * The _data column of the first row that uri and the selection give, or null when there is no
     * row or the provider has no such column.
     */
    public String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String column = MediaStore.MediaColumns.DATA;
        final String[] projection = {column};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            log.error("getDataColumn error. " + Util.getErrorMsg(e));
        }
        return null;
    }

    public boolean isGoogleDriveUri(Uri uri) {
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority())
                || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority());
    }

    /**
     * Copies a Drive document into the cache directory under its display name and returns that
     * path.
     */
    public String getDriveFilePath(Uri uri) {
        File file = new File(context.getCacheDir(), getDisplayName(uri));
        return copy(uri, file) ? file.getPath() : null;
    }

    /**
     * Copies the content into files/newDirName (the folder is created when missing) under its
     * display name and returns that path, or null when the copy fails.
     */
    public String copyFileToInternalStorage(Uri uri, String newDirName) {
        File dir = newDirName.isEmpty() ? context.getFilesDir() : new File(context.getFilesDir(), newDirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, getDisplayName(uri));
        return copy(uri, file) ? file.getPath() : null;
    }

    private String getDisplayName(Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            log.error("getDisplayName error. " + Util.getErrorMsg(e));
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "file";
        }
        name = new File(name).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = "file";
        }
        return name;
    }

    private boolean copy(Uri uri, File target) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                target.delete();
                throw e;
            }
            return true;
        } catch (Exception e) {
            log.error("copy error. " + Util.getErrorMsg(e));
            return false;
        }
    }
}
