/*
 * Switches the service list between card and list presentation. The mode is stored in the shared
 * AppData field, and the button icon and the name column plus two extra text views follow that
 * mode. The view pager's adapter, if present, is told to redraw, and the fragment's selection is
 * cleared.
 */
package com.galnerex.activity

import android.view.View
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class AdminServiceFragmentViewToggleListener(
    private val fragment: AdminServiceFragment,
    private val textView1: TextView,
    private val textView2: TextView
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Only the CARD and LIST descriptions are handled; any other stored value leaves the click
        // with no effect.
        if (AppData.listOrCardServiceFragment == Constants.ListType.CARD.description) {
            // The button shows the card icon while list mode is active, so the icon names the mode
            // a tap would switch to.
            fragment.imBtnChangeView.background = fragment.resources.getDrawable(R.drawable.cardview)
            AppData.listOrCardServiceFragment = Constants.ListType.LIST.description
            fragment.tvGoodName.visibility = View.VISIBLE
            textView1.visibility = View.VISIBLE
            textView2.visibility = View.VISIBLE
            // The adapter can be null before the pager has been set up, so the redraw is skipped
            // in that case.
            if (AdminServiceFragment.mViewPager.adapter != null)
                AdminServiceFragment.mViewPager.adapter!!.notifyDataSetChanged()

            fragment.unSelect()
        } else if (AppData.listOrCardServiceFragment == Constants.ListType.LIST.description) {
            fragment.imBtnChangeView.background = fragment.resources.getDrawable(R.drawable.listview)
            AppData.listOrCardServiceFragment = Constants.ListType.CARD.description
            // INVISIBLE hides the columns but keeps their space in the layout.
            fragment.tvGoodName.visibility = View.INVISIBLE
            textView1.visibility = View.INVISIBLE
            textView2.visibility = View.INVISIBLE
            if (AdminServiceFragment.mViewPager.adapter != null)
                AdminServiceFragment.mViewPager.adapter!!.notifyDataSetChanged()

            fragment.unSelect()
        }
    }
}
