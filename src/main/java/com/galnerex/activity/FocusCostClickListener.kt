/*
 * Moves input focus to the fragment's cost field when the view is clicked.
 */
package com.galnerex.activity

import android.view.View

class FocusCostClickListener(
    private val fragment: AdminServiceFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.txtCost.requestFocus()
    }
}
