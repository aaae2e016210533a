/*
 * Saves the service form of AdminServiceFragment, taking the path chosen by the tag on
 * btnMultiFunction. For "UpdateItem" it validates the name and price, rejects a name held by
 * another service, builds a Service from the form fields and the image, and updates it.
 * "UpdateAllItem" hands the work to operationAllMeals, and "UpdateSelectedItem" applies only the
 * activated controls to every service in AppData.delOperationsService. The single and selected
 * paths then remove the edit-unit entry from the shared unit type list, reset the info title and
 * call unSelect.
 */
package com.galnerex.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.model.Service
import com.galnerex.util.GuiUtil
import java.io.ByteArrayOutputStream

internal class AdminServiceFragmentSaveClickListener(val fragment: AdminServiceFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.run {
            // Focus moves to the name field before any branch, so this happens even when the tag
            // matches none of them.
            txtMealName.requestFocus()

            if (btnMultiFunction.tag == "UpdateItem") {
                // Old errors are cleared first so that a corrected field does not keep a stale
                // message. The three price rules below all set the same text.
                txtMealName.error = null
                txtMealPrice.error = null

                if (txtMealName.text.toString() == "") {
                    txtMealName.error = getString(R.string.Hint_Service_Name)
                }

                if (txtMealPrice.text.toString() == "") {
                    txtMealPrice.error = getString(R.string.Hint_Service_Price)
                }

                if (txtMealPrice.text.toString().startsWith(".")) {
                    txtMealPrice.error = getString(R.string.Hint_Service_Price)
                }

                if (txtMealPrice.text.toString().startsWith(",")) {
                    txtMealPrice.error = getString(R.string.Hint_Service_Price)
                }

                // Work proceeds only when none of the checks above fired: the name is non-empty
                // and the price is non-empty and starts with neither a dot nor a comma. Otherwise
                // the click ends with the error markers shown and nothing saved.
                if (txtMealName.text.length > 0 && txtMealPrice.text.length > 0 && !txtMealPrice.text.toString().startsWith(
                        ".") && !txtMealPrice.text.toString().startsWith(",")
                ) {
                    // Reject a name that is already used by another service
                    var mealNameUpdate = false
                    try {
                        // The name is resolved to an id and back to a Service. A match counts as a
                        // duplicate only when the names are equal ignoring case and the id differs
                        // from mealIdUpdate, so keeping the item's own name passes. If the lookup
                        // throws, the flag stays false and the save continues.
                        val getById: Service? = servicesService.getService(servicesService.getServiceId(txtMealName.text.toString()))
                        if (getById != null && txtMealName.text.toString().equals(getById.serviceName, ignoreCase = true) && getById.id != mealIdUpdate) {
                            mealNameUpdate = true

                            GuiUtil.showAlert(activity, getString(R.string.MealManagement_Alert1), false)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }

                    // When a duplicate was found the update is skipped, but the category spinner
                    // reset and unSelect below still run.
                    if (!mealNameUpdate) {
                        try {
                            // Commas become dots before parsing, so "7,50" gives 7.5. Text that
                            // still fails to parse throws into the catch below, which logs it and
                            // skips the update.
                            val mealPrice =
                                txtMealPrice.text.toString().replace(",", ".").toDouble()
                            val mealName = txtMealName.text.toString()

                            // The saved unit type is the spinner's current selection.
                            val selectedUnitType = spnUnitType.selectedItem.toString()

                            servicesService.getService(mealIdUpdate)

                            // A blank cost is saved as 0.0 and a blank duration as 30. Cost
                            // accepts a comma the same way the price does, but duration is parsed
                            // as a plain integer.
                            val mealCost: Double =
                                if (txtCost.text.toString().equals("")) 0.0 else txtCost.text.toString()
                                    .replace(",", ".").toDouble()

                            val serviceDuration: Int =
                                if (txtDuration.text.toString().equals("")) 30 else txtDuration.text.toString()
                                    .toInt()

                            // Only the image bytes differ among the three update calls. A bitmap
                            // is stored as PNG bytes, and no drawable or a null bitmap is saved
                            // with no image. A drawable of another class makes the cast throw into
                            // the catch below, so nothing is updated.
                            if (mealImage.drawable != null) {
                                val bitmap = (mealImage.drawable as BitmapDrawable)
                                    .bitmap

                                if (bitmap != null) {
                                    val stream = ByteArrayOutputStream()

                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)

                                    val byteArray = stream.toByteArray()

                                    // Both checkboxes are stored as 1 when checked and 0 when not,
                                    // the category comes from childMealCategoryId, and the fifth
                                    // argument is passed as null.
                                    servicesService.update(
                                        Service(
                                            mealIdUpdate,
                                            mealName, mealPrice, childMealCategoryId, null,
                                            if (chkEnabled.isChecked) 1 else 0,
                                            if (chkPrintable.isChecked) 1 else 0,
                                            serviceDuration,
                                            selectedUnitType,
                                            byteArray,
                                            mealCost
                                        )
                                    )
                                } else {
                                    servicesService.update(
                                        Service(
                                            mealIdUpdate,
                                            mealName, mealPrice, childMealCategoryId, null,
                                            if (chkEnabled.isChecked) 1 else 0,
                                            if (chkPrintable.isChecked) 1 else 0,
                                            serviceDuration,
                                            selectedUnitType,
                                            null,
                                            mealCost
                                        )
                                    )
                                }
                            } else {
                                servicesService.update(
                                    Service(
                                        mealIdUpdate,
                                        mealName, mealPrice, childMealCategoryId, null,
                                        if (chkEnabled.isChecked) 1 else 0,
                                        if (chkPrintable.isChecked) 1 else 0,
                                        serviceDuration,
                                        selectedUnitType,
                                        null,
                                        mealCost
                                    )
                                )
                            }

                            // Remove the edit-unit entry from the unit type list
                            for (unitTypes in AdminServiceFragment.unitTypeList3) {
                                // The break follows the removal at once, so the for-each iterator
                                // never advances after the list has changed.
                                if (unitTypes == getString(R.string.EditUnit)) {
                                    AdminServiceFragment.unitTypeList3.remove(unitTypes)

                                    break
                                }
                            }

                            // The search box is cleared, and the info title becomes the selected
                            // category name, or the first tab's title when none is selected,
                            // followed by the add-service text.
                            AdminServiceFragment.edtSearch.setText("")

                            if (selectedMealCategoryName == null) {
                                info.setText(
                                    mTabs[0].mTitle
                                        .toString() + " " + getString(R.string.add_service)
                                )
                            } else {
                                info.setText(
                                    selectedMealCategoryName
                                        .toString() + " " + getString(R.string.add_service)
                                )
                            }
                        } catch (e: Throwable) {
                            AdminServiceFragment.log.error("btnAddRemoveItems error. " + e)
                        }
                    }

                    // Moves the category spinner to the category of the current pager tab, using
                    // getPos for that tab's title minus one as the index. A failure here is only
                    // printed, so unSelect still runs.
                    try {
                        spnMealCategory.setSelection(
                            serviceCategoryService.getPos(
                                mTabs[AdminServiceFragment.pagerPosition].mTitle.toString()
                            ) - 1
                        )

                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }

                    unSelect()
                }
            } else if (btnMultiFunction.tag == "UpdateAllItem") {
                try {
                    // All services are updated through operationAllMeals with no list passed; the
                    // progress type code selects the update-all operation.
                    operationAllMeals(
                        null,
                        Constants.ProgressType.UPDATEALLMEALS.code
                    )

                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            } else if (btnMultiFunction.tag == "UpdateSelectedItem") {
                try {
                    // Each selected service gets only the fields whose control is activated, so
                    // untouched controls leave its stored values alone. A price that is empty or
                    // starts with a separator is silently left as it was.
                    for (updateMealItems in AppData.delOperationsService) {
                        if (!txtMealPrice.text.toString().equals("") &&
                            !txtMealPrice.text.toString()
                                .startsWith(".") && !txtMealPrice.text.toString().startsWith(",")
                        ) {
                            // Commas become dots, so "12,5" and "12.5" both give 12.5.
                            updateMealItems.price = txtMealPrice.text
                                .toString().replace(",", ".").toDouble()
                        }

                        if (chkEnabled.isActivated) {
                            updateMealItems.enabled = if (chkEnabled.isChecked) 1 else 0
                        }

                        if (chkPrintable.isActivated) {
                            updateMealItems.printable =
                                if (chkPrintable.isChecked) 1 else 0
                        }

                        if (spnUnitType.isActivated) {
                            updateMealItems.unitTypeName =
                                spnUnitType.selectedItem.toString()
                        }

                        // A category change also sets selectedMealCategoryName, which the info
                        // title below then shows.
                        if (spnMealCategory.isActivated) {
                            updateMealItems.categoryId = childMealCategoryId
                            selectedMealCategoryName =
                                spnMealCategory.selectedItem.toString()
                            updateMealItems.categoryName = selectedMealCategoryName
                        }

                        // Each service is saved on its own. An exception part way through leaves
                        // the earlier ones saved and skips the toast and the reset below.
                        servicesService.update(updateMealItems)
                    }

                    Toast.makeText(
                        context,
                        getString(R.string.serviceManagement_Toast4),
                        Toast.LENGTH_SHORT
                    ).show()

                    // Remove the edit-unit entry from the unit type list
                    for (unitTypes in AdminServiceFragment.unitTypeList3) {
                        if (unitTypes == getString(R.string.EditUnit)) {
                            AdminServiceFragment.unitTypeList3.remove(unitTypes)

                            break
                        }
                    }

                    if (selectedMealCategoryName == null) {
                        info.setText(
                            mTabs[0].mTitle.toString() + " " + getString(
                                R.string.add_service
                            )
                        )
                    } else {
                        info.setText(
                            selectedMealCategoryName.toString() + " " + getString(
                                R.string.add_service
                            )
                        )
                    }

                    chkBoxSelectAllItems.isChecked = false
                    // The selected counter text is reset to zero along with the select-all box
                    // before unSelect.
                    AdminServiceFragment.txtSelectedDeleteMeal.setText(getString(R.string.Selected) + " 0")
                    chkBoxSelectAllItems.isChecked = false

                    unSelect()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }
}
