/*
 * Holds a service category's id, name and display position, with three constructors for the cases
 * where the id, the position or both are known.
 */
package com.galnerex.model;

import java.io.Serializable;

public class ServiceCategory implements Serializable {
    public int id, categoryPosition;
    public String categoryName;

    /**
     * A category not stored yet: the database gives the id.
     */
    public ServiceCategory(String categoryName, int categoryPosition) {
        this.categoryName = categoryName;
        this.categoryPosition = categoryPosition;
    }

    /**
     * categoryPosition stays 0 with this form.
     */
    public ServiceCategory(int id, String categoryName) {
        this.id = id;
        this.categoryName = categoryName;
    }

    public ServiceCategory(int id, String categoryName, int categoryPosition) {
        this.id = id;
        this.categoryName = categoryName;
        this.categoryPosition = categoryPosition;
    }

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryPosition() {
        return categoryPosition;
    }
    @Override
    public String toString() {
        // The text begins with ProductCategory{, so a printed service category looks the same as a
        // product category with the same values.
        final StringBuilder sb = new StringBuilder("ProductCategory{");
        sb.append("id=").append(id);
        sb.append(", categoryName='").append(categoryName).append('\'');
        sb.append(", categoryPosition=").append(categoryPosition);
        sb.append('}');
        return sb.toString();
    }
}
