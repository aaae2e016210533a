package com.galnerex.service;

import com.galnerex.model.ProductCategory;

import java.util.List;

public interface ProductCategoryService {
    void insert(ProductCategory productCategory);
    List<ProductCategory> getProductCategoryList();
    /**
     * Returns the number of deleted categories; 0 means nothing was deleted.
     */
    int delete(String mealCategoryName);
    void update(String mealCategoryId, String mealCategoryName);
    String getName(int mealCategoryId);
    int getPos(String mealCategoryName);
    int getId(String mealCategoryName);
    void updateList(String mealCategoryName, List<ProductCategory> mealCategories);

    /**
     * Stores a new category with this name.
     */
    void add(String categoryName);

    /**
     * True when a category with this name is stored.
     */
    boolean isExists(String categoryName);
}
