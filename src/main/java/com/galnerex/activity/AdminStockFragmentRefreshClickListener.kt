/*
 * Refreshes the stock screen by notifying the shared view pager's adapter, when one is set, and
 * then rebuilding the sliding view.
 */
package com.galnerex.activity

import android.view.View

internal class AdminStockFragmentRefreshClickListener(val fragment: AdminStockFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.run {
            if (AdminStockFragment.mViewPager.adapter != null) {
                AdminStockFragment.mViewPager.adapter!!.notifyDataSetChanged()
            }

            createSlidingView()
        }
    }
}
