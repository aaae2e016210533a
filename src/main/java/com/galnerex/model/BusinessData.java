package com.galnerex.model;

import java.io.Serializable;

/**
 * Serializable with only String fields, so default serialization covers the whole object. Any
 * field may be null.
 */
public class BusinessData implements Serializable {
    public String name, adress, phoneNumber, workinghours, webSite,countryCode;
    /**
     * Not stored in BUSINESS_DATA, so it stays false for every record read from it.
     */
    public boolean isTrialMode;

    @Override
    public String toString() {
        // countryCode is not part of this text.
        return "name :" + this.name + " adress :" + this.adress + " phone number :" + this.phoneNumber +
                "working Hours :" + this.workinghours + "website :" + this.webSite;
    }

    public String getName() {
        return name;
    }

    /**
     * The street line of the address, which is kept whole in adress.
     */
    public String getStreet1() {
        return adress;
    }
}
