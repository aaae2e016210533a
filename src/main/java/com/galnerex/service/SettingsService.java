package com.galnerex.service;

import com.galnerex.model.Settings;

/**
 * String key-value settings, plus the last order id.
 */
public interface SettingsService {

    long getLastOrderId();

    String getValue(String variable);

    void insertOrUpdate(String variable, String value);

    /**
     * Reads the device settings kept in SETTINGS and hands them to the listener.
     */
    void getPaymentReceiptSettings(SettingsListener listener);

    /**
     * Stores the device settings in SETTINGS, then runs onSaved.
     */
    void setDeviceSettings(Settings.DeviceSettings deviceSettings, Runnable onSaved);

    /**
     * Stores the version of the business data the register works with.
     */
    void resetWorkingRestaurantDataVersion(String version);

    /**
     * Receives the settings read by getPaymentReceiptSettings.
     */
    interface SettingsListener {
        void onSettings(Settings.Report settingsReport);
    }
}
