/*
 * Keeps unit types by name through the UnitTypeDao taken from the application component at
 * construction. The convenience methods add and deleteID reuse the plain DAO calls, so there is
 * one insert path and one delete path for units.
 */
package com.galnerex.service;

import com.galnerex.dao.UnitTypeDao;
import com.galnerex.model.AppData;
import com.galnerex.model.UnitType;

import java.util.List;
import java.util.Objects;

/**
 * Forwards every call to UnitTypeDao.
 */
public class UnitTypeServiceImpl implements UnitTypeService {
    public UnitTypeDao unitTypeDao;
    public UnitTypeServiceImpl() {
        // The application component must exist by now; requireNonNull throws NullPointerException
        // otherwise.
        unitTypeDao = Objects.requireNonNull(AppData.mainApplication.component).getUnitTypeDao();
    }

    @Override
    public void delete(String unitName) {
        unitTypeDao.delete(unitName);
    }

    @Override
    public int getId(String unitName) {
        return unitTypeDao.getId(unitName);
    }

    @Override
    public List<UnitType> getunitTypeList() {
        return unitTypeDao.getUnitTypeList();
    }

    @Override
    public void insert(UnitType unitType) {
        unitTypeDao.insert(unitType);
    }

    @Override
    public void update(String oldUnitName, String newUnitName) {
        unitTypeDao.update(oldUnitName,newUnitName);
    }

    @Override
    public void add(String unitName) {
        // Builds the UnitType from the name alone, so this is the same as calling insert with such
        // an object.
        unitTypeDao.insert(new UnitType(unitName));
    }

    @Override
    public void deleteID(String unitName) {
        // Makes the same DAO call as delete, so both remove the unit by name.
        unitTypeDao.delete(unitName);
    }
}
