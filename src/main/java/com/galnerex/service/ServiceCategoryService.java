package com.galnerex.service;

import com.galnerex.model.ServiceCategory;

import java.util.List;

/**
 * Categories are addressed by name; update renames from old name to new name.
 */
public interface ServiceCategoryService {

    void delete(String categoryName);

    int getId(String categoryName);

    List<ServiceCategory> getMealCategoryList();

    int getPos(String categoryName);

    void insert(ServiceCategory mealCategory);

    void update(String oldCategoryName, String newCategoryName);

    void updateList(String token, List<ServiceCategory> selectedItems);

    /**
     * The category with this id, or null.
     */
    ServiceCategory get(int id);

    /**
     * All categories, as getMealCategoryList gives them.
     */
    List<ServiceCategory> getList();

    /**
     * Stores name and position of the category with category.id.
     */
    void update(ServiceCategory category);

    void delete(int id);
}
