/*
 * Declares listing, ID lookup, insertion, renaming and deletion of unit types, addressed by name.
 */
package com.galnerex.dao;

import com.galnerex.model.UnitType;

import java.util.List;

public interface UnitTypeDao {

    List<UnitType> getUnitTypeList();

    int getId(String name);

    void insert(UnitType unitType);

    void update(String oldName, String newName);

    void delete(String name);
}
