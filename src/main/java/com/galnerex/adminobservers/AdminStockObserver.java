/*
 * Callback delivering a Product, a StockModel list and a delInsertUpdate String.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Product;
import com.galnerex.model.StockModel;

import java.util.List;

public interface AdminStockObserver {
    void onDataChanged(Product product, List<StockModel> stockModelList,String delInsertUpdate);
}
