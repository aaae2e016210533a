/*
 * Pairs a ProductPropertyShow with an int position and prints both.
 */
package com.galnerex.model;

import java.io.Serializable;

public class ProductPropertyShowWithPosition implements Serializable {
    public int position;
    public ProductPropertyShow productPropertyShow;

    public ProductPropertyShowWithPosition(int position, ProductPropertyShow mealPropertyShows) {
        this.position = position;
        this.productPropertyShow = mealPropertyShows;
    }

    @Override
    public String toString() {
        // The nested text ends in a newline, so the result breaks onto a second line just before
        // the closing brace.
        return "ProductPropertyShowWithPosition{" +
                "position=" + position +
                ", productPropertyShow=" + productPropertyShow +
                '}';
    }
}
