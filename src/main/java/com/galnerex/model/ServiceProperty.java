/*
 * Carries the settings of one service: name, price, an int category, active and printable flags
 * and a unit type name. The constructor sets every field, and toString formats them.
 */
package com.galnerex.model;

import java.io.Serializable;

public class ServiceProperty implements Serializable {
    public String servicename;
    /**
     * The boxed Double and Integer fields may hold null, which toString prints as the word null.
     */
    public Double servicePrice;
    public int categoryName;
    public Integer serviceActive;
    public Integer printable;
    public String unitTypeName;

    public ServiceProperty(String servicename, Double servicePrice, int categoryName, Integer serviceActive,
                           Integer printable, String unitTypeName) {
        this.servicename = servicename;
        this.servicePrice = servicePrice;
        this.categoryName = categoryName;
        this.serviceActive = serviceActive;
        this.printable = printable;
        this.unitTypeName = unitTypeName;
    }

    @Override
    public String toString() {
        // The label reads ProductProperty, and the int categoryName is printed inside quotes.
        return "ProductProperty{" +
                "servicename='" + servicename + '\'' +
                ", servicePrice=" + servicePrice +
                ", categoryName='" + categoryName + '\'' +
                ", serviceActive=" + serviceActive +
                ", printable=" + printable +
                ", unitTypeName=" + unitTypeName +
                '}';
    }
}
