package com.galnerex.service;

import com.galnerex.model.UnitType;

import java.util.List;

/**
 * Unit types are addressed by name; update renames from old name to new name.
 */
public interface UnitTypeService {

    void delete(String unitName);

    int getId(String unitName);

    List<UnitType> getunitTypeList();

    void insert(UnitType unitType);

    void update(String oldUnitName, String newUnitName);

    /**
     * Stores a new unit with this name.
     */
    void add(String unitName);

    /**
     * Deletes the unit with this name.
     */
    void deleteID(String unitName);
}
