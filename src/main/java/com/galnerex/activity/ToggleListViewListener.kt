/*
 * Switches the meal screen between list and card layout by flipping the shared
 * AppData.listOrCardMealFragment value. In list mode the name header and the two given views are
 * shown; card mode hides them. After each switch the pager adapter is notified so that its pages
 * rebuild in the new layout, and unSelect clears any selection. If the stored value is neither
 * description, a click does nothing.
 */
package com.galnerex.activity

import android.view.View
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class ToggleListViewListener(
    private val fragment: AdminMealFragment,
    private val view1: TextView,
    private val view2: TextView
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (AppData.listOrCardMealFragment == Constants.ListType.CARD.getDescription()) {
            // The button shows the icon of the mode a further click would switch to, so entering
            // list mode displays the card icon.
            fragment.imBtnChangeView.background = fragment.getResources().getDrawable(R.drawable.cardview)
            AppData.listOrCardMealFragment = Constants.ListType.LIST.getDescription()
            fragment.tvGoodName.visibility = (View.VISIBLE)
            view1.visibility = (View.VISIBLE)
            view2.visibility = (View.VISIBLE)
            if (AdminMealFragment.mViewPager.adapter != null) {
                AdminMealFragment.mViewPager.adapter?.notifyDataSetChanged()
            }
            fragment.unSelect()
        } else if (AppData.listOrCardMealFragment == Constants.ListType.LIST.getDescription()) {
            // Entering card mode shows the list icon and hides the column header views that only
            // list rows use.
            fragment.imBtnChangeView.background = fragment.getResources().getDrawable(R.drawable.listview)
            AppData.listOrCardMealFragment = Constants.ListType.CARD.getDescription()
            fragment.tvGoodName.visibility = (View.INVISIBLE)
            view1.visibility = (View.INVISIBLE)
            view2.visibility = (View.INVISIBLE)
            if (AdminMealFragment.mViewPager.adapter != null) {
                AdminMealFragment.mViewPager.adapter?.notifyDataSetChanged()
            }
            fragment.unSelect()
        }
    }
}
