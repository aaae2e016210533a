package com.galnerex.service;

import com.galnerex.model.Service;

import java.util.List;

/**
 * getServiceList is overloaded; the ranged variant takes start, end and a category id, and it may
 * throw.
 */
public interface ServicesService {

    void delete(int serviceID);

    Service getService(int serviceId);

    Service getServiceFromName(String serviceName);

    List<Service> getServiceFromSearch(String mealInfo, String action);

    int getServiceId(String serviceName);

    List<Service> getServiceList(int categoryID);

    List<Service> getServiceList(int start, int end, int categoryId) throws Throwable;

    String getServiceName(int serviceId);

    int getServicePrice(int serviceId);

    long getTableSize();

    long getTableSizeByCategory(int categoryID);

    /**
     * Returns the row id of the new service.
     */
    long insert(Service product);

    void update(Service product);

    /**
     * Services of the category, or every service when categoryId is null.
     */
    List<Service> getServiceListAsParent(Integer categoryId);

    /**
     * Deletes every service of the category.
     */
    void deleteCategory(int categoryId);

    /**
     * SERVICES refers to its category by id, so a renamed category reaches stored services by
     * itself; this renames the category on the services already loaded into the search lists.
     */
    void updateCategoryName(String oldCategoryName, String newCategoryName);
}
