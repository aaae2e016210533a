/*
 * Deletes the selected menu category only when it holds no meals; otherwise it shows an alert and
 * stops. After the delete, categories placed after the removed one move up one place and the
 * reordered list is saved. A fresh meal fragment then replaces the current one, and the dialog
 * closes before the old screen is reset and refreshed.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.R
import com.galnerex.model.ProductCategory
import com.galnerex.util.GuiUtil

//delete menu category
class AdminMealFragmentDeleteCategoryClickListener(private val fragment: AdminMealFragment, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        try {
            AdminMealFragment.log.debug("Button.setOnClickListener:AdminMealFragemnt-onCreateView-dialog->btnDelete")
            val meallist = fragment.mealService.getProductList(fragment.mealCategoryService.getId(fragment.selectedMealCategoryName))
            // An error during this meal check is only logged at debug level, and the deletion
            // below still goes ahead.
            if (meallist.size != 0) {
                GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.MealManagement_Alert14), false)
                return
            }
        } catch (e: Throwable) {
            AdminMealFragment.log.debug("Error while deleting meal category: " + e.message)
        }

        try {
            val productList = fragment.mealCategoryService.productCategoryList
            // The category is looked up before the delete because its position is needed
            // afterwards to renumber the others.
            var selectedCategory: ProductCategory? = null
            for (each in productList) {
                if (each.categoryName == fragment.selectedMealCategoryName) {
                    selectedCategory = each
                }
            }
            fragment.mealCategoryService.delete(fragment.selectedMealCategoryName)
            val ml = fragment.mealCategoryService.productCategoryList
            // close the gap left by the deleted category
            for (pc in ml) {
                // For example, deleting position 2 from positions 0 to 4 turns 3 and 4 into 2 and
                // 3, leaving no gap.
                if (pc.categoryPosition > selectedCategory!!.categoryPosition) {
                    pc.categoryPosition = pc.categoryPosition - 1
                }
            }
            fragment.mealCategoryService.updateList("heyy", ml)
            if (fragment.activity != null) {
                (fragment.activity!!.supportFragmentManager.beginTransaction())
                        .addToBackStack(null)
                        .replace(R.id.frame_container, AdminMealFragment())
                        .commit()
            }
            dialog.dismiss()
            fragment.cancelScreen()
            fragment.refreshScreen()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }
}
