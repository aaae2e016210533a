/*
 * Deletes a meal property, found by meal id and name, from a dialog unless a quick-list service
 * still lists that name. The id comes from propertyService's list. A match in
 * AppData.servicequicklist only shows an alert. Otherwise the name is removed from propNameList,
 * the property is deleted, the fragment's summary is redrawn and the add-property controls go back
 * to add mode. The dialog closes either way, and errors are printed and swallowed.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.content.Context
import android.view.View

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.GuiUtil

class DeletePropertyClickListener(
    private val fragment: AdminServiceFragment,
    private val mealId: Int,
    private val propName: String,
    private val context: Context,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            AdminServiceFragment.log.debug("Button.setOnClickListener:AdminMealFragemnt-onCreateView-dialog->btnDelete")
        } catch (e: Throwable) {
            AdminServiceFragment.log.error("Error while deleting meal category: ${e.message}")
        }
        try {
            var propId: Int
            var isSaleable = true
            val propList = AdminServiceFragment.propertyService.getPropertyList()
            // propId stays 0 when nothing matches; if several entries match, the last one's id is
            // kept.
            propId = 0
            for (item in propList) {
                if (item.mealId == mealId && item.propName == propName)
                    propId = item.id
            }
            // A property still used by a quick-list service must not be deleted
            for (sq in AppData.servicequicklist) {
                // Only services with hasProperty == 1 are checked, and names are compared without
                // regard to meal id.
                if (sq.hasProperty == 1) {
                    for (i in sq.propertiesList.indices) {
                        if (sq.propertiesList[i].propName == propName) {
                            isSaleable = false
                            GuiUtil.showAlert(
                                context,
                                fragment.getString(R.string.MealManagement_Alert8),
                                false
                            )
                            // The break leaves only the inner loop, so each matching service shows
                            // its own alert.
                            break
                        }
                    }
                }
            }
            if (isSaleable) {
                AdminServiceFragment.propNameList.remove(propName)
                AdminServiceFragment.propertyService.delete(propId)
                // The tag "AddProp" marks the button as being in add mode again.
                fragment.propertyInfoSummary(AdminServiceFragment.propertyService.getPropList(mealId)!!)
                fragment.btnCancelProp!!.visibility = View.INVISIBLE
                fragment.llCancelProp!!.visibility = View.INVISIBLE
                fragment.chx_priceable!!.isChecked = false
                fragment.edt_add_prop!!.hint = fragment.getString(R.string.AddProp)
                fragment.addProp!!.tag = "AddProp"
                fragment.addProp!!.text = fragment.getString(R.string.AddProp)
                fragment.edt_add_prop!!.setText("")
            }
            // Reached whether or not the delete ran.
            dialog.dismiss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
