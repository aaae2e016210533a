/*
 * Fills the stock fragment's tempList from a ResponseListener callback and notifies its adapter.
 * The cash register role appends the data and then keeps only products with positive stock. Other
 * roles either append the data or, while a search is pending, replace the list with the stored
 * search results.
 */
package com.galnerex.activity

import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.model.Product
import com.galnerex.util.ResponseListener

internal class AdminStockContentResponseListener(val fragment: AdminStockContentFragment):ResponseListener {
    /**
     * Called with the retrieved data.
     *
     * @param data data retrieved
     */

    override fun onResponse(data: MutableList<Product?>?) {
        fragment.run {
            try {
                if (AppData.role.equals(Constants.Role.CASH_REGISTER)) {
                    // The filter rebuilds the whole list from a copy, so products already in
                    // tempList are also dropped when their stock is null, zero or negative.
                    tempList.addAll(data!!)
                    val newList: ArrayList<Product> = ArrayList<Product>(tempList)

                    tempList.clear()

                    for (meal in newList) {
                        val numberOfStock = meal.stockNumber

                        if (numberOfStock != null && numberOfStock.toInt() > 0) {
                            tempList.add(meal)
                        }
                    }

                    adminStockdispAdapter!!.notifyDataSetChanged()
                } else {
                    if (AppData.searchedStockMealList
                            .size < 1
                    ) {
                        AppData.isSearching = false
                        tempList.addAll(data!!)

                        adminStockdispAdapter!!.notifyDataSetChanged()
                    } else if (AppData.isSearching) {
                        tempList.clear()
                        tempList.addAll(AppData.searchedStockMealList)
                        adminStockdispAdapter!!.notifyDataSetChanged()
                        AppData.isSearching = false
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
