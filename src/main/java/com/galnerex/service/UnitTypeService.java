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
}
