package com.galnerex.service;

import com.galnerex.model.ProductCategory;

import java.util.List;

public interface ProductCategoryService {
    void insert(ProductCategory productCategory);
    List<ProductCategory> getProductCategoryList();
    void delete(String mealCategoryName);
    void update(String mealCategoryId, String mealCategoryName);
    String getName(int mealCategoryId);
    int getPos(String mealCategoryName);
    int getId(String mealCategoryName);
    void updateList(String mealCategoryName, List<ProductCategory> mealCategories);
}
