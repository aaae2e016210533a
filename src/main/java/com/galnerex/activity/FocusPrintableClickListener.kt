/*
 * Moves input focus to the fragment's printable checkbox and throws if that checkbox is null.
 */
package com.galnerex.activity

import android.view.View

class FocusPrintableClickListener(
    private val fragment: AdminServiceFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.chkPrintable!!.requestFocus()

    }
}
