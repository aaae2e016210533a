/*
 * Handles the meal screen's multi-purpose button, and the button's tag decides what a click does.
 * With "UpdateItem" it validates name and price, rejects a name or code that another stored meal
 * already uses, rebuilds the product from the form and saves it, then refreshes the unit list, the
 * drawer meal count and the header text. With "UpdateAllItem" it hands off to the fragment's
 * all-meals operation. With "UpdateSelectedItem" it applies only the activated form fields to
 * every product in AppData.delOperations. All three paths read and write the fragment's views and
 * its static companion state, so they expect those views and services to be set up.
 */
package com.galnerex.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.model.Product
import com.galnerex.util.GuiUtil
import java.io.ByteArrayOutputStream

class AdminMealMultiFunctionClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // Focus moves to the name field before any validation, in every branch.
        fragment.txtMealName.requestFocus()
        // The tag is compared as a string, so a tag that matches none of the three values makes
        // the click do nothing beyond the focus change.
        if (fragment.btnMultiFunction.tag == "UpdateItem") {
            var isSameMealName = false
            var isSameMealQr = false
            var saveFailed = false
            // Old errors are cleared first, so that only problems found in this click stay on
            // screen.
            fragment.txtMealName.error = null
            fragment.txtMealPrice.error = null
            if (fragment.txtMealName.text.toString() == "") {
                fragment.txtMealName.error = fragment.getString(R.string.MealManagement_Error1)
            }
            if (fragment.txtMealPrice.text.toString() == "") {
                fragment.txtMealPrice.error = fragment.getString(R.string.MealManagement_Error2)
            }
            // Prices must be whole numbers: any dot or comma marks the field with an error, so
            // "12.5" is rejected while "12" passes.
            if (fragment.txtMealPrice.text.toString().contains(".") || fragment.txtMealPrice.text.toString().contains(",")) {
                fragment.txtMealPrice.error = fragment.getString(R.string.MealManagement_Error2)
            }
            // trim { it <= ' ' } removes spaces and control characters at both ends before
            // counting, and saving proceeds only when both trimmed fields are non-empty and the
            // price has no dot or comma.
            if (fragment.txtMealName.text.toString().trim { it <= ' ' }.count() > 0 && fragment.txtMealPrice.text.toString().trim { it <= ' ' }.count() > 0 && !fragment.txtMealPrice.text.toString().contains(".") && !fragment.txtMealPrice.text.toString().contains(",")) {
                try {
                    // The duplicate checks compare against the stored meals with the entered name
                    // and code. If a lookup throws, the trace is printed and the save continues
                    // with both flags false.
                    val meals = fragment.mealService.getProduct(fragment.mealService.getProductId(fragment.txtMealName.text.toString()))
                    // A name counts as a clash only if it matches case-insensitively and belongs
                    // to a different meal id, so saving the meal being edited under its own name
                    // passes.
                    if (meals != null && fragment.txtMealName.text.toString().equals(meals.mealName, ignoreCase = true) && meals.id != fragment.mealIdUpdate) {
                        isSameMealName = true
                        GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.MealManagement_Alert1), false)
                    }
                    // The code lookup reads the fragment's static txtQrCode field, not an instance
                    // view.
                    val mealsQr = fragment.mealService.getProductFromBarcode(AdminMealFragment.txtQrCode.text.toString())
                    // Empty stored codes never count as duplicates, so many meals may share a
                    // blank code.
                    if (mealsQr != null && AdminMealFragment.txtQrCode.text.toString().equals(mealsQr.mealQr, ignoreCase = true) && mealsQr.id != fragment.mealIdUpdate && mealsQr.mealQr != "") {
                        isSameMealQr = true
                        GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.MealManagement_Alert2), false)
                    }
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
                // Either duplicate blocks the save, and its alert has already been shown. Category
                // reselection and unSelect below still run in that case.
                if (!isSameMealName && !isSameMealQr) {
                    try {
                        val mealPrice = fragment.txtMealPrice.text.toString().replace(",", ".").toDouble()
                        val mealName = fragment.txtMealName.text.toString()
                        val mealQr = AdminMealFragment.txtQrCode.text.toString()
                        val unitType = fragment.spnUnitType.selectedItem.toString()
                        // The stored product supplies the fields that the form does not edit:
                        // stock number, purchase price and critical stock number.
                        val product = fragment.mealService.getProduct(fragment.mealIdUpdate)
                        if (fragment.mealImage.drawable != null) {
                            // The cast expects the image view to hold a BitmapDrawable. Any other
                            // drawable type throws ClassCastException, which the catch below
                            // reports as a failed save.
                            val bitmap = (fragment.mealImage.drawable as BitmapDrawable).bitmap
                            if (bitmap != null) {
                                val stream = ByteArrayOutputStream()
                                // The bitmap is stored as PNG bytes, and the quality value 100 is
                                // ignored for PNG because that format is lossless.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                                val image = stream.toByteArray()
                                // Each checkbox maps to 1 when checked and 0 when unchecked.
                                var enabled = 0
                                if (fragment.chkEnabled.isChecked) {
                                    enabled = 1
                                }
                                var printable = 0
                                if (fragment.chkPrintable.isChecked) {
                                    printable = 1
                                }
                                // In all three constructions the fifth argument is null and the
                                // last is 0; only the image bytes differ.
                                val meal = Product(
                                        fragment.mealIdUpdate,
                                        mealName,
                                        mealPrice,
                                        fragment.childMealCategoryId,
                                        null,
                                        enabled,
                                        printable,
                                        product.stockNumber,
                                        mealQr,
                                        product.purchasePrice,
                                        product.criticalStockNumber,
                                        unitType,
                                        image,
                                        0)
                                fragment.mealService.update(meal)
                            } else {
                                var enabled = 0
                                if (fragment.chkEnabled.isChecked) {
                                    enabled = 1
                                }
                                var printable = 0
                                if (fragment.chkPrintable.isChecked) {
                                    printable = 1
                                }
                                val meal = Product(
                                        fragment.mealIdUpdate,
                                        mealName,
                                        mealPrice,
                                        fragment.childMealCategoryId,
                                        null,
                                        enabled,
                                        printable,
                                        product.stockNumber,
                                        mealQr,
                                        product.purchasePrice,
                                        product.criticalStockNumber,
                                        unitType,
                                        null,
                                        0
                                )
                                fragment.mealService.update(meal)
                            }
                        } else {
                            // With no drawable at all, the meal is also saved with a null image.
                            var enabled = 0
                            if (fragment.chkEnabled.isChecked) {
                                enabled = 1
                            }
                            var printable = 0
                            if (fragment.chkPrintable.isChecked) {
                                printable = 1
                            }
                            val meal = Product(
                                    fragment.mealIdUpdate,
                                    mealName,
                                    mealPrice,
                                    fragment.childMealCategoryId,
                                    null,
                                    enabled,
                                    printable,
                                    product.stockNumber,
                                    mealQr,
                                    product.purchasePrice,
                                    product.criticalStockNumber,
                                    unitType,
                                    null,
                                    0
                            )
                            fragment.mealService.update(meal)
                        }
                        //removing EDIT string from unit types list of spinner
                        var editunitIndexRemove: String? = null
                        // unitTypeList3 is a shared static list that must be non-null here,
                        // because !! throws otherwise and the catch below handles that. Only the
                        // first entry equal to the EditUnit string is removed.
                        for (str in AdminMealFragment.unitTypeList3!!) {
                            if (str == fragment.getString(R.string.EditUnit)) {
                                editunitIndexRemove = str
                                break
                            }
                        }
                        if (editunitIndexRemove != null) {
                            AdminMealFragment.unitTypeList3!!.remove(editunitIndexRemove)
                        }
                        // Index 1 of the drawer items shows the meal count. The admin drawer wins,
                        // and the service-manager drawer is updated only when the admin one is
                        // null.
                        if (AdminActivity.navDrawerItems != null) {
                            // getTableSize is queried after the update, so the count reflects the
                            // saved state; a size of 42 is shown as "42".
                            AdminActivity.navDrawerItems!![1].count = fragment.mealService.getTableSize().toString()
                            AdminActivity.navDrawerAdapter.notifyDataSetChanged()
                        } else if (ServiceManagerActivity.navDrawerItems != null) {
                            ServiceManagerActivity.navDrawerItems!![1].count = fragment.mealService.getTableSize().toString()
                            ServiceManagerActivity.navDrawerAdapter.notifyDataSetChanged()

                        }
                        AdminMealFragment.edtSearch.setText("")
                        // With no selected category, the header shows the first tab's title plus
                        // the add label. Otherwise it shows the selected category name plus that
                        // label.
                        if (fragment.selectedMealCategoryName == null) {
                            fragment.info.text = fragment.mTabs[0].mTitle + " " + fragment.getString(R.string.add)
                        } else {
                            fragment.info.text = fragment.selectedMealCategoryName + " " + fragment.getString(R.string.add)
                        }

                    } catch (ex: Throwable) {
                        // Any failure while saving or refreshing is logged and sets saveFailed. It
                        // is also shown as a toast with the exception's message, or with the
                        // exception text when the message is null.
                        AdminMealFragment.log.error("btnAddRemoveItems error. " + ex.message)
                        saveFailed = true
                        Toast.makeText(fragment.getContext(), ex.message ?: ex.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
                try {
                    // The category spinner moves to the tab at pagerPosition, and getPos is
                    // shifted down by one, so a position of 3 selects spinner item 2. Lookup
                    // errors are only printed.
                    val index = fragment.mealCategoryService.getPos(fragment.mTabs[AdminMealFragment.pagerPosition].mTitle.toString())
                    fragment.spnMealCategory.setSelection(index - 1)
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }

                // Clears the selection whenever the input passed validation, unless saving the
                // meal threw.
                if (!saveFailed) {
                    fragment.unSelect()
                }
            }
        } else if (fragment.btnMultiFunction.tag == "UpdateAllItem") {
            // update all meals
            try {
                // Passing null with the UPDATEALLMEALS code leaves the work to operationAllMeals,
                // and its failures are only printed.
                fragment.operationAllMeals(null, Constants.ProgressType.UPDATEALLMEALS.code)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }

        } else if (fragment.btnMultiFunction.tag == "UpdateSelectedItem") {
            // update the selected meals
            try {
                // Each product in AppData.delOperations is changed in place and saved one at a
                // time. A failure stops the loop, which leaves earlier products saved and skips
                // the toast and the refresh below.
                for (product in AppData.delOperations) {
                    // An empty price field keeps each product's price; otherwise parseDouble sets
                    // it, so "15" becomes 15.0.
                    if (fragment.txtMealPrice.text.toString() != "")
                        product.price = java.lang.Double.parseDouble(fragment.txtMealPrice.text.toString())
                    fragment.spnKitchenName.selectedItem.toString()
                    // Only fields whose control is activated are applied, so untouched controls
                    // leave the products' existing values as they are.
                    if (fragment.chkEnabled.isActivated) {
                        var enabled = 0
                        if (fragment.chkEnabled.isChecked) {
                            enabled = 1
                        }
                        product.enabled = enabled
                    }
                    if (fragment.chkPrintable.isActivated) {
                        var printable = 0
                        if (fragment.chkPrintable.isChecked) {
                            printable = 1
                        }
                        product.printable = printable
                    }

                    if (fragment.spnUnitType.isActivated) {
                        product.unitTypeName = fragment.spnUnitType.selectedItem.toString()
                    }
                    // Changing the category also updates the fragment's selectedMealCategoryName,
                    // which the header text below then uses.
                    if (fragment.spnMealCategory.isActivated) {
                        product.categoryId = fragment.childMealCategoryId
                        fragment.selectedMealCategoryName = fragment.spnMealCategory.selectedItem.toString()
                        product.categoryName = fragment.selectedMealCategoryName
                    }
                    fragment.mealService.update(product)
                }
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.MealManagement_Toast4), Toast.LENGTH_SHORT).show()
                // As in the single-item path, the first EditUnit entry is removed from the shared
                // unit list.
                var editunitIndexRemove: String? = null
                for (str in AdminMealFragment.unitTypeList3!!) {
                    if (str == fragment.getString(R.string.EditUnit)) {
                        editunitIndexRemove = str
                        break
                    }
                }
                if (editunitIndexRemove != null) {
                    AdminMealFragment.unitTypeList3!!.remove(editunitIndexRemove)
                }
                if (AdminActivity.navDrawerItems != null) {
                    AdminActivity.navDrawerItems!![1].count = fragment.mealService.getTableSize().toString()
                    AdminActivity.navDrawerAdapter.notifyDataSetChanged()
                } else if (ServiceManagerActivity.navDrawerItems != null) {
                    ServiceManagerActivity.navDrawerItems!![1].count = fragment.mealService.getTableSize().toString()
                    ServiceManagerActivity.navDrawerAdapter.notifyDataSetChanged()

                }
                if (fragment.selectedMealCategoryName == null) {
                    fragment.info.text = fragment.mTabs[0].mTitle + " " + fragment.getString(R.string.add)
                } else {
                    fragment.info.text = fragment.selectedMealCategoryName + " " + fragment.getString(R.string.add)
                }
                fragment.chkBoxSelectAllItems.isChecked = false

                // The selection counter is reset to zero, and unSelect clears the form after the
                // bulk update.
                AdminMealFragment.txtSelectedDeleteMeal.text = fragment.getString(R.string.Selected) + " " + 0
                fragment.chkBoxSelectAllItems.isChecked = false
                fragment.unSelect()

            } catch (ex: Throwable) {
                ex.printStackTrace()
            }

        }
    }
}
