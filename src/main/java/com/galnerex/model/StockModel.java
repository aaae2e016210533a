/*
 * Joins a Product to its stock data: name, purchase price, barcode, active flag, a critical level
 * and the current quantity. The constructor sets every field, and the only getters are for the
 * product and the stock name.
 */
package com.galnerex.model;

public class StockModel {
    public Product meal;
    public String stockName;
    public double purchasePrice;
    public String barcode;
    public boolean isActive;
    /**
     * It is only stored here. Nothing in this class compares it with stockQuantity.
     */
    public int criticalStockNumber;
    public int stockQuantity; //Stok miktari

    public StockModel(Product meal, String stockName, double purchasePrice, String barcode,
                      boolean isActive, int criticalStockNumber, int stockQuantity) {
        // The Product reference is kept, not copied, so changes to that object show through this
        // model.
        this.meal = meal;
        this.stockName = stockName;
        this.purchasePrice = purchasePrice;
        this.barcode = barcode;
        this.isActive = isActive;
        this.criticalStockNumber = criticalStockNumber;
        this.stockQuantity = stockQuantity;
    }

    @Override
    public String toString() {
        // The printed text includes the Product's own toString output.
        return "StockModel{" +
                "meal=" + meal +
                ", stockName='" + stockName + '\'' +
                ", purchasePrice=" + purchasePrice +
                ", barcode='" + barcode + '\'' +
                ", isActive=" + isActive +
                ", criticalStockNumber=" + criticalStockNumber +
                ", stockQuantity=" + stockQuantity +
                '}';
    }

    public Product getMeal() {
        return meal;
    }

    public String getStockName() {
        return stockName;
    }
}
