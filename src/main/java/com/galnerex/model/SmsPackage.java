/*
 * Describes an SMS package with a title, a price and an int type. The no-arg constructor leaves
 * all of them unset.
 */
package com.galnerex.model;

public class SmsPackage {
    public SmsPackage() {
    }

    public String title;
    public double price;
    public int type;




    public SmsPackage(String title, double price, int type) {
        this.title = title;
        this.price = price;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }
}
