/*
 * Handles the confirm button of the category dialog by checking the typed text against the
 * spinner's selected item and then passing both values to unitTypeService.update. Two checks run
 * in turn, and the change is saved only if neither check fails. After a save, the adapter is told
 * its data changed, a new AdminServiceFragment takes over the frame container, and the dialog and
 * screen are reset.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.galnerex.R
import com.galnerex.util.GuiUtil

class AdminServiceFragmentAddCategoryListener(
    private val fragment: AdminServiceFragment,
    private val text: EditText,
    private val spinner: Spinner,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        AdminServiceFragment.log.debug("Button.setOnClickListener:showAddCategoryDialog->btnAdd")
        try {
            var checkFlag = false

            // Both checks always run, so an input that fails both would show two alerts; checkFlag
            // only blocks the save.
            if (text.text.toString() == "") {
                checkFlag = true
                GuiUtil.showAlert(fragment.context, fragment.getString(R.string.MealManagement_Alert12), false)
            }
            // The comparison is exact and case-sensitive. For example, selected item "Box" with
            // typed text "box" passes this check.
            if (text.text.toString() == spinner.selectedItem.toString()) {
                checkFlag = true
                GuiUtil.showAlert(fragment.context, fragment.getString(R.string.MealManagement_Alert13), false)
            }

            if (!checkFlag) {
                fragment.unitTypeService.update(spinner.selectedItem.toString(), text.text.toString())
                fragment.adpUnitType.notifyDataSetChanged()

                // The fragment may already be detached, in which case activity is null; then the
                // old screen stays in place but the dialog is still dismissed.
                if (fragment.activity != null) {
                    val fm = fragment.activity!!.supportFragmentManager
                    val fragmentTransaction = fm.beginTransaction()
                    // The new fragment is added to the back stack, so Back returns to the previous
                    // instance.
                    fragmentTransaction.addToBackStack(null)
                    val fragment1: Fragment = AdminServiceFragment()
                    fragmentTransaction.replace(R.id.frame_container, fragment1)
                    fragmentTransaction.commit()
                }

                dialog.dismiss()

                fragment.cancelScreen()
                fragment.refreshScreen()
            }
        } catch (t: Throwable) {
            // Any failure in validation, the update or the transaction is only logged, and the
            // dialog stays open.
            AdminServiceFragment.log.error("btnAdd error. ", t)
        }
    }
}
