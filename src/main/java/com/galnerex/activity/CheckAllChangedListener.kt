/*
 * Reacts to the select-all checkbox by flipping the shared AdminMealFragment.checkAll flag and
 * updating the fragment's multi-deletion display. Checking it clears AppData.delOperations and
 * redraws the list in all-selected mode. Unchecking it compares the number of pending deletions
 * with the size of the category shown on the current pager tab. For example, with 5 meals and 5
 * pending it calls unSelect, and with 3 pending it keeps a partial selection.
 */
package com.galnerex.activity

import android.widget.CompoundButton
import com.galnerex.model.AppData

class CheckAllChangedListener(private val fragment: AdminMealFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.isChecked()) {
            AdminMealFragment.checkAll = true
            try {
                AppData.delOperations.clear()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            fragment.adp.notifyDataSetChanged()
            fragment.displayMealListAfterMultiDeletion(true)
            fragment.initAtributes()
        } else {
            AdminMealFragment.checkAll = false
            try {
                // The category is looked up by the title of the tab at pagerPosition, so the tab
                // titles must match the names the service knows.
                val mealCatId = fragment.mealCategoryService.getId(
                    fragment.mTabs[AdminMealFragment.pagerPosition].mTitle.toString()
                )
                val tableSizeByCategory = fragment.mealService.getTableSizeByCategory(mealCatId)
                if (AppData.delOperations.size != 0) {
                    if (AppData.delOperations.size == tableSizeByCategory.toInt()) {
                        fragment.unSelect()
                    } else {
                        fragment.displayMealListAfterMultiDeletion(false)
                        fragment.initAtributes()
                    }
                } else {
                    fragment.unSelect()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
