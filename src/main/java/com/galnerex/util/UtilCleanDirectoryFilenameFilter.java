package com.galnerex.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File filter: rejects excludedName, then matches on namePart and extension. A null extension, or
 * the literal "*.*", accepts any extension.
 */
public final class UtilCleanDirectoryFilenameFilter implements FilenameFilter {
    public final String f$0;
    public final String f$1;
    public final String f$2;

    public UtilCleanDirectoryFilenameFilter(String excludedName, String namePart, String extension) {
        this.f$0 = excludedName;
        this.f$1 = namePart;
        this.f$2 = extension;
    }

    @Override
    public final boolean accept(File file, String name) {
        String excludedName = this.f$0;
        String namePart = this.f$1;
        String extension = this.f$2;
        boolean z = false;
        // The excluded file name never matches
        if (name != null && name.equals(excludedName)) {
            return false;
        }
        // With namePart "log" and extension ".txt", "app_log.txt" is accepted and "app_log.csv" is
        // rejected.
        if (namePart != null) {
            // "*.*" is compared literally. A pattern like "*.txt" would be treated as a plain
            // suffix.
            if (extension == null || extension.equals("*.*")) {
                return name.contains(namePart);
            }
            if (name.endsWith(extension) && name.contains(namePart)) {
                z = true;
            }
            return z;
        } else if (extension == null || extension.equals("*.*") || name.endsWith(extension)) {
            return true;
        } else {
            return false;
        }
    }
}
