/*
 * Records stock quantity entries in the STOCK_HISTORY table and hands out ids for new entries. Ids
 * come from a STOCK_HISTORY_ID counter kept through the settings service, which the constructor
 * takes from AppData.mainApplication's component. The first time, that counter is seeded from the
 * highest ids in STOCK_HISTORY and ARCHIVE_STOCK_HISTORY. Dates are stored as "yyyy-MM-dd
 * HH:mm:ss" text and parsed back when history is read. insert allocates a new id only when the
 * model carries -1.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.StockHistoryModel;
import com.galnerex.service.SettingsService;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.AppComponent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StockHistoryDaoImpl implements StockHistoryDao {
	public static final Logger log = LoggerFactory.getLogger(StockHistoryDaoImpl.class);

	/**
	 * Set once in the constructor; getNewStockHistoryId needs it to read and save the counter.
	 */
	public SettingsService settingsService;


	public StockHistoryDaoImpl() {
		AppComponent appComponent = AppData.mainApplication.component;
		settingsService = appComponent.getSettingsService();
	}


	// A non-zero argument reads the archive table; the result is never below the argument.
	public int getMaxStockHistoryId(int stockHistoryMaxId) {
		SQLiteDatabase cdb = AppData.dbHelper.getWritableDatabase();

		String query = "SELECT MAX(ID) FROM STOCK_HISTORY";
		// The argument only picks the table, and any non-zero value selects the archive; that
		// includes the -1 passed by getNewStockHistoryId.
		if (stockHistoryMaxId != 0) {
			query = "SELECT MAX(STOCK_HISTORY_ID) FROM ARCHIVE_STOCK_HISTORY";
		}

		try (Cursor c = cdb.rawQuery(query, null)) {
			int id = 0;
			while (c.moveToNext()) {
				id = c.getInt(0);
			}
			// Example: an archive maximum of 12 with argument -1 gives 12, while an argument of 20
			// against a maximum of 12 gives 20.
			int maxValue = Math.max(id, stockHistoryMaxId);
			return maxValue;
		} catch (Throwable e) {
			log.error("db error. getMaxOrderId: " + Util.getErrorMsg(e));
			throw e;
		}
	}

	/**
	 * Synchronized so concurrent callers never receive the same id from the stored counter. If
	 * STOCK_HISTORY_ID is absent, it is seeded from the larger of both tables' maxima. The stored
	 * value is incremented, saved and returned; for example, a stored "41" becomes "42" and 42 is
	 * returned. On failure the error is logged and rethrown, so no unsaved id is returned.
	 */
	public final synchronized int getNewStockHistoryId() {
		int id = 0;
		try {
			String lastOrderId = settingsService.getValue("STOCK_HISTORY_ID");
			if (lastOrderId == null) {
				// The -1 call reads the archive maximum and the 0 call reads STOCK_HISTORY. For
				// example, archive 30 and live 18 give 30, so 31 is stored and returned.
				int orderMaxId = getMaxStockHistoryId(-1);
				int archiveStockHistoryMaxId = getMaxStockHistoryId(0);
				if (archiveStockHistoryMaxId > orderMaxId) {
					id = archiveStockHistoryMaxId;
				} else {
					id = orderMaxId;
				}
			} else {
				id = Integer.parseInt(lastOrderId);
			}
			settingsService.insertOrUpdate("STOCK_HISTORY_ID", String.valueOf(++id));
		} catch (Throwable e) {
			log.error("db error. getNewOrderId: " + Util.getErrorMsg(e));
			throw new RuntimeException(e);
		}
		return id;
	}

	@Override
	public List<StockHistoryModel> getStockHistoryList(int mealID) {
		SQLiteDatabase cdb = AppData.dbHelper.getWritableDatabase();
		final List<StockHistoryModel> productList = new ArrayList<>();
		// No zone is set, so the default zone is used, the same one insert writes with.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String orderID = String.valueOf(mealID);
		try (Cursor c = cdb.rawQuery("SELECT ID, PRODUCT_ID, STOCK_QUANTITY, STOCK_UPDATE_DATE  FROM STOCK_HISTORY WHERE PRODUCT_ID = ?",
				new String[]{orderID})) {
			while (c.moveToNext()) {
				int stock_Historyid = c.getInt(c.getColumnIndex("ID"));
				int stock_qantity = c.getInt(c.getColumnIndex("STOCK_QUANTITY"));
				String updated_date = c.getString(c.getColumnIndex("STOCK_UPDATE_DATE"));
				// A NULL date column becomes a null Date and is never parsed.
				Date stock_update_date = updated_date == null ? null : dateFormatter.parse(updated_date);
				// The model gets the caller's mealID, which equals the PRODUCT_ID filtered on,
				// instead of a value read from the row.
				StockHistoryModel stockHistoryModel = new StockHistoryModel(stock_Historyid, mealID, stock_qantity, stock_update_date);
				productList.add(stockHistoryModel);
			}
		} catch (Throwable e) {
			log.error("db error. getProductList: " + Util.getErrorMsg(e));
			e.getStackTrace();
		}
		return productList;
	}

	@Override
	public void insert(StockHistoryModel stockHistoryModel) {
		SQLiteDatabase cdb = AppData.dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();

		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormatter.setTimeZone(TimeZone.getDefault());

		// Id allocation and the row insert both run after beginTransaction, and the work is
		// committed only if insertOrThrow succeeds.
		cdb.beginTransaction();
		try {
			long id = stockHistoryModel.id;
			// -1 marks a model without an id; any other value, 0 included, is inserted as given.
			if (id == -1) {
				id = getNewStockHistoryId();
			}
			cv.put("ID", id);
			cv.put("PRODUCT_ID", stockHistoryModel.meal_Id);
			cv.put("STOCK_QUANTITY", stockHistoryModel.stock_quatity);
			Date stock_updated_date = stockHistoryModel.stock_update_date;
			// A null date is stored as NULL.
			String updatedDate = stock_updated_date == null ? null : dateFormatter.format(stock_updated_date);
			cv.put("STOCK_UPDATE_DATE", updatedDate);
			cdb.insertOrThrow("STOCK_HISTORY", null, cv);
			cdb.setTransactionSuccessful();
		} catch (Throwable e) {
			log.error("db error. insert: " + Util.getErrorMsg(e));
			throw e;
		} finally {
			cdb.endTransaction();
		}
	}


}
