/*
 * Opens the delete-category dialog only when at least one meal category exists; otherwise it shows
 * a long toast.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R

class AdminServiceFragmentCategoryCheckListener(private val fragment: AdminServiceFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            // The category list is fetched again on every click, so the check reflects the current
            // data.
            if (fragment.serviceCategoryService
                    .getMealCategoryList().size > 0
            ) {
                fragment.showDelCategoryDialog()
            } else {
                Toast.makeText(
                    fragment.context,
                    fragment.getString(R.string.MealManagement_Toast5),
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (t: Throwable) {
            // Errors only print a stack trace, and no dialog or toast is shown.
            t.printStackTrace()
        }
    }
}
