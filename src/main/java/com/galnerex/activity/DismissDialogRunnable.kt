/*
 * Runnable that cancels and then dismisses the given dialog when run.
 */
package com.galnerex.activity

import android.app.AlertDialog

class DismissDialogRunnable(val dialog: AlertDialog) : Runnable {

    override fun run() {
        dialog.cancel();
        dialog.dismiss();
    }

}
