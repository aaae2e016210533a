/*
 * Stateless dialog button handler that does nothing but dismiss the dialog that fired it.
 */
package com.galnerex.activity

import android.content.DialogInterface

object DismissDialogSecondListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, id: Int) {
        dialog!!.dismiss()

    }
}
