/*
 * Fetches one page of products for a category on a background thread and merges it into the given
 * fragment's tempMealList, then refreshes the adapter for the current display mode. doInBackground
 * stores the service result in mealList and returns it. onPostExecute runs on the UI thread. There
 * it either replaces the fragment's list with AppData.searchedCashMealList, when that list is
 * non-empty, or appends the fetched page. It then notifies the card adapter or the list adapter,
 * depending on AppData.listOrCardQuickOrder.
 */
package com.galnerex.activity;

import android.os.AsyncTask;

import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Product;
import com.galnerex.service.ProductService;

import java.util.List;

public class CashFetchItemTasks extends AsyncTask<Void, Void, List<Product>> {

    public List<Product> mealList;
    public final int startIndex;
    public final WaiterMealContentFragment fragment;
    public final ProductService productService;
    public final int categoryId;

    public CashFetchItemTasks(int startIndex, WaiterMealContentFragment fragment, ProductService productService, int categoryId) {
        this.startIndex = startIndex;
        this.fragment = fragment;
        this.productService = productService;
        this.categoryId = categoryId;
    }

    @Override
    public List<Product> doInBackground(Void... params) {
        try {
            // Asks for at most 20 products starting at startIndex. If the call throws, mealList
            // keeps its earlier value, which is null for a task that has not run before.
            mealList = productService.getProductList(startIndex, 20, categoryId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return mealList;
    }

    @Override
    public void onPostExecute(List<Product> updatedItem) {
        try {
            // A running search replaces the list; otherwise the fetched page is appended
            if (AppData.searchedCashMealList.size() > 0) {
                fragment.tempMealList.clear();
                fragment.tempMealList.addAll(AppData.searchedCashMealList);
            } else {
                fragment.tempMealList.addAll(updatedItem);
            }
            // The stored mode string is compared with the CARD description. Any other value falls
            // through to the list adapter.
            if (AppData.listOrCardQuickOrder.equals(Constants.ListType.CARD.getDescription())) {
                fragment.waiterMealCardAdapter.notifyDataSetChanged();
            } else {
                fragment.waiterMealAdapter.notifyDataSetChanged();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Told whether a lazy fetch of the fragment's list succeeded.
     */
    public interface OnCompletionTasksListener {
        void onCompletion(boolean result);
    }
}
