/*
 * Removes the meal picture by clearing both the drawable and the bitmap on the image view.
 */
package com.galnerex.activity

import android.view.View

class ClearMealImageListener(private val fragment: AdminMealFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.mealImage.setImageDrawable(null)
        fragment.mealImage.setImageBitmap(null)
    }
}
