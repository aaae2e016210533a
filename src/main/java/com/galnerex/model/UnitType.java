package com.galnerex.model;

import java.io.Serializable;

/**
 * A unit (piece, hour, ...) products and services are sold by. A new unit has id 0 until the
 * database gives it one.
 */
public class UnitType implements Serializable {
    public int id;
    public String unitName;

    public UnitType(String unitName) {
        this.unitName = unitName;
    }

    public UnitType(int id, String unitName) {
        this.id = id;
        this.unitName = unitName;
    }

    public int getId() {
        return id;
    }

    public String getUnitName() {
        return unitName;
    }
}
