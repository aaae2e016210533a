/*
 * Builds CarePOS folder paths once, when the class loads. Report and log folders sit under the
 * app's external files folder, and backups go under the public Documents folder.
 * MainApplication.appContext must be set before the first use.
 */
package com.galnerex.model;

import android.os.Environment;

import com.galnerex.util.dagger.MainApplication;

public class ConstantCarePos {
    public static final String DIRECTORY_MAIN = MainApplication.appContext.getExternalFilesDir(null) + "/CarePOS";
    public static final String DIRECTORY_MAIN_PUBLIC = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/CarePOS";
    public static final String DIRECTORY_REPORT_PROBLEM = DIRECTORY_MAIN + "/reportProblem";
    public static final String DIRECTORY_DATABASE_BACKUPS = DIRECTORY_MAIN_PUBLIC + "/databaseBackup";
    public static final String DIRECTORY_LOG_FILES = DIRECTORY_MAIN + "/logs";

}
