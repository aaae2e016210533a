package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.PropertyOfServices;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The database access object for managing PropertyOfServices.
 */

public class PropertyofServicesDaoImpl implements PropertyOfServicesDao {

	public static final Logger log = LoggerFactory.getLogger(PropertyofServicesDaoImpl.class);

	/**
	 * Delete a PropertyOfServices data matching ID from "PROPERTYOFSERVICES" table.
	 * @param id ID of entity to delete
	 */
	@Override
	public void delete(int id) {
		// The int id is concatenated into the WHERE clause (id 7 gives "ID = 7") and no bind
		// arguments are passed. A missing id deletes nothing and raises no error.
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		try {
			db.delete("PROPERTYOFSERVICES",
					"ID = " + id,
					null);
		} catch(Throwable e) {
			log.error("db error. delete: ", e);
			// Logs and rethrows the same throwable, so callers still see the failure. Every method
			// in this class follows this pattern.
			throw e;
		}
	}

	/**
	 * Delete the PropertyOfServices data matching service ID from "PROPERTYOFSERVICES" table.
	 * @param mealId service ID of entities to delete
	 */
	@Override
	public void deleteWitMealId(int mealId) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		try {
			// Removes every property row of the given service, not just one. Zero matching rows is
			// not an error.
			db.delete("PROPERTYOFSERVICES",
					"SERVICE_ID = " + mealId,
					null);
		} catch(Throwable e) {
			log.error("db error. delete: ", e);
			throw e;
		}
	}

	/**
	 * Get the List of PropertyOfServices data matching service ID from "PROPERTYOFSERVICES" table.
	 * @param mealId service ID matching entity
	 * @return the List of PropertyOfServices data
	 */
	@Override
	public List<PropertyOfServices> getPropList(int mealId) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		List<PropertyOfServices> propList = new ArrayList<>();

		String query = "SELECT "
				+ "ID, "
				+ "SERVICE_ID, "
				+ "PROPERTY_NAME, "
				+ "PRICEABLE, "
				+ "PRICE "
				+ "FROM PROPERTYOFSERVICES WHERE SERVICE_ID=?";
		// try-with-resources closes the cursor on both the normal and the exception path. No
		// matches yields an empty list, never null.
		try (Cursor cursor = db.rawQuery(query,
				new String[]{Integer.toString(mealId)})) {
			while (cursor.moveToNext()) {
				// getColumnIndex returns -1 for a column absent from the result. The SELECT above
				// names every column read here, so the two must stay in step.
				int id = cursor.getInt(cursor.getColumnIndex("ID"));
				int id2 = cursor.getInt(cursor.getColumnIndex("SERVICE_ID"));
				String propName = cursor.getString(cursor.getColumnIndex("PROPERTY_NAME"));
				int iPriceable = cursor.getInt(cursor.getColumnIndex("PRICEABLE"));
				Double dBlPrice = cursor.getDouble(cursor.getColumnIndex("PRICE"));
				propList.add(new PropertyOfServices(
						id, id2, propName, iPriceable, dBlPrice));
			}
		} catch(Throwable e) {
			log.error("db error. getPropertyList: ", e);
			throw e;
		}
		return propList;
	}

	/**
	 * Get the List of PropertyOfServices names matching service ID from "PROPERTYOFSERVICES" table.
	 * @param mealId service ID matching entity
	 * @return the List of PropertyOfServices names
	 */
	@Override
	public List<String> getPropNameList(int mealId) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		List<String> strList = new ArrayList<>();

		String query = "SELECT "
				+ "PROPERTY_NAME "
				+ "FROM PROPERTYOFSERVICES WHERE SERVICE_ID=?";
		try (Cursor cursor = db.rawQuery(query,
				new String[]{Integer.toString(mealId)})) {
			// Names are added in cursor order, with duplicates kept.
			while (cursor.moveToNext()) {
				String propName = cursor.getString(cursor.getColumnIndex("PROPERTY_NAME"));
				strList.add(propName);
			}
		} catch(Throwable e) {
			log.error("db error. getPropertyList: ", e);
			throw e;
		}
		return strList;
	}

	/**
	 * Get the List of PropertyOfServices data from "PROPERTYOFSERVICES" table.
	 * @return the List of PropertyOfServices data
	 */
	@Override
	public List<PropertyOfServices> getPropertyList() {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		List<PropertyOfServices> propList = new ArrayList<>();

		String query = "SELECT ID, SERVICE_ID, PROPERTY_NAME, PRICEABLE, PRICE FROM PROPERTYOFSERVICES";
		try (Cursor cursor = db.rawQuery(query, null)) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("ID"));
				int id2 = cursor.getInt(cursor.getColumnIndex("SERVICE_ID"));
				String propName = cursor.getString(cursor.getColumnIndex("PROPERTY_NAME"));
				int iPriceable = cursor.getInt(cursor.getColumnIndex("PRICEABLE"));
				Double dBlPrice = cursor.getDouble(cursor.getColumnIndex("PRICE"));
				propList.add(new PropertyOfServices(
						id, id2, propName, iPriceable, dBlPrice));
			}
		} catch(Throwable e) {
			log.error("db error. getPropertyList: ", e);
			throw e;
		}
		return propList;
	}

	/**
	 * Insert a PropertyOfServices data to "PROPERTYOFSERVICES" table
	 * @param propertyOfServices entity to insert
	 */
	@Override
	public void insert(PropertyOfServices propertyOfServices) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		try {
			contentValues.put("SERVICE_ID", propertyOfServices.mealId);
			contentValues.put("PROPERTY_NAME", propertyOfServices.propName);
			contentValues.put("PRICEABLE", propertyOfServices.priceable);
			// PRICE is written scaled by 100, so a price of 12 is stored as 1200. update() applies
			// the same scaling.
			contentValues.put("PRICE", propertyOfServices.price * 100);
			// insertOrThrow raises an SQLException on failure instead of returning -1. ID is not
			// put, so the entity's id is not used on insert.
			db.insertOrThrow("PROPERTYOFSERVICES", null, contentValues);
		} catch(Throwable e) {
			log.error("db error. insert: ", e);
			throw e;
		}
	}

	/**
	 * Update the PropertyOfServices data in "PROPERTYOFSERVICES" table
	 * @param propertyOfServices entity to update
	 */
	@Override
	public void update(PropertyOfServices propertyOfServices) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		try {
			contentValues.put("SERVICE_ID", propertyOfServices.mealId);
			contentValues.put("PROPERTY_NAME", propertyOfServices.propName);
			contentValues.put("PRICEABLE", propertyOfServices.priceable);
			contentValues.put("PRICE", propertyOfServices.price * 100);
			// Matches on the entity's id only. If no row has that id, nothing changes and no
			// exception is thrown.
			db.update("PROPERTYOFSERVICES", contentValues,
					"ID=?",
					new String[]{Integer.toString(propertyOfServices.id)});
		} catch(Throwable e) {
			log.error("db error. update: ", e);
			throw e;
		}
	}

    @Override
    public void deleteCategory(int categoryId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            db.execSQL("DELETE FROM PROPERTYOFSERVICES WHERE SERVICE_ID IN (SELECT ID FROM SERVICES WHERE CATEGORY_ID=?)"
                    + " OR SERVICE_ID NOT IN (SELECT ID FROM SERVICES)", new Object[]{categoryId});
        } catch (Throwable e) {
            log.error("db error. deleteCategory: ", e);
            throw e;
        }
    }

    @Override
    public void delete(int serviceId, String propertyName) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            db.delete("PROPERTYOFSERVICES", "SERVICE_ID=? AND PROPERTY_NAME=?", new String[]{String.valueOf(serviceId), propertyName});
        } catch (Throwable e) {
            log.error("db error. delete: ", e);
            throw e;
        }
    }
}
