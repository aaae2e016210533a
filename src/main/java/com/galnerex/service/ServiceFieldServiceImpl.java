/*
 * Keeps service fields through the ServiceFieldDao taken from the application component at
 * construction. addServiceField and deleteServiceField wrap the DAO calls so that callers get a
 * status value instead of an exception.
 */
package com.galnerex.service;

import com.galnerex.dao.ServiceFieldDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Service_Field;

import java.util.List;
import java.util.Objects;

/**
 * Forwards every call unchanged to ServiceFieldDao; addServiceField and deleteServiceField turn
 * the outcome into a result.
 */
public class ServiceFieldServiceImpl implements ServiceFieldService {
    public ServiceFieldDao serviceFieldDao;
    public ServiceFieldServiceImpl() {
        serviceFieldDao = Objects.requireNonNull(AppData.mainApplication.component).getServiceFieldDao();
    }

    @Override
    public void delete(long id) {
        serviceFieldDao.delete(id);
    }

    @Override
    public List<Service_Field> getServiceFieldListInfo() {
        return serviceFieldDao.getServiceFieldListInfo();
    }

    @Override
    public Service_Field getServiceFieldWithName(String fieldName) {
        return serviceFieldDao.getServiceFieldWithName(fieldName);
    }

    @Override
    public Service_Field getServiceFieldWithOrder(int order) {
        return serviceFieldDao.getServiceFieldWithOrder(order);
    }

    @Override
    public void insertServiceField(Service_Field customer) {
        serviceFieldDao.insertServiceField(customer);
    }

    @Override
    public int updateServiceField(Service_Field customer) {
        return serviceFieldDao.updateServiceField(customer);
    }

    @Override
    public String addServiceField(Service_Field selected, String name, int enabled, String detail) {
        try {
            // The name lookup runs before the insert, so a taken name returns "Duplicate name: "
            // plus the name and stores nothing.
            if (serviceFieldDao.getServiceFieldWithName(name) != null) {
                return "Duplicate name: " + name;
            }
            // selected plays no part here; the new field is built only from name, detail and
            // enabled.
            serviceFieldDao.insertServiceField(new Service_Field(0, name, 0, detail, enabled, 0));
            return "";
        } catch (Throwable e) {
            // String.valueOf turns a null message into "null", so a failure never returns "" and
            // is never read as success.
            return String.valueOf(e.getMessage());
        }
    }

    @Override
    public int deleteServiceField(Service_Field field) {
        try {
            // A null field throws NullPointerException here, which is caught and reported as 0.
            serviceFieldDao.delete(field.id);
            return 1;
        } catch (Throwable e) {
            return 0;
        }
    }
}
