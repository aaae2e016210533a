/*
 * Deletes the category selected in the fragment, but refuses with an alert if any service still
 * belongs to it. After deleting, it closes the gap in the category ordering by shifting every
 * later category down one position. It saves the reordered list, replaces the screen with a fresh
 * AdminServiceFragment, then dismisses the dialog and resets the fragment.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import androidx.fragment.app.Fragment
import com.galnerex.R
import com.galnerex.model.ServiceCategory
import com.galnerex.util.GuiUtil

class AdminServiceFragmentDeleteCategoryListener(
    private val fragment: AdminServiceFragment,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            AdminServiceFragment.log.debug("Button.setOnClickListener:AdminMealFragemnt-onCreateView-dialog->btnDelete")

            // The selected name is resolved to an id, and the services with that id are counted;
            // any nonzero count stops the handler here.
            if (fragment.servicesService.getServiceList(
                    fragment.serviceCategoryService.getId
                        (fragment.selectedMealCategoryName)
                ).size != 0
            ) {
                GuiUtil.showAlert(
                    fragment.activity,
                    fragment.getString(R.string.MealManagement_Alert14), false
                )
                return
            }
        } catch (t: Throwable) {
            AdminServiceFragment.log.error("Error while deleting meal category: ", t)
        }
        try {
            // get position of meal category to be deleted
            var categoryToDelete: ServiceCategory? = null

            // The matching category is captured before the delete so its position is still known.
            // If names repeat, the last match wins.
            for (sr in fragment.serviceCategoryService.getMealCategoryList()) {
                if (sr.categoryName == fragment.selectedMealCategoryName) {
                    categoryToDelete = sr
                }
            }
            // delete meal category
            fragment.serviceCategoryService.delete(
                fragment.selectedMealCategoryName
            )

            // The list is read again after the delete, so the removed category is no longer in it.
            val mealCategoryListUpdate = fragment.serviceCategoryService.getMealCategoryList()

            // decrease position of all meal categories which has greater position than meal category which deleted
            for (catUpdate in mealCategoryListUpdate) {
                // For example, deleting the category at position 2 from positions 0–4 turns 3 and
                // 4 into 2 and 3. If no name matched earlier, the !! throws into the catch below
                // after the delete has already run, and the screen is not refreshed.
                if (catUpdate.categoryPosition > categoryToDelete!!.categoryPosition) {
                    catUpdate.categoryPosition = catUpdate.categoryPosition - 1
                }
            }

            // update meal categories by new positions
            fragment.serviceCategoryService.updateList("heyy", mealCategoryListUpdate)

            // When the fragment has no activity, the screen replacement is skipped but the dialog
            // and reset steps still run.
            if (fragment.activity != null) {
                val fm = fragment.activity!!.supportFragmentManager
                val fragmentTransaction = fm.beginTransaction()
                fragmentTransaction.addToBackStack(null)
                val fragment1: Fragment = AdminServiceFragment()
                fragmentTransaction.replace(R.id.frame_container, fragment1)
                fragmentTransaction.commit()
            }

            dialog.dismiss()

            fragment.cancelScreen()
            fragment.refreshScreen()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
