/*
 * Pairs a product name with a position index; the constructor takes the name first, and toString
 * labels it ProductName.
 */
package com.galnerex.model;

public class ClickModel2Adapter {
    public int position;
    public String mealName;

    @Override
    public String toString() {
        return "ClickModel2Adapter{" +
                "ProductName='" + mealName + '\'' +
                ", position=" + position +
                '}';
    }

    public ClickModel2Adapter(String mealName, int position) {
        this.mealName = mealName;
        this.position = position;
    }

}
