/*
 * Sends user feedback. On click it builds a message from the chosen type and the typed text, then
 * dismisses the feedback dialog. It then shows a spinner stored in the activity's progressDialog
 * field and starts ServiceManagerActivityTask with the root view and the message.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.view.View
import android.widget.EditText

import com.galnerex.R

class SendFeedbackClickListener internal constructor(
    private val activity: ServiceManagerActivity, private val selection: IntArray,
    private val text: EditText, private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A value of 0 picks the problem heading, and any other value, such as 1, picks the
        // suggestion heading. The heading is followed by two newlines and the text.
        val feedback = if (selection[0] == 0) {
            (LoginActivity.getStringResources().getString(R.string.problem)
                    + "\n\n"
                    + text.text.toString())
        } else {
            (LoginActivity.getStringResources().getString(R.string.suggestion)
                    + "\n\n"
                    + text.text.toString())
        }

        dialog.dismiss()

        val viewWithID = activity.getWindow().getDecorView().getRootView()

        // A new dialog is assigned to the activity's field on every click.
        activity.progressDialog = ProgressDialog(activity)
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        activity.progressDialog.setMessage(
            LoginActivity.getStringResources().getString(R.string.serviceMarketProgressDialog)
        )
        activity.progressDialog.show()

        ServiceManagerActivityTask(activity, viewWithID, feedback).start()
    }

}
