package com.galnerex.activity

import android.widget.Toast

import com.galnerex.R

/**
 * Tells the user that no document picker could be opened. A Runnable so it can be passed to
 * runOnUiThread. It shows a long toast.
 */
class NoDocumentPickerFoundToastRunnable internal constructor(private val activity: ServiceManagerActivity) : Runnable {

    override fun run() {
        Toast.makeText(
            this.activity, LoginActivity.getStringResources().getString(R.string.dbop5),
            Toast.LENGTH_LONG
        ).show()
    }
}
