/*
 * Runs the day cycle of a point-of-sale database: startOfDay stamps a start time, and
 * getSystemStatus reads both stamps back. endOfDay backs up the database file, purges archive rows
 * older than three years, moves the day's orders and the live expense, process-status and
 * stock-history rows into their ARCHIVE_ tables, and stamps the end time. Live rows reach the
 * archive through INSERT ... SELECT followed by deletes, all inside one SQLite transaction. Every
 * method goes through AppData.dbHelper, which must be ready before any call.
 */
package com.galnerex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.BuildConfig;
import com.galnerex.model.AppData;
import com.galnerex.model.ConstantCarePos;
import com.galnerex.model.ConstantServicePos;
import com.galnerex.model.ConstantTailorPos;
import com.galnerex.model.Constants;
import com.galnerex.model.SystemStatus;
import com.galnerex.service.OrderService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.StockHistoryService;
import com.galnerex.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemStatusDaoImpl implements SystemStatusDao {

    public static final Logger log = LoggerFactory.getLogger(SystemStatusDaoImpl.class);

    public SettingsService settingsService;
    public StockHistoryService stockHistoryService;
    public OrderService orderService;

    /**
     * The services are fetched from the application component when the object is built, so
     * AppData.mainApplication and its component must already exist at that point.
     */
    public SystemStatusDaoImpl() {
        this.settingsService = AppData.mainApplication.component.getSettingsService();
        this.stockHistoryService = AppData.mainApplication.component.getStockHistoryService();
        this.orderService = AppData.mainApplication.component.getOrderService();
    }

    /**
     * The backup runs before the transaction opens, so a failed end of day leaves the backup file
     * in place while every database change below is rolled back.
     */
    @Override
    public void endOfDay(int userId) {

        log.info("endOfDay started");

        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();

        // GALNEREX

        if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription())
                || BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
            // The four branches differ only in the backup directory constant; a flavor matching
            // none of them skips the backup and still runs all the database steps below.
            String path = AppData.dbHelper.backupDataBase(Constants.DIRECTORY_DATABASE_BACKUPS, "endOfDay");
            Util.cleanDirectory(Constants.DIRECTORY_DATABASE_BACKUPS, ".db", "endOfDay", path);
        }

        // CAREPOS

        else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription())) {

            String path = AppData.dbHelper.backupDataBase(ConstantCarePos.DIRECTORY_DATABASE_BACKUPS, "endOfDay");
            Util.cleanDirectory(ConstantCarePos.DIRECTORY_DATABASE_BACKUPS, ".db", "endOfDay", path);
        }

        // SERVICEPOS

        else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())) {

            String path = AppData.dbHelper.backupDataBase(ConstantServicePos.DIRECTORY_DATABASE_BACKUPS, "endOfDay");
            Util.cleanDirectory(ConstantServicePos.DIRECTORY_DATABASE_BACKUPS, ".db", "endOfDay", path);
        }

        // TAILORPOS

        else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())) {

            String path = AppData.dbHelper.backupDataBase(ConstantTailorPos.DIRECTORY_DATABASE_BACKUPS, "endOfDay");
            Util.cleanDirectory(ConstantTailorPos.DIRECTORY_DATABASE_BACKUPS, ".db", "endOfDay", path);
        }

        // Everything up to setTransactionSuccessful commits or rolls back as one unit;
        // endTransaction in the finally block rolls back unless that flag was set.
        db.beginTransaction();
        try {

            // delete archived data older than three years
            Calendar c = Calendar.getInstance();
            // The cutoff keeps the current time of day: a run at 14:00 removes archive rows
            // stamped before 14:00 on the same calendar day three years back.
            c.add(Calendar.YEAR, -3);
            // The cutoff is compared as text, so it lines up with the stored CREATED values only
            // when Util.toString writes the same layout they use.
            db.execSQL("DELETE FROM ARCHIVE_ORDERS WHERE CREATED < '" + Util.toString(c.getTime()) + "'");
            // The child archive tables are trimmed by an orphan check rather than by date, so
            // these statements must follow the ARCHIVE_ORDERS delete; run earlier, they would keep
            // the old child rows.
            db.execSQL("DELETE FROM ARCHIVE_ORDER_PRODUCT WHERE ORDER_ID NOT IN (SELECT ORDER_ID FROM ARCHIVE_ORDERS)");
            db.execSQL("DELETE FROM ARCHIVE_ORDER_PRODUCT_PROPERTY WHERE ORDER_ID NOT IN (SELECT ORDER_ID FROM ARCHIVE_ORDERS)");
            db.execSQL("DELETE FROM ARCHIVE_ORDER_SERVICE WHERE ORDER_ID NOT IN (SELECT ORDER_ID FROM ARCHIVE_ORDERS)");
            db.execSQL("DELETE FROM ARCHIVE_ORDER_SERVICE_PROPERTY WHERE ORDER_ID NOT IN (SELECT ORDER_ID FROM ARCHIVE_ORDERS)");
            db.execSQL("DELETE FROM ARCHIVE_ORDER_EMPLOYEE WHERE ORDER_ID NOT IN (SELECT ORDER_ID FROM ARCHIVE_ORDERS)");
            db.execSQL("DELETE FROM ARCHIVE_ORDER_SERVICE_FIELD WHERE ORDER_ID NOT IN (SELECT ORDER_ID FROM ARCHIVE_ORDERS)");
            db.execSQL("DELETE FROM ARCHIVE_ORDER_CUSTOMER WHERE ORDER_ID NOT IN (SELECT ORDER_ID FROM ARCHIVE_ORDERS)");
            db.execSQL("DELETE FROM ARCHIVE_REZERVATION WHERE ORDER_ID NOT IN (SELECT ORDER_ID FROM ARCHIVE_ORDERS)");
            db.execSQL("DELETE FROM ARCHIVE_ORDER_PAYMENT WHERE ORDER_ID NOT IN (SELECT ORDER_ID FROM ARCHIVE_ORDERS)");
            // Process status, stock history and expenses carry their own timestamps, so they are
            // trimmed directly with the same cutoff.
            db.execSQL("DELETE FROM ARCHIVE_PROCESS_STATUS WHERE STARTED < '" + Util.toString(c.getTime()) + "'");
            db.execSQL("DELETE FROM ARCHIVE_STOCK_HISTORY WHERE STOCK_UPDATE_DATE < '" + Util.toString(c.getTime()) + "'");
            db.execSQL("DELETE FROM ARCHIVE_EXPENSES WHERE DATE < '" + Util.toString(c.getTime()) + "'");

            // move the day-end data to the archives
            try {
                // OrderService decides which orders count as day-end; an empty list archives no
                // orders, but the expense, process-status and stock-history moves below still run.
                List<Long> orderIdList = orderService.getDayEndOrderIdList();
                for (Long orderId : orderIdList) {

                    // For each order the header row is copied first, its live ID becoming ORDER_ID
                    // in the archive. Every child table is then copied by ORDER_ID before any live
                    // row is deleted, so each copy reads rows that still exist.
                    db.execSQL("INSERT INTO ARCHIVE_ORDERS (ORDER_ID, USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE) " +
                            " SELECT ID, USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE" +
                            " FROM ORDERS WHERE ID ==" + orderId);

                    db.execSQL("INSERT INTO ARCHIVE_ORDER_SERVICE (ORDER_ID, SERVICE_ID, QUANTITY, INSERTED_QUANTITY, PREVIOUS_QUANTITY, ORDER_COMPLETED,PRINTABLE,STARTED,SERVICE_STATE,POSITION, PROFIT ) " +
                            " SELECT  ORDER_ID, SERVICE_ID, QUANTITY, INSERTED_QUANTITY, PREVIOUS_QUANTITY, ORDER_COMPLETED,PRINTABLE,STARTED,SERVICE_STATE,POSITION, PROFIT" +
                            " FROM ORDER_SERVICE WHERE ORDER_ID ==" + orderId);

                    db.execSQL("INSERT INTO ARCHIVE_ORDER_SERVICE_PROPERTY (ORDER_ID, ORDER_SERVICE_ID, SERVICE_ID, PROP_NAME, PROP_QUANTITIY, PROP_PRICEABLE, PROP_PRICE, POSITION) " +
                            " SELECT  ORDER_ID, ORDER_SERVICE_ID, SERVICE_ID, PROP_NAME, PROP_QUANTITIY, PROP_PRICEABLE, PROP_PRICE, POSITION" +
                            " FROM ORDER_SERVICE_PROPERTY WHERE ORDER_ID ==" + orderId);

                    db.execSQL("INSERT INTO ARCHIVE_REZERVATION (CUSTOMER_ID,ORDER_ID, DATE, NOTE) " +
                            "SELECT CUSTOMER_ID, ORDER_ID, DATE, NOTE" +
                            " FROM REZERVATION WHERE ORDER_ID ==" + orderId);

                    db.execSQL("INSERT INTO ARCHIVE_ORDER_CUSTOMER (CUSTOMER_ID,ORDER_ID, ORDER_AMOUNT, POINT,POINT_TYPE,DATE) " +
                            "SELECT CUSTOMER_ID, ORDER_ID, ORDER_AMOUNT, POINT,POINT_TYPE,DATE" +
                            " FROM ORDER_CUSTOMER WHERE ORDER_ID ==" + orderId);

                    db.execSQL("INSERT INTO ARCHIVE_ORDER_SERVICE_FIELD (SERVICE_FIELD_ID,ORDER_ID) " +
                            "SELECT SERVICE_FIELD_ID, ORDER_ID" +
                            " FROM ORDER_SERVICE_FIELD WHERE ORDER_ID ==" + orderId);

                    db.execSQL("INSERT INTO ARCHIVE_ORDER_EMPLOYEE (EMPLOYEE_ID,ORDER_ID,ORDER_SERVICE_ID , SERVICE_ID) " +
                            "SELECT EMPLOYEE_ID, ORDER_ID , ORDER_SERVICE_ID , SERVICE_ID" +
                            " FROM ORDER_EMPLOYEE WHERE ORDER_ID ==" + orderId);

                    db.execSQL("INSERT INTO ARCHIVE_ORDER_PAYMENT (ORDER_ID, PAYMENT_TYPE, PAYMENT_AMOUNT, USER_NAME) " +
                            " SELECT ORDER_ID, PAYMENT_TYPE, PAYMENT_AMOUNT, USER_NAME" +
                            " FROM ORDER_PAYMENT WHERE ORDER_ID ==" + orderId);

                    db.execSQL("INSERT INTO ARCHIVE_ORDER_PRODUCT (ORDER_ID, PRODUCT_ID, QUANTITY, INSERTED_QUANTITY, PREVIOUS_QUANTITY, ORDER_COMPLETED,PRINTABLE,PROFIT,POSITION) " +
                            " SELECT  ORDER_ID, PRODUCT_ID, QUANTITY, INSERTED_QUANTITY, PREVIOUS_QUANTITY, ORDER_COMPLETED,PRINTABLE,PROFIT,POSITION" +
                            " FROM ORDER_PRODUCT WHERE ORDER_ID ==" + orderId);

                    db.execSQL("INSERT INTO ARCHIVE_ORDER_PRODUCT_PROPERTY (ORDER_ID, ORDER_PRODUCT_ID, PRODUCT_ID, PROP_NAME, PROP_QUANTITIY, PROP_PRICEABLE, PROP_PRICE, POSITION) " +
                            " SELECT ORDER_ID, ORDER_PRODUCT_ID, PRODUCT_ID, PROP_NAME, PROP_QUANTITIY, PROP_PRICEABLE, PROP_PRICE, POSITION" +
                            " FROM ORDER_PRODUCT_PROPERTY WHERE ORDER_ID ==" + orderId);

                    // The deletes run only after all copies for this order are made;
                    // ORDER_EDIT_HISTORY is cleared here without an archive copy.
                    db.delete("ORDERS", "ID ==" + orderId, null);
                    db.delete("ORDER_SERVICE", "ORDER_ID ==" + orderId, null);
                    db.delete("ORDER_SERVICE_PROPERTY", "ORDER_ID ==" + orderId, null);
                    db.delete("ORDER_CUSTOMER", "ORDER_ID ==" + orderId, null);
                    db.delete("ORDER_SERVICE_FIELD", "ORDER_ID ==" + orderId, null);
                    db.delete("ORDER_EMPLOYEE", "ORDER_ID ==" + orderId, null);
                    db.delete("ORDER_PAYMENT", "ORDER_ID ==" + orderId, null);
                    db.delete("ORDER_EDIT_HISTORY", "ORDER_ID ==" + orderId, null);
                    db.delete("REZERVATION", "ORDER_ID ==" + orderId, null);
                    db.delete("ORDER_PRODUCT", "ORDER_ID ==" + orderId, null);
                    db.delete("ORDER_PRODUCT_PROPERTY", "ORDER_ID ==" + orderId, null);
                }
                // These three tables are copied whole, with no order or date filter, and are
                // emptied just after this inner try once the copies have succeeded.
                db.execSQL("INSERT INTO ARCHIVE_EXPENSES (AMOUNT,NAME,TYPE,DATE,NOTE)" +
                        " SELECT AMOUNT, NAME ,TYPE,DATE,NOTE" +
                        " FROM EXPENSES");
                db.execSQL("INSERT INTO ARCHIVE_PROCESS_STATUS (TOKEN, STARTED, COMPLETED) " +
                        " SELECT TOKEN, STARTED, COMPLETED" +
                        " FROM PROCESS_STATUS");
                db.execSQL("INSERT INTO ARCHIVE_STOCK_HISTORY (STOCK_HISTORY_ID ,PRODUCT_ID, STOCK_QUANTITY, STOCK_UPDATE_DATE) " +
                        " SELECT ID ,PRODUCT_ID, STOCK_QUANTITY, STOCK_UPDATE_DATE" +
                        " FROM STOCK_HISTORY");
            } catch (Throwable error) {
                error.printStackTrace();
                // Wrapping the error lets the outer catch log and rethrow it while the transaction
                // is still unmarked, so the purge and every order moved so far are rolled back
                // together.
                throw new RuntimeException(error);
            }
            db.delete("EXPENSES", null, null);
            db.delete("PROCESS_STATUS", null, null);
            db.delete("STOCK_HISTORY", null, null);

            // datetime('now','localtime') yields local yyyy-MM-dd HH:mm:ss text, the layout
            // getSystemStatus parses. With no WHERE clause every SYSTEM_STATUS row is stamped, and
            // the user ID is written as quoted text.
            db.execSQL("UPDATE SYSTEM_STATUS SET END_OF_DAY = datetime('now','localtime'), USER_ID='" + userId + "'");
            // Success is marked last, so any throw above, including one from the stamp update,
            // leaves the day unclosed.
            db.setTransactionSuccessful();
            log.info("endOfDay completed");

        } catch (Throwable error) {
            log.error("db error. endOfDay: " + error.getMessage(), error);
            throw error;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns null when SYSTEM_STATUS has no row; with several rows, only the first row the cursor
     * yields is read.
     */
    @Override
    public SystemStatus getSystemStatus() throws Throwable {

        SystemStatus systemStatus = null;
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        // The pattern matches the text SQLite's datetime with 'localtime' writes, and parsing in
        // the default zone turns it back into the same local instant.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getDefault());

        String sql = "SELECT START_OF_DAY, END_OF_DAY, USER_ID FROM SYSTEM_STATUS";
        try (Cursor c = db.rawQuery(sql, null)) {
            if (c.moveToNext()) {

                Date startOfDay;
                Date endOfDay;

                String strStartOfDay = c.getString(c.getColumnIndex("START_OF_DAY"));
                // A NULL or empty column, as before the first start or end of day, becomes a null
                // Date rather than a parse failure. Any other text that does not fit the pattern
                // throws ParseException, which is logged and rethrown.
                if (strStartOfDay == null || c.getString(c.getColumnIndex("START_OF_DAY")).equals("")) {
                    startOfDay = null;
                } else {
                    startOfDay = format.parse(c.getString(c.getColumnIndex("START_OF_DAY")));
                }
                String strEndOfDay = c.getString(c.getColumnIndex("END_OF_DAY"));
                if (strEndOfDay == null || c.getString(c.getColumnIndex("END_OF_DAY")).equals("")) {
                    endOfDay = null;
                } else {
                    endOfDay = format.parse(c.getString(c.getColumnIndex("END_OF_DAY")));
                }
                // USER_ID holds whoever last started or ended the day, since both of those stamps
                // overwrite it.
                int userId = c.getInt(c.getColumnIndex("USER_ID"));
                systemStatus = new SystemStatus(startOfDay, endOfDay, userId);
            }
        } catch (Throwable error) {
            log.error("db error. getValue: " + error.getMessage(), error);
            throw error;
        }
        return systemStatus;

    }

    /**
     * Overwrites START_OF_DAY and USER_ID on every row, without a transaction, and leaves
     * END_OF_DAY as it was, so just after a start the end stamp still belongs to the previous
     * cycle.
     */
    @Override
    public void startOfDay(int userId) {

        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {

            db.execSQL("UPDATE SYSTEM_STATUS SET START_OF_DAY = datetime('now','localtime')" +
                    ", USER_ID='" + userId + "'");


        } catch (Throwable error) {
            log.error("db error. startOfDay: " + error.getMessage(), error);
            throw error;
        }
    }
}
