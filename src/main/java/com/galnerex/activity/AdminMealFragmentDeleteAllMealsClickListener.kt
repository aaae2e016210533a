/*
 * Handles a confirm click: it first closes the dialog, then asks the fragment to run its all-meals
 * operation with the delete operation set and the delete-all progress code. Any failure is logged.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class AdminMealFragmentDeleteAllMealsClickListener(private val fragment: AdminMealFragment, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        try {
            dialog.dismiss()
            fragment.operationAllMeals(AppData.delOperations, Constants.ProgressType.DELALLMEALS.code)
        } catch (e: Throwable) {
            AdminMealFragment.log.error("AdminMealMgmt method: " + "onCreateView error. " + e.stackTrace[0].lineNumber + ": " + e.message)
        }

    }
}
