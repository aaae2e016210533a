/*
 * Gives callers product reads and writes by forwarding each call, with its arguments unchanged, to
 * a ProductDao taken from the application component when the object is built. No state is held
 * besides that DAO reference, so results and errors for unknown ids, names or barcodes come from
 * the DAO.
 */
package com.galnerex.service;

import com.galnerex.dao.ProductDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Product;

import java.util.List;

public class ProductServiceImpl implements ProductService {

    /**
     * Public and non-final, so any code can replace the DAO after construction; every method reads
     * this field at call time.
     */
    public ProductDao productDao;

    public ProductServiceImpl() {
        // AppData.mainApplication and its component must already be set when this constructor
        // runs; if either is null, the dereference throws NullPointerException.
        this.productDao = AppData.mainApplication.component.getProductDao();
    }




    @Override
    public void delete(int id) {
        productDao.delete(id);
    }

    @Override
    public Product getProduct(int mealId) {
        return productDao.getProduct(mealId);
    }

    @Override
    public Product getProductFromBarcode(String barcode) {
        return productDao.getProductFromBarcode(barcode);
    }

    @Override
    public List<Product> getProductFromSearch(String query, String action) {
        return productDao.getProductFromSearch(query, action);
    }

    @Override
    public int getProductId(String mealName) {
        return productDao.getProductId(mealName);
    }

    @Override
    public List<Product> getProductList(int categoryId) {
        return productDao.getProductList(categoryId);
    }

    @Override
    public List<Product> getProductList(int start, int end, int categoryId) throws Throwable {
        // The DAO method declares Throwable, so callers of this overload must catch or redeclare
        // Throwable, not just Exception.
        return productDao.getProductList(start, end, categoryId);
    }

    @Override
    public String getProductName(int id) {
        return productDao.getProductName(id);
    }

    @Override
    public int getProductPrice(int id) {
        return productDao.getProductPrice(id);
    }

    @Override
    public List<Product> getStockProductList() {
        return productDao.getStockProductList();
    }

    @Override
    public long getTableSize() {
        return productDao.getTableSize();
    }

    @Override
    public long getTableSizeByCategory(int categoryId) {
        return productDao.getTableSizeByCategory(categoryId);
    }

    @Override
    public void insert(Product product) {
        productDao.insert(product);
    }


    @Override
    public void update(Product product) {

    productDao.update(product);


    }

    /**
     * Get meal List
     * @return List
     */
    @Override
    public List<Product> getProductList(){
        return productDao.getProductList();
    }

    @Override
    public void add(Product product) {
        // Same DAO call as insert, so add and insert behave identically.
        productDao.insert(product);
    }

    @Override
    public boolean isExists(String productName) {
        return productDao.isExists(productName);
    }
}
