/*
 * Declares one callback taking an alert-dialog flag and a minute count.
 */
package com.galnerex.activity;

public interface Observer {
    public void onUserDataChanged(boolean showAlertDialog, int minutes);
}
