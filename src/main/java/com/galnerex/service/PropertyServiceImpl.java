/*
 * Service-layer access to product properties that holds only a PropertyDao, taken from the
 * application component in the constructor, and forwards each call to it.
 */
package com.galnerex.service;

import com.galnerex.dao.PropertyDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Property;

import java.util.List;

public class PropertyServiceImpl implements PropertyService {

    public PropertyDao propertyDao;

    public PropertyServiceImpl() {
        // AppData.mainApplication.component must exist before this runs, or construction fails
        // with NullPointerException.
        this.propertyDao = AppData.mainApplication.component.getPropertyDao();
    }

    @Override
    public void delete(int id) {
        propertyDao.delete(id);
    }

    @Override
    public void deleteWitMealId(int mealId) {
        propertyDao.deleteWitMealId(mealId);
    }

    @Override
    public List<Property> getPropList(int mealId) {
        return propertyDao.getPropList(mealId);
    }

    @Override
    public List<String> getPropNameList(int productId) {
        return propertyDao.getPropNameList(productId);
    }

    @Override
    public List<Property> getPropertyList() {
        return propertyDao.getPropertyList();
    }

    @Override
    public void insert(Property property) {
        propertyDao.insert(property);
    }

    @Override
    public void update(Property property) {
        propertyDao.update(property);
    }

    @Override
    public void add(Property property) {
        // Delegates to the same DAO insert as insert, so the two methods are interchangeable.
        propertyDao.insert(property);
    }

    @Override
    public void delete(int productId, String propertyName) {
        // Selects by product and property name together, unlike delete(int), which takes a single
        // id.
        propertyDao.delete(productId, propertyName);
    }
}
