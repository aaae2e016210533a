/*
 * Renames the selected category to the dialog's text, provided the text is non-empty and no
 * existing category already has that name. On success, it replaces the screen with a new
 * AdminServiceFragment built with propertyService, then dismisses the dialog and resets the
 * fragment. Any failure is only logged.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.galnerex.R
import com.galnerex.util.GuiUtil

class AdminServiceFragmentRenameCategoryListener(
    private val fragment: AdminServiceFragment,
    private val text: EditText,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            // Empty input does nothing at all: no alert is shown and the dialog stays open.
            if (text.text.toString() != "") {
                // Check if category already exist
                var catAlreadyExist = false
                // The match is exact and case-sensitive, and the loop does not stop at the first
                // match, so duplicate names would show one alert each.
                for (sr in fragment.serviceCategoryService.getMealCategoryList()) {
                    if (text.text.toString() == sr.categoryName) {
                        catAlreadyExist = true
                        GuiUtil.showAlert(
                            fragment.activity,
                            fragment.getString(R.string.MealManagement_Alert9), false
                        )
                    }
                }

                if (!catAlreadyExist) {
                    // Update category new name
                    fragment.serviceCategoryService.update(
                        fragment.selectedMealCategoryName, text.text.toString()
                    )

                    if (fragment.activity != null) {
                        val fm = fragment.activity!!.supportFragmentManager
                        val fragmentTransaction = fm.beginTransaction()
                        fragmentTransaction.addToBackStack(null)
                        // Unlike the other category handlers, this one builds the replacement
                        // fragment with AdminServiceFragment.propertyService.
                        val fragment1: Fragment = AdminServiceFragment(AdminServiceFragment.propertyService)
                        fragmentTransaction.replace(R.id.frame_container, fragment1)
                        fragmentTransaction.commit()
                    }

                    // The dialog stays open when the name already exists, so the user can edit the
                    // text.
                    dialog.dismiss()

                    fragment.cancelScreen()
                    fragment.refreshScreen()
                }
            }
        } catch (t: Throwable) {
            AdminServiceFragment.log.error("btnAdd error. ", t)
        }
    }
}
