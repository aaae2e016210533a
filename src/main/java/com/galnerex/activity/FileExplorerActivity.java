package com.galnerex.activity;

import com.nononsenseapps.filepicker.FilePickerActivity;

/**
 * The in-app file explorer that the admin restore opens on Android versions without the system
 * document picker. It browses from FilePickerActivity.EXTRA_START_PATH.
 */
public class FileExplorerActivity extends FilePickerActivity {
}
