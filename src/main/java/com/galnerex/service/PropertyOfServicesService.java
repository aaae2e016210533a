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

}
