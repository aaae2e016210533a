package com.galnerex.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * With a null name, SQLiteOpenHelper opens an in-memory database that disappears when it is
 * closed. A version below 1 makes the base constructor throw.
 */
class DatabaseHelper(
    context: Context?,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version) {
    /**
     * Runs only when the database file does not exist yet. SQLiteOpenHelper wraps it in one
     * transaction, so if any statement throws, every table is rolled back, the version is not
     * stored, and the whole method runs again on the next open. IF NOT EXISTS keeps each statement
     * harmless if it is repeated.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // create data base schema
        db.execSQL("CREATE TABLE IF NOT EXISTS EMPLOYEE (" +
            "ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "EMPLOYEE_NAME VARCHAR, " + "PHONE VARCHAR ,"
            + "ADDRESS VARCHAR ,"
            + "BIRTHDATE DATETIME," + "MAIL VARCHAR," + "JOIN_DATE DATETIME, "
            + "ROLE VARCHAR, " + "ENABLED INTEGER ,"
            + "COUNTRY_CODE VARCHAR" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_EMPLOYEE (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "EMPLOYEE_ID INTEGER, "
            + "ORDER_ID INTEGER , " + "ORDER_SERVICE_ID INTEGER , "
            + "SERVICE_ID INTEGER"
            + ");")

        db.execSQL("CREATE TABLE IF NOT EXISTS SERVICE_FIELD (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "NAME VARCHAR, " + "STATUS INTEGER, " + "DETAIL VARCHAR, "
            + "ENABLED INTEGER, " + "PREV_STATUS INTEGER"
            + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_SERVICE_FIELD (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "SERVICE_FIELD_ID INTEGER, "
            + "ORDER_ID INTEGER" + ");")

        db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_CUSTOMER (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "CUSTOMER_ID INTEGER, "
            + "ORDER_ID INTEGER,"
            + "ORDER_AMOUNT DOUBLE,"
            + "POINT INTEGER,"
            + "POINT_TYPE INTEGER, "
            + "DATE DATETTIME"
            + ");")

        // NOTIFY is 1 unless the insert sets it.
        db.execSQL("CREATE TABLE IF NOT EXISTS REZERVATION("
            + "ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "CUSTOMER_ID INTEGER, "
            + "ORDER_ID INTEGER,"
            + "DATE DATETTIME, "
            + "NOTE VARCHAR, " + "NOTIFY INTEGER DEFAULT 1"
            + ");")

        db.execSQL("CREATE TABLE IF NOT EXISTS SERVICE_CATEGORY (ID INTEGER PRIMARY KEY  NOT NULL UNIQUE, "
            + "CATEGORY_NAME VARCHAR, " + "POSITION INTEGER);")

        db.execSQL("CREATE TABLE IF NOT EXISTS PRODUCT_CATEGORY (ID INTEGER PRIMARY KEY  NOT NULL UNIQUE, "
            + "CATEGORY_NAME VARCHAR, " + "POSITION INTEGER" + ");")

        db.execSQL("CREATE TABLE IF NOT EXISTS UNIT_TYPE (ID INTEGER PRIMARY KEY  NOT NULL UNIQUE, "
            + "UNIT_TYPE_NAME VARCHAR" + ");")
        // DEFAULT values apply only when the column is left out of an INSERT. An explicit NULL is
        // stored as NULL, so a row given PRINTABLE = NULL does not get 1. SQLite does not enforce
        // VARCHAR lengths or the declared types, so any column can hold any value.
        db.execSQL("CREATE TABLE IF NOT EXISTS PRODUCTS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "PRODUCT_NAME VARCHAR, " + "PRICE INTEGER, "
            + "CATEGORY_ID INTEGER, "
            + "ENABLED INTEGER, "
            + "PRINTABLE INTEGER DEFAULT 1, "
            + "STOCK_NUMBER INTEGER, "
            + "BARCODE VARCHAR, "
            + "PURCHASE_PRICE DOUBLE, "
            + "CRITICAL_STOCK_NUMBER INTEGER DEFAULT 50, "
            + "UNIT_TYPE_NAME VARCHAR, " + "IMAGE_DATA BLOB,  "
            + "STOCK_ALERT INTEGER" + ");")

        db.execSQL("CREATE TABLE IF NOT EXISTS SERVICES (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "SERVICE_NAME VARCHAR, " + "PRICE INTEGER, "
            + "CATEGORY_ID INTEGER, "
            + "ENABLED INTEGER, "
            + "PRINTABLE INTEGER DEFAULT 1, "
            + "DURATION INTEGER DEFAULT 30, "
            + "UNIT_TYPE_NAME VARCHAR, " + "IMAGE_DATA BLOB , "
            + "COST DOUBLE" + ");")

        // PRODUCT_ID is NOT NULL, but nothing checks that the product exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS PRODUCT_PROPERTY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "PRODUCT_ID INTEGER NOT NULL ,"
            + "PROPERTY_NAME VARCHAR, " + "PRICEABLE INTEGER DEFAULT 0, "
            + "PRICE INTEGER" + ");")

        db.execSQL("CREATE TABLE IF NOT EXISTS SERVICE_PROPERTY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "SERVICE_ID INTEGER NOT NULL ,"
            + "PROPERTY_NAME VARCHAR, "
            + "PRICEABLE INTEGER DEFAULT 0, " + "PRICE INTEGER" + ");")

        // Stores whatever PASSWORD value it is given. Nothing in this schema transforms it.
        db.execSQL("CREATE TABLE IF NOT EXISTS USER (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "USER_NAME VARCHAR, " + "PASSWORD VARCHAR, "
            + "ROLE INTEGER, " + "ENABLED INTEGER" + ");")

        // No key or UNIQUE constraint, so inserting a NAME that already exists adds a second row
        // rather than replacing the first.
        db.execSQL("CREATE TABLE IF NOT EXISTS SETTINGS (NAME VARCHAR, "
            + "VALUE VARCHAR" + ");")

        // ITEM_NAME is the only NOT NULL column besides ID, so a purchase row without it is
        // rejected.
        db.execSQL("CREATE TABLE IF NOT EXISTS PLAYSTORE_HISTORY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ITEM_TITLE VARCHAR," + "ITEM_NAME VARCHAR NOT NULL ,"
            + "DEVICE_ID VARCHAR," + "PURCHASED_DATE DATETIME,"
            + "SIGN VARCHAR,"
            + "ITEM_DETAIL VARCHAR," + "ITEM_PRICE INTEGER,"
            + "PURCHASE_STATUS INTEGER," + "CURRENCY VARCHAR,"
            + "PRO_PRICE DOUBLE," + " FREE_TRIAL_DAY VARCHAR" + ");")

        // No REFERENCES clauses appear anywhere in this schema, so ORDER_ID values in the child
        // tables are not enforced. Deleting a row here leaves its product, service, payment and
        // property rows in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS ORDERS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "USER_ID INTEGER, " + "CREATED DATETIME, "
            + "COMPLETED DATETIME, " + "IP_ADDRESS VARCHAR, "
            + "USER_NOTE VARCHAR, "
            + "ORDER_STATE INTEGER DEFAULT 1, "
            + "TOTAL_AMOUNT INTEGER, "
            + "DISCOUNT_PERCENTAGE INTEGER, "
            + "DISCOUNT_AMOUNT INTEGER, "
            + "DISCOUNT_REFERENCE VARCHAR, "
            + "ORDER_TYPE INTEGER DEFAULT 0"
            + ");")

        // ORDER_ID and PRODUCT_ID must be present on every insert. QUANTITY and the other columns
        // may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_PRODUCT (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER NOT NULL, " + "PRODUCT_ID INTEGER NOT NULL, "
            + "QUANTITY INTEGER, "
            + "INSERTED_QUANTITY INTEGER, "
            + "PREVIOUS_QUANTITY INTEGER, "
            + "ORDER_COMPLETED DATETIME, "
            + "PRINTABLE INTEGER DEFAULT 1,"
            + "POSITION INTEGER,"
            + "PROFIT DOUBLE"
            + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_PRODUCT_PROPERTY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER NOT NULL, "
            + "ORDER_PRODUCT_ID INTEGER NOT NULL, "
            + "PRODUCT_ID INTEGER NOT NULL, "
            + "PROP_NAME VARCHAR, "
            + "PROP_QUANTITIY INTEGER, "
            + "PROP_PRICEABLE INTEGER DEFAULT 0, "
            + "PROP_PRICE INTEGER, " + "POSITION INTEGER" + ");")

        db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_SERVICE (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER NOT NULL, "
            + "SERVICE_ID INTEGER NOT NULL, "
            + "QUANTITY INTEGER, "
            + "INSERTED_QUANTITY INTEGER, "
            + "PREVIOUS_QUANTITY INTEGER, "
            + "ORDER_COMPLETED DATETIME, "
            + "PRINTABLE INTEGER DEFAULT 1, "
            + "STARTED DATETIME, "
            + "SERVICE_STATE INTEGER, "
            + "POSITION INTEGER , "
            + "PROFIT DOUBLE" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_SERVICE_PROPERTY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER NOT NULL, "
            + "ORDER_SERVICE_ID INTEGER NOT NULL, "
            + "SERVICE_ID INTEGER NOT NULL, "
            + "PROP_NAME VARCHAR, "
            + "PROP_QUANTITIY INTEGER, "
            + "PROP_PRICEABLE INTEGER DEFAULT 0, "
            + "PROP_PRICE INTEGER, " + "POSITION INTEGER" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_PAYMENT (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER NOT NULL, "
            + "PAYMENT_TYPE INTEGER, "
            + "PAYMENT_AMOUNT INTEGER, " + "USER_NAME VARCHAR" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_EDIT_HISTORY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER NOT NULL, "
            + "USER_ID INTEGER, "
            + "ACTION_ID INTEGER, "
            + "DETAIL INTEGER, " + " COMPLETED DATETIME)")
        db.execSQL("CREATE TABLE IF NOT EXISTS CUSTOMERS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "NAME VARCHAR, " + "PHONE_1 VARCHAR , "
            + "PHONE_2 VARCHAR , " + "ADDRESS_1 VARCHAR,"
            + "PLATE VARCHAR, "
            + "PLATE2 VARCHAR,"
            + "PLATE3 VARCHAR,"
            + "E_MAIL VARCHAR, "
            + "NOTE VARCHAR,"
            + "BIRTHDATE DATETIME, "
            + "JOIN_DATE DATETIME, "
            + "TOTAL_SCORE DOUBLE, "
            + "NOTIFY INTEGER , "
            + "MODEL VARCHAR, "
            + "COUNTRY_CODE VARCHAR,"
            + "KM INTEGER DEFAULT 0"
            + ");")

        // No key at all, so each insert adds a row and nothing here limits the table to one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS SYSTEM_STATUS (START_OF_DAY DATETIME, "
            + "END_OF_DAY DATETIME, "
            + "USER_ID INTEGER)")
        // Keyed by the TOKEN text rather than a rowid, so inserting a token that already exists
        // fails with a constraint error.
        db.execSQL("CREATE TABLE IF NOT EXISTS PROCESS_STATUS (TOKEN VARCHAR PRIMARY KEY NOT NULL UNIQUE, "
            + "STARTED DATETIME, " + "COMPLETED DATETIME)")

        db.execSQL("CREATE TABLE IF NOT EXISTS BUSINESS_DATA (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "NAME VARCHAR, " + "ADRESS VARCHAR, " + "PHONE VARCHAR, "
            + "WORKING_HOURS VARCHAR , " + "WEBSITE VARCHAR, "
            + "COUNTRY_CODE VARCHAR" + ");")

        // Mirrors ORDERS but keeps the live row's id in ORDER_ID, because this table assigns its
        // own ID. TOTAL_AMOUNT defaults to 0 here, while in ORDERS it has no default.
        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_ORDERS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER NOT NULL, "
            + "USER_ID INTEGER, "
            + "CREATED DATETIME, "
            + "COMPLETED DATETIME, "
            + "IP_ADDRESS VARCHAR, "
            + "USER_NOTE VARCHAR, "
            + "ORDER_STATE INTEGER DEFAULT 1, "
            + "TOTAL_AMOUNT INTEGER DEFAULT 0, "
            + "DISCOUNT_PERCENTAGE INTEGER, "
            + "DISCOUNT_AMOUNT INTEGER, "
            + "DISCOUNT_REFERENCE VARCHAR, "
            + "ORDER_TYPE INTEGER DEFAULT 0" + ");")

        // Same columns as ORDER_PRODUCT. A column added to one should be added to the other so the
        // two keep matching.
        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_ORDER_PRODUCT (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER NOT NULL, "
            + "PRODUCT_ID INTEGER NOT NULL, "
            + "QUANTITY INTEGER, "
            + "INSERTED_QUANTITY INTEGER, "
            + "PREVIOUS_QUANTITY INTEGER, "
            + "ORDER_COMPLETED DATETIME, "
            + "PRINTABLE INTEGER DEFAULT 1,"
            + "POSITION INTEGER, PROFIT DOUBLE"
            + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_ORDER_PRODUCT_PROPERTY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER NOT NULL, "
            + "ORDER_PRODUCT_ID INTEGER NOT NULL, "
            + "PRODUCT_ID INTEGER NOT NULL, "
            + "PROP_NAME VARCHAR, "
            + "PROP_QUANTITIY INTEGER, "
            + "PROP_PRICEABLE INTEGER DEFAULT 0, "
            + "PROP_PRICE INTEGER, " + "POSITION INTEGER" + ");")

        // Same columns as ORDER_SERVICE. A column added to one should be added to the other so the
        // two keep matching.
        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_ORDER_SERVICE (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER NOT NULL, "
            + "SERVICE_ID INTEGER NOT NULL, "
            + "QUANTITY INTEGER, "
            + "INSERTED_QUANTITY INTEGER, "
            + "PREVIOUS_QUANTITY INTEGER, "
            + "ORDER_COMPLETED DATETIME, "
            + "PRINTABLE INTEGER DEFAULT 1, "
            + "STARTED DATETIME, "
            + "SERVICE_STATE INTEGER, "
            + "POSITION INTEGER" + ", PROFIT DOUBLE" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_ORDER_SERVICE_PROPERTY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER NOT NULL, "
            + "ORDER_SERVICE_ID INTEGER NOT NULL, "
            + "SERVICE_ID INTEGER NOT NULL, "
            + "PROP_NAME VARCHAR, "
            + "PROP_QUANTITIY INTEGER, "
            + "PROP_PRICEABLE INTEGER DEFAULT 0, "
            + "PROP_PRICE INTEGER, " + "POSITION INTEGER" + ");")

        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_ORDER_PAYMENT (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER NOT NULL, "
            + "PAYMENT_TYPE INTEGER, "
            + "PAYMENT_AMOUNT INTEGER, " + "USER_NAME VARCHAR" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_PROCESS_STATUS (TOKEN VARCHAR PRIMARY KEY NOT NULL UNIQUE, "
            + "STARTED DATETIME, " + "COMPLETED DATETIME)")
        db.execSQL("CREATE TABLE IF NOT EXISTS PRINTER (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "USER_ID INTEGER, "
            + "PRINTER_IP VARCHAR, "
            + "PRINTER_PORT INTEGER, "
            + "PRINTER_MODEL VARCHAR, "
            + "SETTINGS_TYPE VARCHAR, "
            + "SETTINGS_NAME VARCHAR, "
            + "ENABLE INTEGER , CODE INTEGER"
            + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS STOCK_HISTORY (ID INTEGER PRIMARY KEY  NOT NULL UNIQUE, "
            + "PRODUCT_ID INTEGER, "
            + "STOCK_QUANTITY INTEGER, "
            + "STOCK_UPDATE_DATE DATETIME" + " );")
        // Keeps the live row's id in STOCK_HISTORY_ID, since ID is assigned separately in this
        // table.
        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_STOCK_HISTORY (ID INTEGER PRIMARY KEY  NOT NULL UNIQUE, "
            + "STOCK_HISTORY_ID INTEGER," + "PRODUCT_ID INTEGER, "
            + "STOCK_QUANTITY INTEGER, "
            + "STOCK_UPDATE_DATE DATETIME" + " );")

        // Same columns as PRODUCT_PROPERTY, and both are created.
        db.execSQL("CREATE TABLE IF NOT EXISTS PROPERTY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "PRODUCT_ID INTEGER NOT NULL ,"
            + "PROPERTY_NAME VARCHAR, "
            + "PRICEABLE INTEGER DEFAULT 0, " + "PRICE INTEGER" + ");")

        // Same columns as SERVICE_PROPERTY, and both are created.
        db.execSQL("CREATE TABLE IF NOT EXISTS PROPERTYOFSERVICES (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "SERVICE_ID INTEGER NOT NULL ,"
            + "PROPERTY_NAME VARCHAR, "
            + "PRICEABLE INTEGER DEFAULT 0, "
            + "PRICE INTEGER" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS EXPENSES (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "AMOUNT DOUBLE ," + "NAME VARCHAR, " + "TYPE VARCHAR , "
            + "DATE DATETIME , " + "NOTE VARCHAR" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_ORDER_EMPLOYEE (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "EMPLOYEE_ID INTEGER, "
            + "ORDER_ID INTEGER , "
            + "ORDER_SERVICE_ID INTEGER, "
            + "SERVICE_ID INTEGER" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_ORDER_SERVICE_FIELD (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "SERVICE_FIELD_ID INTEGER, "
            + "ORDER_ID INTEGER" + ");")

        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_ORDER_CUSTOMER (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "CUSTOMER_ID INTEGER, "
            + "ORDER_ID INTEGER,"
            + "ORDER_AMOUNT DOUBLE,"
            + "POINT INTEGER,"
            + "POINT_TYPE INTEGER, "
            + "DATE DATETTIME"
            + ");")
        // Unlike REZERVATION, this table has no NOTIFY column.
        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_REZERVATION("
            + "ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "CUSTOMER_ID INTEGER, "
            + "ORDER_ID INTEGER,"
            + "DATE DATETTIME, " + "NOTE VARCHAR" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_EXPENSES (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "AMOUNT DOUBLE ," + "NAME VARCHAR, " + "TYPE VARCHAR , "
            + "DATE DATETIME , " + "NOTE VARCHAR" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS PAYMENT_HISTORY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "NAME VARCHAR, "
            + "PURCHASE_DATE DATETIME , "
            + "EXPIRE_DATE DATETIME , "
            + "ORDERNO VARCHAR , "
            + "ACTIVE INTEGER ,"
            + "PAID_PRICE DOUBLE , "
            + "TYPE INTEGER , "
            + "STATUS VARCHAR  ," + "REFRESHED_COUNT INTEGER" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS GIFTS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER , "
            + "GIFTED_ID INTEGER , "
            + "TYPE INTEGER , "
            + "COUNT INTEGER DEFAULT 1" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_GIFTS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER , "
            + "GIFTED_ID INTEGER , "
            + "TYPE INTEGER, " + "COUNT INTEGER DEFAULT 1" + ");")

        db.execSQL("CREATE TABLE IF NOT EXISTS DEBT (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "AMOUNT DOUBLE, "
            + "START_DATE DATETIME ,"
            + "STATE INTEGER, "
            + "EXPIRE_DATE DATETIME" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS SURVEY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "MESSAGE VARCHAR, "
            + "POINT VARCHAR, "
            + "STATE VARCHAR, " + "DATE VARCHAR" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS USER_AUTHORIZATIONS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "USER_ID INTEGER, "
            + "AUTH_CODE INTEGER ,"
            + "ENABLED INTEGER" + ");")

        // create table version control
        log.info("SchemaChanges table is been creating...")
        // SQLite accepts square-bracket identifiers and ignores the (100) length, so Description
        // is not cut to 100 characters. DateApplied is NOT NULL, so every insert must supply it.
        db.execSQL("CREATE TABLE IF NOT EXISTS SchemaChanges(" + "[ID] INTEGER PRIMARY KEY UNIQUE, " +
                "[Description] [varchar](100)," + "[DateApplied] [datetime] NOT NULL);")

        // Runs last, inside the same transaction, so it can rely on every table above, including
        // SchemaChanges, already existing. If it fails, the tables created here are rolled back
        // too.
        this.initializeDB(db)
    }

    /**
     * One logger shared by every DatabaseHelper instance.
     */
    companion object {
        val log: Logger = LoggerFactory.getLogger(
            DatabaseHelper::class.java
        )
    }
}
