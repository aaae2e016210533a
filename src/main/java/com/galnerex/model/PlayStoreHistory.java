/*
 * Holds one store item record for a device: item name, title, detail, price, currency, free trial
 * days and a purchase status whose values are listed under the fields. It is filled either by the
 * full constructor or field by field after the no-arg one, and read through getters.
 */
package com.galnerex.model;

public class PlayStoreHistory {
    public int id;
    public String itemName;
    public String itemTitle;
    public String deviceId;
    public String itemDetail;
    public double itemPrice;
    public int purchasedStatus;
    public String currency;
    /**
     * Kept as a String, not a number of days.
     */
    public String freeTrialDay;
//    purchasedStatus:
//    0 for not purchased and trial(default)
//    1 for purchased
//    -1 for trial


    public String getCurrency() {
        return currency;
    }

    /**
     * proPrice is accepted but has no field to go into, so it is dropped.
     */
    public PlayStoreHistory(int id, String itemTitle, String itemName, String deviceId, String itemDetail, double itemPrice, int purchasedStatus, String currency, double proPrice, String freeTrialDay) {
        this.id = id;
        this.itemName = itemName;
        this.deviceId = deviceId;
        this.itemDetail = itemDetail;
        this.itemPrice = itemPrice;
        this.purchasedStatus = purchasedStatus;
        this.itemTitle = itemTitle;
        this.currency = currency;
        this.freeTrialDay = freeTrialDay;
    }

    public PlayStoreHistory(){}

    public int getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getItemDetail() {
        return itemDetail;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public int getPurchasedStatus() {
        return purchasedStatus;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getFreeTrialDay() {
        return freeTrialDay;
    }

    @Override
    public String toString() {
        // Prints purchasedDate and sign as literal null because the class has no such fields, and
        // leaves out currency and freeTrialDay.
        return "PlayStoreHistory{" +
                "id=" + id +
                ", itemName='" + itemName + '\'' +
                ", itemTitle='" + itemTitle + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", purchasedDate=" + null +
                ", sign='" + null + '\'' +
                ", itemDetail='" + itemDetail + '\'' +
                ", itemPrice=" + itemPrice +
                ", purchasedStatus=" + purchasedStatus +
                '}';
    }
}
