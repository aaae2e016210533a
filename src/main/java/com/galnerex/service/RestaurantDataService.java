package com.galnerex.service;

import com.galnerex.model.BusinessData;

/**
 * Read and update access to the business record; the getters look up a record by id.
 */
public interface RestaurantDataService {

    String getAdress(int id);

    BusinessData getData();

    String getName(int id);

    String getPhoneNumber(int id);

    String getWebsite(int id);

    String getWorkingHours(int id);

    void update(String name, String adress, String phone, String workingHours, String website, String countryCode);

    /**
     * The first business record (ID 1), the one getData reads.
     */
    BusinessData getFirstRestaurantData();

    /**
     * Redraws the cash register's navigation drawer after a setting it shows has changed.
     */
    void refreshNaviDrawer();
}
