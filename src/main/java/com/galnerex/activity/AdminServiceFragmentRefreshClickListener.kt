/*
 * Tells the fragment's adp adapter its data changed, then rebuilds the sliding view.
 */
package com.galnerex.activity

import android.view.View

class AdminServiceFragmentRefreshClickListener(private val fragment: AdminServiceFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.adp.notifyDataSetChanged()
        fragment.createSlidingView()
    }
}
