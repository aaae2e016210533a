/*
 * Closes the admin dialog and opens a system file picker for any MIME type, using request code 1
 * for the activity's result handling. Android 10 (Q) and later use ACTION_GET_CONTENT; older
 * versions use ACTION_OPEN_DOCUMENT.
 */
package com.galnerex.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.view.View

class AdminActivityChooseFileClick(private val activity: AdminActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.dialog.dismiss()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            try {
                activity.startActivityForResult(intent, 1)
            } catch (e: ActivityNotFoundException) {
                activity.runOnUiThread(AdminActivityGetContentError(activity))
                AdminActivity.log.error(e.message)
            }
        } else {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            try {
                activity.startActivityForResult(intent, 1)
            } catch (e: ActivityNotFoundException) {
                activity.runOnUiThread(AdminActivityOpenDocumentError(activity))
                AdminActivity.log.error(e.message)
            }
        }
    }
}
