/*
 * Carries one bookable service: id, name, price and cost, category, enabled and printable flags,
 * duration, unit type and image bytes. The full constructor fills these but leaves
 * serviceProperties as an empty list and plu at 0. The no-argument constructor leaves every number
 * at zero and every reference null, except that list. Getters read the fields, and toString prints
 * most of them on one line.
 */
package com.galnerex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Service implements Serializable {

    public int id, enabled, printable, categoryId, duration;
    public double price, cost;
    public String serviceName, categoryName, unitTypeName;
    /**
     * An untyped list, set only through the public field; toString prints its elements.
     */
    public List<?>  serviceProperties =new ArrayList<>();
    public byte[] imgMeal;
    /**
     * Price look-up code; SERVICES has no column for it, so it is not stored.
     */
    public int plu;

    /**
     * Arguments are positional: price is third, duration comes before unitTypeName, and cost is
     * last. The image array is kept as the same reference the caller passed.
     */
    public Service(int id, String serviceName, double price, int categoryId, String categoryName, int enabled,
                   int printable, int duration, String unitTypeName, byte[] imgMeal, double cost) {
        this.id = id;
        this.serviceName = serviceName;
        this.price = price;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.enabled = enabled;
        this.printable = printable;
        this.unitTypeName = unitTypeName;
        this.imgMeal = imgMeal;
        this.duration = duration;
        this.cost = cost;
    }

    public Service() {
    }

    public int getId() {
        return id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public double getPrice() {
        return price;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getPrintable() {
        return printable;
    }

    public String getUnitTypeName() {
        return unitTypeName;
    }

    public byte[] getImgMeal() {
        return imgMeal;
    }

    public double getCost() {
        return cost;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        // cost and plu do not appear in this text, and every image byte is listed, so the output
        // grows with the picture.
        final StringBuilder sb = new StringBuilder("Service{");
        sb.append("id=").append(id);
        sb.append(", serviceName='").append(serviceName).append('\'');
        sb.append(", price=").append(price);
        sb.append(", categoryId=").append(categoryId);
        sb.append(", categoryName='").append(categoryName).append('\'');
        sb.append(", enabled=").append(enabled);
        sb.append(", printable=").append(printable);
        sb.append(", unitTypeName='").append(unitTypeName).append('\'');
        sb.append(", serviceProperties=").append(serviceProperties);
        sb.append(", imgMeal=").append(Arrays.toString(imgMeal));
        sb.append(", duration=").append(duration);
        sb.append('}');
        return sb.toString();
    }
}
