/*
 * Holds one order line for a service: the Service object, its id, name, unit price, quantity, a
 * hasProperty flag, a total, the chosen property entries and a position. The constructor sets all
 * fields, which are also public, and the getters only read them back. Nothing here derives the
 * total from price, quantity or properties.
 */
package com.galnerex.model;

import java.io.Serializable;
import java.util.List;

public class ServiceOrder implements Serializable {
    public int serviceID;
    public String mealName;
    public double mealPrice;
    public double quantity;
    public int hasProperty;
    public double totalPrice;
    public List<ServicePropertyShow> propertiesList;
    public int position;
    public Service meal;

    /**
     * The servicename and servicePrice arguments land in mealName and mealPrice, and totalPrice is
     * stored as passed, so callers must compute it themselves.
     */
    public ServiceOrder(Service meal, int serviceID, String servicename, double servicePrice, double quantity,
                        int hasProperty, double totalPrice, List<ServicePropertyShow> propertiesList,
                        int position) {
        this.serviceID = serviceID;
        mealName = servicename;
        this.mealPrice = servicePrice;
        this.quantity = quantity;
        this.hasProperty = hasProperty;
        this.totalPrice = totalPrice;
        this.propertiesList = propertiesList;
        this.position = position;
        this.meal = meal;
    }

    public int getHasProperty() {
        return hasProperty;
    }

    public Service getMeal() {
        return meal;
    }

    public String getMealName() {
        return mealName;
    }

    public int getPosition() {
        return position;
    }

    public List<ServicePropertyShow> getPropertiesList() {
        return propertiesList;
    }

    public double getQuantity() {
        return quantity;
    }

    public int getServiceID() {
        return serviceID;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    @Override
    public String toString() {
        // The text opens with the label QuickOrder and prints mealName under the key ProductName,
        // so log searches must use those keys.
        return "QuickOrder{" +
                "serviceID=" + serviceID +
                ", ProductName='" + mealName + '\'' +
                ", mealPrice=" + mealPrice +
                ", quantity=" + quantity +
                ", hasProperty=" + hasProperty +
                ", totalPrice=" + totalPrice +
                ", propertiesList=" + propertiesList +
                ", position=" + position +
                ", meal=" + meal +
                '}';
    }
}
