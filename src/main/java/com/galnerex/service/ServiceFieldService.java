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

    /**
     * Returns the number of updated rows.
     */
    int updateServiceField(Service_Field customer);

    /**
     * Stores a new service field with this name, enabled flag and detail; selected is the field
     * shown on screen, if any, which stays as it is. Returns "" when stored, a text containing
     * "Duplicate" when the name is taken, and the error text when storing failed.
     */
    String addServiceField(Service_Field selected, String name, int enabled, String detail);

    /**
     * Deletes the field. Returns 1 when deleted and 0 when deleting failed.
     */
    int deleteServiceField(Service_Field field);
}
