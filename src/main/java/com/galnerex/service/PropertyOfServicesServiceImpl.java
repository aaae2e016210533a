/*
 * Service-layer access to the properties of services, backed by a PropertyOfServicesDao that the
 * constructor fetches from the application component. Reads return the DAO's lists as given.
 * Deletes can go by property id, by meal id, by category, or by service id plus property name.
 */
package com.galnerex.service;

import com.galnerex.dao.PropertyOfServicesDao;
import com.galnerex.model.AppData;
import com.galnerex.model.PropertyOfServices;

import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each method passes its arguments unchanged to propertyDao, so results for null, empty or unknown
 * ids are the DAO's. updateMealName stores nothing.
 */
public class PropertyOfServicesServiceImpl implements PropertyOfServicesService {

    /**
     * Public and static, so all instances share one logger.
     */
    public static final Logger log = LoggerFactory.getLogger(PropertyOfServicesServiceImpl.class);

    public PropertyOfServicesDao propertyDao;

    public PropertyOfServicesServiceImpl() {
        // Requires AppData.mainApplication.component to be set before construction; otherwise a
        // NullPointerException is thrown here.
        this.propertyDao = AppData.mainApplication.component.getPropertOfServicesDao();
    }

    @Override
    public void delete(int id) {
        propertyDao.delete(id);
    }

    @Override
    public void deleteWitMealId(int mealId) {
        propertyDao.deleteWitMealId(mealId);
    }

    @Override
    public List<PropertyOfServices> getPropList(int id) {
        return propertyDao.getPropList(id);
    }

    @Override
    public List<String> getPropNameList(int id) {
        return propertyDao.getPropNameList(id);
    }

    @Override
    public List<PropertyOfServices> getPropertyList() {
        return propertyDao.getPropertyList();
    }

    @Override
    public void insert(PropertyOfServices property) {
        propertyDao.insert(property);
    }

    @Override
    public void update(PropertyOfServices property) {
        propertyDao.update(property);
    }

    @Override
    public void deleteCategory(int categoryId) {
        propertyDao.deleteCategory(categoryId);
    }

    @Override
    public void delete(int serviceId, String propertyName) {
        propertyDao.delete(serviceId, propertyName);
    }

    @Override
    public void updateMealName(String oldServiceName, String newServiceName) {
        // The message is concatenated before info is called, whatever the log level, and a null
        // name shows as the text null. No DAO call is made.
        log.info("Service " + oldServiceName + " renamed to " + newServiceName + ", its properties keep their SERVICE_ID");
    }
}
