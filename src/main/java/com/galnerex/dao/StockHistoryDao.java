/*
 * Declares reading the stock history entries for one id and inserting a single entry.
 */
package com.galnerex.dao;

import com.galnerex.model.StockHistoryModel;

import java.util.List;

public interface StockHistoryDao {

	List<StockHistoryModel> getStockHistoryList(int mealID);

	void insert(StockHistoryModel stockHistoryModel);
}
