/*
 * Switches the meal list between select-all and normal mode when the box is toggled, through the
 * static checkAll flag. Checking it empties the pending deletion selection and redraws the list in
 * that mode.
 */
package com.galnerex.activity

import android.widget.CompoundButton
import com.galnerex.model.AppData

class PriceableCheckedChangeListener(
    private val fragment: AdminServiceFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (buttonView!!.isChecked) {
            AdminServiceFragment.checkAll = true
            try {
                AppData.delOperationsService.clear()
            } catch (t: Throwable) {
                t.printStackTrace()
            }

            fragment.adp.notifyDataSetChanged()
            fragment.displayMealListAfterMultiDeletion(true)
            fragment.initAtributes()

        } else {
            AdminServiceFragment.checkAll = false
            try {
                // Unchecking compares the selection with the number of services in the current
                // tab's category. With 5 services, 0 or 5 selected calls unSelect, while 2
                // selected keeps that partial selection in the redrawn list.
                val mealCategoryId = fragment.serviceCategoryService.getId(fragment.mTabs.get(
                    AdminServiceFragment.pagerPosition
                ).mTitle.toString())
                val count = fragment.servicesService.getTableSizeByCategory(mealCategoryId)

                if (AppData.delOperationsService.size == 0 || AppData.delOperationsService.size == count.toInt()) {
                    fragment.unSelect()
                } else {
                    fragment.displayMealListAfterMultiDeletion(false)
                    fragment.initAtributes()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

}
