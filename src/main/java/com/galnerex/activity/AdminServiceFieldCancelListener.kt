/*
 * Click listener for the cancel button that logs the click and calls cleanScreen on the service
 * field fragment.
 */
package com.galnerex.activity

import android.view.View

class AdminServiceFieldCancelListener(private val fragment: AdminServiceFieldFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        AdminServiceFieldFragment.log.info("AdminServiceFieldFragment-> onCreateView -> btnCancel.setOnClickListener")
        fragment.cleanScreen()
    }
}
