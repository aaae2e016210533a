/*
 * Dismisses the activity's dialog and starts a system file chooser with request code 1, under
 * which the result returns to the activity. On API 29 and above it uses ACTION_GET_CONTENT; below
 * that it uses ACTION_OPEN_DOCUMENT. If no app can handle the intent, a toast is posted on the UI
 * thread and the exception message is logged.
 */
package com.galnerex.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View

class PickFileClickListener internal constructor(private val activity: ServiceManagerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        this.activity.dialog.dismiss()

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

            val uriIntent = Intent(Intent.ACTION_GET_CONTENT)
            uriIntent.type = "*/*"
            uriIntent.addCategory(Intent.CATEGORY_DEFAULT)

            try {
                this.activity.startActivityForResult(uriIntent, 1)
            } catch (exception: ActivityNotFoundException) {
                this.activity.runOnUiThread(NoActivityFoundToastRunnable(this.activity))
                ServiceManagerActivity.log.error(exception.message)
            }

        } else {

            val uriIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            uriIntent.type = "*/*"
            uriIntent.addCategory(Intent.CATEGORY_DEFAULT)

            try {
                this.activity.startActivityForResult(uriIntent, 1)
            } catch (exception: ActivityNotFoundException) {
                // This branch posts a different toast runnable from the API 29 branch.
                this.activity.runOnUiThread(NoDocumentPickerFoundToastRunnable(this.activity))
                ServiceManagerActivity.log.error(exception.message)
            }

        }
    }

}
