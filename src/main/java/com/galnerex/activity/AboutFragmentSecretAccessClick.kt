/*
 * Counts taps that unlock a hidden button, and only while showingSecretButton in the settings
 * preferences is false. Once it is true, taps do nothing. The third and fourth taps show a toast
 * with the taps remaining. From the fifth tap on, a password dialog is built, with
 * AboutFragmentPasswordOkClick on OK and AboutFragmentCancelPasswordClick on Cancel.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.Util

class AboutFragmentSecretAccessClick(private val fragment: AboutFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!fragment.requireActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("showingSecretButton", false)) {
            fragment.clickNum++
            // The fifth tap opens the password dialog, earlier taps count down
            if (fragment.clickNum >= 5) {
                try {
                    // The editor is created here so that the OK handler can write the unlock flag
                    // through fragment.editor.
                    fragment.editor = fragment.sharedPreferences.edit()
                    val builder = AlertDialog.Builder(ContextThemeWrapper(fragment.activity, android.R.style.Theme_DeviceDefault_Dialog))
                    val inflater = LayoutInflater.from(fragment.activity)
                    val dialogView = if (AppData.screenSize < 9.0) {
                        inflater.inflate(R.layout.dialog_secret_place_tablet, null)
                    } else {
                        inflater.inflate(R.layout.dialog_secret_place, null)
                    }
                    // The !! assertions make a layout without any of these ids throw, and the
                    // catch below logs that through Util.getErrorAndShowMsg.
                    val btnOk = dialogView.findViewById<Button>(R.id.btnOk)!!
                    val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)!!
                    val text = dialogView.findViewById<EditText>(R.id.text_password)!!
                    builder.setTitle(fragment.getString(R.string.About_EnterPassword))
                    builder.setView(dialogView)
                    val dialog = builder.create()
                    btnOk.setOnClickListener(AboutFragmentPasswordOkClick(fragment, text, dialog))
                    btnCancel.setOnClickListener(AboutFragmentCancelPasswordClick(fragment, dialog))
                    // Only the dialog buttons reset clickNum, so each later tap, while the counter
                    // stays at 5 or more, builds and shows another dialog.
                    dialog.show()
                } catch (e: Throwable) {
                    fragment.log.error("showPasswordDialog error: ${Util.getErrorAndShowMsg(e, fragment.activity)}")
                }
            } else if (fragment.clickNum > 2) {
                // The remaining count is 5 - clickNum: the third tap shows 2 and the fourth shows
                // 1.
                Toast.makeText(fragment.activity, "${5 - fragment.clickNum} ${fragment.getString(R.string.About_Cont_Text)}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
