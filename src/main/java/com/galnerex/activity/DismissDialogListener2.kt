/*
 * Stateless dialog button handler whose only action is to dismiss the dialog it was clicked in.
 */
package com.galnerex.activity

import android.content.DialogInterface

object DismissDialogListener2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, id: Int) {
        dialog!!.dismiss()

    }
}
