package com.galnerex.activity;

import com.galnerex.model.ProductPropertyShow;

import java.util.List;

/**
 * One line of an order as the quick order screen hands it on: the product, its quantity, the
 * capacity and properties chosen, and the line note.
 */
public class OrderedProducts {
    public double quantity;
    /**
     * Simple class name of the line's source, e.g. "QuickOrder".
     */
    public String typeString;
    public int productId;
    public ProductType type;
    public int capacityId;
    /**
     * The properties chosen for the product.
     */
    public List<ProductPropertyShow> properties;
    public String note;

    public enum ProductType {
        SIMPLE
    }
}
