/*
 * Reads and writes one business profile row in the BUSINESS_DATA SQLite table, and always targets
 * the row whose ID is 1. Every getter and update first probes for that row. When the probe finds
 * nothing, they call initialize to insert default values before running their real query, so
 * callers need no setup step. getData puts all six columns into a BusinessData object, while each
 * single-field getter selects one column and returns null when no row matches. Database errors are
 * logged and rethrown, except in initialize, which only logs them.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.BusinessData;
import com.galnerex.util.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BusinessDataDaoImpl implements BusinessDataDao {
    
    /**
     * Shared slf4j logger that every error path in this class writes to.
     */
    public static final Logger log = LoggerFactory.getLogger(BusinessDataDaoImpl.class);

    /**
     * Builds a BusinessData from row ID 1. If no row matches even after seeding, the new object is
     * returned with its fields as the constructor left them.
     */
    @Override
    public BusinessData getData() {
       
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        BusinessData businessData = new BusinessData();
        Cursor cursor;
        // Existence probe, where a count of zero sends control to initialize. SQLite matches
        // column names case-insensitively, so id here and ID below name the same column.
        cursor=  db.query("BUSINESS_DATA", new String[] { "*" }, "id=?",  new String[] { "1" }, null, null, null);
        
        if(cursor.getCount()<=0) {
            initialize();
        }
        // The probe cursor is closed before the variable is reused for the real query.
        cursor.close();
        
        try {
            
            // Re-queries after the possible insert. initialize stores no explicit ID, so the
            // seeded row is found here only if the table assigns it ID 1.
            cursor = db.query("BUSINESS_DATA", new String[] { "*" }, "ID =?", new String[] { "1" }, null, null, null, null);
            // Loops over every match, so if several rows matched, the last one's values would
            // overwrite the earlier ones.
            while (cursor.moveToNext()) {
                cursor.getInt(cursor.getColumnIndex("ID"));
                String name = cursor.getString(cursor.getColumnIndex("NAME"));
                String adress = cursor.getString(cursor.getColumnIndex("ADRESS"));
                String phoneNumber = cursor.getString(cursor.getColumnIndex("PHONE"));
                String workingHours = cursor.getString(cursor.getColumnIndex("WORKING_HOURS"));
                String webSite = cursor.getString(cursor.getColumnIndex("WEBSITE"));
                String countryCode = cursor.getString(cursor.getColumnIndex("COUNTRY_CODE"));
                businessData.name = name;
                businessData.adress = adress;
                businessData.phoneNumber = phoneNumber;
                businessData.workinghours = workingHours;
                businessData.webSite = webSite;
                businessData.countryCode = countryCode;
            }

        } catch (Throwable e) {
            // The error is rethrown after logging, so callers see the failure instead of a
            // half-filled object.
            log.error("db error. getRestaurantData: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if(null != cursor) { cursor.close(); }
        }
        return businessData;
    }
    
    /**
     * Returns NAME from row ID 1, or null when no such row exists; the restaurantId argument is
     * not consulted. The other single-field getters follow the same probe, seed and
     * select-one-column steps.
     */
    @Override
    public String getName(int restaurantId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor;
        cursor=  db.query("BUSINESS_DATA", new String[] { "*" }, "id=?",  new String[] { "1" }, null, null, null);
        
        if(cursor.getCount()<=0) {
            initialize();
        }
        
        cursor.close();
        String name = null;
        try {
            cursor = db.query("BUSINESS_DATA", new String[] {"NAME"}, "ID =?", new String[] {"1"}, null, null, null, null);
            // On a fresh cursor, moveToNext lands on the first row. A false result means no match,
            // which leaves name null.
            if (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex("NAME"));
            }
        } catch (Throwable e) {
            log.error("db error. getRestaurantName: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if(null != cursor) { cursor.close(); }
        }
        return name;
    }
    
    /**
     * Same steps as getName, selecting the ADRESS column instead.
     */
    @Override
    public String getAdress(int restaurantId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor;
        cursor=  db.query("BUSINESS_DATA", new String[] { "*" }, "id=?",  new String[] { "1" }, null, null, null);
        
        if(cursor.getCount()<=0) {
            initialize();
        }
        cursor.close();
        String adress = null;
        try {
            cursor = db.query("BUSINESS_DATA", new String[] {"ADRESS"}, "ID =?", new String[] {"1"}, null, null, null, null);
            if (cursor.moveToNext()) {
                adress = cursor.getString(cursor.getColumnIndex("ADRESS"));
            }
        } catch (Throwable e) {
            log.error("db error. getRestaurantAdress: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if(null != cursor) { cursor.close(); }
        }
        return adress;
    }

    /**
     * Same steps, selecting PHONE, and null when row ID 1 is absent.
     */
    @Override
    public String getPhoneNumber(int restaurantId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor;
        cursor=  db.query("BUSINESS_DATA", new String[] { "*" }, "id=?",  new String[] { "1" }, null, null, null);
        
        if(cursor.getCount()<=0) {
            initialize();
        }
        
        cursor.close();
        String phone = null;
        try {
            cursor = db.query("BUSINESS_DATA", new String[] {"PHONE"}, "ID =?", new String[] {"1"}, null, null, null, null);
            if (cursor.moveToNext()) {
                phone = cursor.getString(cursor.getColumnIndex("PHONE"));
            }
        } catch (Throwable e) {
            log.error("db error. getPhoneNumber: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if(null != cursor) { cursor.close(); }
        }
        return phone;
    }

    /**
     * Same steps, selecting the WEBSITE column.
     */
    @Override
    public String getWebsite(int restaurantId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor;
        cursor=  db.query("BUSINESS_DATA", new String[] { "*" }, "id=?",  new String[] { "1" }, null, null, null);
        
        if(cursor.getCount()<=0) {
            initialize();
        }
        
        cursor.close();
        String website = null;
        try {
            cursor = db.query("BUSINESS_DATA", new String[] {"WEBSITE"}, "ID =?", new String[] {"1"}, null, null, null, null);
            if (cursor.moveToNext()) {
                website = cursor.getString(cursor.getColumnIndex("WEBSITE"));
            }
        } catch (Throwable e) {
            log.error("db error. getRestaurantWebsite: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if(null != cursor) { cursor.close(); }
        }
        return website;
    }

    /**
     * Same steps, selecting the WORKING_HOURS column.
     */
    @Override
    public String getWorkingHours(int restaurantId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor;
        cursor=  db.query("BUSINESS_DATA", new String[] { "*" }, "id=?",  new String[] { "1" }, null, null, null);
        
        if(cursor.getCount()<=0) {
            initialize();
        }

        cursor.close();
        String workinghours = null;
        try {
            cursor = db.query("BUSINESS_DATA", new String[] {"WORKING_HOURS"}, "ID =?", new String[] {"1"}, null, null, null, null);
            if (cursor.moveToNext()) {
                workinghours = cursor.getString(cursor.getColumnIndex("WORKING_HOURS"));
            }
        } catch (Throwable e) {
            log.error("db error. getWorkingHours: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if(null != cursor) { cursor.close(); }
        }
        return workinghours;
    }
   
    // Inserts the default business record (ID 1)
    public void  initialize()  {
        // Seeds placeholder values for all six columns on an empty table. Every reader and update
        // calls it whenever the ID 1 probe comes back empty.
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("NAME", "Örnek İşletme");
            values.put("ADRESS", "Örnek Mahallesi, Örnek Cd. No:1, 00000 Merkez/Şehir");
            values.put("PHONE", "+90 000 000 0000");
            values.put("WORKING_HOURS", "08:00-19:00");
            values.put("WEBSITE", "www.business.example");
            values.put("COUNTRY_CODE", "90");
            // insertOrThrow throws on an SQL or constraint error instead of returning -1, and the
            // catch below turns that into a log entry.
            db.insertOrThrow("BUSINESS_DATA", null, values);
        } catch (Throwable e) {
            // The error is logged and not rethrown, so the calling method continues and returns
            // null or an empty BusinessData if the row is still missing.
            log.error("db error. restaurantDataInitial: " + Util.getErrorMsg(e));
        }
    }
    
    
    /**
     * Overwrites all six columns of row ID 1 in a single update, seeding the row first if it is
     * absent. A null argument stores SQL NULL in that column, so no call keeps an old value.
     */
    @Override
    public void update(String name, String adress, String phone, String workingHours, String webSite, String countryCode){
        log.info("İşletme bilgisi güncelleniyor ");
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        Cursor cursor;
        cursor=  db.query("BUSINESS_DATA", new String[] { "*" }, "id=?",  new String[] { "1" }, null, null, null);
        
        if(cursor.getCount()<=0) {
            initialize();
        }
        try {
            values.put("NAME", name);
            values.put("ADRESS", adress);
            values.put("PHONE", phone);
            values.put("WORKING_HOURS", workingHours);
            values.put("WEBSITE", webSite);
            values.put("COUNTRY_CODE", countryCode);
            // The affected-row count is not checked, so if no row has ID 1, nothing changes and no
            // error is raised.
            db.update("BUSINESS_DATA", values, "ID =?", new String[] { "1" });
            cursor.close();
        } catch (Throwable e) {
            log.error("db error. restaurantDataUpdate: " + Util.getErrorMsg(e));
            // Rethrown after logging so the caller knows the save did not take place.
            throw e;
        }
    }
}
