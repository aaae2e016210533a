/*
 * Reads the stock history entries of one service and records new ones.
 */
package com.galnerex.service;

import com.galnerex.model.StockHistoryModel;

import java.util.List;

public interface StockHistoryService {

    List<StockHistoryModel> getStockHistoryList(int serviceId);

    void insert(StockHistoryModel stockHistoryModel);
}
