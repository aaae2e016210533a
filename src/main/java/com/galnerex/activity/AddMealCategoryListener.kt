/*
 * Handles the confirm button of a rename dialog. The typed name is rejected if it is empty or
 * equal to the name selected in the Spinner. Only when both checks pass does it ask the fragment's
 * unitTypeService to update the old name to the new one. It then refreshes the adapter, puts a
 * fresh AdminMealFragment on the back stack, dismisses the dialog and resets the current screen.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.galnerex.R
import com.galnerex.util.GuiUtil

class AddMealCategoryListener(
    private val fragment: AdminMealFragment,
    private val text: EditText,
    private val spinner: Spinner,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        AdminMealFragment.log.debug("Button.setOnClickListener:showAddCategoryDialog->btnAdd")
        // Both checks always run, so input that fails both shows two alerts before the update is
        // skipped.
        var hasError = false
        try {
            if (text.text.toString() == "") {
                GuiUtil.showAlert(fragment.getContext(), fragment.getString(R.string.MealManagement_Alert12), false)
                hasError = true
            }
            if (text.text.toString() == spinner.selectedItem.toString()) {
                GuiUtil.showAlert(fragment.getContext(), fragment.getString(R.string.MealManagement_Alert13), false)
                hasError = true
            }
            if (!hasError) {
                fragment.unitTypeService.update(spinner.selectedItem.toString(), text.text.toString())
                fragment.adpUnitType.notifyDataSetChanged()
                if (fragment.getActivity() != null) {
                    val fm: FragmentManager = fragment.getActivity()!!.getSupportFragmentManager()
                    val ft: FragmentTransaction = fm.beginTransaction()
                    ft.addToBackStack(null)
                    // This local shadows the field only inside the if block, so the cancelScreen
                    // and refreshScreen calls below still act on the fragment passed to the
                    // listener.
                    val fragment: Fragment = AdminMealFragment()
                    ft.replace(R.id.frame_container, fragment, null)
                    ft.commit()
                }
                dialog.dismiss()
                fragment.cancelScreen()
                fragment.refreshScreen()
            }
        } catch (e: Throwable) {
            AdminMealFragment.log.error("btnAdd error. " + e.message)
        }
    }
}
