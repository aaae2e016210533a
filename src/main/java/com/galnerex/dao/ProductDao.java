/*
 * Declares product persistence: insert, update and delete, lookups by ID, by barcode or by search
 * terms, whole, per-category and paged listings, a stock listing, and table counts. Only the paged
 * getProductList declares throws Throwable, so its callers have to catch or declare it.
 */
package com.galnerex.dao;

import com.galnerex.model.Product;

import java.util.List;

public interface ProductDao {
    void insert(Product product);
    void update(Product product);
    void delete(int mealId);
    List<Product> getProductList();
    Product getProduct(int productId);
    Product getProductFromBarcode(String mealBarcode);
    List<Product> getProductFromSearch(String mealName, String mealBarcode);
    String getProductName(int mealId);
    int getProductPrice(int mealId);
    int getProductId(String mealBarcode);
    List<Product> getProductList(int mealCategoryId);
    List<Product> getProductList(int categoryId, int offset, int limit) throws Throwable;
    List<Product> getStockProductList();
    long getTableSize();
    long getTableSizeByCategory(int categoryId);

    /**
     * True when a product with this name is stored.
     */
    boolean isExists(String productName);
}
