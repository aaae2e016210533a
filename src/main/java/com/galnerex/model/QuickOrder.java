package com.galnerex.model;

import java.io.Serializable;
import java.util.List;

/**
 * One order line. totalPrice is stored as passed and is not recomputed when productPrice or
 * quantity change. quantity is a double, so fractional amounts fit.
 */
public class QuickOrder implements Serializable {
    public int mealId,hasProperty,position;
    public String productName;
    public double productPrice, quantity,totalPrice;
    public List<ProductPropertyShow> propertiesList;
    public Product product;
    /**
     * productId is the product's id as mealId holds it, and properties the same list as
     * propertiesList; both are set by the constructor.
     */
    public int productId;
    public List<ProductPropertyShow> properties;
    /**
     * Free note on the line and the id of the chosen capacity (portion size); 0 means none.
     */
    public String note;
    public int capacityId;

    /**
     * product comes first but is assigned last; mealId is kept apart from product.id and is not
     * checked against it.
     */
    public QuickOrder(Product product, int mealId, String productName, double productPrice, double quantity, int hasProperty, double totalPrice, List<ProductPropertyShow> propertiesList, int position) {
        this.mealId = mealId;
        this.productName = productName;
        this.productPrice = productPrice;
        this.quantity = quantity;
        this.hasProperty = hasProperty;
        this.totalPrice = totalPrice;
        this.propertiesList = propertiesList;
        this.position = position;
        this.product = product;
        this.productId = mealId;
        this.properties = propertiesList;
    }

    public int getCapacityId() {
        return capacityId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("QuickOrder{");
        sb.append("serviceID=").append(mealId);
        sb.append(", ProductName='").append(productName).append('\'');
        sb.append(", mealPrice=").append(productPrice);
        sb.append(", quantity=").append(quantity);
        sb.append(", hasProperty=").append(hasProperty);
        sb.append(", totalPrice=").append(totalPrice);
        sb.append(", propertiesList=").append(propertiesList);
        sb.append(", position=").append(position);
        // Appends the full Product text, including its image bytes.
        sb.append(", meal=").append(product);
        sb.append('}');
        return sb.toString();
    }
}
