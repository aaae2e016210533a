package com.galnerex.model;

import java.io.Serializable;

/**
 * Serializable with only String fields, so default serialization covers the whole object. Any
 * field may be null.
 */
public class BusinessData implements Serializable {
    public String name, adress, phoneNumber, workinghours, webSite,countryCode;

    @Override
    public String toString() {
        // countryCode is not part of this text.
        return "name :" + this.name + " adress :" + this.adress + " phone number :" + this.phoneNumber +
                "working Hours :" + this.workinghours + "website :" + this.webSite;
    }

    public String getName() {
        return name;
    }
}
