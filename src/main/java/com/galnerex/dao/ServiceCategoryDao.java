package com.galnerex.dao;

import com.galnerex.model.ServiceCategory;

import java.util.List;

/**
 * The database access object for managing ServiceCategory.
 */

public interface ServiceCategoryDao {

	/**
	 * Delete a ServiceCategory data from "SERVICE_CATEGORY" table.
	 * @param categoryName name of category
	 */
	void delete(String categoryName);
	/**
	 * Get the ID of ServiceCategory data from "SERVICE_CATEGORY" table.
	 * @param categoryName name of category
	 * @return ID of category
	 */
	int getId(String categoryName);
	/**
	 * Get the Position of ServiceCategory data from "SERVICE_CATEGORY" table.
	 * @param categoryName name of category
	 * @return Position of category
	 */
	int getPos(String categoryName);
	/**
	 * Get the List of ServiceCategory data from "SERVICE_CATEGORY" table.
	 * @return List of category
	 */
	List<ServiceCategory> getMealCategoryList();
	/**
	 * Insert a ServiceCategory data to "SERVICE_CATEGORY" table
	 * @param mealCategory entity to insert
	 */
	void insert(ServiceCategory mealCategory);
	/**
	 * Update a ServiceCategory data in "SERVICE_CATEGORY" table
	 * @param oldCategoryName current name
	 * @param newCategoryName new name
	 */
	void update(String oldCategoryName, String newCategoryName);
	/**
	 * Replace the ServiceCategory data List in "SERVICE_CATEGORY" table
	 * @param token token of the process status entry to mark as completed
	 * @param mealCategoryList list of ServiceCategory
	 */
	void updateList(String token, List<ServiceCategory> mealCategoryList);

    /**
     * The category with this id, or null.
     */
    ServiceCategory get(int id);

    /**
     * Stores name and position of the category with category.id.
     */
    void update(ServiceCategory category);

    void delete(int id);
}
