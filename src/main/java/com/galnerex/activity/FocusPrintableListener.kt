/*
 * Moves input focus to the fragment's printable checkbox on click.
 */
package com.galnerex.activity

import android.view.View

class FocusPrintableListener(private val fragment: AdminMealFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.chkPrintable.requestFocus()
    }
}
