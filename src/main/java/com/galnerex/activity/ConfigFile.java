package com.galnerex.activity;

/**
 * Request codes of the back-office screens.
 */
public class ConfigFile {

    /**
     * Request code of the storage permission request made before a database backup or restore.
     */
    public static final int READ_PERMISSION_CODE = 125;
}
