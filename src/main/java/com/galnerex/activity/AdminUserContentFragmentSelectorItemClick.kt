/*
 * Item-click listener that, on any click, sets the shared AdminUserContentFragment.mListView
 * selector to selection_effect; the position and id are ignored.
 */
package com.galnerex.activity

import android.view.View
import android.widget.AdapterView
import com.galnerex.R

object AdminUserContentFragmentSelectorItemClick : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        AdminUserContentFragment.mListView.setSelector(R.drawable.selection_effect)
    }
}
