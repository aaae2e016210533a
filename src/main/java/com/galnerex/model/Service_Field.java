/*
 * Describes a field that a service can carry, with an id, name, status, detail text, enabled flag
 * and prev_status. The nested Order_Service_Field links such a field to an order by ids.
 */
package com.galnerex.model;

import java.io.Serializable;

/**
 * Because the class implements Cloneable, Object.clone makes a field-by-field copy instead of
 * throwing CloneNotSupportedException. The class does not override clone, so clone stays
 * protected.
 */
public class Service_Field  implements Serializable, Cloneable {
    public int id;
    public String name;
    public int status;
    public String detail;
    public int enabled;
    /**
     * It is kept beside status so a status and the one before it can be held together.
     */
    public int prev_status;

    public Service_Field(int id, String name, int status, String detail,
                         int enabled, int prev_status) {
        super();
        this.id = id;
        this.name = name;
        this.status = status;
        this.detail = detail;
        this.enabled = enabled;
        this.prev_status = prev_status;
    }

    public String getDetail() {
        return detail;
    }
    public int getEnabled() {
        return enabled;
    }
    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public int getPrev_status() {
        return prev_status;
    }
    public int getStatus() {
        return status;
    }

    /**
     * A no-arg constructor leaves the ints at 0 and name and detail null until they are assigned.
     */
    public Service_Field(){}

    @Override
    public String toString() {
        return "Service_Field{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", detail='" + detail + '\'' +
                ", enabled=" + enabled +
                ", prev_status=" + prev_status +
                '}';
    }

    /**
     * Being static, it holds no reference to an enclosing Service_Field; it stores only the
     * fieldId and orderId it joins.
     */
    public static class Order_Service_Field  implements Serializable, Cloneable {
        public int id;
        public int fieldId;
        public int orderId;

        public Order_Service_Field(int id, int fieldId, int orderId) {
            super();
            this.id = id;
            this.fieldId = fieldId;
            this.orderId = orderId;
        }

        @Override
        public String toString() {
            return "Order_Service_Field{" +
                    "id=" + id +
                    ", fieldId=" + fieldId +
                    ", orderId=" + orderId +
                    '}';
        }
    }
}
