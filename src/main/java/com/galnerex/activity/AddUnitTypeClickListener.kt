/*
 * Adds a unit type typed in a dialog, refusing empty text and existing names. On success it stores
 * the unit, updates the fragment's shared unit lists in place, selects the new unit and notifies
 * the unit spinner adapter. Whenever the input is refused, the dialog stays open.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.galnerex.R
import com.galnerex.model.UnitType
import com.galnerex.util.GuiUtil

class AddUnitTypeClickListener(
    private val fragment: AdminServiceFragment,
    private val etAdd: EditText,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        AdminServiceFragment.log.debug("Button.setOnClickListener:showAddCategoryDialog->btnAdd")
        try {
            var control = false
            if (!etAdd.text.toString().equals("")) {
                for (unitType in fragment.unitTypeService.getunitTypeList()) {
                    // Exact, case-sensitive comparison against every stored unit name.
                    if (etAdd.text.toString().equals(unitType.unitName)) {
                        control = true
                        GuiUtil.showAlert(
                            fragment.getActivity(),
                            fragment.getString(R.string.MealManagement_Alert10),
                            false
                        )
                    }
                }
                if (!control) {
                    fragment.unitTypeService.insert(UnitType(0, etAdd.text.toString()))
                    // The two action entries are taken out and appended again after the new name,
                    // so they stay last: [kg, g, AddNewUnit, EditUnit] plus "ml" gives [kg, g, ml,
                    // AddNewUnit, EditUnit]. Each loop breaks right after removing, so the list is
                    // not iterated further once it has changed.
                    for (i in AdminServiceFragment.unitTypeList3) {
                        if (i.equals(fragment.getString(R.string.AddNewUnit))) {
                            AdminServiceFragment.unitTypeList3.remove(i)
                            break
                        }
                    }
                    for (i in AdminServiceFragment.unitTypeList3) {
                        if (i.equals(fragment.getString(R.string.EditUnit))) {
                            AdminServiceFragment.unitTypeList3.remove(i)
                            break
                        }
                    }
                    AdminServiceFragment.unitTypeList3.add(etAdd.text.toString())
                    AdminServiceFragment.unitTypeList3.add(fragment.getString(R.string.AddNewUnit))
                    AdminServiceFragment.unitTypeList3.add(fragment.getString(R.string.EditUnit))
                    // The id is read back by name because the inserted UnitType was built with 0.
                    val id = fragment.unitTypeService.getId(etAdd.text.toString())
                    AdminServiceFragment.unitlist.add(UnitType(id, etAdd.text.toString()))
                    fragment.selectedUnitType = etAdd.text.toString()
                    fragment.adpUnitType.notifyDataSetChanged()
                    dialog.dismiss()
                }
            }
        } catch (e: Throwable) {
            AdminServiceFragment.log.error("btnAdd error. ", e)
        }
    }
}
