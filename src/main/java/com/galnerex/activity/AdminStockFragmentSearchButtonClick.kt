/*
 * Search-button handler. When the fragment is in search-or-slide mode, it only opens the search
 * view. Otherwise it runs a Barcode lookup on the search text and shows the search dialog when
 * that lookup finds nothing.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData

class AdminStockFragmentSearchButtonClick(private val fragment: AdminStockFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (fragment.isSearchOrSlide) {
            fragment.openSearchView()
            return
        }
        try {
            // Empty search text shows a toast and returns before the searched list is cleared.
            if (AdminStockFragment.edtSearch.text.toString() == "") {
                Toast.makeText(fragment.context, LoginActivity.getStringResources().getString(R.string.MealManagement_Toast1), Toast.LENGTH_SHORT).show()
                return
            }
            AppData.searchedStockMealList.clear()
            // A result list of size zero, not null, is what opens the dialog for the same text.
            if (fragment.productService.getProductFromSearch(AdminStockFragment.edtSearch.text.toString(), "Barcode").size < 1) {
                fragment.showSearchDialog(AdminStockFragment.edtSearch.text.toString())
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }
}
