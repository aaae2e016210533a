/*
 * Confirms deletion of the service in fragment.mealIdUpdate by deleting it and then its
 * properties. It then clears the selection, rewrites the info label and empties the pending-delete
 * list. The label falls back to the first tab title when no category is selected, for example
 * "<first tab title> <add_service>".
 */
package com.galnerex.activity

import android.content.DialogInterface

import com.galnerex.R
import com.galnerex.model.AppData

class DeleteServiceConfirmListener(
    private val fragment: AdminServiceFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            fragment.servicesService!!.delete(fragment.mealIdUpdate)
            AdminServiceFragment.propertyService.deleteWitMealId(fragment.mealIdUpdate)
            fragment.info!!.text =
                "${fragment.selectedMealCategoryName} ${fragment.getString(R.string.add_service)}"
            fragment.unSelect()
            if (fragment.selectedMealCategoryName == null) {
                fragment.info!!.text =
                    "${fragment.mTabs[0].mTitle} ${fragment.getString(R.string.add_service)}"
            } else {
                fragment.info!!.text =
                    "${fragment.selectedMealCategoryName} ${fragment.getString(R.string.add_service)}"
            }
            // After the clear, the counter always reads "<Selected> 0".
            AppData.delOperationsService.clear()
            AdminServiceFragment.txtSelectedDeleteMeal.text =
                "${fragment.getString(R.string.Selected)} ${AppData.delOperationsService.size}"
            dialog.dismiss()
        } catch (e: Throwable) {
            // On error the message is logged and the dialog stays open, because dismiss is
            // skipped.
            AdminServiceFragment.log.error("onCreateView error. ${e.message}")
        }
    }
}
