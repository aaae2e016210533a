/*
 * Has the same shape as Property, but the price field is a boxed Double, so an absent price is
 * kept as null instead of failing.
 */
package com.galnerex.model;

import java.io.Serializable;

public class PropertyOfServices implements Serializable {

    public int id;
    public String propName;
    public int priceable;
    public Double price;
    public int mealId;

    /**
     * An empty property whose fields the caller fills; id 0 means not stored yet.
     */
    public PropertyOfServices() {
    }

    public PropertyOfServices(int id, int mealId, String propName, int priceable, Double price) {

        this.id = id;
        this.propName = propName;
        this.priceable = priceable;
        this.price = price;
        this.mealId = mealId;
    }

    public int getId() {
        return id;
    }

    public String getPropName() {
        return propName;
    }

    public int getPriceable() {
        return priceable;
    }

    /**
     * Returns null when no price was set, including after the no-argument constructor; unboxing
     * that result then throws NullPointerException.
     */
    public Double getPrice() {
        return price;
    }

    public int getMealId() {
        return mealId;
    }

    @Override
    public String toString() {
        // The text starts with Property{ and labels mealId as serviceID, the same as Property's
        // output, so printed text does not show which of the two classes it came from.
        final StringBuilder sb = new StringBuilder("Property{");
        sb.append("id=").append(id);
        sb.append(", propName='").append(propName).append('\'');
        sb.append(", priceable=").append(priceable);
        sb.append(", price=").append(price);
        sb.append(", serviceID=").append(mealId);
        sb.append('}');
        return sb.toString();
    }
}
