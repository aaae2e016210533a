/*
 * Loads a batch of meal results into the container's tempMealList and notifies the adapter chosen
 * by AppData.listOrCardMealFragment: the card adapter or the list adapter. When no search results
 * are stored, the batch is appended. When a search is pending, the list is replaced by
 * AppData.searchedMealList and the batch is ignored. Either path resets AppData.isSearching to
 * false.
 */
package com.galnerex.activity

import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.util.ResponseListener

class AdminMealAddUpdResponseListener(private val container: AdminMealAddUpdFragmentContainer) : ResponseListener {

    // The listener delivers a raw list; its elements go straight into the meal list.
    @Suppress("UNCHECKED_CAST")
    override fun onResponse(pList: List<*>) {
        try {
            // A size below 1 means no search results are held.
            if (AppData.searchedMealList.size < 1) {
                AppData.isSearching = false
                container.tempMealList.addAll(pList as Collection<Nothing>)
                // The mode is compared against the description string of the CARD list type; any
                // other value uses the list adapter.
                if (AppData.listOrCardMealFragment == Constants.ListType.CARD.description)
                    container.cardAdapter.notifyDataSetChanged()
                 else
                    container.disadpt.notifyDataSetChanged()
            } else if (AppData.isSearching) {
                // If search results exist but isSearching is already false, neither branch runs
                // and the incoming batch is dropped.
                container.tempMealList.clear()
                container.tempMealList.addAll(AppData.searchedMealList)
                AppData.isSearching = false
                if (AppData.listOrCardMealFragment == Constants.ListType.CARD.description)
                    container.cardAdapter.notifyDataSetChanged()
                 else
                    container.disadpt.notifyDataSetChanged()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }
}
