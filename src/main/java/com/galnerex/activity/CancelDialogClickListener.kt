/*
 * Stateless shared listener that cancels whichever dialog raised the click.
 */
package com.galnerex.activity

import android.content.DialogInterface

object CancelDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
