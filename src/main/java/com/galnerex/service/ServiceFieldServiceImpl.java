package com.galnerex.service;

import com.galnerex.dao.ServiceFieldDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Service_Field;

import java.util.List;
import java.util.Objects;

/**
 * Forwards every call unchanged to ServiceFieldDao.
 */
public class ServiceFieldServiceImpl implements ServiceFieldService {
    public ServiceFieldDao serviceFieldDao;
    /**
     * Construction throws NullPointerException if the application component is still null.
     */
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
    public void updateServiceField(Service_Field customer) {
        serviceFieldDao.updateServiceField(customer);
    }
}
