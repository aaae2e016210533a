/*
 * Holds one payment or subscription record: package name, purchase and end dates, virtual POS
 * order id, an active flag, price paid, type, status and refreshed months. Three constructors fill
 * it from different sources. One takes an id and Date values, one takes Date values without an id,
 * and one takes the dates as strings into purcDate and expDate instead of the Date fields. The
 * no-arg constructor with the setters lets it be filled field by field. Getters cover the string
 * dates but not the Date fields, which callers read through the public fields.
 */
package com.galnerex.model;

import java.util.Date;

public class FirebaseModelPayment {

    public int id;
    public String packageName;
    public Date purchasedDate;
    public Date endDate;
    public String virtualPosOrderId;
    /**
     * Kept as an int flag rather than a boolean; getActive and setActive read and write it
     * unchanged.
     */
    public int active;
    public double paidPrice;
    public int type;
    public String status;
    public int refreshedMonths;

    /**
     * Set only by the string-date constructor; objects built with Date values leave both null, so
     * getPurcDate and getExpDate return null for them.
     */
    public String purcDate;
    public String expDate;


    /**
     * The only constructor that sets id; every other path leaves it at 0.
     */
    public FirebaseModelPayment(int id, String packageName, Date purchasedDate, Date endDate, String virtualPosOrderId,
                                int active, double paidPrice, int type, String status, int refreshedMonths) {
        this.id = id;
        this.packageName = packageName;
        this.purchasedDate = purchasedDate;
        this.endDate = endDate;
        this.virtualPosOrderId = virtualPosOrderId;
        this.active = active;
        this.paidPrice = paidPrice;
        this.status = status;
        this.type = type;
        this.refreshedMonths = refreshedMonths;
    }

    /**
     * Leaves every field at its Java default, null or zero, until the setters or public fields
     * fill it.
     */
    public FirebaseModelPayment() {
    }

    @Override
    public String toString() {
        // Prints only four fields; price, status, type, active and the string dates are left out.
        return "FirebaseModelPayment{" +
                "packageName='" + packageName + '\'' +
                ", purchasedDate=" + purchasedDate +
                ", endDate=" + endDate +
                ", virtualPosOrderId=" + virtualPosOrderId +
                '}';
    }

    /**
     * Same as the full constructor without id, which stays 0; purcDate and expDate stay null.
     */
    public FirebaseModelPayment(String packageName, Date purchasedDate, Date endDate, String virtualPosOrderId,
                                int active, double paidPrice, int type, String status, int refreshedMonths) {
        this.packageName = packageName;
        this.purchasedDate = purchasedDate;
        this.endDate = endDate;
        this.virtualPosOrderId = virtualPosOrderId;
        this.active = active;
        this.paidPrice = paidPrice;
        this.status = status;
        this.type = type;
        this.refreshedMonths = refreshedMonths;
    }

    /**
     * Stores the dates as strings, so purchasedDate and endDate stay null and code reading those
     * Date fields sees null for objects built here.
     */
    public FirebaseModelPayment(String packageName, String purcDate, String expDate, String virtualPosOrderId,
                                int active, double paidPrice, int type, String status, int refreshedMonths) {
        this.packageName = packageName;
        this.virtualPosOrderId = virtualPosOrderId;
        this.purcDate = purcDate;
        this.expDate = expDate;
        this.active = active;
        this.paidPrice = paidPrice;
        this.status = status;
        this.type = type;
        this.refreshedMonths = refreshedMonths;
    }

    public String getVirtualPosOrderId() {
        return virtualPosOrderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPurcDate() {
        return purcDate;
    }

    public String getExpDate() {
        return expDate;
    }

    public double getPaidPrice() {
        return paidPrice;
    }

    public int getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public int getRefreshedMonths() {
        return refreshedMonths;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setPurchasedDate(Date purchasedDate) {
        this.purchasedDate = purchasedDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPaidPrice(double paidPrice) {
        this.paidPrice = paidPrice;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRefreshedMonths(int refreshedMonths) {
        this.refreshedMonths = refreshedMonths;
    }
}
