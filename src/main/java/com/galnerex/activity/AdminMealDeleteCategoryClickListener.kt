/*
 * Deletes the unit type currently chosen in the dialog's spinner, unless the fragment's selected
 * meal uses that unit type. After the delete, it replaces the frame container with a new
 * AdminMealFragment. It then dismisses the dialog and calls cancelScreen and refreshScreen on the
 * old fragment.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Spinner
import com.galnerex.R
import com.galnerex.util.GuiUtil

class AdminMealDeleteCategoryClickListener(private val fragment: AdminMealFragment, private val spinner: Spinner, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {

        try {
            AdminMealFragment.log.debug("Button.setOnClickListener:AdminMealFragemnt-onCreateView-dialog->btnDelete")
            // If loading the selected product throws, the error is logged and the delete still
            // goes ahead.
            val pr = fragment.mealService.getProduct(fragment.selectedMealItemId)
            // Compares by display text. A product with unitTypeName "kg" and "kg" selected gets
            // the alert and returns early, leaving the dialog open.
            if (pr.unitTypeName == spinner.selectedItem.toString()) {
                GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.MealManagement_Alert11), false)
                return
            }
        } catch (t: Throwable) {
            AdminMealFragment.log.error("Error while deleting meal category: " + t.message, t)
        }

        try {
            fragment.unitTypeService.delete(spinner.selectedItem.toString())
            // A detached fragment has no activity; then no replacement happens, but the dialog is
            // still dismissed.
            if (fragment.activity != null) {
                val fm = fragment.activity!!.supportFragmentManager
                val ft = fm.beginTransaction()
                // The transaction goes on the back stack, so Back returns to the fragment that was
                // replaced.
                ft.addToBackStack(null)
                ft.replace(R.id.frame_container, AdminMealFragment(), null)
                ft.commit()
            }
            dialog.dismiss()
            fragment.cancelScreen()
            fragment.refreshScreen()
        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }
}
