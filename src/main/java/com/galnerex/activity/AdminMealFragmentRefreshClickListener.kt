/*
 * Tells the fragment's adapter that its data changed, then rebuilds the sliding view.
 */
package com.galnerex.activity

import android.view.View

class AdminMealFragmentRefreshClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.adp.notifyDataSetChanged()
        fragment.createSlidingView()
    }
}
