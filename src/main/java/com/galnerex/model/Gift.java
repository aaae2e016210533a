/*
 * Holds one gifted item of an order as plain public fields: order id, gifted id, type and count.
 */
package com.galnerex.model;

public class Gift {

    public int orderId;
    public int giftedId;
    public int type;
    public int count;

    /**
     * The id argument has no field to go into, so only the other four values are kept.
     */
    public Gift(int id, int orderId, int giftedId, int type, int count) {
        this.orderId = orderId;
        this.giftedId = giftedId;
        this.type = type;
        this.count = count;
    }
}
