/*
 * Asks productService for 20 products of categoryId, starting at startIndex, on a background
 * thread, and hands the list to responseListener on the main thread.
 */
package com.galnerex.util;

import android.os.AsyncTask;

import com.galnerex.model.Product;
import com.galnerex.service.ProductService;

import java.util.List;

public class FetchItemsTask extends AsyncTask<Void, Void, List> {
    public final int startIndex;
    public final ResponseListener responseListener;
    public final int categoryId;
    public final ProductService productService;
    public List<Product> mealList;

    public FetchItemsTask(int startIndex, ResponseListener responseListener, int catId, ProductService productService) {
        this.startIndex = startIndex;
        this.responseListener = responseListener;
        this.categoryId = catId;
        this.productService = productService;
    }

    @Override
    public List<Product> doInBackground(Void... voids) {
        try {
            // On any failure, including interruption, mealList stays unset and the listener
            // receives null.
            mealList = productService.getProductList(startIndex, 20, categoryId);
        } catch (InterruptedException ex) { //ignore

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mealList;
    }

    @Override
    public void onPostExecute(List mealList) {
        //Notify the listener with the fetched items
        this.responseListener.onResponse(mealList);
    }
}
