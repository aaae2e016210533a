/*
 * Holds a product category's id, name and display position. The two-argument constructor leaves
 * categoryPosition at 0, and toString prints all three fields on one line.
 */
package com.galnerex.model;

import java.io.Serializable;

public class ProductCategory implements Serializable {
    public int id, categoryPosition;
    public String categoryName;

    public ProductCategory(int id, String categoryName) {
        this.id = id;
        this.categoryName = categoryName;
    }

    /**
     * Use this form when the position is known, because the two-argument form cannot tell a
     * missing position from a real position 0.
     */
    public ProductCategory(int id, String categoryName, int categoryPosition) {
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
        final StringBuilder sb = new StringBuilder("ProductCategory{");
        sb.append("id=").append(id);
        sb.append(", categoryName='").append(categoryName).append('\'');
        sb.append(", categoryPosition=").append(categoryPosition);
        sb.append('}');
        return sb.toString();
    }
}
