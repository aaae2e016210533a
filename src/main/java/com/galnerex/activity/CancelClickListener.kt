/*
 * Click handler that empties the shared AppData.selectedUserOperations list, resets the fragment's
 * form with cleanScreen, and refreshes the view pager's adapter when one is attached.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData

class CancelClickListener(private val fragment: AdminUserFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        AdminUserFragment.log.info("AdminUserFragment-> onCreateView -> btnCancel.setOnClickListener")
        AppData.selectedUserOperations!!.clear()
        fragment.cleanScreen()
        if (fragment.mViewPager.getAdapter() != null) {
            fragment.mViewPager.getAdapter()!!.notifyDataSetChanged()
        }
    }
}
