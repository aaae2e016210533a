package com.galnerex.service;

/**
 * String key-value settings, plus the last order id.
 */
public interface SettingsService {

    long getLastOrderId();

    String getValue(String variable);

    void insertOrUpdate(String variable, String value);

    /**
     * Stores the version of the business data the register works with.
     */
    void resetWorkingRestaurantDataVersion(String version);
}
