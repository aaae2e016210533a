/*
 * Reads and writes named setting values through the SettingsDao taken from the application
 * component at construction.
 */
package com.galnerex.service;

import com.galnerex.dao.SettingsDao;
import com.galnerex.model.AppData;

import java.util.Objects;

/**
 * Forwards every call to SettingsDao; the working data version is kept there as a named value.
 */
public class SettingsServiceImpl implements SettingsService {

    public SettingsDao settingsDao;

    public SettingsServiceImpl() {
        settingsDao = Objects.requireNonNull(AppData.mainApplication.component).getSettingsDao();
    }

    @Override
    public long getLastOrderId() {
        return settingsDao.getLastOrderId();
    }

    @Override
    public String getValue(String variable) {
        return settingsDao.getValue(variable);
    }

    @Override
    public void insertOrUpdate(String variable, String value) {
        settingsDao.insertOrUpdate(variable, value);
    }

    @Override
    public void resetWorkingRestaurantDataVersion(String version) {
        // Uses insertOrUpdate, so each call replaces the earlier version; the stored value is read
        // back with getValue("WORKING_RESTAURANT_DATA_VERSION").
        settingsDao.insertOrUpdate("WORKING_RESTAURANT_DATA_VERSION", version);
    }
}
