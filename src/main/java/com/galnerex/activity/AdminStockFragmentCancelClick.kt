/*
 * Cancel handler that empties the shared selected-stock list and resets the fragment's screen. It
 * then refreshes the view pager, if it has an adapter, so its pages redraw without the selection.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData

class AdminStockFragmentCancelClick(private val fragment: AdminStockFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        AdminStockFragment.log.info("AdminStockFragment-> OnCreateView -> btnCancel.setOnClickListener")
        AppData.selectedStockOperations.clear()
        fragment.cleanScreen()
        if (AdminStockFragment.mViewPager.adapter != null) {
            AdminStockFragment.mViewPager.adapter!!.notifyDataSetChanged()
        }
    }
}
