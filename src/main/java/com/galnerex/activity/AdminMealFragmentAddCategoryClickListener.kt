/*
 * Renames the selected menu category to the text typed into a dialog, but only when no existing
 * category already has that name. On success it updates the category service, puts a fresh meal
 * fragment in place of the current one, closes the dialog, and resets and refreshes the old
 * fragment's screen. Any error is logged rather than thrown.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.galnerex.R
import com.galnerex.util.GuiUtil

// save the entered name for the selected menu category
class AdminMealFragmentAddCategoryClickListener(private val fragment: AdminMealFragment, private val text: EditText, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        try {
            // An empty entry is ignored without any message, and the dialog stays open.
            if (text.text.toString() != "") {

                var flag = false
                val pcl = fragment.mealCategoryService.productCategoryList
                for (pc in pcl) {
                    // The comparison is exact and case-sensitive, so "Soup" and "soup" count as
                    // different names. Typing the category's current name also matches, so that
                    // rename is blocked.
                    if (text.text.toString() == pc.categoryName) {
                        flag = true
                        GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.MealManagement_Alert9), false)
                    }
                }
                if (!flag) {
                    fragment.mealCategoryService.update(fragment.selectedMealCategoryName, text.text.toString())

                    if (fragment.activity != null) {
                        (fragment.activity!!.supportFragmentManager.beginTransaction())
                                .addToBackStack(null)
                                .replace(R.id.frame_container, AdminMealFragment(AdminMealFragment.propertyService))
                                .commit()
                    }
                    dialog.dismiss()
                    fragment.cancelScreen()
                    fragment.refreshScreen()
                }
            }
        } catch (e: Throwable) {
            AdminMealFragment.log.error("AdminMealMgmt method: " + "btnAdd error. " + e.stackTrace[0].lineNumber + ": " + e.message)
        }

    }
}
