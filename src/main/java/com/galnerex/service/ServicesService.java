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

    void insert(Service product);

    void update(Service product);
}
