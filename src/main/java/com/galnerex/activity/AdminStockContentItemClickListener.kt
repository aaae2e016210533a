/*
 * Reacts to a tap on a stock list row by logging it and setting selection_effect as the selector
 * of the shared list view. The position and id are not used.
 */
package com.galnerex.activity

import android.view.View
import android.widget.AdapterView
import com.galnerex.R

internal object AdminStockContentItemClickListener : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        AdminStockContentFragment.log.info("AdminStockContentFragment -> onCreateView -> mListView.setOnItemClickListener")

        AdminStockContentFragment.mListView.setSelector(R.drawable.selection_effect)
    }
}
