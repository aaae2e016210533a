// Stands in for the device's MediaStore "files" collection (authority "media"), where the app
// writes its Excel reports from Android Q on (ReportServiceImpl.createExcelReport/File: insert with
// DISPLAY_NAME, then openFileDescriptor/openOutputStream on the returned uri). Each inserted entry
// becomes a file named after its DISPLAY_NAME in a folder of the app's cache, so what the app wrote
// can be read back. A test registers it with Robolectric.setupContentProvider(MediaStoreFiles.class, "media").
package com.galnerex.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreFiles extends ContentProvider {

    /** The entries in the order they were inserted; an entry's id is its index + 1. */
    private final List<File> entries = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private File folder() {
        File dir = new File(getContext().getCacheDir(), "media-store");
        dir.mkdirs();
        return dir;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String name = values != null ? values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) : null;
        File file = new File(folder(), name != null ? name : "entry" + (entries.size() + 1));
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        entries.add(file);
        return ContentUris.withAppendedId(uri, entries.size());
    }

    /** The file behind an inserted entry's uri. */
    public synchronized File file(Uri uri) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        if (id < 1 || id > entries.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return entries.get((int) id - 1);
    }

    /** The entries inserted so far, oldest first. */
    public synchronized List<File> entries() {
        return new ArrayList<>(entries);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME});
        for (int i = 0; i < entries.size(); i++) {
            cursor.addRow(new Object[]{i + 1, entries.get(i).getName()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "file/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
