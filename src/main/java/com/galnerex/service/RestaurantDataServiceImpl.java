/*
 * Gives the rest of the app the stored business record: name, address, phone, website and working
 * hours. Each data call goes to the BusinessDataDao taken from the application component when the
 * service is built. refreshNaviDrawer is the one method that touches the UI instead: it asks the
 * drawer adapter of the open cash register screen to redraw.
 */
package com.galnerex.service;

import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.galnerex.dao.BusinessDataDao;
import com.galnerex.model.AppData;
import com.galnerex.model.BusinessData;

import java.util.Objects;

/**
 * Passes every data call straight to the DAO without checks or conversion.
 */
public class RestaurantDataServiceImpl implements RestaurantDataService {

    public BusinessDataDao dao;

    public RestaurantDataServiceImpl() {
        // The application component must exist before this service is constructed; requireNonNull
        // throws NullPointerException otherwise.
        dao = Objects.requireNonNull(AppData.mainApplication.component).getRestaurantDataDao();
    }

    @Override
    public String getAdress(int id) {
        return dao.getAdress(id);
    }

    @Override
    public BusinessData getData() {
        return dao.getData();
    }

    @Override
    public String getName(int id) {
        return dao.getName(id);
    }

    @Override
    public String getPhoneNumber(int id) {
        return dao.getPhoneNumber(id);
    }

    @Override
    public String getWebsite(int id) {
        return dao.getWebsite(id);
    }

    @Override
    public String getWorkingHours(int id) {
        return dao.getWorkingHours(id);
    }

    @Override
    public void update(String name, String adress, String phone, String workingHours, String website, String countryCode) {
        dao.update(name, adress, phone, workingHours, website, countryCode);
    }

    @Override
    public BusinessData getFirstRestaurantData() {
        // Makes the same DAO call as getData, so the two methods return the same record.
        return dao.getData();
    }

    @Override
    public void refreshNaviDrawer() {
        // Nothing to redraw while no cash register screen is open.
        if (AppData.cashRegisterActivity == null || AppData.cashRegisterActivity.mDrawerList == null) {
            return;
        }
        // The drawer list and its adapter are read at call time, so a reopened screen is handled
        // without caching anything here.
        ListAdapter adapter = AppData.cashRegisterActivity.mDrawerList.getAdapter();
        // Only a BaseAdapter offers notifyDataSetChanged; with any other ListAdapter the call does
        // nothing and the drawer keeps its old content.
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }
}
