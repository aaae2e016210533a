package com.galnerex.dao;

import com.galnerex.model.PropertyOfServices;

import java.util.List;

/**
 * The same operations as PropertyDao, but for PropertyOfServices records; deleteWitMealId takes a
 * product ID.
 */
public interface PropertyOfServicesDao {
    void insert(PropertyOfServices property);
    void update(PropertyOfServices property);
    void delete(int propertyId);
    void deleteWitMealId(int productId);
    List<PropertyOfServices> getPropertyList();
    List<PropertyOfServices> getPropList(int mealId);
    List<String> getPropNameList(int productId);

    /**
     * Deletes the properties of the category's services, and those whose service no longer
     * exists, so it also works after the services have been deleted.
     */
    void deleteCategory(int categoryId);

    void delete(int serviceId, String propertyName);
}
