/*
 * Filename filter that rejects one excluded name and then matches on an optional name fragment and
 * an optional extension suffix. A null extension or "*.*" accepts any ending.
 */
package com.galnerex.util;

import java.io.File;
import java.io.FilenameFilter;

public final class UtilCleanDirectoryFilenameFilter implements FilenameFilter {
    public final String excludedName;
    public final String namePart;
    public final String extension;

    public UtilCleanDirectoryFilenameFilter(String excludedName, String namePart, String extension) {
        this.excludedName = excludedName;
        this.namePart = namePart;
        this.extension = extension;
    }

    @Override
    public final boolean accept(File file, String name) {
        // The excluded file name never matches
        if (name != null && name.equals(excludedName)) {
            return false;
        }
        if (namePart != null) {
            if (extension == null || extension.equals("*.*")) {
                return name.contains(namePart);
            }
            // Both tests must pass: with namePart "log" and extension ".txt", "app_log.txt" is
            // accepted but "app_log.csv" is not.
            return name.endsWith(extension) && name.contains(namePart);
        } else if (extension == null || extension.equals("*.*") || name.endsWith(extension)) {
            return true;
        } else {
            return false;
        }
    }
}
