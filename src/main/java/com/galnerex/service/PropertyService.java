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

    /**
     * Stores a new property, as insert does.
     */
    void add(Property property);

    /**
     * Deletes the property with this name from the product.
     */
    void delete(int productId, String propertyName);
}
