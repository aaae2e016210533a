package com.galnerex.dao;

import com.galnerex.model.Service;

import java.util.List;

/**
 * The database access object for managing Service.
 */

public interface ServiceDao {

	/**
	 * Delete a Service data matching ID.
	 * @param id ID of Service to delete
	 */
	void delete(int id);
	/**
	 * Get Service data matching ID
	 * @param id ID of data
	 * @return Service data
	 */
	Service getService(int id);
	/**
	 * Get Service data matching name
	 * @param meal name
	 * @return Service data
	 */
	Service getServiceFromName(String meal);
	/**
	 * Get Service data matching the search
	 * @param name A part of name
	 * @param category name of category
	 * @return List of Service
	 */
	List<Service> getServiceFromSearch(String name, String category);
	/**
	 * Get Service list matching category
	 * @param categoryId ID of category
	 * @return List of Service
	 */
	List<Service> getServiceList(int categoryId);
	/**
	 * Paged variant of getServiceList(int). It declares Throwable, so every caller must catch or
	 * rethrow it.
	 */
	List<Service> getServiceList(int categoryId, int offset, int maxPage) throws Throwable;
	/**
	 * Counterpart to the paged query for the same category ID. It returns a long.
	 */
	long getTableSizeByCategory(int categoryId);
	/**
	 * Get the service ID matching name
	 * @param name name of service
	 * @return ID of data
	 */
	int getServiceId(String name);
	/**
	 * Get the service name matching ID
	 * @param Id ID of service
	 * @return name of service
	 */
	String getServiceName(int Id);
	/**
	 * Get the price of service matching ID
	 * @param Id ID of service
	 * @return price of service
	 */
	int getServicePrice(int Id);
	/**
	 * Insert a Service data
	 * @param mealId entity to insert
	 */
	long insert(Service mealId);
	/**
	 * Update a Service data
	 * @param mealId entity to update
	 */
	void update(Service mealId);

	/**
	 * Unfiltered counterpart of getTableSizeByCategory. It returns a long.
	 */
	long getTableSize();

    /**
     * Services of the category, or every service when categoryId is null.
     */
    List<Service> getServiceListAsParent(Integer categoryId);

    void deleteCategory(int categoryId);
}
