/*
 * Lists and records stock history entries for a service through the StockHistoryDao taken from the
 * application component at construction, adding no checks.
 */
package com.galnerex.service;

import com.galnerex.dao.StockHistoryDao;
import com.galnerex.model.AppData;
import com.galnerex.model.StockHistoryModel;

import java.util.List;
import java.util.Objects;

public class StockHistoryServiceImpl implements StockHistoryService {

    public StockHistoryDao stockHistoryDao;

    public StockHistoryServiceImpl() {
        // The application component must exist by now; requireNonNull throws NullPointerException
        // otherwise.
        stockHistoryDao = Objects.requireNonNull(AppData.mainApplication.component).getStockHistoryDao();
    }

    @Override
    public List<StockHistoryModel> getStockHistoryList(int productId) {
        return stockHistoryDao.getStockHistoryList(productId);
    }

    @Override
    public void insert(StockHistoryModel stockHistoryModel) {
        stockHistoryDao.insert(stockHistoryModel);
    }
}
