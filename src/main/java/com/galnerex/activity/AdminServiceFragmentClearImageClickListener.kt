/*
 * Clears the meal image view of the service fragment on click by removing both its drawable and
 * its bitmap.
 */
package com.galnerex.activity

import android.view.View

internal class AdminServiceFragmentClearImageClickListener(val fragment: AdminServiceFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.apply {
            mealImage.setImageDrawable(null)
            mealImage.setImageBitmap(null)
        }
    }
}
