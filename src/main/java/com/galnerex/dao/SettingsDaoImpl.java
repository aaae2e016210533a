/*
 * Stores settings as NAME/VALUE rows in the SETTINGS table through the shared AppData.dbHelper.
 * Reads use a parameterised query. A write replaces every existing row for a name inside one
 * transaction. Failures are logged and rethrown.
 */
package com.galnerex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.util.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsDaoImpl implements SettingsDao {
	public static final Logger log = LoggerFactory.getLogger(SettingsDaoImpl.class);

	public SettingsDaoImpl() {
	}

	@Override
	public long getLastOrderId() {
		SQLiteDatabase cdb = AppData.dbHelper.getWritableDatabase();
		try (Cursor c = cdb.rawQuery("SELECT VALUE FROM SETTINGS WHERE NAME=?",
				new String[]{"ORDER_ID"})) {

			// Stays -1 when there is no ORDER_ID row; if there are several, the last row the
			// cursor returns wins.
			long id = -1;
			while (c.moveToNext()) {
				id = c.getLong(c.getColumnIndex("VALUE"));
			}
			return id;
		} catch (Throwable e) {
			log.error("db error. getProductList: " + Util.getErrorMsg(e));
			throw e;
		}

	}

	@Override
	public String getValue(String name) {
		SQLiteDatabase cdb = AppData.dbHelper.getWritableDatabase();
		try (Cursor c = cdb.rawQuery("SELECT VALUE FROM SETTINGS WHERE NAME=?",
				new String[]{name})) {
			// Only the first matching row is used; an unknown name reaches the null return below.
			if (c.moveToNext()) {
				return c.getString(c.getColumnIndex("VALUE"));
			}
		} catch (Throwable e) {
			log.error("db error. getValue: " + Util.getErrorMsg(e));
			throw e;
		}

		return null;
	}

	@Override
	public void insertOrUpdate(String name, String value) {
		SQLiteDatabase cdb = AppData.dbHelper.getWritableDatabase();
		String[] cv = {
				name,
				value
		};
		// The delete and insert share one transaction. If the insert fails,
		// setTransactionSuccessful is skipped and endTransaction rolls back the delete as well, so
		// the old value stays. For example, writing X=5 over X=4 leaves exactly one X row.
		cdb.beginTransaction();
		try {
			cdb.execSQL("DELETE FROM SETTINGS WHERE NAME = ?", new String[]{name});
			cdb.execSQL("INSERT INTO SETTINGS (NAME, VALUE) VALUES (?, ?)", cv);
			cdb.setTransactionSuccessful();
		} catch (Throwable e) {
			log.error("db error. insertOrUpdate: " + Util.getErrorMsg(e));
			throw e;
		} finally {
			cdb.endTransaction();
		}
	}
}
