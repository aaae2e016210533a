package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.ServiceCategory;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The database access object for managing ServiceCategory.
 */

public class ServiceCategoryDaoImpl implements ServiceCategoryDao {
	
	public static final Logger log = LoggerFactory.getLogger(ServiceCategoryDaoImpl.class);
	
	/**
	 * Delete a ServiceCategory data from "SERVICE_CATEGORY" table.
	 * @param categoryName name of category
	 */
	@Override
	public void delete(String categoryName) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		try {
			// String.valueOf turns a null name into the text "null", so a null never reaches the
			// bind arguments. Every row with this name is deleted.
			db.execSQL("DELETE FROM SERVICE_CATEGORY WHERE CATEGORY_NAME=?",
					new String[]{String.valueOf(categoryName)});
		} catch(Throwable e) {
			log.error("db error. delete: ", e);
			throw e;
		}
	}

	/**
	 * get the ID of ServiceCategory data from "SERVICE_CATEGORY" table.
	 * @param categoryName name of category
	 * @return ID of category, or -1 if not found
	 */
	@Override
	public int getId(String categoryName) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		int id;
		String query = "ID";
		String[] param = new String[] {categoryName};
		try (Cursor cursor = db.query(
				"SERVICE_CATEGORY",
				new String[]{ query },
				"CATEGORY_NAME = ?",
				param,
				null, null, null)) {
			// Only the first matching row is read. If several categories share the name, which ID
			// comes back depends on row order.
			if (cursor.moveToNext()) {
				id = cursor.getInt(cursor.getColumnIndex("ID"));
				return id;
			} else {
				return -1;
			}
		} catch(Throwable e) {
			log.error("db error. getId: ", e);
			throw e;
		}
	}

	/**
	 * Get the List of ServiceCategory data from "SERVICE_CATEGORY" table.
	 * @return List of category
	 */
	@Override
	public List<ServiceCategory> getMealCategoryList() {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		List<ServiceCategory> mealCategoryList = new ArrayList<>();

		String query = "SELECT "
				+ "ID, "
				+ "CATEGORY_NAME, "
				+ "POSITION "
				+ "FROM SERVICE_CATEGORY";
		try (Cursor cursor = db.rawQuery(query, null)) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("ID"));
				String categoryName = cursor.getString(cursor.getColumnIndex("CATEGORY_NAME"));
				int categoryPosition = cursor.getInt(cursor.getColumnIndex("POSITION"));
				mealCategoryList.add(new ServiceCategory(id, categoryName, categoryPosition));
			}
		} catch(Throwable e) {
			log.error("db error. getMealCategoryList: ", e);
			throw e;
		}
		return mealCategoryList;
	}

	/**
	 * Returns one more than the highest category ID in the table.
	 */
	public final int getNewCategoryId() {
		// MAX(ID) on an empty table is NULL, which getInt reads as 0, so the first ID is 1. With a
		// highest ID of 7, this returns 8.
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		int id = 0;
		
		String query = "SELECT MAX(ID) FROM SERVICE_CATEGORY";
		try (Cursor cursor = db.rawQuery(query, null)) {
			if (cursor.moveToNext()) {
				id = cursor.getInt(0);
			}
		} catch(Throwable e) {
			log.error("db error. getMaxOrderId: ", e);
			throw e;
		}
		id ++;
		return id;
	}

	/**
	 * Get the Position of ServiceCategory data from "SERVICE_CATEGORY" table.
	 * @param categoryName name of category
	 * @return Position of category name, or -1 if not found
	 */
	@Override
	public int getPos(String categoryName) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		int pos;
		String query = "POSITION";
		String[] param = new String[] {categoryName};
		try (Cursor cursor = db.query(
				"SERVICE_CATEGORY",
				new String[]{ query },
				"CATEGORY_NAME = ?",
				param,
				null, null, null)) {
			if (cursor.moveToNext()) {
				pos = cursor.getInt(cursor.getColumnIndex("POSITION"));
				return pos;
			} else {
				return -1;
			}
		} catch(Throwable e) {
			log.error("db error. getPos: ", e);
			throw e;
		}
	}

	/**
	 * Insert a ServiceCategory data to "SERVICE_CATEGORY" table
	 * @param mealCategory entity to insert
	 */
	@Override
	public void insert(ServiceCategory mealCategory) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		try {
			// The ID is computed by a separate query before this insert, outside any transaction.
			// The new category takes the next POSITION, after the existing ones: the service screen
			// orders its tabs and spinner by POSITION 1..n.
			db.execSQL("INSERT INTO SERVICE_CATEGORY (ID, CATEGORY_NAME, POSITION) VALUES (?, ?, (SELECT COALESCE(MAX(POSITION), 0) FROM SERVICE_CATEGORY) + 1)",
					new String[]{
							String.valueOf(this.getNewCategoryId()),
							String.valueOf(mealCategory.categoryName)
			});
		} catch(Throwable e) {
			log.error("db error. insert: ", e);
			throw e;
		}
	}

	/**
	 * Update a ServiceCategory data in "SERVICE_CATEGORY" table
	 * @param oldCategoryName current category name
	 * @param newCategoryName new category name to set
	 */
	@Override
	public void update(String oldCategoryName, String newCategoryName) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		try {
			contentValues.put("CATEGORY_NAME", newCategoryName);
			// Renames every row carrying the old name. If no row matches, nothing changes.
			db.update("SERVICE_CATEGORY", contentValues,
					"CATEGORY_NAME=?", new String[]{String.valueOf(oldCategoryName)});
		} catch(Throwable e) {
			log.error("db error. update: ", e);
			throw e;
		}
	}

	/**
	 * Replace the ServiceCategory data List in "SERVICE_CATEGORY" table
	 * @param token token of the process status entry to mark as completed
	 * @param mealCategoryList list of ServiceCategory
	 */
	@Override
	public void updateList(String token, List<ServiceCategory> mealCategoryList) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();

		// The delete, the re-inserts and the status update form one unit. If any of them throws,
		// setTransactionSuccessful is never reached, so endTransaction rolls back: the old
		// categories remain and the status is not marked.
		db.beginTransaction();
		try {
			db.execSQL("DELETE FROM SERVICE_CATEGORY");
			// An empty list leaves the table empty but still marks the token completed.
			for (ServiceCategory mealCategory : mealCategoryList) {
				db.execSQL("INSERT INTO SERVICE_CATEGORY (ID, CATEGORY_NAME, POSITION) VALUES (?, ?, ?)",
						new String[]{
								String.valueOf(mealCategory.id),
								String.valueOf(mealCategory.categoryName),
								String.valueOf(mealCategory.categoryPosition)
				});
			}
			// COMPLETED uses the device's local time, not UTC.
			String sql = "UPDATE PROCESS_STATUS SET COMPLETED = datetime('now','localtime') WHERE TOKEN=?";
			db.execSQL(sql, new String[]{String.valueOf(token)});
			db.setTransactionSuccessful();
		} catch(Throwable e) {
			log.error("db error. updateList: ", e);
			throw e;
		} finally {
				db.endTransaction();
		}
	}
	

	@Override
	public ServiceCategory get(int id) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		try (Cursor cursor = db.rawQuery("SELECT ID, CATEGORY_NAME, POSITION FROM SERVICE_CATEGORY WHERE ID=?",
				new String[]{String.valueOf(id)})) {
			if (cursor.moveToNext()) {
				return new ServiceCategory(cursor.getInt(cursor.getColumnIndex("ID")),
						cursor.getString(cursor.getColumnIndex("CATEGORY_NAME")),
						cursor.getInt(cursor.getColumnIndex("POSITION")));
			}
			return null;
		} catch (Throwable e) {
			log.error("db error. get: ", e);
			throw e;
		}
	}

	@Override
	public void update(ServiceCategory category) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("CATEGORY_NAME", category.categoryName);
		values.put("POSITION", category.categoryPosition);
		try {
			db.update("SERVICE_CATEGORY", values, "ID=?", new String[]{String.valueOf(category.id)});
		} catch (Throwable e) {
			log.error("db error. update: ", e);
			throw e;
		}
	}

	@Override
	public void delete(int id) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		try {
			db.delete("SERVICE_CATEGORY", "ID=?", new String[]{String.valueOf(id)});
		} catch (Throwable e) {
			log.error("db error. delete: ", e);
			throw e;
		}
	}
}
