/*
 * Declares product storage and lookup operations. These include listing all products, by category
 * or a page at a time, looking up by id, barcode or name, searching by keyword within a category
 * name, and counting rows. add and isExists are declared as a second insert form and a name check.
 */
package com.galnerex.service;

import com.galnerex.model.Product;

import java.util.List;

public interface ProductService {
    List<Product> getProductList();
    List<Product> getProductList(int categoryId);
    /**
     * Only this paged variant declares throws Throwable, so its callers must catch or rethrow it.
     */
    List<Product> getProductList(int limit, int offset, int categoryId) throws Throwable;
    List<Product> getStockProductList();
    Product getProduct(int productId);
    Product getProductFromBarcode(String proBarcode);
    int getProductId(String productName);
    int getProductPrice(int productId);
    String getProductName(int productId);
    void insert(Product product);
    void delete(int productId);
    void update(Product product);
    List<Product> getProductFromSearch(String CATEGORY_NAME, String SEARCH_KEYWORD);
    long getTableSize();
    long getTableSizeByCategory(int categoryId);

    /**
     * Stores a new product, as insert does.
     */
    void add(Product product);

    /**
     * True when a product with this name is stored.
     */
    boolean isExists(String productName);
}
