/*
 * Implements ProductCategoryService over a ProductCategoryDao taken from the application's
 * component at construction. Most methods forward unchanged. add and isExists are built on the
 * DAO's insert and getId.
 */
package com.galnerex.service;

import com.galnerex.dao.ProductCategoryDao;
import com.galnerex.model.AppData;
import com.galnerex.model.ProductCategory;
import com.galnerex.util.dagger.AppComponent;

import java.util.List;
import java.util.Objects;

public class ProductCategoryServiceImpl implements ProductCategoryService {

    public ProductCategoryDao mealCategoryDao;

    /**
     * Construction throws NullPointerException if the application's component is not yet set.
     */
    public ProductCategoryServiceImpl() {
        AppComponent applicationComponent = AppData.mainApplication.component;
        Objects.requireNonNull(applicationComponent);
        mealCategoryDao = applicationComponent.getProductCategoryDao();
    }

    @Override
    public void insert(ProductCategory productCategory) {
        mealCategoryDao.insert(productCategory);
    }

    @Override
    public List<ProductCategory> getProductCategoryList() {
        // The interface method maps to the DAO's getMealCategoryList, whose name differs.
        return mealCategoryDao.getMealCategoryList();
    }

    @Override
    public int delete(String mealCategoryName) {
        // The deleted count comes from the DAO unchanged.
        return mealCategoryDao.delete(mealCategoryName);
    }

    @Override
    public void update(String mealCategoryId, String mealCategoryName) {
        // The id arrives as a String and is passed to the DAO without parsing.
        mealCategoryDao.update(mealCategoryId, mealCategoryName);
    }

    @Override
    public String getName(int mealCategoryId) {
        return mealCategoryDao.getName(mealCategoryId);
    }

    @Override
    public int getPos(String mealCategoryName) {
        return mealCategoryDao.getPos(mealCategoryName);
    }

    @Override
    public int getId(String mealCategoryName) {
        return mealCategoryDao.getId(mealCategoryName);
    }

    @Override
    public void updateList(String mealCategoryName, List<ProductCategory> mealCategories) {
        mealCategoryDao.updateList(mealCategoryName, mealCategories);
    }

    @Override
    public void add(String categoryName) {
        // Builds a ProductCategory with id 0 and the given name and hands it to the same DAO
        // insert that insert uses.
        mealCategoryDao.insert(new ProductCategory(0, categoryName));
    }

    @Override
    public boolean isExists(String categoryName) {
        // getId gives -1 for a name that is not stored.
        return mealCategoryDao.getId(categoryName) != -1;
    }
}
