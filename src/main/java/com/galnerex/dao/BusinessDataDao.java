package com.galnerex.dao;

import com.galnerex.model.BusinessData;

/**
 * Access to the business record, which the implementation always addresses as row ID 1.
 */
public interface BusinessDataDao {
    /**
     * Restoran bilgilerini içeren BusinessData veri nesnesini döner.
     */
    BusinessData getData();
    
    /**
     * Restoran adını döner.
     */
    String getName(int restaurantId);
    
    /**
     * Restoran adresini döner.
     */
    String getAdress(int restaurantId);
    
    /**
     * Restoran telefon numarasını döner.
     */
    String getPhoneNumber(int restaurantId);
    
    /**
     * Restoran web sitesi bilgisini döner.
     */
    String getWebsite(int restaurantId);
    
    /**
     * Restoran çalışma saatlerini döner.
     */
    String getWorkingHours(int restaurantId);
    
    /**
     * Overwrites every field at once, so callers must pass current values for fields they leave
     * unchanged.
     */
    void update(String name, String adress, String phone, String workingHours, String website, String countryCode);
}
