/*
 * Declares the operations on product categories: adding one, replacing the whole set under a
 * token, renaming, deleting by name, listing, and mapping between names, IDs and positions.
 */
package com.galnerex.dao;

import com.galnerex.model.ProductCategory;

import java.util.List;

public interface ProductCategoryDao {
    void insert(ProductCategory mealCategory);
    void updateList(String token, List<ProductCategory> mealCategories);
    void update(String oldName, String newName);
    /**
	 * Returns the number of deleted categories.
	 */
	int delete(String mealCategoryName);
    List<ProductCategory> getMealCategoryList();
    String getName(int MealCategoryId);
    int getId(String MealCategoryName);
    int getPos(String MealCategoryName);
}
