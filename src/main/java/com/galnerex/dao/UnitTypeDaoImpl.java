/*
 * Stores unit types in the UNIT_TYPE table as an ID and a name, reading and writing through
 * AppData.dbHelper. Insert gives each new row the largest stored ID plus one, while lookup, rename
 * and delete all address rows by UNIT_TYPE_NAME, so in practice the name acts as the key. Every
 * method logs a database error and rethrows it unchanged.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.UnitType;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnitTypeDaoImpl implements UnitTypeDao {

    public static final Logger log = LoggerFactory.getLogger(UnitTypeDaoImpl.class);

    public UnitTypeDaoImpl() {
    }

    /**
     * Returns -1 when no row has the name; if several rows share it, the ID of the first row the
     * query returns is used.
     */
    @Override
    public int getId(String name) {

        int id = -1;
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        String[] columns = new String[]{"ID"};
        try (Cursor cursor = db.query("UNIT_TYPE", columns, "UNIT_TYPE_NAME = ?", new String[]{name},
                null, null, null)) {
            if (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("ID"));
            }
        } catch (Throwable error) {
            log.error("db error. getId: " + error.getMessage(), error);
            throw error;
        }
        return id;
    }

    /**
     * Computes the next ID as MAX(ID) + 1: stored IDs 1, 2 and 5 give 6, so gaps left by deletes
     * are never reused.
     */
    public final int getNewUnitTypeId() {

        int maxOrderId = 0;
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();

        String selectQuery = "SELECT MAX(ID) FROM UNIT_TYPE";

        try (Cursor cursor = db.rawQuery(selectQuery, null)) {
            if (cursor.moveToNext()) {
                maxOrderId = cursor.getInt(0);
            }
        } catch (Throwable error) {
            log.error("db error. getMaxOrderId: " + error.getMessage(), error);
            throw error;
        }
        return maxOrderId + 1;
    }

    /**
     * Returns rows in whatever order SQLite yields them, since the query has no ORDER BY, and
     * returns an empty list when the table has no rows.
     */
    @Override
    public List<UnitType> getUnitTypeList() {

        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<UnitType> unitTypeList = new ArrayList<UnitType>();
        String selectQuery = "SELECT ID, UNIT_TYPE_NAME FROM UNIT_TYPE";
        try (Cursor cursor = db.rawQuery(selectQuery, null)) {
            // looping through all rows and adding to list
            while (cursor.moveToNext()) {

                int unitTypeId = cursor.getInt(cursor.getColumnIndex("ID"));
                String unitTypeName = cursor.getString(cursor.getColumnIndex("UNIT_TYPE_NAME"));

                UnitType unitType = new UnitType(unitTypeId, unitTypeName);
                unitTypeList.add(unitType);
            }
        } catch (Throwable error) {
            log.error("db error. getMealCategoryList: " + error.getMessage(), error);
            throw error;
        }
        return unitTypeList;
    }

    /**
     * The ID comes from a separate MAX query run just before the insert; only unitName is read
     * from the argument.
     */
    @Override
    public void insert(UnitType unitType) {

        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            db.execSQL("INSERT INTO UNIT_TYPE (ID, UNIT_TYPE_NAME) VALUES (?, ?)",
                    new String[]{String.valueOf(getNewUnitTypeId()), String.valueOf(unitType.unitName)});

        } catch (Throwable error) {
            log.error("db error. insert: " + error.getMessage(), error);
            throw error;
        }
    }

    /**
     * Renames every row whose name equals oldName; when none matches, no row is changed and no
     * error is raised.
     */
    @Override
    public void update(String oldName, String newName) {

        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        try {

            contentValues.put("UNIT_TYPE_NAME", newName);
            db.update("UNIT_TYPE", contentValues, "UNIT_TYPE_NAME=?", new String[]{oldName});
        } catch (Throwable error) {
            log.error("db error. update: " + error.getMessage(), error);
            throw error;
        }
    }

    /**
     * Removes all rows with the given name; a name that is not present changes nothing.
     */
    @Override
    public void delete(String name) {

        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            db.execSQL("DELETE FROM UNIT_TYPE WHERE UNIT_TYPE_NAME=?", new Object[]{name});
        } catch (Throwable error) {
            log.error("db error. delete: " + error.getMessage(), error);
            throw error;
        }
    }

}
