/*
 * Handles clicks on one fragment button whose tag picks the action. "AddItem" checks the name and
 * price fields and rejects a name that servicesService already knows. It then builds a Service
 * from the form and inserts it. "DeleteSelectedItem" and "DeleteCheckedItems" only open a
 * confirmation dialog, and that dialog's OK listener does the work. All state is read from and
 * written to the fragment's views and fields. Any other tag only logs and focuses the name field.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Toast

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Service
import com.galnerex.util.GuiUtil

import java.io.ByteArrayOutputStream

import org.slf4j.Logger

// Click listener for add/remove items button
internal class AddRemoveItemsClickListener(private val fragment: AdminServiceFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        AdminServiceFragment.log.debug("Button.setOnClickListener:showDialog->btnAddRemoveItems")
        fragment.txtMealName.requestFocus()
        if (fragment.btnAddRemoveItems.getTag().toString().equals("AddItem")) {
            // Clears errors left from an earlier attempt, so only this click's problems show. Each
            // check below sets its own error, so a blank name and a bad price are flagged
            // together.
            fragment.txtMealName.setError(null)
            fragment.txtMealPrice.setError(null)
            if (fragment.txtMealName.getText().toString().equals("")) {
                fragment.txtMealName.setError(fragment.getString(R.string.Hint_Service_Name))
            }
            if (fragment.txtMealPrice.getText().toString().equals("")) {
                fragment.txtMealPrice.setError(fragment.getString(R.string.Hint_Service_Price))
            }
            // A price with a dot or comma is rejected, so only whole-number text passes: "12" is
            // accepted and "12.50" sets the price error.
            if (fragment.txtMealPrice.getText().contains(".") || fragment.txtMealPrice.getText().contains(",")) {
                fragment.txtMealPrice.setError(fragment.getString(R.string.Hint_Service_Price))
            }
            // Goes ahead only when every check above passed. It re-tests the conditions rather
            // than reading the error state.
            if (fragment.txtMealName.getText().length > 0 && fragment.txtMealPrice.getText().length > 0 && !fragment.txtMealPrice.getText().contains(".") && !fragment.txtMealPrice.getText().contains(",")) {
                var bExists = false
                try {
                    // A result of -1 counts as "name not found"; any other id is a duplicate and
                    // blocks the insert. If the lookup throws, the trace is printed, bExists stays
                    // false and the insert goes ahead.
                    val mealId: Int = fragment.servicesService.getServiceId(fragment.txtMealName.getText().toString())
                    if (mealId != -1) {
                        bExists = true
                        GuiUtil.showAlert(fragment.getActivity(), fragment.getString(R.string.MealManagement_Alert1), false)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
                if (!bExists) { //check to make sure the meal name does not already exist
                    try {
                        val cost: Double
                        val maxUnits: Int
                        // Letters in the price, cost or duration fields make parsing throw, and
                        // the catch below reports it instead of inserting. Cost accepts a decimal
                        // comma: "3,5" becomes "3.5" and parses to 3.5. A blank cost gives 0.0 and
                        // a blank duration gives 30.
                        val price: Double = fragment.txtMealPrice.getText().toString().replace(",", ".").toDouble()
                        cost = if (fragment.txtCost.getText().toString().equals("")) {
                            0.0
                        } else {
                            fragment.txtCost.getText().toString().replace(",", ".").toDouble()
                        }
                        maxUnits = if (fragment.txtDuration.getText().toString().equals("")) {
                            30
                        } else {
                            fragment.txtDuration.getText().toString().toInt()
                        }
                        // The image is stored as PNG bytes only when the view holds a bitmap
                        // drawable with a bitmap; otherwise null goes in the image position. A
                        // drawable that is not a BitmapDrawable makes the cast throw, and the
                        // catch below reports it.
                        if (fragment.mealImage.getDrawable() != null) {
                            val bitmap: Bitmap? = (fragment.mealImage.getDrawable() as BitmapDrawable).getBitmap()
                            if (bitmap != null) {
                                val stream = ByteArrayOutputStream()
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, stream)
                                val byteArray: ByteArray = stream.toByteArray()
                                // The id is passed as 0, and each checkbox becomes 1 or 0 before
                                // insertion.
                                fragment.servicesService.insert(Service(0, fragment.txtMealName.getText().toString(),
                                        price, fragment.childMealCategoryId, null, if (fragment.chkEnabled.isChecked) 1 else 0,
                                        if (fragment.chkPrintable.isChecked) 1 else 0, maxUnits, fragment.selectedUnitType,
                                        byteArray, cost))
                            } else {
                                fragment.servicesService.insert(
                                        Service(0, fragment.txtMealName.getText().toString(), price,
                                                fragment.childMealCategoryId, null,
                                                if (fragment.chkEnabled.isChecked) 1 else 0,
                                                if (fragment.chkPrintable.isChecked) 1 else 0,
                                                maxUnits, fragment.selectedUnitType, null, cost))
                            }
                        } else {
                            fragment.servicesService.insert(
                                    Service(0, fragment.txtMealName.getText().toString(), price,
                                            fragment.childMealCategoryId, null,
                                            if (fragment.chkEnabled.isChecked) 1 else 0,
                                            if (fragment.chkPrintable.isChecked) 1 else 0, maxUnits,
                                            fragment.selectedUnitType, null, cost))
                        }
                        // The toast, the label update and unSelect run only after insert returned
                        // without throwing.
                        Toast.makeText(fragment.getContext(), fragment.getString(R.string.ServiceManagement_Toast2), Toast.LENGTH_SHORT).show()
                        // With no selected category name, the label falls back to the first tab's
                        // title.
                        if (fragment.selectedMealCategoryName == null) {
                            fragment.info.setText(fragment.mTabs[0].mTitle.toString() + " " + fragment.getString(R.string.add_service))
                        } else {
                            fragment.info.setText(fragment.selectedMealCategoryName.toString() + " " + fragment.getString(R.string.add_service))
                        }
                        fragment.unSelect()
                    } catch (t: Throwable) {
                        val log: Logger = AdminServiceFragment.log
                        log.error("btnAddRemoveItems error. $t")
                        GuiUtil.showExceptionDetails(fragment.getActivity(), t, log)
                    }
                }
            }
        } else if (fragment.btnAddRemoveItems.getTag().toString().equals("DeleteSelectedItem")) {
            // Nothing is deleted here. DeleteServiceConfirmListener runs only if OK is
            // pressed.
            val alertDialog: AlertDialog.Builder = AlertDialog.Builder(fragment.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            alertDialog.setMessage(fragment.txtMealName.getText().toString() + " "
                    + fragment.getString(R.string.MealManagement_Alert3))
            alertDialog.setPositiveButton(fragment.getString(android.R.string.ok), DeleteServiceConfirmListener(fragment))
            alertDialog.setNegativeButton(fragment.getString(android.R.string.cancel), CancelDialogListener)
            alertDialog.create().show()
        } else if (fragment.btnAddRemoveItems.getTag().equals("DeleteCheckedItems")) {
            var userMsg: String?
            val alertDialog: AlertDialog.Builder = AlertDialog.Builder(fragment.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            var numSelectedItems = 0
            // Counts the items for the message. A non-empty AppData.delOperationsService gives its
            // size, so 3 entries show "Selected 3 ...". When it is empty, the count is the table
            // size for the category whose id matches the current tab's title, and a failed lookup
            // leaves it at 0.
            numSelectedItems = if (AppData.delOperationsService.size == 0) {
                try {
                    numSelectedItems = fragment.servicesService.getTableSizeByCategory(
                            fragment.serviceCategoryService.getId(
                                    fragment.mTabs[AdminServiceFragment.pagerPosition]!!.mTitle.toString())).toInt()
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
                numSelectedItems
            } else {
                AppData.delOperationsService.size
            }
            userMsg = fragment.getString(R.string.Selected) + " " + numSelectedItems + " " + fragment.getString(R.string.Meal) + " " +
                    fragment.getString(R.string.MealManagement_Alert3)
            alertDialog.setMessage(userMsg)
            // The dialog only reports the count: AdminServiceFragmentDeleteAllMealsListener runs
            // on OK, and cancel just closes it.
            alertDialog.setPositiveButton(fragment.getString(android.R.string.ok), AdminServiceFragmentDeleteAllMealsListener(fragment))
            alertDialog.setNegativeButton(fragment.getString(android.R.string.cancel), CancelDialogListener)
            alertDialog.create().show()
        }
    }
}
