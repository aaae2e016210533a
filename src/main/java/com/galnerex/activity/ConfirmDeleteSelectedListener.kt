/*
 * Runs when the user confirms deleting the meal being edited. It deletes the meal at
 * fragment.mealIdUpdate and then its properties, refreshes the drawer's meal count, and resets the
 * form through unSelect. It also clears the checked-meal list, shows a selected count of 0, and
 * closes the dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

import com.galnerex.R
import com.galnerex.model.AppData

class ConfirmDeleteSelectedListener (
    private val fragment: AdminMealFragment,
        private val dialog: AlertDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            try {
                // The meal is deleted before its properties. If the first delete throws, the
                // properties stay, nothing else runs, and the dialog stays open.
                fragment.mealService.delete(fragment.mealIdUpdate)
                AdminMealFragment.propertyService.deleteWitMealId(fragment.mealIdUpdate)
                // Drawer entry 1 holds the meal count; only the first non-null drawer list is
                // refreshed.
                if (AdminActivity.navDrawerItems != null) {
                    AdminActivity.navDrawerItems.get(1).count =
                        fragment.mealService.getTableSize().toString()
                    AdminActivity.navDrawerAdapter.notifyDataSetChanged()
                } else if (ServiceManagerActivity.navDrawerItems != null) {
                    ServiceManagerActivity.navDrawerItems.get(1).count =
                        fragment.mealService.getTableSize().toString()
                    ServiceManagerActivity.navDrawerAdapter.notifyDataSetChanged()
                }
                fragment.info.setText(fragment.selectedMealCategoryName + " " + fragment.getString(R.string.add))
                fragment.unSelect()
                // The label is set again after unSelect, using the same rule as after adding a
                // meal: the selected category name, or the first tab's title when none is
                // selected.
                if (fragment.selectedMealCategoryName == null)
                    fragment.info.setText("${fragment.mTabs.get(0).mTitle} " + fragment.getString(R.string.add))
                else
                    fragment.info.setText(fragment.selectedMealCategoryName + " " + fragment.getString(R.string.add))
                // Clearing the checked list first makes the counter read the selected string
                // followed by 0.
                AppData.delOperations.clear()
                AdminMealFragment.txtSelectedDeleteMeal.setText(fragment.getString(R.string.Selected) + " " + AppData.delOperations.size)
                dialog.dismiss()
            } catch (ex: Throwable) {
                AdminMealFragment.log.error("onCreateView error. " + ex.message)
            }
        }
}
