package com.galnerex.adminobservers;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the edited business data of the restaurant data screen and hands it to the registered
 * observers when updateRestaurantInfo is called. requestData is name, address, phone, website,
 * working hours and country code, in that order.
 */
public class RestaurantDataUpdateObservable {

    public final EditText etName;
    public final EditText etAddress;
    public final EditText etPhoneNumber;
    public final EditText etWebsite;
    public final EditText etWorkingHours;
    public final List<String> requestData;

    public final List<AdminRestaurantDataUpdateObserver> observers = new ArrayList<>();

    public RestaurantDataUpdateObservable(EditText etName, EditText etAddress, EditText etPhoneNumber, EditText etWebsite, EditText etWorkingHours, List<String> requestData) {
        this.etName = etName;
        this.etAddress = etAddress;
        this.etPhoneNumber = etPhoneNumber;
        this.etWebsite = etWebsite;
        this.etWorkingHours = etWorkingHours;
        this.requestData = requestData;
    }

    public void registerObserver(AdminRestaurantDataUpdateObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Passes the data to every registered observer, in registration order. Returns false when an
     * observer could not save it.
     */
    public boolean updateRestaurantInfo() {
        boolean saved = true;
        for (AdminRestaurantDataUpdateObserver observer : observers) {
            saved &= observer.onRestaurantDataUpdate(requestData);
        }
        return saved;
    }
}
