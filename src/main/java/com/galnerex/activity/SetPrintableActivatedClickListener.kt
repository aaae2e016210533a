/*
 * On click, makes the fragment's printable checkbox fully opaque and marks it as activated.
 */
package com.galnerex.activity

import android.view.View

class SetPrintableActivatedClickListener(
    private val fragment: AdminServiceFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.chkPrintable!!.alpha = 1f
        fragment.chkPrintable!!.isActivated = true
    }
}
