package com.galnerex.service;

import com.galnerex.model.PropertyOfServices;

import java.util.List;

/**
 * This has the same operations as PropertyService, but over PropertyOfServices records.
 */
public interface PropertyOfServicesService {

    void delete(int id);
    void deleteWitMealId(int mealId);
    List<PropertyOfServices> getPropList(int id);
    List<String> getPropNameList(int id);
    List<PropertyOfServices> getPropertyList();
    void insert(PropertyOfServices property);
    void update(PropertyOfServices property);

    /**
     * Deletes the properties of the category's services.
     */
    void deleteCategory(int categoryId);

    /**
     * Deletes the property with this name from the service.
     */
    void delete(int serviceId, String propertyName);

    /**
     * Properties refer to their service by SERVICE_ID, so a renamed service keeps its properties
     * and nothing has to be stored; the rename is logged.
     */
    void updateMealName(String oldServiceName, String newServiceName);
}
