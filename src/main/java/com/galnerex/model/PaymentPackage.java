/*
 * Describes a purchasable package by title, price and a type code whose values 1 to 3 are listed
 * in the comment above the no-arg constructor.
 */
package com.galnerex.model;

public class PaymentPackage {
    public String title;
    public double price;
    public int type;

    //1 for regular
    //2 for offline plugin
    //3 for online plugin

    public PaymentPackage() {
    }

    public PaymentPackage(String title, double price, int type) {
        this.title = title;
        this.price = price;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }
}
