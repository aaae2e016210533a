/*
 * Pairs a date string with a count; the no-arg constructor leaves date null and count 0.
 */
package com.galnerex.model;

public class SmsFirebase {
    public SmsFirebase() {
    }
    public String date;
    public int count;

    public SmsFirebase(String date, int count) {
        this.date = date;
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
