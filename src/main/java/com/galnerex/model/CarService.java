/*
 * Plain data record of one car service order: number, customer id, type, status, info text, order
 * list, price and date.
 */
package com.galnerex.model;

import java.util.Date;

public class CarService {

    public int orderNo, customerId;
    public String type, customerInfo, orderlist, status;
    public double price;
    public Date date;

    /**
     * Argument order differs from field order: status comes before customerInfo.
     */
    public CarService(int orderNo, int customerId, String type, String status, String customerInfo, String orderlist, double price, Date date) {
        this.orderNo = orderNo;
        this.type = type;
        this.customerInfo = customerInfo;
        this.orderlist = orderlist;
        this.price = price;
        this.date = date;
        this.status = status;
        this.customerId = customerId;
    }


}
