/*
 * Bundles a product's name, price, category number, active and printable flags and unit type;
 * toString gives one line of text for them.
 */
package com.galnerex.model;

import java.io.Serializable;

public class ProductProperty implements Serializable {
    public String productname;
    public Double productPrice;
    /**
     * This field is an int, yet toString still wraps it in single quotes, so 7 prints as
     * categoryName='7'.
     */
    public int categoryName;
    public Integer productActive, printable;
    public String unitTypeName;

    /**
     * The mealActive argument is stored in productActive, and toString labels that value
     * mealActive. Boxed arguments may be null, and they then print as null.
     */
    public ProductProperty(String productname, Double productPrice, int categoryName, Integer mealActive,Integer printable,  String unitTypeName) {
        this.productname = productname;
        this.productPrice = productPrice;
        this.categoryName = categoryName;
        this.productActive = mealActive;
        this.printable = printable;
        this.unitTypeName = unitTypeName;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ProductProperty{");
        sb.append("productname='").append(productname).append('\'');
        sb.append(", productPrice=").append(productPrice);
        sb.append(", categoryName='").append(categoryName).append('\'');
        sb.append(", mealActive=").append(productActive);
        sb.append(", printable=").append(printable);
        sb.append(", unitTypeName=").append(unitTypeName);
        sb.append('}');
        return sb.toString();
    }
}
