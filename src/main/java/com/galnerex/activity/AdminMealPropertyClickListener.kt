/*
 * Saves a meal property from the fragment's form, adding or updating according to the addProp
 * button's tag. Adding checks the price and that the name is unique for add_property_meal_id, then
 * inserts the property. It then rebuilds the shared propNameList, redraws the summary and clears
 * the form. Updating keeps the id and meal id of the stored edtProperty, saves the property, and
 * returns the button and form to add mode. Both paths use AdminMealFragment's static state
 * (propertyService, priceable, edtProperty), which must be set before a click.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.R
import com.galnerex.model.Property
import com.galnerex.util.GuiUtil

class AdminMealPropertyClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.addProp.getTag() == "AddProp") {

            // Every failed check shows its alert and sets this flag, which skips the insert below.
            var NotCorrectForm = false
            var PropertyList: List<Property?>? = null
            var PropNameList: List<String?>? = null

            if (fragment.chx_priceable.isChecked() && fragment.edt_add_price!!.getText().toString() == "") {
                GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.MealManagement_Alert4), false)
                NotCorrectForm = true
            }

            // The flag is stored in the static AdminMealFragment.priceable as 1 or 0. When
            // unchecked, the price text is forced to "0" so the parse at insert succeeds. For
            // example, "12.5" typed with the box unchecked is saved as 0.0.
            if (fragment.chx_priceable.isChecked()) {
                AdminMealFragment.priceable = 1
            } else {
                AdminMealFragment.priceable = 0
                fragment.edt_add_price!!.setText(0.toString())
            }

            // Uniqueness is checked only for a non-empty name; an empty name falls through to the
            // alert below.
            if (fragment.edt_add_prop!!.getText().toString() != "") {
                try {
                    PropNameList = AdminMealFragment.propertyService!!.getPropNameList(AdminMealFragment.add_property_meal_id)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                var i = 0
                while (i < PropNameList!!.size) {
                    val propName = PropNameList.get(i)
                    // Exact, case-sensitive match; the first hit alerts and stops the loop.
                    if (propName != null && propName == fragment.edt_add_prop.getText().toString()) {
                        GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.MealManagement_Alert5), false)
                        NotCorrectForm = true
                        break
                    }
                    i++
                }
            }

            if (!NotCorrectForm) {
                // An empty name passes the checks above but is caught here with its own alert.
                if (fragment.edt_add_prop.getText().toString() == "") {
                    GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.MealManagement_Alert6), false)
                } else {
                    try {
                        // Passes 0 as the id. The price goes through parseDouble, so text such as
                        // "1,5" throws here and lands in the catch below.
                        AdminMealFragment.propertyService!!.insert(Property(0, AdminMealFragment.add_property_meal_id, fragment.edt_add_prop.getText().toString(), AdminMealFragment.priceable, java.lang.Double.parseDouble(fragment.edt_add_price!!.getText().toString())))
                    } catch (e: Throwable) {
                        // A failed insert keeps the form and says so.
                        e.printStackTrace()
                        GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.MealManagement_Alert7), false)
                        return
                    }

                    // Rebuilds the list as the info label, then the stored names, then the add
                    // entry. For example, names "Spicy" and "Large" give [MealPropInfo, Spicy,
                    // Large, MealAddProp].
                    AdminMealFragment.propNameList!!.clear()
                    AdminMealFragment.propNameList!!.add(fragment.getString(R.string.MealPropInfo))
                    try {
                        PropNameList = AdminMealFragment.propertyService!!.getPropNameList(AdminMealFragment.add_property_meal_id)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        PropNameList = null
                    }

                    AdminMealFragment.propNameList!!.addAll(PropNameList!!)
                    AdminMealFragment.propNameList!!.add(fragment.getString(R.string.MealAddProp))

                    try {
                        PropertyList = AdminMealFragment.propertyService!!.getPropList(AdminMealFragment.add_property_meal_id)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }

                    // If getPropList threw, PropertyList is still null when passed to the summary.
                    fragment.propertyInfoSummary(PropertyList)
                    // Clears the name, price and checkbox for the next entry.
                    fragment.edt_add_prop.setText("")
                    fragment.edt_add_price!!.setText("")
                    fragment.chx_priceable.setChecked(false)
                }
            }
        } else if (fragment.addProp.getTag() == "UpdateProp") {

            var Priceable: Int
            var PropertyEdt: Property?
            var NotCorrectForm = false

            // Stored as 1 or 0 in the saved property.
            Priceable = if (fragment.chx_priceable.isChecked())
                1
            else
                0

            // In update mode, an empty name, a priceable property without a price, or a price
            // that does not parse blocks the save and shows one alert.
            if (fragment.edt_add_prop!!.getText().toString() == "") {
                NotCorrectForm = true
            }

            if (fragment.chx_priceable.isChecked() && fragment.edt_add_price!!.getText().toString() == "") {
                NotCorrectForm = true
            }

            // A non-empty price that is not a number, such as "abc", fails here. An empty price
            // with the box unchecked is allowed.
            if (fragment.edt_add_price!!.getText().toString() != "" && fragment.edt_add_price.getText().toString().toDoubleOrNull() == null) {
                NotCorrectForm = true
            }

            if (!NotCorrectForm) {
                // An empty price is saved as 0.0.
                if (fragment.edt_add_price!!.getText().toString() == "") {
                    // The id and meal id come from edtProperty, which must be non-null here.
                    PropertyEdt = Property(AdminMealFragment.edtProperty!!.id, AdminMealFragment.edtProperty!!.mealId, fragment.edt_add_prop.getText().toString(), Priceable, 0.0)
                } else {
                    PropertyEdt = Property(AdminMealFragment.edtProperty!!.id, AdminMealFragment.edtProperty!!.mealId, fragment.edt_add_prop.getText().toString(), Priceable, java.lang.Double.parseDouble(fragment.edt_add_price!!.getText().toString()))
                }

                try {
                    // Only a successful update switches back to add mode (tag, button text, hidden
                    // cancel button); if it throws, the form stays in update mode.
                    AdminMealFragment.propertyService!!.update(PropertyEdt)
                    fragment.addProp.setTag("AddProp")
                    fragment.addProp.setText(fragment.getString(R.string.AddProp))
                    fragment.chx_priceable.setChecked(false)
                    // Reads edtProperty's mealId before edtProperty is set to null below;
                    // reversing these steps would throw on the !!.
                    fragment.propertyInfoSummary(AdminMealFragment.propertyService!!.getPropList(AdminMealFragment.edtProperty!!.mealId))
                    fragment.edt_add_prop.setText("")
                    AdminMealFragment.edtProperty = null
                    fragment.edt_add_prop.setHint(fragment.getString(R.string.AddProp))
                    fragment.btnCancelProp.setVisibility(View.INVISIBLE)

                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            } else {
                // One shared alert covers all three update checks.
                GuiUtil.showAlert(fragment.context, fragment.getString(R.string.MealManagement_Alert7), false)
            }
        }
    }
}
