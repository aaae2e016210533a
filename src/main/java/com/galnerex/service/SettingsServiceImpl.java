package com.galnerex.service;

import com.galnerex.dao.SettingsDao;
import com.galnerex.model.AppData;

import java.util.Objects;
import com.galnerex.model.Settings;

/**
 * Forwards every call to SettingsDao; the device settings and the working data version are kept
 * there as named values.
 */
public class SettingsServiceImpl implements SettingsService {

    public SettingsDao settingsDao;

    /**
     * Throws NullPointerException if the application component is still null.
     */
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
    public void getPaymentReceiptSettings(SettingsListener listener) {
        Settings.DeviceSettings deviceSettings = new Settings.DeviceSettings(settingsDao.getValue("DEVICE_START_DATE"));
        listener.onSettings(new Settings.Report(new Settings(deviceSettings)));
    }

    @Override
    public void setDeviceSettings(Settings.DeviceSettings deviceSettings, Runnable onSaved) {
        settingsDao.insertOrUpdate("DEVICE_START_DATE", deviceSettings.getStartDate());
        onSaved.run();
    }

    @Override
    public void resetWorkingRestaurantDataVersion(String version) {
        settingsDao.insertOrUpdate("WORKING_RESTAURANT_DATA_VERSION", version);
    }
}
