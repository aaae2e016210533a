/*
 * Adds a unit type typed into a dialog's text field. Empty text is ignored, and a name that
 * matches an existing unit shows an alert and leaves the dialog open. Otherwise the unit is
 * inserted through unitTypeService and the static spinner list is rebuilt so the add and edit
 * entries stay last. The stored unit is also added to the static unitlist, selected on the
 * fragment, and the dialog is dismissed.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText

import com.galnerex.R
import com.galnerex.model.UnitType
import com.galnerex.util.GuiUtil

class AddUnitListener (
    private val fragment: AdminMealFragment,
    private val text: EditText,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        AdminMealFragment.log.debug("Button.setOnClickListener:showAddCategoryDialog->btnAdd")
        try {
            if(!text.getText().toString().equals("")){
                val temp = fragment.unitTypeService.getunitTypeList()
                var check = false
                // The loop does not stop at the first match, so the alert appears once for each
                // unit with the same name.
                for (f in temp) {
                    if(text.getText().toString().equals(f.unitName)) {
                        check = true
                        GuiUtil.showAlert(
                            fragment.getActivity(),
                            fragment.getString(R.string.MealManagement_Alert10),
                            false
                        )
                    }
                }
                if(check==false) {
                    fragment.unitTypeService.insert(UnitType(0, text.getText().toString()))
                    // The add and edit entries are removed and then added again after the new
                    // name. For example, [kg, AddNewUnit, EditUnit] becomes [kg, litre,
                    // AddNewUnit, EditUnit]. Each loop stops right after its removal, because
                    // continuing to iterate a list changed mid-loop can throw.
                    for (s in AdminMealFragment.unitTypeList3) {
                        if (s.equals(fragment.getString(R.string.AddNewUnit))) {
                            AdminMealFragment.unitTypeList3.remove(s)
                            break
                        }
                    }
                    for (s in AdminMealFragment.unitTypeList3) {
                        if (s.equals(fragment.getString(R.string.EditUnit))) {
                            AdminMealFragment.unitTypeList3.remove(s)
                            break
                        }
                    }
                    AdminMealFragment.unitTypeList3.add(text.getText().toString())

                    AdminMealFragment.unitTypeList3.add(fragment.getString(R.string.AddNewUnit))
                    AdminMealFragment.unitTypeList3.add(fragment.getString(R.string.EditUnit))

                    // fill model with new item.
                    val id = fragment.unitTypeService.getId(text.getText().toString())
                    AdminMealFragment.unitlist.add(UnitType(id, text.getText().toString()))
                    fragment.selectedUnitType = text.getText().toString()
                    // The spinner adapter is notified only after both static lists and the
                    // selection are updated.
                    fragment.adpUnitType.notifyDataSetChanged()
                    dialog.dismiss()
                }
            }
        }catch (ex:Throwable){
            // A failure is only logged, and the dialog stays open.
            AdminMealFragment.log.error("btnAdd error. " + ex.message)
        }
    }
}
