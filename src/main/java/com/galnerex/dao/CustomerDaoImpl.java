/*
 * Maps rows of the CUSTOMERS table to Customer objects and back, and reads one record from the
 * REZERVATION table, all through the SQLite database held by the shared AppData.dbHelper. Each
 * read runs a parameterized query, copies every selected column of the cursor row into locals, and
 * parses the two date columns with a per-call SimpleDateFormat before building the model. Lookups
 * of a single record return the first matching row or null. Writes fill ContentValues with the
 * same column names and date pattern, so the text they store can be parsed back by the readers.
 * Failures are logged and rethrown, except parse errors in the plate lookup, which are printed and
 * swallowed.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Customer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The only field is the logger, so one instance can serve any caller, and each call fetches the
 * database again.
 */
public class CustomerDaoImpl implements CustomerDao {

    public static final Logger log = LoggerFactory.getLogger(CustomerDaoImpl.class);

    @Override
    public void delete(long id) {
        // Every method reaches the database through the static helper, so AppData.dbHelper must be
        // set before any call or this line fails.
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();

        try {
            // The id is concatenated into the where clause rather than bound, which still yields a
            // numeric clause such as ID = 42 because the parameter is a long. An id with no row
            // deletes nothing and raises no error.
            db.delete("CUSTOMERS", "ID = " + id, null);
        } catch (Throwable e) {
            log.error("db error. delete: " + e.getMessage());
            // Rethrowing the same Throwable keeps its original type, so callers see the database
            // exception itself once it has been logged.
            throw e;
        }
    }

    @Override
    public Customer getCustomerInfo(long id) throws ParseException {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        String sql;
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. Its
        // pattern must match the text written by insertCustomer and updateCustomer.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getDefault());

        try {
            sql = "SELECT NAME ,PHONE_1, PHONE_2, ADDRESS_1, PLATE,PLATE2,PLATE3,E_MAIL, NOTE , BIRTHDATE , JOIN_DATE,TOTAL_SCORE ,NOTIFY ,MODEL , COUNTRY_CODE ,KM FROM CUSTOMERS WHERE ID=?";
            // try-with-resources closes the cursor even when the loop returns early.
            try (Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)})) {
                // Although written as a loop, the body returns on the first row, so at most one
                // row is read. With no row the loop never runs and the method falls through to
                // return null.
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("NAME"));
                    String phone1 = cursor.getString(cursor.getColumnIndex("PHONE_1"));
                    String phone2 = cursor.getString(cursor.getColumnIndex("PHONE_2"));
                    String address1 = cursor.getString(cursor.getColumnIndex("ADDRESS_1"));
                    String plate = cursor.getString(cursor.getColumnIndex("PLATE"));
                    String plate2 = cursor.getString(cursor.getColumnIndex("PLATE2"));
                    String plate3 = cursor.getString(cursor.getColumnIndex("PLATE3"));
                    String email = cursor.getString(cursor.getColumnIndex("E_MAIL"));
                    String note = cursor.getString(cursor.getColumnIndex("NOTE"));
                    String birthdate = cursor.getString(cursor.getColumnIndex("BIRTHDATE"));
                    String joindate = cursor.getString(cursor.getColumnIndex("JOIN_DATE"));
                    double totalScore = cursor.getDouble(cursor.getColumnIndex("TOTAL_SCORE"));
                    int isNotify = cursor.getInt(cursor.getColumnIndex("NOTIFY"));
                    String carModel = cursor.getString(cursor.getColumnIndex("MODEL"));
                    String countryCode = cursor.getString(cursor.getColumnIndex("COUNTRY_CODE"));
                    int kilometer = cursor.getInt(cursor.getColumnIndex("KM"));
                    // A null BIRTHDATE becomes a null Date. JOIN_DATE is parsed in both branches,
                    // so a row whose join date does not fit the pattern makes parse throw, and the
                    // lookup is logged and rethrown.
                    if (birthdate == null) {
                        // The id argument is passed on because the query does not select the ID
                        // column.
                        return new Customer(id, name, phone1, phone2, address1, plate, plate2, plate3, email, note, null, format.parse(joindate), totalScore, isNotify, carModel, countryCode, kilometer);
                    }
                    return new Customer(id, name, phone1, phone2, address1, plate, plate2, plate3, email, note, format.parse(birthdate), format.parse(joindate), totalScore, isNotify, carModel, countryCode, kilometer);
                }
            }
        } catch (Throwable e) {
            log.error("db error. getCustomerInfo: " + e.getMessage());
            throw e;
        }
        return null;
    }

    @Override
    public List<Customer> getCustomerListInfo() throws ParseException {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        String sql;
        // The list starts empty and is returned unchanged when the table has no rows, so callers
        // get an empty list rather than null.
        List<Customer> customerArrayList = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getDefault());

        try {
            sql = "SELECT ID, NAME, PHONE_1, PHONE_2, ADDRESS_1,PLATE,PLATE2,PLATE3, E_MAIL, NOTE , BIRTHDATE , JOIN_DATE,TOTAL_SCORE,NOTIFY ,MODEL , COUNTRY_CODE ,KM FROM CUSTOMERS";
            try (Cursor cursor = db.rawQuery(sql, null)) {
                while (cursor.moveToNext()) {
                    int dbID = cursor.getInt(cursor.getColumnIndex("ID"));
                    String dbName = cursor.getString(cursor.getColumnIndex("NAME"));
                    String dbPhone1 = cursor.getString(cursor.getColumnIndex("PHONE_1"));
                    String dbPhone2 = cursor.getString(cursor.getColumnIndex("PHONE_2"));
                    String dbAddress1 = cursor.getString(cursor.getColumnIndex("ADDRESS_1"));
                    String dbPlate = cursor.getString(cursor.getColumnIndex("PLATE"));
                    String dbPlate2 = cursor.getString(cursor.getColumnIndex("PLATE2"));
                    String dbPlate3 = cursor.getString(cursor.getColumnIndex("PLATE3"));
                    String dbEmail = cursor.getString(cursor.getColumnIndex("E_MAIL"));
                    String dbNote = cursor.getString(cursor.getColumnIndex("NOTE"));
                    String dbBirthdate = cursor.getString(cursor.getColumnIndex("BIRTHDATE"));
                    String dbJoindate = cursor.getString(cursor.getColumnIndex("JOIN_DATE"));
                    double totalScore = cursor.getDouble(cursor.getColumnIndex("TOTAL_SCORE"));
                    int isNotify = cursor.getInt(cursor.getColumnIndex("NOTIFY"));
                    String carModel = cursor.getString(cursor.getColumnIndex("MODEL"));
                    String countryCode = cursor.getString(cursor.getColumnIndex("COUNTRY_CODE"));
                    int kilometer = cursor.getInt(cursor.getColumnIndex("KM"));
                    // One row with an unparsable date aborts the whole listing. The exception
                    // leaves the loop and is logged and rethrown, and no partial list is returned.
                    if (dbBirthdate == null) {
                        customerArrayList.add(new Customer(dbID, dbName, dbPhone1, dbPhone2, dbAddress1, dbPlate, dbPlate2, dbPlate3, dbEmail, dbNote, null, format.parse(dbJoindate), totalScore, isNotify, carModel, countryCode, kilometer));
                    } else {
                        customerArrayList.add(new Customer(dbID, dbName, dbPhone1, dbPhone2, dbAddress1, dbPlate, dbPlate2, dbPlate3, dbEmail, dbNote, format.parse(dbBirthdate), format.parse(dbJoindate), totalScore, isNotify, carModel, countryCode, kilometer));
                    }
                }
            }
        } catch (Throwable e) {
            log.error("db error. getName: " + e.getMessage());
            throw e;
        }
        return customerArrayList;
    }

    @Override
    public Customer getCustomerName(String name) throws ParseException {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        String sql;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getDefault());

        // A null name returns null at once without touching the database, the same result as a
        // name with no match.
        if (name == null) {
            return null;
        }

        try {
            sql = "SELECT ID, PHONE_1, PHONE_2, ADDRESS_1, PLATE,PLATE2,PLATE3,E_MAIL, NOTE , BIRTHDATE , JOIN_DATE,TOTAL_SCORE,NOTIFY,MODEL,COUNTRY_CODE,KM FROM CUSTOMERS WHERE NAME=?";
            try (Cursor cursor = db.rawQuery(sql, new String[]{name})) {
                // When several customers share the name, only the first row the cursor yields is
                // used. The query has no ORDER BY, so which row comes first is not fixed by this
                // code.
                while (cursor.moveToNext()) {
                    int dbID = cursor.getInt(cursor.getColumnIndex("ID"));
                    String dbPhone1 = cursor.getString(cursor.getColumnIndex("PHONE_1"));
                    String dbPhone2 = cursor.getString(cursor.getColumnIndex("PHONE_2"));
                    String dbAddress1 = cursor.getString(cursor.getColumnIndex("ADDRESS_1"));
                    String dbPlate = cursor.getString(cursor.getColumnIndex("PLATE"));
                    String dbPlate2 = cursor.getString(cursor.getColumnIndex("PLATE2"));
                    String dbPlate3 = cursor.getString(cursor.getColumnIndex("PLATE3"));
                    String dbEmail = cursor.getString(cursor.getColumnIndex("E_MAIL"));
                    String dbNote = cursor.getString(cursor.getColumnIndex("NOTE"));
                    String birthdate = cursor.getString(cursor.getColumnIndex("BIRTHDATE"));
                    String joindate = cursor.getString(cursor.getColumnIndex("JOIN_DATE"));
                    double totalScore = cursor.getDouble(cursor.getColumnIndex("TOTAL_SCORE"));
                    int isNotify = cursor.getInt(cursor.getColumnIndex("NOTIFY"));
                    String carModel = cursor.getString(cursor.getColumnIndex("MODEL"));
                    String countryCode = cursor.getString(cursor.getColumnIndex("COUNTRY_CODE"));
                    int kilometer = cursor.getInt(cursor.getColumnIndex("KM"));
                    if (birthdate == null) {
                        Date dbJoindate = format.parse(joindate);
                        // The name argument is reused because NAME is not selected. It equals the
                        // stored value, since WHERE NAME=? matches exactly.
                        return new Customer(dbID, name, dbPhone1, dbPhone2, dbAddress1, dbPlate, dbPlate2, dbPlate3, dbEmail, dbNote, null, dbJoindate, totalScore, isNotify, carModel, countryCode, kilometer);
                    } else {
                        Date dbBirthdate = format.parse(birthdate);
                        Date dbJoindate = format.parse(joindate);
                        return new Customer(dbID, name, dbPhone1, dbPhone2, dbAddress1, dbPlate, dbPlate2, dbPlate3, dbEmail, dbNote, dbBirthdate, dbJoindate, totalScore, isNotify, carModel, countryCode, kilometer);
                    }

                }
            }
        } catch (Throwable e) {
            log.error("db error. getCustomerName: " + e.getMessage());
            throw e;
        }
        return null;
    }

    @Override
    public Customer getCustomerWithPlate(String plate) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        String sql;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getDefault());

        try {
            // The same plate is bound three times, once per placeholder, so a customer is found
            // whichever of the three plate slots holds it.
            sql = "SELECT ID, NAME, PHONE_1, PHONE_2, ADDRESS_1,PLATE,PLATE2,PLATE3, E_MAIL, NOTE , BIRTHDATE , JOIN_DATE,TOTAL_SCORE,NOTIFY , MODEL , COUNTRY_CODE,KM FROM CUSTOMERS WHERE PLATE=? OR PLATE2=? OR PLATE3=?";
            try (Cursor cursor = db.rawQuery(sql, new String[]{plate, plate, plate})) {
                // The first matching row is returned. If two customers carry the same plate in any
                // slot, only one of them is seen.
                while (cursor.moveToNext()) {
                    int dbID = cursor.getInt(cursor.getColumnIndex("ID"));
                    String dbName = cursor.getString(cursor.getColumnIndex("NAME"));
                    String dbPhone1 = cursor.getString(cursor.getColumnIndex("PHONE_1"));
                    String dbPhone2 = cursor.getString(cursor.getColumnIndex("PHONE_2"));
                    String dbAddress1 = cursor.getString(cursor.getColumnIndex("ADDRESS_1"));
                    String dbPlate = cursor.getString(cursor.getColumnIndex("PLATE"));
                    String dbPlate2 = cursor.getString(cursor.getColumnIndex("PLATE2"));
                    String dbPlate3 = cursor.getString(cursor.getColumnIndex("PLATE3"));
                    String dbEmail = cursor.getString(cursor.getColumnIndex("E_MAIL"));
                    String dbNote = cursor.getString(cursor.getColumnIndex("NOTE"));
                    String dbBirthdate = cursor.getString(cursor.getColumnIndex("BIRTHDATE"));
                    String dbJoindate = cursor.getString(cursor.getColumnIndex("JOIN_DATE"));
                    double totalScore = cursor.getDouble(cursor.getColumnIndex("TOTAL_SCORE"));
                    int isNotify = cursor.getInt(cursor.getColumnIndex("NOTIFY"));
                    String carModel = cursor.getString(cursor.getColumnIndex("MODEL"));
                    String countryCode = cursor.getString(cursor.getColumnIndex("COUNTRY_CODE"));
                    int kilometer = cursor.getInt(cursor.getColumnIndex("KM"));
                    if (dbBirthdate == null) {
                        return new Customer(dbID, dbName, dbPhone1, dbPhone2, dbAddress1, dbPlate, dbPlate2, dbPlate3, dbEmail, dbNote, null, format.parse(dbJoindate), totalScore, isNotify, carModel, countryCode, kilometer);
                    } else {
                        return new Customer(dbID, dbName, dbPhone1, dbPhone2, dbAddress1, dbPlate, dbPlate2, dbPlate3, dbEmail, dbNote, format.parse(dbBirthdate), format.parse(dbJoindate), totalScore, isNotify, carModel, countryCode, kilometer);
                    }
                }
            }
        } catch (Throwable e) {
            log.error("db error. getName: " + e.getMessage());
            // parse errors are only printed; all other errors propagate
            try {
                // Rethrowing inside a nested try lets the catch pick out ParseException, while
                // other Throwables still leave the method.
                throw e;
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        // This line is reached both when no row matches and when a date failed to parse, so null
        // does not tell the caller which of the two happened.
        return null;
    }

    @Override
    public Customer.Rezervation getRezervationdWithOrder(int idorder) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        String sql;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getDefault());

        try {
            // The lookup is by ORDER_ID and returns the first reservation found. DATE is parsed
            // without a null check, so it must hold text in the shared pattern, or the lookup is
            // logged and rethrown.
            sql = "SELECT ID, CUSTOMER_ID, ORDER_ID , DATE, NOTE , NOTIFY FROM REZERVATION WHERE ORDER_ID=?";
            // The int order id is bound as its decimal string, for example 17 becomes "17",
            // because rawQuery takes only string arguments.
            try (Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idorder)})) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("ID"));
                    int customerId = cursor.getInt(cursor.getColumnIndex("CUSTOMER_ID"));
                    int orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                    String date = cursor.getString(cursor.getColumnIndex("DATE"));
                    String note = cursor.getString(cursor.getColumnIndex("NOTE"));
                    int notify = cursor.getInt(cursor.getColumnIndex("NOTIFY"));
                    return new Customer.Rezervation(id, customerId, orderId, format.parse(date), note, notify);

                }
            }
        } catch (Throwable e) {
            log.error("db error. getOrderServiceFieldList: " + e.getMessage());
            throw e;
        }
        return null;
    }

    @Override
    public void insertCustomer(Customer customer) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getDefault());
        try {
            values.clear();
            values.put("NAME", customer.name);
            values.put("PHONE_1", customer.phone1);
            values.put("PHONE_2", customer.phone2);
            values.put("ADDRESS_1", customer.address1);
            values.put("PLATE", customer.plate);
            values.put("PLATE2", customer.plate2);
            values.put("PLATE3", customer.plate3);
            values.put("E_MAIL", customer.eMail);
            values.put("NOTE", customer.note);
            // A null birthdate leaves the column out of the insert entirely, so the row gets
            // whatever the table supplies for a missing value. The readers turn a null BIRTHDATE
            // into a null Date.
            if (customer.birthdate != null) {
                values.put("BIRTHDATE", customer.birthdate == null ? null : format.format(customer.birthdate));
            }

            // The same rule applies to the join date: it is written only when present and is
            // formatted in the pattern the readers parse.
            if (customer.joindate != null) {
                values.put("JOIN_DATE", customer.joindate == null ? null : format.format(customer.joindate));
            }

            values.put("TOTAL_SCORE", customer.totalScore);
            values.put("NOTIFY", customer.isNotify);
            values.put("MODEL", customer.carModel);
            values.put("COUNTRY_CODE", customer.countryCode);
            values.put("KM", customer.kilometer);
            // insertOrThrow raises an exception on a constraint violation instead of returning -1,
            // so that failure reaches the catch and is logged and rethrown. No ID is put here,
            // unlike in updateCustomer.
            db.insertOrThrow("CUSTOMERS", null, values);

        } catch (Throwable e) {
            log.error("db error. insert: " + e.getMessage());
            throw e;
        }
    }

    @Override
    public void updateCustomer(Customer customer) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getDefault());
        try {
            values.clear();
            // ID is written back with its own value, which the where clause below also matches, so
            // the key does not change.
            values.put("ID", customer.id);
            values.put("NAME", customer.name);
            values.put("PHONE_1", customer.phone1);
            values.put("PHONE_2", customer.phone2);
            values.put("ADDRESS_1", customer.address1);
            values.put("PLATE", customer.plate);
            values.put("PLATE2", customer.plate2);
            values.put("PLATE3", customer.plate3);
            values.put("E_MAIL", customer.eMail);
            values.put("NOTE", customer.note);
            // A null date is left out of the update, so a null birthdate keeps the stored one
            // unchanged rather than clearing it.
            if (customer.birthdate != null) {
                values.put("BIRTHDATE", customer.birthdate == null ? null : format.format(customer.birthdate));
            }

            // The same rule applies to the join date: a null value leaves the stored join date as
            // it was.
            if (customer.joindate != null) {
                values.put("JOIN_DATE", customer.joindate == null ? null : format.format(customer.joindate));
            }
            values.put("TOTAL_SCORE", customer.totalScore);
            values.put("NOTIFY", customer.isNotify);
            values.put("MODEL", customer.carModel);
            values.put("COUNTRY_CODE", customer.countryCode);
            values.put("KM", customer.kilometer);
            // The count of updated rows is ignored, so an id with no row updates nothing and
            // reports no error.
            db.update("CUSTOMERS", values, "ID=?", new String[]{Long.toString(customer.id)});
        } catch (Throwable e) {
            log.error("db error. insert: " + e.getMessage());
            throw e;
        }

    }
}
