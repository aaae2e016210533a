/*
 * Deletes a property of one meal after its confirmation dialog, unless an order in
 * AppData.quicList still uses a property with that name. The property id is found by scanning
 * propertyService.propertyList for a matching meal id and name. On success the name is removed
 * from the shared list and the row is deleted. The summary is then rebuilt from the service, and
 * the property form returns to its add state. The dialog closes whether or not the delete
 * happened.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.content.Context
import android.view.View
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.GuiUtil

class DeleteMealPropertyListener(
    private val fragment: AdminMealFragment,
    private val mealId: Int,
    private val propName: String,
    private val context: Context,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        try {
            // The debug log has its own try block, so a logging failure cannot stop the deletion
            // below.
            AdminMealFragment.log.debug("Button.setOnClickListener:AdminMealFragemnt-onCreateView-dialog->btnDelete")
        } catch (e: Throwable) {
            AdminMealFragment.log.error("Error while deleting meal category: " + e.message)
        }
        try {
            // If no property matches, propId stays 0, and that value is what delete receives. When
            // several entries match, the last one wins.
            var propId = 0
            var isPossible = true
            for (property in AdminMealFragment.propertyService.propertyList) {
                if (property.mealId == mealId && property.propName == propName) {
                    propId = property.id
                }
            }
            for (order in AppData.quicList) {
                // Only orders flagged with hasProperty == 1 are checked, and only by property
                // name, not by meal. The break leaves just the inner loop, so the alert can appear
                // once for each order that uses the name.
                if (order.hasProperty == 1) for (i in order.propertiesList.indices) if (order.propertiesList[i].propName == propName) {
                    GuiUtil.showAlert(context, fragment.getString(R.string.MealManagement_Alert8), false)
                    isPossible = false
                    break
                }
            }
            if (isPossible) {
                AdminMealFragment.propNameList.remove(propName)
                AdminMealFragment.propertyService.delete(propId)
                fragment.propertyInfoSummary(AdminMealFragment.propertyService.getPropList(mealId))
                fragment.btnCancelProp.setVisibility(View.INVISIBLE)
                fragment.llCancelProp.setVisibility(View.INVISIBLE)
                fragment.chx_priceable.setChecked(false)
                fragment.edt_add_prop.setHint(fragment.getString(R.string.AddProp))
                fragment.addProp.setTag("AddProp")
                fragment.addProp.setText(fragment.getString(R.string.AddProp))
                fragment.edt_add_prop.setText("")
            }
            dialog.dismiss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
