/*
 * Sends user feedback. It puts a localized heading before the typed text, closes the input dialog,
 * shows a spinner progress dialog and starts a background thread with the root view and the
 * message.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.view.View
import android.widget.EditText
import com.galnerex.R

class CashRegisterFeedbackClickListener(
    private val activity: CashRegisterActivity,
    private val kind: IntArray,
    private val text: EditText,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        var pre: String? = null
        // kind[0] equal to 0 selects the problem heading, and any other value selects suggestion.
        // For example, "Printer jams" becomes the heading, a blank line, then "Printer jams".
        pre = if (kind[0] == 0) {
            LoginActivity.getStringResources().getString(R.string.problem) + "\n\n" + text.text.toString()
        } else {
            LoginActivity.getStringResources().getString(R.string.suggestion) + "\n\n" + text.text.toString()
        }
        dialog.dismiss()
        val view =
            activity.window.decorView.rootView
        // A new progress dialog replaces any earlier one held in the activity field.
        activity.progressDialog = ProgressDialog(activity)
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        activity.progressDialog.setMessage(LoginActivity.getStringResources().getString(R.string.serviceMarketProgressDialog))
        activity.progressDialog.show()
        CashRegisterActivityFeedbackThread(
            activity,
            view, pre
        ).start()
    }
}
