/*
 * Pairs a payment type name with an amount; toString renders type, amount and the currency symbol
 * taken from AppData at call time.
 */
package com.galnerex.model;

import java.io.Serializable;

public class PriceInfo implements Serializable {

    public String paymentType;
    /**
     * Boxed, so a null amount prints as the word null in toString.
     */
    public Double paymentAmount;

    public PriceInfo(String paymentType, Double paymentAmount){
        this.paymentType = paymentType;
        this.paymentAmount = paymentAmount;
    }

    @Override
    public String toString() {
        return paymentType + " : " + paymentAmount + " " + AppData.symbollocale;
    }
}
