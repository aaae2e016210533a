/*
 * Reads and writes rows of the SERVICE_FIELD table as Service_Field objects through the shared
 * AppData.dbHelper. Each method gets the database from that helper and runs one statement. The
 * reads map the columns ID, NAME, STATUS, DETAIL, ENABLED and PREV_STATUS, in that order, into the
 * Service_Field constructor. The list read returns every row, while the lookups by name or by
 * order return the first matching row or null. Any failure is logged with a short message and
 * rethrown unchanged.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Service_Field;
import com.galnerex.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceFieldDaoImp implements ServiceFieldDao {
    public static final Logger log = LoggerFactory.getLogger(ServiceFieldDaoImp.class);

    @Override
    public void delete(long id) {
        SQLiteDatabase cdb;
        cdb = AppData.dbHelper.getWritableDatabase();
        try {
            // An id with no matching row deletes nothing and raises no error; the count of removed
            // rows that delete returns is discarded.
            cdb.delete("SERVICE_FIELD",
                    "ID = " + id,
                    null);
        } catch (Throwable e) {
            log.error("db error. delete: " + Util.getErrorMsg(e));
            throw e;
        }

    }

    @Override
    public List<Service_Field> getServiceFieldListInfo() {
        SQLiteDatabase cdb;
        cdb = AppData.dbHelper.getWritableDatabase();
        final List<Service_Field> serviceFieldList = new ArrayList<>();


        // Rows come back in whatever order SQLite returns them, since there is no ORDER BY. An
        // empty table gives an empty list, not null. Try-with-resources closes the cursor even
        // when mapping a row throws.
        try (Cursor c = cdb.rawQuery("SELECT ID, NAME, STATUS ,DETAIL, ENABLED, PREV_STATUS FROM SERVICE_FIELD", null)) {
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex("ID"));
                String name = c.getString(c.getColumnIndex("NAME"));
                int status = c.getInt(c.getColumnIndex("STATUS"));
                String detail = c.getString(c.getColumnIndex("DETAIL"));
                int enabled = c.getInt(c.getColumnIndex("ENABLED"));
                int prevStatus = c.getInt(c.getColumnIndex("PREV_STATUS"));
                Service_Field Service_Field = new Service_Field(id, name, status, detail, enabled, prevStatus);
                serviceFieldList.add(Service_Field);
            }
        } catch (Throwable e) {
            log.error("db error. getUser: " + Util.getErrorMsg(e));
            throw e;
        }

        return serviceFieldList;
    }

    @Override
    public Service_Field getServiceFieldWithName(String customerName) {
        SQLiteDatabase cdb;
        cdb = AppData.dbHelper.getWritableDatabase();
        // String.valueOf on a null name gives the text "null", so a null argument searches for a
        // row with that name instead of failing.
        try (Cursor c = cdb.rawQuery("SELECT ID, NAME, STATUS ,DETAIL, ENABLED, PREV_STATUS FROM SERVICE_FIELD WHERE NAME=?",
                new String[]{String.valueOf(customerName)})) {
            // Only the first row is mapped; if several rows share the name, the others are
            // ignored.
            if (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex("ID"));
                String name = c.getString(c.getColumnIndex("NAME"));
                int stateId = c.getInt(c.getColumnIndex("STATUS"));
                String detail = c.getString(c.getColumnIndex("DETAIL"));
                int enabled = c.getInt(c.getColumnIndex("ENABLED"));
                int prevStatus = c.getInt(c.getColumnIndex("PREV_STATUS"));

                return new Service_Field(id, name, stateId, detail, enabled, prevStatus);
            } else {
                return null;
            }
        } catch (Throwable e) {
            log.error("db error. getUser: " + Util.getErrorMsg(e));
            throw e;
        }
    }


    @Override
    public Service_Field getServiceFieldWithOrder(int orderidt) {
        SQLiteDatabase cdb;
        cdb = AppData.dbHelper.getWritableDatabase();
        // Inside an inner join, the order filter in the ON clause works like a WHERE: only service
        // fields linked to this order id are returned. For example, if order 7 is linked to fields
        // 3 and 5, two rows come back and only the first is mapped.
        try (Cursor c = cdb.rawQuery("SELECT SERVICE_FIELD.ID, SERVICE_FIELD.NAME, SERVICE_FIELD.STATUS ,SERVICE_FIELD.DETAIL, SERVICE_FIELD.ENABLED, SERVICE_FIELD.PREV_STATUS" +
                        " FROM SERVICE_FIELD" +
                        " INNER JOIN ORDER_SERVICE_FIELD" +
                        " ON SERVICE_FIELD.ID == ORDER_SERVICE_FIELD.SERVICE_FIELD_ID" +
                        " AND ORDER_SERVICE_FIELD.ORDER_ID=?",
                new String[]{String.valueOf(orderidt)})) {

            if (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex("ID"));
                String name = c.getString(c.getColumnIndex("NAME"));
                int stateId = c.getInt(c.getColumnIndex("STATUS"));
                String detail = c.getString(c.getColumnIndex("DETAIL"));
                int enabled = c.getInt(c.getColumnIndex("ENABLED"));
                int prevStatus = c.getInt(c.getColumnIndex("PREV_STATUS"));

                return new Service_Field(id, name, stateId, detail, enabled, prevStatus);
            } else {
                return null;
            }
        } catch (Throwable e) {
            log.error("db error. getOrderServiceFieldList: " + Util.getErrorMsg(e));
            throw e;
        }
    }


    @Override
    public void insertServiceField(Service_Field customer) {
        SQLiteDatabase cdb;
        cdb = AppData.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();

        // ID is not put, so the new row's ID comes from the table definition. insertOrThrow throws
        // on a failed insert instead of returning -1, and the catch logs and rethrows it.
        try {
            cv.clear();
            cv.put("NAME", customer.name);
            cv.put("STATUS", customer.status);
            cv.put("DETAIL", customer.detail);
            cv.put("ENABLED", customer.enabled);
            cv.put("PREV_STATUS", customer.prev_status);
            cdb.insertOrThrow("SERVICE_FIELD", null, cv);
        } catch (Throwable e) {
            log.error("db error. insert: " + Util.getErrorMsg(e));
            throw e;
        }
    }


    @Override
    public int updateServiceField(Service_Field customer) {
        SQLiteDatabase cdb;
        cdb = AppData.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();

        // All five data columns are overwritten, so a null detail clears the stored DETAIL. The
        // row is matched on customer.id, and 0 comes back when no row has that id.
        try {
            cv.clear();
            cv.put("NAME", customer.name);
            cv.put("STATUS", customer.status);
            cv.put("DETAIL", customer.detail);
            cv.put("ENABLED", customer.enabled);
            cv.put("PREV_STATUS", customer.prev_status);

            // The number of updated rows is returned.
            return cdb.update("SERVICE_FIELD", cv,
                    "ID=?",
                    new String[]{Long.toString(customer.id)});
        } catch (Throwable e) {
            log.error("db error. insert: " + Util.getErrorMsg(e));
            throw e;
        }


    }
}
