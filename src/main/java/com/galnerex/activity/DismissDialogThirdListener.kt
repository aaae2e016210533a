/*
 * Stateless dialog button handler; clicking it just dismisses the dialog that owns the button.
 */
package com.galnerex.activity

import android.content.DialogInterface

object DismissDialogThirdListener : DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
