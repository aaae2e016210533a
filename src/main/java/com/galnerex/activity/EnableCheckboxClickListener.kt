/*
 * Click handler that activates the enable checkbox and makes it opaque; multi-user updates apply
 * its checked state only while it is activated.
 */
package com.galnerex.activity

import android.view.View

class EnableCheckboxClickListener(private val fragment: AdminUserFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        AdminUserFragment.log.info("AdminUserFragment-> onCreateView -> cbxUserEnable.setOnClickListener")
        fragment.cbxUserEnable.setActivated(true)
        fragment.cbxUserEnable.setAlpha(1f)
    }
}
