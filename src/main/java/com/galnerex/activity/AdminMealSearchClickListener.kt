/*
 * Opens the search view when isSearchOrSlide is true. Otherwise, it runs a barcode search on the
 * text in AdminMealFragment.edtSearch.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData

class AdminMealSearchClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        if (fragment.isSearchOrSlide) {
            fragment.openSearchView()
        } else {
            try {
                // Empty search text only shows a toast.
                if (AdminMealFragment.edtSearch.getText().toString() == "") {
                    Toast.makeText(fragment.context, fragment.getString(R.string.MealManagement_Toast1), Toast.LENGTH_SHORT).show()
                } else {
                    // Empties the shared search result list before the new search.
                    AppData.searchedMealList.clear()
                    // The search runs with "Barcode" as its second argument. Zero results opens
                    // the search dialog with the typed text; any results open nothing here.
                    if (fragment.mealService.getProductFromSearch(AdminMealFragment.edtSearch.getText().toString(), "Barcode").size < 1) {
                        fragment.showSearchDialog(AdminMealFragment.edtSearch.getText().toString())
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
    }
}
