/*
 * Reads and changes services (the sellable items, each tied to a category) through the ServiceDao
 * taken from the application component at construction. updateCategoryName does not use storage at
 * all. It walks the two search lists held in AppData and renames the category on the matching
 * loaded services, so open screens show the new name without a reload.
 */
package com.galnerex.service;

import com.galnerex.dao.ServiceDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Service;

import java.util.List;
import java.util.Objects;
import java.util.Arrays;

/**
 * Forwards every call unchanged to ServiceDao, except updateCategoryName, which works on the
 * loaded search lists.
 */
public class ServicesServiceImpl implements ServicesService {

    public ServiceDao serviceDao;

    public ServicesServiceImpl() {
        // The application component must exist by now; requireNonNull throws NullPointerException
        // otherwise.
        serviceDao = Objects.requireNonNull(AppData.mainApplication.component).getServiceDao();
    }

    @Override
    public void delete(int mealID) {
        serviceDao.delete(mealID);
    }

    @Override
    public Service getService(int mealID) {
        return serviceDao.getService(mealID);
    }

    @Override
    public Service getServiceFromName(String mealName) {
        return serviceDao.getServiceFromName(mealName);
    }

    @Override
    public List<Service> getServiceFromSearch(String mealInfo, String action) {
        return serviceDao.getServiceFromSearch(mealInfo, action);
    }

    @Override
    public int getServiceId(String mealName) {
        return serviceDao.getServiceId(mealName);
    }

    @Override
    public List<Service> getServiceList(int category_id) {
        return serviceDao.getServiceList(category_id);
    }

    @Override
    public String getServiceName(int mealID) {
        return serviceDao.getServiceName(mealID);
    }

    @Override
    public int getServicePrice(int mealID) {
        return serviceDao.getServicePrice(mealID);
    }

    @Override
    public long getTableSize() {
        return serviceDao.getTableSize();
    }

    @Override
    public long getTableSizeByCategory(int category_id) {
        return serviceDao.getTableSizeByCategory(category_id);
    }

    @Override
    public long insert(Service product) {
        return serviceDao.insert(product);
    }

    @Override
    public void update(Service product) {
        serviceDao.update(product);
    }

    @Override
    public List<Service> getServiceList(int start, int end, int categoryId) throws Throwable {
        // Any Throwable from the paged DAO query passes straight to the caller.
        return serviceDao.getServiceList(start, end, categoryId);
    }

    @Override
    public List<Service> getServiceListAsParent(Integer categoryId) {
        // A null categoryId is handed on as is and selects every service.
        return serviceDao.getServiceListAsParent(categoryId);
    }

    @Override
    public void deleteCategory(int categoryId) {
        serviceDao.deleteCategory(categoryId);
    }

    @Override
    public void updateCategoryName(String oldCategoryName, String newCategoryName) {
        // Both AppData lists must be non-null, or iterating them throws NullPointerException.
        // Example: renaming "Drinks" to "Beverages" changes every entry in either list whose
        // categoryName is exactly "Drinks" and leaves the rest as they are. The match is
        // case-sensitive, and a service with a null categoryName never matches.
        for (List<Service> list : Arrays.asList(AppData.searchedServiceList, AppData.searchedCashServiceList)) {
            for (Service service : list) {
                // Calling equals on oldCategoryName, not on the service's name, means a service
                // with no category name is skipped instead of throwing; a null oldCategoryName
                // throws.
                if (oldCategoryName.equals(service.categoryName)) {
                    service.categoryName = newCategoryName;
                }
            }
        }
    }
}
