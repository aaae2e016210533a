package com.galnerex.service;

import com.galnerex.model.Property;

import java.util.List;

/**
 * This is the Property counterpart of PropertyOfServicesService, with the same methods.
 */
public interface PropertyService {

    void delete(int id);
    void deleteWitMealId(int mealId);
    List<Property> getPropList(int id);
    List<String> getPropNameList(int id);
    List<Property> getPropertyList();
    void insert(Property property);
    void update(Property property);

}
