package com.galnerex.activity;

import android.os.AsyncTask;

import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Service;
import com.galnerex.service.ServicesService;

import java.util.List;

//Seçilen Cihazların Bilgilerini Getirme İşlemlerini Threat halde yürüten class
public class ServiceFetchItemTasks extends AsyncTask<Void, Void, List<Service>> {
    /**
     * Keeps its previous value, null for a new task, when the fetch throws.
     */
    public List<Service> mealList;
    public final int startIndex; // Cihaz bilgilerinin hangi numaralı katalogtan itibaren getirileceği
    public final int categoryId; // İşlem yapılacak kategory id'si
    public final ServicesService servicesService;
    public final WaiterServiceContentFragment fragment;

    public ServiceFetchItemTasks(int startIndex, WaiterServiceContentFragment fragment, ServicesService servicesService, final int categoryId) {
        this.startIndex = startIndex;
        this.fragment = fragment;
        this.servicesService = servicesService;
        this.categoryId = categoryId;
    }

    @Override
    protected List<Service> doInBackground(Void... voids) {
        // Pages are fetched 20 at a time, starting at startIndex. Any failure is only printed.
        try {
            //Servis listesinin gelmesi
            mealList = servicesService.getServiceList(startIndex, 20, categoryId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mealList;
    }

    /**
     * Runs on the UI thread, so the fragment's list and adapters may be changed here. The fragment
     * is the one that started this task.
     */
    @Override
    protected void onPostExecute(final List<Service> cashServiceList) {
        try {
            //Arama sonucu varsa liste arama sonucuyla değiştirilir.
            if (AppData.searchedCashServiceList.size() > 0) {
                // A non-empty search result replaces the whole list and drops the pages already
                // loaded.
                fragment.tempMealList.clear();
                fragment.tempMealList.addAll(AppData.searchedCashServiceList);
            } else {
                // Without a search, each page is appended, so the list grows by up to 20 per task.
                // A null result throws here and is caught below.
                fragment.tempMealList.addAll(cashServiceList);
            }
            // The list type stored in AppData decides whether the card adapter or the list
            // adapter is refreshed.
            if (AppData.listOrCardServiceOrder.equals(Constants.ListType.CARD.getDescription())) {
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
