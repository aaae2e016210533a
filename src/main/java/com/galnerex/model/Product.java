/*
 * Carries one sellable item: its id, name, sale and purchase prices, category, flags, stock
 * counts, QR text, unit type and image bytes. The long constructor fills everything except
 * productProperties, which starts as an empty list. The no-argument constructor leaves the numbers
 * at zero and the boxed stock counts null. Only the stock counts, QR text, purchase price and
 * stock alert have setters; any other change goes through the public fields.
 */
package com.galnerex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Product implements Serializable {

    public int id,enabled,printable,categoryId,stockAlert;
    public double price,purchasePrice;
    public String mealName, categoryName, unitTypeName, mealQr;
    /**
     * Boxed so that a stock count can be absent: null here is distinct from 0.
     */
    public Integer stockNumber, criticalStockNumber;
    /**
     * Untyped, and no constructor fills it; callers read or replace it through the field, and
     * toString prints its elements.
     */
    public List<?>  productProperties=new ArrayList<>();
    public byte[] imgMeal;

    /**
     * Arguments are positional and come in a different order from the fields: price is third and
     * purchasePrice tenth, both double, so swapping them still compiles. The image array is stored
     * as the same reference the caller passed.
     */
    public Product(int id, String mealName, double price, int categoryId, String categoryName, int enabled,
                    int printable, Integer stockNumber, String mealQr, double purchasePrice, Integer criticalStockNumber,
                   String unitTypeName, byte[] imgMeal, int stockAlert) {
        this.id = id;
        this.mealName = mealName;
        this.price = price;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.enabled = enabled;
        this.printable = printable;
        this.stockAlert = stockAlert;
        this.unitTypeName = unitTypeName;
        this.stockNumber = stockNumber;
        this.criticalStockNumber = criticalStockNumber;
        this.mealQr = mealQr;
        this.imgMeal = imgMeal;
        this.purchasePrice = purchasePrice;
    }

    public Product() {
    }

    public int getId() {
        return id;
    }

    public String getMealName() {
        return mealName;
    }

    public double getPrice() {
        return price;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getPrintable() {
        return printable;
    }

    public String getUnitTypeName() {
        return unitTypeName;
    }

    /**
     * May return null; assigning the result to an int unboxes it and throws NullPointerException.
     */
    public Integer getStockNumber() {
        return stockNumber;
    }

    public byte[] getImgMeal() {
        return imgMeal;
    }

    public Integer getCriticalStockNumber(){return criticalStockNumber;}

    public String getMealQr(){return mealQr;}

    public double getPurchasePrice(){
        return purchasePrice;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Product{");
        sb.append("id=").append(id);
        sb.append(", ProductName='").append(mealName).append('\'');
        sb.append(", price=").append(price);
        sb.append(", categoryId=").append(categoryId);
        sb.append(", categoryName='").append(categoryName).append('\'');
        sb.append(", enabled=").append(enabled);
        sb.append(", printable=").append(printable);
        sb.append(", unitTypeName='").append(unitTypeName).append('\'');
        sb.append(", stockNumber=").append(stockNumber);
        sb.append(", criticalStockNumber=").append(criticalStockNumber);
        sb.append(", mealQr='").append(mealQr).append('\'');
        sb.append(", purchasePrice=").append(purchasePrice);
        sb.append(", productProperties=").append(productProperties);
        // Arrays.toString lists every image byte, so the text grows with the picture size; a null
        // array prints as null.
        sb.append(", imgMeal=").append(Arrays.toString(imgMeal));
        sb.append(", stockAlert = ").append(stockAlert);
        sb.append('}');
        return sb.toString();
    }

    public int getStockAlert() {
        return stockAlert;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setStockNumber(Integer stockNumber) {
        this.stockNumber = stockNumber;
    }

    public void setCriticalStockNumber(Integer criticalStockNumber) {
        this.criticalStockNumber = criticalStockNumber;
    }

    public void setMealQr(String mealQr) {
        this.mealQr = mealQr;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setStockAlert(int stockAlert) {
        this.stockAlert = stockAlert;
    }
}
