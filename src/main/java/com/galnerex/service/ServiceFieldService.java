package com.galnerex.service;

import com.galnerex.model.Service_Field;

import java.util.List;

/**
 * Service fields can be looked up either by name or by order position.
 */
public interface ServiceFieldService {

    void delete(long id);

    List<Service_Field> getServiceFieldListInfo();

    Service_Field getServiceFieldWithName(String fieldName);

    Service_Field getServiceFieldWithOrder(int order);

    void insertServiceField(Service_Field customer);

    void updateServiceField(Service_Field customer);
}
