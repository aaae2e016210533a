/*
 * Reads and changes service categories through the ServiceCategoryDao taken from the application
 * component at construction, adding no checks or conversion. Categories can be addressed by name
 * (delete, getId, getPos, the name-based update) or by id (get, delete, the object-based update),
 * and getList and getMealCategoryList run the same DAO query.
 */
package com.galnerex.service;

import com.galnerex.dao.ServiceCategoryDao;
import com.galnerex.model.AppData;
import com.galnerex.model.ServiceCategory;

import java.util.List;
import java.util.Objects;

public class ServiceCategoryServiceImpl implements ServiceCategoryService {
    public ServiceCategoryDao serviceCategoryDao;
    public ServiceCategoryServiceImpl() {
        // The application component must exist by now; requireNonNull throws NullPointerException
        // otherwise.
        serviceCategoryDao = Objects.requireNonNull(AppData.mainApplication.component).getServiceCategoryDao();
    }

    @Override
    public void delete(String categoryName) {
        serviceCategoryDao.delete(categoryName);
    }

    @Override
    public int getId(String categoryName) {
        return serviceCategoryDao.getId(categoryName);
    }

    @Override
    public List<ServiceCategory> getMealCategoryList() {
        return serviceCategoryDao.getMealCategoryList();
    }

    @Override
    public int getPos(String categoryName) {
        return serviceCategoryDao.getPos(categoryName);
    }

    @Override
    public void insert(ServiceCategory mealCategory) {
        serviceCategoryDao.insert(mealCategory);
    }

    @Override
    public void update(String oldCategoryName, String newCategoryName) {
        // Renames by matching the old name; the overload taking a ServiceCategory matches by
        // category.id.
        serviceCategoryDao.update(oldCategoryName,newCategoryName);
    }

    @Override
    public void updateList(String token, List<ServiceCategory> selectedItems) {
        serviceCategoryDao.updateList(token, selectedItems);
    }

    @Override
    public ServiceCategory get(int id) {
        return serviceCategoryDao.get(id);
    }

    @Override
    public List<ServiceCategory> getList() {
        // Makes the same DAO call as getMealCategoryList, so both return the same list.
        return serviceCategoryDao.getMealCategoryList();
    }

    @Override
    public void update(ServiceCategory category) {
        serviceCategoryDao.update(category);
    }

    @Override
    public void delete(int id) {
        serviceCategoryDao.delete(id);
    }
}
