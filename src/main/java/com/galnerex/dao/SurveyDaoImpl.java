/*
 * Reads, inserts and deletes rows of the SURVEY table through the shared AppData.dbHelper and maps
 * them to Survey objects. Apart from ID, every column is read back as a string. DATE is stored as
 * whatever survey.getDate() returns and is handed back unparsed.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Survey;
import com.galnerex.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SurveyDaoImpl implements SurveyDao {
	public static final Logger log = LoggerFactory.getLogger(SurveyDaoImpl.class);

	@Override
	public void delete(int id) {
		SQLiteDatabase cdb;
		cdb = AppData.dbHelper.getWritableDatabase();
		try {
			// An id with no matching row deletes nothing and raises no error.
			cdb.delete("SURVEY",
					"ID = " + id, null);
		} catch (Throwable e) {
			log.error("db error. delete: " + Util.getErrorMsg(e));
			throw e;
		}

	}

	@Override
	public List<Survey> getSurveyList() {
		SQLiteDatabase cdb;
		cdb = AppData.dbHelper.getWritableDatabase();
		final List<Survey> survey = new ArrayList<>();
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormatter.setTimeZone(TimeZone.getDefault());

		// Rows come in SQLite's order, and an empty table gives an empty list. A failure while
		// reading is logged, and the list built so far is returned instead of an exception.
		try (Cursor c = cdb.rawQuery("SELECT ID, MESSAGE, POINT, STATE, DATE FROM SURVEY",
				null)) {
			while (c.moveToNext()) {
				int id = c.getInt(c.getColumnIndex("ID"));
				String message = c.getString(c.getColumnIndex("MESSAGE"));
				String point = c.getString(c.getColumnIndex("POINT"));
				String state = c.getString(c.getColumnIndex("STATE"));
				String date = c.getString(c.getColumnIndex("DATE"));


				Survey _survey = new Survey(id, message, point, state, date);
				survey.add(_survey);
			}
		} catch (Throwable e) {
			log.error("db error. getUser: " + Util.getErrorMsg(e));
		}

		return survey;
	}

	@Override
	public void insert(Survey survey) {
		SQLiteDatabase cdb;
		cdb = AppData.dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();

		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormatter.setTimeZone(TimeZone.getDefault());

		try {
			// ID is left out, so its value comes from the table definition. insertOrThrow throws
			// on a failed insert, and the catch logs and rethrows it.
			cv.clear();
			cv.put("MESSAGE", survey.getMessage());
			cv.put("POINT", survey.getPoint());
			cv.put("STATE", survey.getState());
			cv.put("DATE", survey.getDate());
			cdb.insertOrThrow("SURVEY", null, cv);
		} catch (Throwable e) {
			log.error("db error. insert: " + Util.getErrorMsg(e));
			throw e;
		}

	}
}
