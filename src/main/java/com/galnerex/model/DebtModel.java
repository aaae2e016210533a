/*
 * Plain holder for a debt with an amount, start and expiry dates kept as strings, and an int
 * state. The dates are stored as given, without parsing or checking, and id can only be set
 * through the constructor.
 */
package com.galnerex.model;

public class DebtModel {

    public int id;
    public double amount;
    public String startDate;
    public String expireDate;
    public int state;

    public DebtModel(){}

    /**
     * start and expire go into startDate and expireDate unchanged.
     */
    public DebtModel(int id, double amount, String start, String expire, int state) {

        
        this.id = id;
        this.amount = amount;
        this.startDate = start;
        this.state = state;
        this.expireDate = expire;
    }

    public int getId() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public int getState() {
        return state;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setState(int state) {
        this.state = state;
    }
}
