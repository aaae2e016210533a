/*
 * Select-all checkbox handler. Checking it rebuilds AppData.selectedStockOperations from every
 * product in the fragment's selected meal category, refreshes the pager, and opens the
 * multi-selection screen. Unchecking it clears the selection and the screen, unless
 * AppData.selectedStockCheckedDelete is true, in which case the selection is kept and the fragment
 * is re-tagged MultiSelect.
 */
package com.galnerex.activity

import android.widget.CompoundButton
import com.galnerex.model.AppData
import com.galnerex.model.StockModel

class AdminStockFragmentSelectAllListener(private val fragment: AdminStockFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        AdminStockFragment.log.info("AdminStockFragment->  OnCreateView -> chkBoxSelectAllItems.setOnCheckedChangeListener")
        if (compoundButton.isChecked) {
            // mLayout is enabled only when AppData.screenSize is below 9.0; on larger sizes it is
            // left as it is.
            if (AppData.screenSize < 9.0) {
                fragment.mLayout.isEnabled = true
            }
            AdminStockFragment.checkAll = true
            fragment.createSlidingView()
            // Clearing before the loop means the list holds only this category's products, without
            // earlier picks or duplicates.
            AppData.selectedStockOperations.clear()
            // The box is already checked here, so CompoundButton does not fire this listener
            // again.
            fragment.chkBoxSelectAllItems.isChecked = true
            try {
                for (product in fragment.productService.getProductList(fragment.mealCategoryService.getId(fragment.selectedMealCategoryName))) {
                    // An enabled value of 0 maps to false; any other value maps to true.
                    var enabled = if (product.enabled == 0) false else true
                    // A null QR code becomes "" and a null stock number becomes 0, written back
                    // onto the product before the StockModel is built.
                    if (product.mealQr == null) {
                        product.mealQr = ""
                    }
                    if (product.stockNumber == null) {
                        product.stockNumber = 0
                    }
                    val stockModel = StockModel(product, product.mealName, product.purchasePrice, product.mealQr, enabled, product.criticalStockNumber, product.stockNumber)
                    AppData.selectedStockOperations.add(stockModel)
                }
                fragment.tag = "MultiSelect"
                AdminStockFragment.checkAll = true
                if (AdminStockFragment.mViewPager.adapter != null) {
                    AdminStockFragment.mViewPager.adapter!!.notifyDataSetChanged()
                }
                fragment.openAllSelectedScreen(AppData.selectedStockOperations)
                // Resetting this flag after a full selection means the next uncheck takes the
                // clearing branch.
                AppData.selectedStockCheckedDelete = false
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        } else {
            AdminStockFragment.checkAll = false
            // When the flag is true, the uncheck skips the clearing and the early return, and
            // falls through to re-tag the fragment.
            if (!AppData.selectedStockCheckedDelete) {
                AppData.selectedStockOperations.clear()
                if (AdminStockFragment.mViewPager.adapter != null) {
                    AdminStockFragment.mViewPager.adapter!!.notifyDataSetChanged()
                }
                fragment.cleanScreen()
                fragment.chkBoxSelectAllItems.tag = ""
                return
            }
            fragment.tag = "MultiSelect"
        }
    }
}
