/*
 * Stores per-product properties in the PROPERTY table. Each row is tied to a product by PRODUCT_ID
 * and carries a name, a PRICEABLE flag and a price. insert and update write the price multiplied
 * by 100, and the read methods take PRICE from the column as a Double. Rows can be deleted by row
 * ID, by product, or by product and name together. Every method gets the shared writable database,
 * and failures are logged and rethrown.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Property;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertyDaoImpl implements PropertyDao {

    public static final Logger log = LoggerFactory.getLogger(PropertyDaoImpl.class);

    /**
     * Adds one row, and the model's id is not written. PRICE holds property.price times 100, so a
     * price of 2.5 is stored as 250. insertOrThrow raises an SQLException instead of returning -1.
     */
    @Override
    public void insert(Property property) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("PRODUCT_ID",property.mealId);
            values.put("PROPERTY_NAME",property.propName);
            values.put("PRICEABLE",property.priceable);
            values.put("PRICE",property.price*100);

            db.insertOrThrow("PROPERTY",null,values);
        } catch (Throwable err) {
            log.error("db error. insert: ", err);
            throw err;
        }
    }

    /**
     * Rewrites product, name, flag and price on the row whose ID equals property.id, with the
     * price again scaled by 100. A missing ID changes nothing and raises no error.
     */
    @Override
    public void update(Property property) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("PRODUCT_ID",property.mealId);
            values.put("PROPERTY_NAME",property.propName);
            values.put("PRICEABLE",property.priceable);
            values.put("PRICE",property.price*100);

            db.update("PROPERTY", values,"ID=?", new String[]{Integer.toString(property.id)});

        } catch (Throwable err) {
            log.error("db error. update: ", err);
            throw err;
        }
    }

    /**
     * Removes the row with this ID, if there is one. The int is written straight into the WHERE
     * clause rather than bound as an argument.
     */
    @Override
    public void delete(int propertyId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            db.delete("PROPERTY", "ID = " + propertyId, null);
        } catch (Throwable err) {
            log.error("db error. delete: ", err);
            throw err;
        }
    }

    /**
     * Removes every property of the given product. A product with no properties leaves the table
     * unchanged.
     */
    @Override
    public void deleteWitMealId(int mealId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            db.delete("PROPERTY", "PRODUCT_ID = " + mealId, null);
        } catch (Throwable err) {
            log.error("db error. delete: ", err);
            throw err;
        }
    }

    /**
     * Returns all properties of all products, unordered, with PRICE read as a Double.
     */
    @Override
    public List<Property> getPropertyList() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List <Property> properties =  new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT ID, PRODUCT_ID, PROPERTY_NAME, PRICEABLE, PRICE FROM PROPERTY", null)) {
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex("ID"));
                int mealId = c.getInt(c.getColumnIndex("PRODUCT_ID"));
                String propName = c.getString(c.getColumnIndex("PROPERTY_NAME"));
                int priceable = c.getInt(c.getColumnIndex("PRICEABLE"));
                Double price = c.getDouble(c.getColumnIndex("PRICE"));
                Property m = new Property(id, mealId, propName, priceable, price);
                properties.add(m);
            }
            return properties;
        } catch (Throwable err) {
            log.error("db error. getPropertyList: ", err);
            throw err;
        }
    }

    /**
     * Returns the properties whose PRODUCT_ID equals mealId, or an empty list when the product has
     * none.
     */
    @Override
    public List<Property> getPropList(int mealId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<Property> properties =  new ArrayList<>();
        try(Cursor c = db.rawQuery("SELECT ID, PRODUCT_ID, PROPERTY_NAME, PRICEABLE, PRICE FROM PROPERTY WHERE PRODUCT_ID=?",
                    new String[]{ Integer.toString(mealId)})){
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex("ID"));
                int mealIdTbl = c.getInt(c.getColumnIndex("PRODUCT_ID"));
                String propName = c.getString(c.getColumnIndex("PROPERTY_NAME"));
                int priceable = c.getInt(c.getColumnIndex("PRICEABLE"));
                Double price = c.getDouble(c.getColumnIndex("PRICE"));

                Property m = new Property(id, mealIdTbl, propName, priceable, price);
                properties.add(m);
            }
            return properties;
        } catch (Throwable err) {
            log.error("db error. getPropertyList: ", err);
            throw err;
        }
    }

    /**
     * Returns only the names of that product's properties, with a name repeated if several rows
     * share it.
     */
    @Override
    public List<String> getPropNameList(int mealId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<String> properties =  new ArrayList<>();
        try(Cursor c = db.rawQuery("SELECT PROPERTY_NAME FROM PROPERTY WHERE PRODUCT_ID=?",
                new String[]{ Integer.toString(mealId)})){
            while (c.moveToNext()) {
                String propName = c.getString(c.getColumnIndex("PROPERTY_NAME"));
                properties.add(propName);
            }
            return properties;
        } catch (Throwable err) {
            log.error("db error. getPropertyList: ", err);
            throw err;
        }
    }

    /**
     * Removes only the rows that match both the product and the exact name. Properties with the
     * same name on other products stay.
     */
    @Override
    public void delete(int productId, String propertyName) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            db.delete("PROPERTY", "PRODUCT_ID=? AND PROPERTY_NAME=?", new String[]{String.valueOf(productId), propertyName});
        } catch (Throwable err) {
            log.error("db error. delete: ", err);
            throw err;
        }
    }
}
