/*
 * Opens the delete-category dialog only when the meal category service returns at least one
 * category; otherwise it shows a long toast. If the service throws, the error is printed and no
 * dialog opens.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R

class AdminMealDelCategoryClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            if (fragment.mealCategoryService.getProductCategoryList().size > 0)
                fragment.showDelCategoryDialog()
            else
                Toast.makeText(fragment.context, fragment.getString(R.string.MealManagement_Toast5), Toast.LENGTH_LONG).show()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }
}
