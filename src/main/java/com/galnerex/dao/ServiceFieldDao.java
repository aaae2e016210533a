/*
 * Declares the service field operations: lookup by name or by order value, listing all of them,
 * insert, update with an int result, and delete by id.
 */
package com.galnerex.dao;

import com.galnerex.model.Service_Field;

import java.util.List;

public interface ServiceFieldDao {

    Service_Field getServiceFieldWithName(String serviceFieldName);
    Service_Field getServiceFieldWithOrder(int serviceFieldRowID);
    List<Service_Field> getServiceFieldListInfo();
    void insertServiceField(Service_Field item);
    int updateServiceField(Service_Field item);
    void delete(long serviceFieldID);

}
