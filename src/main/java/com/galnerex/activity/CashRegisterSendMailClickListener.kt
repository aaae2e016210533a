/*
 * Builds a join-us mail body from a fixed intro plus one line for each checked box, in box order.
 * It then opens a chooser of mail apps with that body. The base intent comes from the activity and
 * is retargeted to a mailto send. Launch errors are only printed, and the dialog is dismissed
 * either way.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import com.galnerex.R

class CashRegisterSendMailClickListener(
    private val activity: CashRegisterActivity,
    private val box: CheckBox,
    private val box1: CheckBox,
    private val box2: CheckBox,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        val sb = StringBuilder()
        // The body starts with a single space, then the intro, then a blank line.
        sb.append(" ")
        sb.append(LoginActivity.getStringResources().getString(R.string.joinUsMailBody))
        sb.append("\n\n")
        if (box.isChecked) {
            sb.append(LoginActivity.getStringResources().getString(R.string.joinUsDialogbody1))
            sb.append("\n")
        }
        if (box1.isChecked) {
            sb.append(LoginActivity.getStringResources().getString(R.string.joinUsDialogbody2))
            sb.append("\n")
        }
        if (box2.isChecked) {
            sb.append(LoginActivity.getStringResources().getString(R.string.joinUsDialogbody3))
            sb.append("\n")
        }
        try {
            // The action, data, text and flags set below replace any values sendCustomMail put in
            // those fields.
            val sendIntent = activity.sendCustomMail()
            sendIntent.action = Intent.ACTION_SENDTO
            sendIntent.data = Uri.parse("mailto:") // only email apps should handle this

            sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString())
            // Plain assignment replaces every flag already on the intent with NEW_TASK alone.
            sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(
                Intent.createChooser(
                    sendIntent,
                    LoginActivity.getStringResources().getString(R.string.sendMail)
                )
            )
            dialog.dismiss()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // This line also runs after a success, so dismiss is called twice on that path.
        dialog.dismiss()
    }
}
