package com.galnerex.activity

import android.view.View

// Helper class for cancelling a dialog
class CancelSearchDialogListener(val dialog: android.app.AlertDialog) : View.OnClickListener {
    /**
     * Closes the search prompt; no search runs from this button.
     */
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
