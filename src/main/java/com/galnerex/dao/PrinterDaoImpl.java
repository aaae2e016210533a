/*
 * Reads and writes rows of the PRINTER table through the shared helper in AppData, turning each
 * row into a PrinterModel and each PrinterModel into a row. Reads run raw SELECTs and look up
 * every column by name, so the select list decides which columns can be read. Writes build
 * ContentValues from the model's fields. Every method logs a failure and then rethrows it
 * unchanged, so callers still get the original exception. No state is kept between calls, and each
 * call gets the writable database again.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.PrinterModel;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrinterDaoImpl implements PrinterDao {

    public static final Logger log = LoggerFactory.getLogger(PrinterDaoImpl.class);

    /**
     * Returns every stored printer in the order SQLite yields them, since there is no ORDER BY. An
     * empty table gives an empty list, never null.
     */
    @Override
    public List<PrinterModel> getPrinterList() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<PrinterModel> printers =  new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT ID, USER_ID, PRINTER_IP, PRINTER_PORT, PRINTER_MODEL, SETTINGS_TYPE, SETTINGS_NAME, ENABLE, CODE FROM PRINTER", null)) {
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex("ID"));
                int userId = c.getInt(c.getColumnIndex("USER_ID"));
                String printerIp = c.getString(c.getColumnIndex("PRINTER_IP"));
                int printerPort = c.getInt(c.getColumnIndex("PRINTER_PORT"));
                String printerModel = c.getString(c.getColumnIndex("PRINTER_MODEL"));
                String settingsType = c.getString(c.getColumnIndex("SETTINGS_TYPE"));
                String settingsName = c.getString(c.getColumnIndex("SETTINGS_NAME"));
                int enable = c.getInt(c.getColumnIndex("ENABLE"));
                int code = c.getInt(c.getColumnIndex("CODE"));
                PrinterModel p = new PrinterModel(id, userId, printerIp, printerPort, printerModel, settingsType, settingsName, enable, code);
                printers.add(p);
            }
            return printers;
        } catch (Throwable err) {
            // Catching Throwable and rethrowing it compiles without a throws clause because the
            // try body can only throw unchecked exceptions, so the interface signature is kept.
            log.error("db error. getPropertyList: ", err);
            throw err;
        }
    }

    /**
     * Looks up printers whose CODE equals the argument, which is bound as a decimal string.
     * Returns null when no row matches.
     */
    @Override
    public PrinterModel getPrinterWithCode(int code) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT  ID, PRINTER_IP, USER_ID,PRINTER_PORT, PRINTER_MODEL, SETTINGS_TYPE, SETTINGS_NAME, ENABLE , CODE FROM PRINTER WHERE CODE=?",
                new String[]{Integer.toString(code)})){
            PrinterModel printer = null;
            // The last matching row wins
            while (c.moveToNext()) {
                    int id = c.getInt(c.getColumnIndex("ID"));
                    String printerIp = c.getString(c.getColumnIndex("PRINTER_IP"));
                    int printerPort = c.getInt(c.getColumnIndex("PRINTER_PORT"));
                    String printerModel = c.getString(c.getColumnIndex("PRINTER_MODEL"));
                    String settingsType = c.getString(c.getColumnIndex("SETTINGS_TYPE"));
                    String settingsName = c.getString(c.getColumnIndex("SETTINGS_NAME"));
                    int enable = c.getInt(c.getColumnIndex("ENABLE"));
                    int userId = c.getInt(c.getColumnIndex("USER_ID"));
                    // The model's code is taken from the argument, not from the cursor, and it
                    // matches the stored value because of the WHERE clause.
                    printer = new PrinterModel(id, userId, printerIp, printerPort, printerModel, settingsType, settingsName, enable, code);
            }
            return printer;
        } catch (Throwable err) {
            log.error("db error. getMealList: ", err);
            throw err;
        }
    }

    /**
     * Adds one printer row. The model's printerId is not written, so it plays no part in the new
     * row. insertOrThrow raises an SQLException on failure instead of returning -1, and the catch
     * logs it and passes it on.
     */
    @Override
    public void insert(PrinterModel printer) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("USER_ID",printer.userId);
            values.put("PRINTER_IP",printer.printerIp);
            values.put("PRINTER_PORT",printer.printerPort);
            values.put("PRINTER_MODEL",printer.printerModel);
            values.put("SETTINGS_TYPE",printer.settingType);
            values.put("SETTINGS_NAME",printer.settingsName);
            values.put("ENABLE",printer.enabled);
            values.put("CODE",printer.code);
            db.insertOrThrow("PRINTER",null,values);
        } catch (Throwable err) {
            log.error("db error. insert: ", err);
            throw err;
        }
    }

    /**
     * Overwrites every column except ID on the row whose ID equals printer.printerId. If no row
     * has that ID, nothing changes and no error is raised, because the affected-row count from
     * db.update is not checked.
     */
    @Override
    public void update(PrinterModel printer) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("USER_ID",printer.userId);
            values.put("PRINTER_IP",printer.printerIp);
            values.put("PRINTER_PORT",printer.printerPort);
            values.put("PRINTER_MODEL",printer.printerModel);
            values.put("SETTINGS_TYPE",printer.settingType);
            values.put("SETTINGS_NAME",printer.settingsName);
            values.put("ENABLE",printer.enabled);
            values.put("CODE",printer.code);

            db.update("PRINTER", values,"ID=?", new String[]{Integer.toString(printer.printerId)});

        } catch (Throwable err) {
            log.error("db error. update: ", err);
            throw err;
        }
    }
}
