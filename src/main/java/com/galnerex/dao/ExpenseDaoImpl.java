/*
 * Maps rows of the EXPENSES table, and for one read the ARCHIVE_EXPENSES table, to Expense objects
 * and writes Expense objects back, opening the database from AppData's shared helper on each call.
 * The three reads share one row mapping that parses DATE with a per-call SimpleDateFormat in the
 * default zone. Insert and update format DATE with the same pattern, so text they write parses on
 * read. No state is held between calls.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Expense;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExpenseDaoImpl implements ExpenseDao {
    /**
     * Catch blocks log only the exception message and then rethrow the same exception.
     */
    public static final Logger log = LoggerFactory.getLogger(ExpenseDaoImpl.class);

    /**
     * Returns all expenses, or an empty list. A NULL DATE is read as a null date; any other DATE
     * must be in the stored pattern, otherwise parse throws and the whole list is lost.
     */
    @Override
    public List<Expense> getExpenseList() throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ArrayList<Expense> expenses = new ArrayList<>();
        // The pattern keeps whole seconds, so an Expense date loses its milliseconds after a write
        // through update or insert and a read back.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        // Dates are local wall-clock text in the current default zone; a read after that zone
        // changes yields an instant shifted by the difference.
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        try {
            String query =   "SELECT ID,NAME ,AMOUNT, TYPE, DATE, NOTE FROM EXPENSES";
            // The cursor is closed by try-with-resources even when parse throws mid-loop.
            try (Cursor cursor = db.rawQuery(query, null)) {
                while( cursor.moveToNext() ) {
                    int id = cursor.getInt(cursor.getColumnIndex("ID"));
                    String name = cursor.getString(cursor.getColumnIndex("NAME"));
                    // AMOUNT comes back as a double, so totals built from these values carry
                    // binary rounding; for example 0.1 + 0.2 is not exactly 0.3.
                    double amount = cursor.getDouble(cursor.getColumnIndex("AMOUNT"));
                    String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                    String date = cursor.getString(cursor.getColumnIndex("DATE"));
                    String note = cursor.getString(cursor.getColumnIndex("NOTE"));
                    expenses.add(new Expense(id,name,amount,date == null ? null : simpleDateFormat.parse(date),note,type));

                }
            }
        } catch (Throwable oops) {
            log.error("db error. getUser: " + oops.getMessage());
            throw oops;
        }

        return expenses;
    }

    /**
     * Returns only rows whose TYPE equals the given text, which is bound as a query argument
     * rather than spliced into the SQL; a type with no rows gives an empty list.
     */
    @Override
    public List<Expense> getExpenseListWithType(String Type) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<Expense> expenses = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        try {
            String query =   "SELECT ID, NAME ,AMOUNT, TYPE, DATE, NOTE FROM EXPENSES WHERE TYPE=?";
            try (Cursor cursor = db.rawQuery(query,  new String[]{ Type })) {
                while( cursor.moveToNext() ) {
                    int id = cursor.getInt(cursor.getColumnIndex("ID"));
                    String name = cursor.getString(cursor.getColumnIndex("NAME"));
                    double amount = cursor.getDouble(cursor.getColumnIndex("AMOUNT"));
                    String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                    String date = cursor.getString(cursor.getColumnIndex("DATE"));
                    String note = cursor.getString(cursor.getColumnIndex("NOTE"));
                    expenses.add(new Expense(id, name, amount, date == null ? null : simpleDateFormat.parse(date), note, type));
                }
            }
        } catch (Throwable oops) {
            log.error("db error. getUser: " + oops.getMessage());
            throw oops;
        }

        return expenses;
    }

    /**
     * Same mapping as getExpenseListWithType but reading ARCHIVE_EXPENSES; no method of this class
     * writes to that table.
     */
    @Override
    public List<Expense> getArchiveExpenseListWithType(String Type) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<Expense> expenses = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        try {
            String query =   "SELECT ID, NAME ,AMOUNT, TYPE, DATE, NOTE FROM ARCHIVE_EXPENSES WHERE TYPE=?";
            try (Cursor cursor = db.rawQuery(query,  new String[]{ Type })) {
                while( cursor.moveToNext() ) {
                    int id = cursor.getInt(cursor.getColumnIndex("ID"));
                    String name = cursor.getString(cursor.getColumnIndex("NAME"));
                    double amount = cursor.getDouble(cursor.getColumnIndex("AMOUNT"));
                    String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                    String date = cursor.getString(cursor.getColumnIndex("DATE"));
                    String note = cursor.getString(cursor.getColumnIndex("NOTE"));
                    expenses.add(new Expense(id, name, amount, date == null ? null : simpleDateFormat.parse(date), note, type));
                }
            }
        } catch (Throwable oops) {
            log.error("db error. getUser: " + oops.getMessage());
            throw oops;
        }

        return expenses;
    }

    /**
     * Deletes from EXPENSES only, so a row with the same ID in ARCHIVE_EXPENSES is untouched. The
     * int id makes the WHERE text a plain number such as ID = 7; when no row matches nothing is
     * deleted and no error is raised.
     */
    @Override
    public void delete(int id) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            db.delete("EXPENSES", "ID = " + id, null);
        } catch (Throwable oops) {
            log.error("db error. delete: " + oops.getMessage());
            // The try block throws only unchecked exceptions, so rethrowing the caught Throwable
            // needs no throws clause and keeps the original type.
            throw oops;
        }
    }

    /**
     * Replaces every column of the EXPENSES row whose ID is expense.id, including DATE, which
     * becomes NULL when expense.date is null. ID is written with its own value, so the key stays
     * the same; the affected-row count is ignored, so an unknown ID changes nothing and raises no
     * error.
     */
    @Override
    public void update(Expense expense) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        try {
            cv.clear();
            cv.put("ID",expense.id);
            cv.put("NAME", expense.name);
            cv.put("AMOUNT", expense.amount);
            cv.put("TYPE",expense.type);
            cv.put("DATE", expense.date == null ? null : simpleDateFormat.format(expense.date));
            cv.put("NOTE", expense.note);
            String where = "ID=?";
            db.update("EXPENSES", cv, where, new String[] { Integer.toString(expense.id) }) ;
        } catch (Throwable oops) {
            log.error("db error. insert: " + oops.getMessage());
            throw oops;
        }
    }

    /**
     * ID is not written, so the database decides it and expense.id is left untouched. A null date
     * is stored as NULL, which the read methods return as a null date. Constraint failures are
     * logged and rethrown.
     */
    @Override
    public void insert(Expense expense) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        try {
            cv.clear();
            cv.put("NAME", expense.name);
            cv.put("AMOUNT", expense.amount);
            cv.put("TYPE", expense.type);
            cv.put("DATE", expense.date == null ? null : simpleDateFormat.format(expense.date));
            cv.put("NOTE", expense.note);
            // insertOrThrow raises SQLException where insert would return -1, which is how
            // failures reach the catch below.
            db.insertOrThrow("EXPENSES", null, cv);
        } catch (Throwable oops) {
            log.error("db error. insert: " + oops.getMessage());
            throw oops;
        }
    }

}
