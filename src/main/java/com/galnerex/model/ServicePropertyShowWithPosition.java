/*
 * Pairs a ServicePropertyShow with an int position so a property entry can be tied to a slot, such
 * as a line in an order.
 */
package com.galnerex.model;

import java.io.Serializable;

public class ServicePropertyShowWithPosition implements Serializable {
    public int position;
    public ServicePropertyShow servicePropertyShow;

    public ServicePropertyShowWithPosition(int position, ServicePropertyShow servicePropertyShow) {
        this.position = position;
        this.servicePropertyShow = servicePropertyShow;
    }

    @Override
    public String toString() {
        // The inner toString ends with a newline, so this text breaks before the closing brace.
        return "ServicePropertyShowWithPosition{" +
                "position=" + position +
                ", servicePropertyShow=" + servicePropertyShow +
                '}';
    }

    public int getPosition() {
        return position;
    }

    public ServicePropertyShow getServicePropertyShow() {
        return servicePropertyShow;
    }
}
