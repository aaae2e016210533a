/*
 * Handles the delete button of the unit type dialog. It refuses to delete the unit type used by
 * the selected service; otherwise it deletes the spinner's selected unit type, swaps in a fresh
 * AdminServiceFragment and closes the dialog. The check and the deletion sit in separate try
 * blocks, so a failure while looking up the service is only logged and the deletion still goes
 * ahead.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Spinner
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.galnerex.R
import com.galnerex.model.Service
import com.galnerex.util.GuiUtil

internal class AdminServiceFragmentDeleteClickListener(
    val fragment: AdminServiceFragment, val spinner: Spinner,
    val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.run {
            try {
                AdminServiceFragment.log.debug("Button.setOnClickListener:AdminMealFragemnt-onCreateView-dialog->btnDelete")

                val serviceOfThisUnitType: Service = servicesService.getService(selectedMealItemId)

                // This is the blocking case: the selected service's unit type name equals the
                // spinner's selection, so an alert is shown instead of deleting.
                if (serviceOfThisUnitType.unitTypeName
                        .equals(spinner.selectedItem.toString())
                ) {
                    GuiUtil.showAlert(
                        activity,
                        getString(R.string.MealManagement_Alert11),
                        false
                    )

                    // Because run is inline, this return leaves onClick itself and skips the
                    // deletion below.
                    return
                }
            } catch (e: Throwable) {
                AdminServiceFragment.log.error("Error while deleting meal category: $e")
            }

            try {
                unitTypeService.delete(spinner.selectedItem.toString())

                if (activity != null) {
                    val fragmentManager: FragmentManager = activity!!.supportFragmentManager

                    val fragmentTransaction: FragmentTransaction =
                        fragmentManager.beginTransaction()
                    fragmentTransaction.addToBackStack(null)
                    // A new fragment instance replaces the current one in frame_container, and the
                    // transaction is added to the back stack.
                    fragmentTransaction.replace(
                        R.id.frame_container,
                        AdminServiceFragment(),
                        null
                    )

                    fragmentTransaction.commit()
                }

                dialog.dismiss()

                cancelScreen()

                refreshScreen()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
