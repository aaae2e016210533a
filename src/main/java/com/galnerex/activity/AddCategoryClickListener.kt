/*
 * Adds a new service category from the text typed in a dialog, refusing empty text and names
 * already in the category list. On success it stores the category, swaps a fresh
 * AdminServiceFragment into frame_container on the back stack, closes the dialog and then calls
 * the fragment's cancelScreen and refreshScreen.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.galnerex.R
import com.galnerex.model.ServiceCategory
import com.galnerex.util.GuiUtil

class AddCategoryClickListener(
    private val fragment: AdminServiceFragment,
    private val etAdd: EditText,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        AdminServiceFragment.log.debug("Button.setOnClickListener:showAddCategoryDialog->btnAdd")
        try {
            var control = false
            // Empty text does nothing and shows no alert, so the dialog stays open.
            if (!etAdd.text.toString().equals("")) {
                for (serviceCategory in fragment.serviceCategoryService
                    .getMealCategoryList()) {
                    // The match is exact and case-sensitive, so "Soup" and "soup" count as
                    // different names.
                    if (etAdd.text.toString().equals(serviceCategory.categoryName)) {
                        control = true
                        GuiUtil.showAlert(
                            fragment.getActivity(),
                            fragment.getString(R.string.MealManagement_Alert9),
                            false
                        )
                    }
                }
                if (!control) {
                    fragment.serviceCategoryService
                        .insert(ServiceCategory(0, etAdd.text.toString()))
                    // With no attached activity the fragment swap is skipped, but the dialog is
                    // still dismissed and the screen calls still run.
                    if (fragment.getActivity() != null) {
                        val fm =
                            fragment.getActivity()!!.getSupportFragmentManager()
                        val transaction = fm.beginTransaction()
                        transaction.addToBackStack(null)
                        transaction.replace(R.id.frame_container, AdminServiceFragment())
                        transaction.commit()
                    }
                    dialog.dismiss()
                    fragment.cancelScreen()
                    fragment.refreshScreen()
                }
            }
        } catch (e: Throwable) {
            AdminServiceFragment.log.error("btnAdd error. ", e)
        }
    }
}
