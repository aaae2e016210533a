/*
 * Saves the property form of a service, inserting a new property or updating the one being edited,
 * as chosen by the addProp tag "AddProp" or "UpdateProp"; any other tag does nothing. Both paths
 * validate name and price first and show an alert instead of saving. After a save the property
 * list is reloaded and passed to propertyInfoSummary, and the form is reset. An update also
 * returns the form to add mode and drops the edited property.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.R
import com.galnerex.model.PropertyOfServices
import com.galnerex.util.GuiUtil

class SavePropertyClickListener(
    private val fragment: AdminServiceFragment
    ) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Set only in add mode, when priceable is checked without a price; it blocks the insert
        // but does not stop the duplicate check below.
        var control = false
        if ((fragment.addProp.getTag()).equals("AddProp")) {
            var control2 = false
            if (fragment.chx_priceable.isChecked() && fragment.edt_add_price.getText().toString().equals("")) {
                control = true
                GuiUtil.showAlert(
                    fragment.getActivity(),
                    fragment.getString(R.string.MealManagement_Alert4),
                    false
                )
            }
            if (fragment.chx_priceable.isChecked()) {
                AdminServiceFragment.priceable = 1
            } else {
                AdminServiceFragment.priceable = 0
                fragment.edt_add_price.setText(0.toString())
            }

            // An empty name skips the duplicate search and is reported further down with Alert6.
            if (!fragment.edt_add_prop.getText().toString().equals("")) {
                var propNameList: List<String>? = null;
                try {
                    propNameList =
                        AdminServiceFragment.propertyService.getPropNameList(AdminServiceFragment.add_property_meal_id)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }

                // Names are matched exactly against the properties of add_property_meal_id; the
                // first match shows Alert5 and stops the search.
                for (s_temp in propNameList!!) {
                    if (s_temp != null) {
                        if (s_temp.equals(fragment.edt_add_prop.getText().toString())) {
                            control2 = true
                            GuiUtil.showAlert(
                                fragment.getActivity(),
                                fragment.getString(R.string.MealManagement_Alert5),
                                false
                            )
                            break
                        }
                    }
                }
            }
            // Either earlier alert skips saving entirely; Alert6 appears only when neither fired
            // and the name is empty.
            if (!control && !control2) {
                if (fragment.edt_add_prop.getText().toString().equals("")) {
                    GuiUtil.showAlert(
                        fragment.getActivity(),
                        fragment.getString(R.string.MealManagement_Alert6),
                        false
                    )
                } else {
                    try {
                        AdminServiceFragment.propertyService.insert(
                            PropertyOfServices(
                                0,
                                AdminServiceFragment.add_property_meal_id,
                                fragment.edt_add_prop.getText().toString(),
                                AdminServiceFragment.priceable,
                                fragment.edt_add_price.getText().toString().toDouble()
                            )
                        )
                    } catch (t: Throwable) {
                        // A failed insert keeps the form and says so.
                        t.printStackTrace()
                        GuiUtil.showAlert(fragment.getActivity(), fragment.getString(R.string.MealManagement_Alert7), false)
                        return
                    }

                    // The shared name list is rebuilt as header, stored names, trailer: names
                    // [Size, Sauce] give [MealPropInfo, Size, Sauce, MealAddProp].
                    AdminServiceFragment.propNameList.clear()
                    AdminServiceFragment.propNameList.add(fragment.getString(R.string.MealPropInfo))
                    var propNameList2: List<String>? = null
                    try {
                        propNameList2 =
                            AdminServiceFragment.propertyService.getPropNameList(AdminServiceFragment.add_property_meal_id)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }

                    AdminServiceFragment.propNameList.addAll(propNameList2!!)
                    AdminServiceFragment.propNameList.add(fragment.getString(R.string.MealAddProp))

                    var propListTemp: List<PropertyOfServices>? = null
                    try {
                        propListTemp =
                            AdminServiceFragment.propertyService.getPropList(AdminServiceFragment.add_property_meal_id)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }

                    fragment.propertyInfoSummary(propListTemp)

                    fragment.edt_add_prop.setText("")
                    fragment.edt_add_price.setText("")
                    fragment.chx_priceable.setChecked(false)
                }
            }
        } else if ((fragment.addProp.getTag()).equals("UpdateProp")) {
            // Update mode takes the id and meal id from AdminServiceFragment.edtProperty, which
            // has to hold the property being edited.
            val priceable: Int
            priceable = if (fragment.chx_priceable.isChecked()) {
                1
            } else {
                0
            }

            // Refused cases are a ticked box with no price, an empty name, or a price that does
            // not parse. An unticked box with an empty price is accepted and saved as 0.0, while
            // "2.5" is saved as 2.5.
            val control2 = fragment.edt_add_prop.getText().toString().equals("")
            // A price that does not parse is refused like a missing one.
            if ((fragment.chx_priceable.isChecked() && fragment.edt_add_price.getText().toString().equals("")) || control2 || control
                || (!fragment.edt_add_price.getText().toString().equals("") && fragment.edt_add_price.getText().toString().toDoubleOrNull() == null)) {
                GuiUtil.showAlert(
                    fragment.getContext(),
                    fragment.getString(R.string.MealManagement_Alert7),
                    false
                )
            } else {
                val temp = AdminServiceFragment.edtProperty

                var updatedProperty: PropertyOfServices? = null
                if (fragment.edt_add_price.getText().toString().equals("")) {
                    updatedProperty = PropertyOfServices(
                        temp.id,
                        temp.mealId,
                        fragment.edt_add_prop.getText().toString(),
                        priceable,
                        0.0
                    )
                } else {
                    updatedProperty = PropertyOfServices(
                        temp.id,
                        temp.mealId,
                        fragment.edt_add_prop.getText().toString(),
                        priceable,
                        fragment.edt_add_price.getText().toString().toDouble()
                    )
                }

                try {
                    // The steps after update run only if it succeeds; on failure the form stays in
                    // update mode with its text.
                    AdminServiceFragment.propertyService.update(updatedProperty)
                    fragment.addProp.setTag("AddProp")
                    fragment.addProp.setText(fragment.getString(R.string.AddProp))
                    fragment.chx_priceable.setChecked(false)
                    // The meal id is read from edtProperty here, before edtProperty is cleared
                    // below; reversing that order would throw.
                    fragment.propertyInfoSummary(AdminServiceFragment.propertyService.getPropList(AdminServiceFragment.edtProperty.mealId))
                    fragment.edt_add_prop.setText("")
                    AdminServiceFragment.edtProperty = null
                    fragment.edt_add_prop.setHint(fragment.getString(R.string.AddProp))
                    fragment.btnCancelProp.setVisibility(View.INVISIBLE)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }

}
