/*
 * Sends a problem report or a suggestion from the admin dialog. On click it builds the message
 * text, closes the input dialog and shows a spinner progress dialog. It then starts
 * AdminActivitySendTask with the activity, its root view and the text.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.view.View
import android.widget.EditText
import com.galnerex.R

class AdminActivitySendClickListener(private val activity: AdminActivity, private val intArray: IntArray, private val text: EditText,private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // intArray[0] picks the heading. With 0 and the typed text "crash", the text is the
        // problem string, two newlines, then "crash"; any other value uses the suggestion string.
        val startText =
            if (intArray[0] == 0) {
                "${LoginActivity.getStringResources().getString(R.string.problem)}\n\n${text.text}"
            } else {
                "${LoginActivity.getStringResources().getString(R.string.suggestion)}\n\n${text.text}"
            }
        dialog.dismiss()
        val view = (activity.window.decorView.rootView)
        // The progress dialog is stored on the activity rather than locally, so code holding the
        // activity can dismiss it later. Nothing in this listener dismisses it.
        activity.progressDialog = ProgressDialog(activity)
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        activity.progressDialog.setMessage(LoginActivity.getStringResources().getString(R.string.serviceMarketProgressDialog))
        activity.progressDialog.show()
        AdminActivitySendTask(activity,view,startText).start()
    }
}
