/*
 * Holds one property chosen for an ordered item and renders it as one line of text.
 */
package com.galnerex.model;

public class ProductPropertyShow implements java.io.Serializable {
    public String productName;
    public String propName;
    public double propPrice;
    /**
     * Position of the property in its item's list, counted from 1.
     */
    public int id;
    public int priceable;

    public ProductPropertyShow() {
    }

    public ProductPropertyShow(String productName, String propName, double propPrice) {
        this.productName = productName;
        this.propName = propName;
        this.propPrice = propPrice;
    }

    @Override
    public String toString() {
        // A positive price adds the price and AppData.symbollocale in parentheses, so a propPrice
        // of 2.5 yields propName(2.5 symbol); a price of zero or less yields propName alone. Each
        // result ends in a newline.
        if (propPrice > 0) {
            return propName + "(" + propPrice + " " + AppData.symbollocale + ")\n";
        } else {
            return propName + "\n";
        }
    }
}
