/*
 * Holds one property attached to an item by mealId: its id, name, a priceable flag and a price,
 * which toString prints on one line.
 */
package com.galnerex.model;

import java.io.Serializable;

public class Property implements Serializable {

    public int id;
    public String propName;
    public int priceable;
    public double price;
    public int mealId;

    /**
     * An empty property whose fields the caller fills; id 0 means not stored yet.
     */
    public Property() {
    }

    /**
     * The price arrives boxed but the field is a primitive double, so passing null throws
     * NullPointerException here.
     */
    public Property(int id, int mealId, String propName, int priceable, Double price) {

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
     * Boxes the primitive field, so this never returns null; an unset price reads as 0.0.
     */
    public Double getPrice() {
        return price;
    }

    public int getMealId() {
        return mealId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Property{");
        sb.append("id=").append(id);
        sb.append(", propName='").append(propName).append('\'');
        sb.append(", priceable=").append(priceable);
        sb.append(", price=").append(price);
        // mealId is printed under the label serviceID.
        sb.append(", serviceID=").append(mealId);
        sb.append('}');
        return sb.toString();
    }
}
