/*
 * Forwards a click to the role spinner through performClick, opening it as a tap would.
 */
package com.galnerex.activity

import android.view.View

class AdminUserFragmentRoleSpinnerClickListener(
    private val fragment: AdminUserFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.spnRole.performClick()
    }
}
