/*
 * Declares storage of per-product properties: insert, update, deletion by ID, by product or by
 * product and name, and listings of all properties, one product's properties, or their names.
 */
package com.galnerex.dao;

import com.galnerex.model.Property;

import java.util.List;

public interface PropertyDao {
    void insert(Property property);
    void update(Property property);
    void delete(int propertyId);
    void deleteWitMealId(int productId);
    List<Property> getPropertyList();
    List<Property> getPropList(int mealId);
    List<String> getPropNameList(int productId);

    /**
     * Deletes the property with this name from the product.
     */
    void delete(int productId, String propertyName);
}
