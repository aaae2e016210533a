/*
 * Records one stock change: a row id, the meal id, the quantity and when it was updated.
 */
package com.galnerex.model;

import java.util.Date;

public class StockHistoryModel {
    public long id;
    public int meal_Id;
    public int stock_quatity;
    public Date stock_update_date;


    /**
     * The Date is stored as the caller's reference, not a copy, so changing that Date later also
     * changes this record.
     */
    public StockHistoryModel(long id, int meal_id, int stock_quatity, Date stock_update_date) {
        this.id = id;
        this.meal_Id = meal_id;
        this.stock_quatity = stock_quatity;
        this.stock_update_date = stock_update_date;
    }

    @Override
    public String toString() {
        // The label printed is StockHistoryChangeModel, not the class name.
        return "StockHistoryChangeModel{" +
                "id=" + id +
                ", meal_Id=" + meal_Id +
                ", stock_quatity=" + stock_quatity +
                ", stock_update_date=" + stock_update_date +
                '}';
    }
}
