package com.galnerex.util;

import android.os.AsyncTask;

import com.galnerex.activity.AdminServiceFragmentContainer;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Service;
import com.galnerex.service.ServicesService;

import java.util.List;

/**
 * Loads one page of services, then updates AdminServiceFragmentContainer's list and adapter
 * directly.
 */
public class FetchServiceItemsTask extends AsyncTask<Void, Void, List> {
    public final int startIndex;
    public final AdminServiceFragmentContainer responseListener;
    public final int categoryId;
    public final ServicesService servicesService;
    public List<Service> mealList;

    public FetchServiceItemsTask(int startIndex, AdminServiceFragmentContainer responseListener, int catId, ServicesService servicesService) {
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
        //Update the container's list after the list is fetched
        AdminServiceFragmentContainer container = this.responseListener;
        try {
            // With no search results, the fetched page is appended and the adapter for the current
            // list/card mode is refreshed.
            if (AppData.searchedServiceList.size() < 1) {
                AppData.isSearching = false;
                // A null result throws here and is only printed by the catch below.
                container.tempMealList.addAll(mealList);
                if (AppData.listOrCardServiceFragment.equals(Constants.ListType.CARD.getDescription())) {
                    container.cardAdapter.notifyDataSetChanged();
                } else {
                    container.disadpt.notifyDataSetChanged();
                }
            } else if (AppData.isSearching) {
                container.tempMealList.clear();
                container.tempMealList.addAll(AppData.searchedServiceList);
                AppData.isSearching = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
