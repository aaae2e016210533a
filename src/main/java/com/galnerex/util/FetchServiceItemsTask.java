package com.galnerex.util;

import android.os.AsyncTask;

import com.galnerex.model.AppData;
import com.galnerex.model.Service;
import com.galnerex.service.ServicesService;

import java.util.List;

/**
 * Loads one page of services for a category off the main thread and passes the result to the
 * listener, unless a service search is showing its results.
 */
public class FetchServiceItemsTask extends AsyncTask<Void, Void, List> {

    /**
     * Callback that receives a page of services; the page is null when the fetch failed.
     */
    public interface MealsListener {
        void onResponse(List<Service> items);
    }

    public final int startIndex;
    public final MealsListener responseListener;
    public final int categoryId;
    public final ServicesService servicesService;
    public List<Service> mealList;

    public FetchServiceItemsTask(int startIndex, MealsListener responseListener, int catId, ServicesService servicesService) {
        this.startIndex = startIndex;
        this.responseListener = responseListener;
        this.categoryId = catId;
        this.servicesService = servicesService;
    }

    @Override
    public List<Service> doInBackground(Void... voids) {
        try {
            // Fixed page size of 20, starting at startIndex.
            mealList = servicesService.getServiceList(startIndex, 20, categoryId);
        } catch (InterruptedException ex) { //ignore

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // On any failure mealList stays null.
        return mealList;
    }

    @Override
    public void onPostExecute(List mealList) {
        // While search results are shown the fetched page is dropped, so the results stay alone in
        // the container's list.
        if (AppData.searchedServiceList.size() < 1) {
            AppData.isSearching = false;
            //Notify the listener with the fetched items
            this.responseListener.onResponse(mealList);
        }
    }
}
