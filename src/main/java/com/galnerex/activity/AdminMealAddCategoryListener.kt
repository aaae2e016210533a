/*
 * Handles the Add button of the category dialog. Blank input is ignored, and a name that exactly
 * matches an entry in the fragment's category list raises an alert. Otherwise it inserts a new
 * category and reloads the meal screen. Any exception is caught and only logged at debug level.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.galnerex.R
import com.galnerex.model.ProductCategory
import com.galnerex.util.GuiUtil

class AdminMealAddCategoryListener(private val fragment: AdminMealFragment,
                                   private val text: EditText,
                                   private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        AdminMealFragment.log.debug("Button.setOnClickListener:showAddCategoryDialog->btnAdd")
        try {
            if (text.text.toString() != "") {

                var enableFlag = false
                // The match is case-sensitive and the loop does not stop at the first hit, so the
                // alert is shown once for each matching entry.
                for (item in fragment.mealCategoryService.productCategoryList) {
                    if (text.text.toString() == item.categoryName) {
                        enableFlag = true
                        GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.MealManagement_Alert9), false)
                    }
                }

                if (enableFlag == false) {
                    // The new category is built with id 0 and the typed name.
                    var dto = ProductCategory(0, text.text.toString())
                    fragment.mealCategoryService.insert( dto )

                    // A fresh AdminMealFragment replaces the container and is pushed on the back
                    // stack, so Back returns to the earlier screen.
                    if (fragment.activity != null) {
                        val fm = fragment.activity!!.supportFragmentManager
                        val ft = fm.beginTransaction()
                        val frag = AdminMealFragment()
                        ft.addToBackStack(null)
                        ft.replace(R.id.frame_container, frag)
                        ft.commit()
                    }
                    // The dialog is closed and the current fragment is cleared and refreshed after
                    // the replace has been requested.
                    dialog.dismiss()
                    fragment.cancelScreen()
                    fragment.refreshScreen()
                }
            }
        } catch (e: Throwable) {
            AdminMealFragment.log.debug("btnAdd error. " + fragment.javaClass.simpleName + e)
        }
    }
}
