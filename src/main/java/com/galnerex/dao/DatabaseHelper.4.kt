package com.galnerex.dao

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.galnerex.BuildConfig
import com.galnerex.R
import com.galnerex.activity.LoginActivity
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.model.PlayStoreHistory
import com.galnerex.model.User
import com.galnerex.model.User_Auth
import com.galnerex.util.DeviceUtils
import com.galnerex.util.SecurityUtil

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

import java.io.ByteArrayOutputStream
import java.text.DateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DatabaseHelper(context: Context?) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    companion object {
        /**
         * Raising this number requires a matching "if (oldVersion < N)" block in onUpgrade, or
         * existing installs get the new version with no schema change.
         */
        private const val DATABASE_VERSION = 16
        private const val DATABASE_NAME = "galnerex"
        @JvmField
        val log: Logger = LoggerFactory.getLogger(DatabaseHelper::class.java)
    }


    /**
     * Each step runs when oldVersion is below its number, so a device several versions behind runs
     * every later step in ascending order. Later steps rely on earlier ones. Step 9 copies MODEL
     * and COUNTRY_CODE, added in steps 6 and 8, and step 14 adds KM only after steps 9 and 10 have
     * rebuilt CUSTOMERS. SQLiteOpenHelper runs this method in one transaction, so any exception
     * rolls back every step and leaves the stored version unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        log.info("DB upgrading from oldVersion:$oldVersion to newVersion:$newVersion")
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE PRINTER ADD COLUMN CODE INTEGER")
        }
        if (oldVersion < 3) {
            db.execSQL("CREATE TABLE IF NOT EXISTS GIFTS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, ORDER_ID INTEGER , GIFTED_ID INTEGER , TYPE INTEGER);")
            db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_GIFTS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, ORDER_ID INTEGER , GIFTED_ID INTEGER , TYPE INTEGER);")
        }
        if (oldVersion < 4) {
            // Existing gift rows get COUNT 1. GIFTS and ARCHIVE_GIFTS keep identical columns.
            db.execSQL("ALTER TABLE GIFTS ADD COLUMN COUNT INTEGER DEFAULT 1")
            db.execSQL("ALTER TABLE ARCHIVE_GIFTS ADD COLUMN COUNT INTEGER DEFAULT 1")
        }
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE REZERVATION ADD COLUMN NOTIFY INTEGER DEFAULT 1")
        }
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN MODEL VARCHAR DEFAULT ''")
        }
        if (oldVersion < 7) {
            // ORDER_EMPLOYEE and its archive table are altered together so their columns stay
            // identical.
            db.execSQL("ALTER TABLE ORDER_EMPLOYEE ADD COLUMN SERVICE_ID INTEGER DEFAULT 0")
            db.execSQL("ALTER TABLE ARCHIVE_ORDER_EMPLOYEE ADD COLUMN SERVICE_ID INTEGER DEFAULT 0")
        }
        if (oldVersion < 8) {
            //Debt Table
            db.execSQL("CREATE TABLE IF NOT EXISTS DEBT (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, AMOUNT DOUBLE, START_DATE DATETIME ,STATE INTEGER , EXPIRE_DATE DATETIME);")
            // Existing rows get COUNTRY_CODE '90'. The rebuilds in steps 9 and 10 copy this column
            // through unchanged.
            db.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN COUNTRY_CODE VARCHAR DEFAULT '90'")
            db.execSQL("ALTER TABLE EMPLOYEE ADD COLUMN COUNTRY_CODE VARCHAR DEFAULT '90'")
        }
        if (oldVersion < 9) {
            // REMOVE LEADING 0 FROM PHONE NUMBERS - CUSTOMERS
            db.execSQL("ALTER TABLE CUSTOMERS RENAME TO TEMPCUSTOMERS;")
            db.execSQL("DROP TABLE IF EXISTS CUSTOMERS")
            db.execSQL("CREATE TABLE IF NOT EXISTS CUSTOMERS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, NAME VARCHAR, PHONE_1 VARCHAR , PHONE_2 VARCHAR , ADDRESS_1 VARCHAR,PLATE VARCHAR, PLATE2 VARCHAR,PLATE3 VARCHAR,E_MAIL VARCHAR, NOTE VARCHAR,BIRTHDATE DATETIME, JOIN_DATE DATETIME, TOTAL_SCORE DOUBLE, NOTIFY INTEGER , MODEL VARCHAR, COUNTRY_CODE VARCHAR);")
            db.execSQL("INSERT INTO CUSTOMERS (ID, NAME , PHONE_1 , PHONE_2 , ADDRESS_1 , PLATE  , PLATE2 , PLATE3 , E_MAIL , NOTE , BIRTHDATE , JOIN_DATE ,TOTAL_SCORE ,NOTIFY,MODEL,COUNTRY_CODE) " + "\n" +
                    "SELECT ID, NAME," + "\n" +
                    "CASE WHEN PHONE_1 LIKE '0%' THEN SUBSTR(PHONE_1,2) " + "\n" +
                    "ELSE PHONE_1 " + "\n" +
                    "END AS PHONE_1, PHONE_2 , ADDRESS_1 , PLATE  , PLATE2 , PLATE3 , E_MAIL , NOTE , BIRTHDATE , JOIN_DATE ,TOTAL_SCORE , NOTIFY, MODEL, COUNTRY_CODE" + "\n" +
                    "FROM TEMPCUSTOMERS;")
            db.execSQL("DROP TABLE TEMPCUSTOMERS;")
            // REMOVE LEADING 0 FROM PHONE NUMBERS - EMPLOYEE
            db.execSQL("ALTER TABLE EMPLOYEE RENAME TO TEMPEMPLOYEE;")
            db.execSQL("DROP TABLE IF EXISTS EMPLOYEE")
            db.execSQL("CREATE TABLE IF NOT EXISTS EMPLOYEE (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, EMPLOYEE_NAME VARCHAR, PHONE VARCHAR ,ADDRESS VARCHAR ,BIRTHDATE DATETIME,MAIL VARCHAR,JOIN_DATE DATETIME, ROLE VARCHAR, ENABLED INTEGER ,COUNTRY_CODE VARCHAR);")
            // EMPLOYEE gets only the leading-zero rule. Step 10 rebuilds only CUSTOMERS.
            db.execSQL("INSERT INTO EMPLOYEE (ID, EMPLOYEE_NAME , PHONE , ADDRESS , BIRTHDATE , MAIL  , JOIN_DATE , ROLE , ENABLED , COUNTRY_CODE ) " + "\n" +
                    "SELECT ID, EMPLOYEE_NAME," + "\n" +
                    "CASE WHEN PHONE LIKE '0%' THEN SUBSTR(PHONE,2) " + "\n" +
                    "ELSE PHONE " + "\n" +
                    "END AS PHONE, ADDRESS , BIRTHDATE , MAIL  , JOIN_DATE , ROLE,ENABLED , COUNTRY_CODE" + "\n" +
                    "FROM TEMPEMPLOYEE;")
            db.execSQL("DROP TABLE TEMPEMPLOYEE;")
        }
        if (oldVersion < 10) {
            // REMOVE LEADING 0 AND +90 FROM PHONE NUMBERS - CUSTOMERS
            db.execSQL("ALTER TABLE CUSTOMERS RENAME TO TEMPCUSTOMERS;")
            db.execSQL("DROP TABLE IF EXISTS CUSTOMERS")
            db.execSQL("CREATE TABLE IF NOT EXISTS CUSTOMERS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, NAME VARCHAR, PHONE_1 VARCHAR , PHONE_2 VARCHAR , ADDRESS_1 VARCHAR,PLATE VARCHAR, PLATE2 VARCHAR,PLATE3 VARCHAR,E_MAIL VARCHAR, NOTE VARCHAR,BIRTHDATE DATETIME, JOIN_DATE DATETIME, TOTAL_SCORE DOUBLE, NOTIFY INTEGER , MODEL VARCHAR, COUNTRY_CODE VARCHAR);")
            db.execSQL("INSERT INTO CUSTOMERS (ID, NAME , PHONE_1 , PHONE_2 , ADDRESS_1 , PLATE  , PLATE2 , PLATE3 , E_MAIL , NOTE , BIRTHDATE , JOIN_DATE ,TOTAL_SCORE ,NOTIFY,MODEL,COUNTRY_CODE) " + "\n" +
                    "SELECT ID, NAME," + "\n" +
                    "CASE WHEN PHONE_1 LIKE '0%' THEN SUBSTR(PHONE_1,2) " + "\n" +
                    "WHEN PHONE_1 LIKE '+90%' THEN SUBSTR(PHONE_1,4) " + "\n" +
                    "ELSE PHONE_1 " + "\n" +
                    "END AS PHONE_1, PHONE_2 , ADDRESS_1 , PLATE  , PLATE2 , PLATE3 , E_MAIL , NOTE , BIRTHDATE , JOIN_DATE ,TOTAL_SCORE , NOTIFY, MODEL, COUNTRY_CODE" + "\n" +
                    "FROM TEMPCUSTOMERS;")
            db.execSQL("DROP TABLE TEMPCUSTOMERS;")
        }
        if (oldVersion < 11) {
            db.execSQL("ALTER TABLE PLAYSTORE_HISTORY ADD COLUMN PRO_PRICE DOUBLE DEFAULT 0.0")
            db.execSQL("ALTER TABLE PLAYSTORE_HISTORY ADD COLUMN FREE_TRIAL_DAY VARCHAR")

            // This runs only in the Play Store flavor. All existing subscription rows are deleted,
            // and only the monthly plan is seeded here.
            if (BuildConfig.FLAVOR == Constants.FlavorType.GALNEREX_PLAYSTORE.description) {
                //eski abonelikler silinir
                db.execSQL("DELETE FROM PLAYSTORE_HISTORY")

                var contentValues = ContentValues()
                contentValues.clear()
                var androidId: String? = null
                try {
                    // If the lookup throws for any reason, androidId stays null and DEVICE_ID is
                    // stored as NULL.
                    androidId = SecurityUtil.getAndroidId(LoginActivity.mInstance.applicationContext)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                val itemList = ArrayList<PlayStoreHistory>()
                itemList.add(PlayStoreHistory(0, "1 Aylık Abonelik",
                        Constants.GalnerexSubScriptions.MONTHLY.description, androidId,
                        "-", 54.0,
                        0, "TRY", 0.0, 30.toString()))
                for (playStoreHistory in itemList) {
                    contentValues.clear()
                    // An id of 0 is treated as unset, and the ID column is left out of the insert.
                    if (playStoreHistory.id != 0) {
                        contentValues.put("ID", playStoreHistory.id)
                    }
                    contentValues.put("ITEM_TITLE", playStoreHistory.itemTitle)
                    contentValues.put("ITEM_NAME", playStoreHistory.itemName)
                    contentValues.put("DEVICE_ID", playStoreHistory.deviceId)
                    contentValues.put("ITEM_DETAIL", playStoreHistory.itemDetail)
                    contentValues.put("ITEM_PRICE", playStoreHistory.itemPrice)
                    contentValues.put("PURCHASE_STATUS", playStoreHistory.purchasedStatus)
                    contentValues.put("CURRENCY", playStoreHistory.currency)
                    contentValues.put("PRO_PRICE", playStoreHistory.currency)
                    contentValues.put("FREE_TRIAL_DAY", playStoreHistory.freeTrialDay)
                    // insertOrThrow raises an SQLException on failure, which aborts and rolls back
                    // the whole upgrade.
                    db.insertOrThrow("PLAYSTORE_HISTORY", null, contentValues)
                    contentValues.clear()
                }
            }
        }

        if (oldVersion < 12) {
            //********** USER_TABLE FIX *****************/
            var CASH_USER = LoginActivity.getStringResources().getString(R.string.CashDB)
            var SERVICE_USER = LoginActivity.getStringResources().getString(R.string.ServiceDB)
            var ADMIN_USER = LoginActivity.getStringResources().getString(R.string.AdminDB)
            var KITCHEN_USER = LoginActivity.getStringResources().getString(R.string.KitchenDB)
            db.execSQL("ALTER TABLE USER RENAME TO TEMPUSERS;")
            db.execSQL("DROP TABLE IF EXISTS USER")
            db.execSQL("CREATE TABLE IF NOT EXISTS USER (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, USER_NAME VARCHAR, PASSWORD VARCHAR, ROLE INTEGER, ENABLED INTEGER);")
            // Role text is matched against the resource strings resolved at upgrade time. Cash
            // maps to 1, service to 2, admin to 3 and kitchen to 5. Any other text, including
            // NULL, becomes 1, since IS treats NULL as a value that matches none of the strings.
            db.execSQL("INSERT INTO USER (ID, USER_NAME , PASSWORD , ROLE , ENABLED) " + "\n" +
                    "SELECT ID, USER_NAME , PASSWORD ," + "\n" +
                    "CASE WHEN ROLE IS '" + CASH_USER + "' THEN '1' " + "\n" +
                    "WHEN ROLE IS '" + SERVICE_USER + "' THEN '2' " + "\n" +
                    "WHEN ROLE IS '" + ADMIN_USER + "' THEN '3' " + "\n" +
                    "WHEN ROLE IS '" + KITCHEN_USER + "' THEN '5' " + "\n" +
                    "ELSE '1' " + "\n" +
                    "END AS ROLE," + "\n" +
                    "ENABLED " + "\n" +
                    "FROM TEMPUSERS;")
            db.execSQL("DROP TABLE TEMPUSERS;")

            //********** ORDER_PAYMENT FIX  *****************/
            var o_payment_TYPE_CASH = LoginActivity.getStringResources().getString(R.string.Cash)
            var o_payment_TYPE_CREDIT_CARD = LoginActivity.getStringResources().getString(R.string.Credit_Card)
            var o_payment_TYPE_TICKET = LoginActivity.getStringResources().getString(R.string.Ticket)
            db.execSQL("ALTER TABLE ORDER_PAYMENT RENAME TO TEMPORDER_PAYMENT;")
            db.execSQL("DROP TABLE IF EXISTS ORDER_PAYMENT")
            db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_PAYMENT (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, ORDER_ID INTEGER NOT NULL, PAYMENT_TYPE INTEGER, PAYMENT_AMOUNT INTEGER, USER_NAME VARCHAR);")
            // Cash maps to 1, credit card to 2 and ticket to 3. Unmatched or NULL payment types
            // become 1. The archive table below uses the same mapping, and the two must stay
            // aligned.
            db.execSQL("INSERT INTO ORDER_PAYMENT (ID, ORDER_ID , PAYMENT_TYPE , PAYMENT_AMOUNT , USER_NAME) " + "\n" +
                    "SELECT ID, ORDER_ID ," + "\n" +
                    "CASE WHEN PAYMENT_TYPE IS '" + o_payment_TYPE_CASH + "' THEN '1' " + "\n" +
                    "WHEN PAYMENT_TYPE IS '" + o_payment_TYPE_CREDIT_CARD + "' THEN '2' " + "\n" +
                    "WHEN PAYMENT_TYPE IS '" + o_payment_TYPE_TICKET + "' THEN '3' " + "\n" +
                    "ELSE '1' " + "\n" +
                    "END AS PAYMENT_TYPE," + "\n" +
                    "PAYMENT_AMOUNT,USER_NAME " + "\n" +
                    "FROM TEMPORDER_PAYMENT;")
            db.execSQL("DROP TABLE TEMPORDER_PAYMENT;")

            //********** ARCHIVE_ORDER_PAYMENT FIX *****************/
            db.execSQL("ALTER TABLE ARCHIVE_ORDER_PAYMENT RENAME TO TEMPARCHIVE_ORDER_PAYMENT;")
            db.execSQL("DROP TABLE IF EXISTS ARCHIVE_ORDER_PAYMENT")
            db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_ORDER_PAYMENT (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, ORDER_ID INTEGER NOT NULL, PAYMENT_TYPE INTEGER, PAYMENT_AMOUNT INTEGER, USER_NAME VARCHAR);")
            db.execSQL("INSERT INTO ARCHIVE_ORDER_PAYMENT (ID, ORDER_ID , PAYMENT_TYPE , PAYMENT_AMOUNT , USER_NAME) " + "\n" +
                    "SELECT ID, ORDER_ID ," + "\n" +
                    "CASE WHEN PAYMENT_TYPE IS '" + o_payment_TYPE_CASH + "' THEN '1' " + "\n" +
                    "WHEN PAYMENT_TYPE IS '" + o_payment_TYPE_CREDIT_CARD + "' THEN '2' " + "\n" +
                    "WHEN PAYMENT_TYPE IS '" + o_payment_TYPE_TICKET + "' THEN '3' " + "\n" +
                    "ELSE '1' " + "\n" +
                    "END AS PAYMENT_TYPE," + "\n" +
                    "PAYMENT_AMOUNT,USER_NAME " + "\n" +
                    "FROM TEMPARCHIVE_ORDER_PAYMENT;")
            db.execSQL("DROP TABLE TEMPARCHIVE_ORDER_PAYMENT;")

            //********** ORDER_EDIT_HISTORY FIX *****************/
            var ordersEditHistory_TYPE_COMPLETED = LoginActivity.getStringResources().getString(R.string.OrderStatus_Completed)
            var ordersEditHistory_TYPE_CANCELED = LoginActivity.getStringResources().getString(R.string.OrderStatus_Canceled)
            var ordersEditHistory_TYPE_UPDATED = LoginActivity.getStringResources().getString(R.string.orderDetailUpdated)
            var ordersEditHistory_TYPE_RECEIVED = LoginActivity.getStringResources().getString(R.string.Order_Recieved)
            db.execSQL("ALTER TABLE ORDER_EDIT_HISTORY RENAME TO TEMPORDER_EDIT_HISTORY;")
            db.execSQL("DROP TABLE IF EXISTS ORDER_EDIT_HISTORY")
            // DETAIL now holds the numeric codes produced by the CASE below rather than display
            // text.
            db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_EDIT_HISTORY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, ORDER_ID INTEGER NOT NULL, USER_ID INTEGER, ACTION_ID INTEGER, DETAIL INTEGER,  COMPLETED DATETIME)")
            // Completed maps to 1, canceled to 2, updated to 3 and received to 4. Anything
            // unmatched becomes 1.
            db.execSQL("INSERT INTO ORDER_EDIT_HISTORY (ID, ORDER_ID , USER_ID , ACTION_ID , DETAIL , COMPLETED) " + "\n" +
                    "SELECT ID, ORDER_ID ,USER_ID , ACTION_ID ," + "\n" +
                    "CASE WHEN DETAIL IS '" + ordersEditHistory_TYPE_COMPLETED + "' THEN '1' " + "\n" +
                    "WHEN DETAIL IS '" + ordersEditHistory_TYPE_CANCELED + "' THEN '2' " + "\n" +
                    "WHEN DETAIL IS '" + ordersEditHistory_TYPE_UPDATED + "' THEN '3' " + "\n" +
                    "WHEN DETAIL IS '" + ordersEditHistory_TYPE_RECEIVED + "' THEN '4' " + "\n" +
                    "ELSE '1' " + "\n" +
                    "END AS DETAIL," + "\n" +
                    "COMPLETED " + "\n" +
                    "FROM TEMPORDER_EDIT_HISTORY;")
            db.execSQL("DROP TABLE TEMPORDER_EDIT_HISTORY;")
        }

        // This step adds three plan rows without deleting any. A device coming from below 11 ends
        // with four rows: the monthly row from step 11 plus these three.
        if (oldVersion < 13) {
            if (BuildConfig.FLAVOR == Constants.FlavorType.GALNEREX_PLAYSTORE.description) {
                var contentValues = ContentValues()
                contentValues.clear()
                var androidId: String? = null
                try {
                    androidId = SecurityUtil.getAndroidId(LoginActivity.mInstance.applicationContext)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                val itemList = ArrayList<PlayStoreHistory>()
                itemList.add(PlayStoreHistory(0, "3 Aylık Abonelik", Constants.GalnerexSubScriptions.MONTHLY3X.description, androidId,
                        "-", 159.0,
                        0, "TRY", 0.0, 30.toString()))
                itemList.add(PlayStoreHistory(0, "6 Aylık Abonelik",
                        Constants.GalnerexSubScriptions.MONTHLY6X.description, androidId,
                        "-", 303.0, 0, "TRY", 0.0, 30.toString()))
                itemList.add(PlayStoreHistory(0, "12 Aylık Abonelik", Constants.GalnerexSubScriptions.YEARLY.description, androidId,
                        "-", 575.0,
                        0, "TRY", 0.0, 30.toString()))
                for (playStoreHistory in itemList) {
                    contentValues.clear()
                    if (playStoreHistory.id != 0) {
                        contentValues.put("ID", playStoreHistory.id)
                    }
                    contentValues.put("ITEM_TITLE", playStoreHistory.itemTitle)
                    contentValues.put("ITEM_NAME", playStoreHistory.itemName)
                    contentValues.put("DEVICE_ID", playStoreHistory.deviceId)
                    contentValues.put("ITEM_DETAIL", playStoreHistory.itemDetail)
                    contentValues.put("ITEM_PRICE", playStoreHistory.itemPrice)
                    contentValues.put("PURCHASE_STATUS", playStoreHistory.purchasedStatus)
                    contentValues.put("CURRENCY", playStoreHistory.currency)
                    contentValues.put("PRO_PRICE", playStoreHistory.currency)
                    contentValues.put("FREE_TRIAL_DAY", playStoreHistory.freeTrialDay)
                    db.insertOrThrow("PLAYSTORE_HISTORY", null, contentValues)
                    contentValues.clear()
                }
            }

            //SURVEY TABLE
            db.execSQL("CREATE TABLE IF NOT EXISTS SURVEY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, MESSAGE VARCHAR, POINT VARCHAR, STATE VARCHAR, DATE VARCHAR);")
        }

        // ADDED KM TO CUSTOMERS TABLE
        if (oldVersion < 14) {
            db.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN KM INTEGER DEFAULT 0")
        }

        if (oldVersion < 15) {
            // CREATE NEW TABLE FOR USER_AUTHORIZATIONS
            db.execSQL("CREATE TABLE IF NOT EXISTS USER_AUTHORIZATIONS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, USER_ID INTEGER, AUTH_CODE INTEGER ,ENABLED INTEGER);")

            var contentValues = ContentValues()
            val userList = ArrayList<User>()
            try {
                // The 'master' user is excluded and gets no authorization rows. The cursor is
                // closed by use even on error. The error is logged and rethrown so the upgrade
                // aborts.
                db.rawQuery("SELECT ID, USER_NAME, PASSWORD, ROLE, ENABLED FROM USER WHERE USER_NAME <> 'master' ORDER BY USER_NAME", null).use { cursor ->
                    while (cursor.moveToNext()) {
                        userList.add(User(cursor.getInt(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("USER_NAME")),
                                cursor.getString(cursor.getColumnIndex("PASSWORD")), cursor.getInt(cursor.getColumnIndex("ROLE")),
                                cursor.getInt(cursor.getColumnIndex("ENABLED"))))
                    }
                }
            } catch (e: Throwable) {
                log.error("db error. getUserList: " + e.message)
                throw e
            }

            // populate user authorizations with default values for previous users
            val userAuthList = ArrayList<User_Auth>()
            // Every other user gets the same seven authorizations, all enabled. For example, three
            // users produce 21 rows.
            for(user in userList) {
                userAuthList.add(User_Auth(0, user.id, Constants.UserAuthorizations.REVIEW_OLD_ORDERS.code, 1))
                userAuthList.add(User_Auth(0, user.id, Constants.UserAuthorizations.CANCEL_ORDERS.code, 1))
                userAuthList.add(User_Auth(0, user.id, Constants.UserAuthorizations.EDIT_ORDERS.code, 1))
                userAuthList.add(User_Auth(0, user.id, Constants.UserAuthorizations.DISCOUNT.code, 1))
                userAuthList.add(User_Auth(0, user.id, Constants.UserAuthorizations.STOCK_REVIEW.code, 1))
                userAuthList.add(User_Auth(0, user.id, Constants.UserAuthorizations.REPORT_REVIEW.code, 1))
                userAuthList.add(User_Auth(0, user.id, Constants.UserAuthorizations.EXPENSE_REVIEW.code, 1))
            }

            // Ids are always 0 here, so ID is omitted and SQLite assigns it through the INTEGER
            // PRIMARY KEY. The values are cleared after each insert so no key carries over to the
            // next row.
            for (userAuth in userAuthList) {
                if (userAuth.id != 0) {
                    contentValues.put("ID", userAuth.id)
                }
                contentValues.put("USER_ID", userAuth.userId)
                contentValues.put("AUTH_CODE", userAuth.authCode)
                contentValues.put("ENABLED", userAuth.enabled)
                db.insertOrThrow("USER_AUTHORIZATIONS", null, contentValues)
                contentValues.clear()
            }
        }

        if (oldVersion < 16) {
            //DB VERSIYONU => 16 ***** //ADD COUNTRY CODE FIELD TO BUSINESS TABLE AND CONVERT PHONE NUMBER
            // select country code
            var countryCode = -1
            val applicationContext: Context = AppData.mainApplication.applicationContext
            try {
                val country: String = DeviceUtils.getInstance(applicationContext).simCountry
                val phonenumber: PhoneNumberUtil = PhoneNumberUtil.createInstance(applicationContext)
                countryCode = phonenumber.getCountryCodeForRegion(country.toUpperCase(Locale.ENGLISH))
            } catch (e: Exception) {
                // keeps -1 when the country can't be resolved
            }
            // The column is added, and every existing row is filled with the default, before the
            // rebuild. This lets the SELECT below read COUNTRY_CODE from the renamed table.
            db.execSQL("ALTER TABLE BUSINESS_DATA ADD COLUMN COUNTRY_CODE VARCHAR DEFAULT $countryCode")
            db.execSQL("ALTER TABLE BUSINESS_DATA RENAME TO TEMPBUSINESS_DATA;")
            db.execSQL("DROP TABLE IF EXISTS BUSINESS_DATA")
            db.execSQL("CREATE TABLE IF NOT EXISTS BUSINESS_DATA (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, NAME VARCHAR, ADRESS VARCHAR, PHONE VARCHAR, WORKING_HOURS VARCHAR , WEBSITE VARCHAR, COUNTRY_CODE VARCHAR);")
            // Phones are cleaned with the same two prefix rules used for CUSTOMERS in step 10.
            db.execSQL("INSERT INTO BUSINESS_DATA (ID, NAME , ADRESS , PHONE , WORKING_HOURS , WEBSITE  , COUNTRY_CODE) " + "\n" +
                    "SELECT ID, NAME,ADRESS," + "\n" +
                    "CASE WHEN PHONE LIKE '0%' THEN SUBSTR(PHONE,2) " + "\n" +
                    "WHEN PHONE LIKE '+90%' THEN SUBSTR(PHONE,4) " + "\n" +
                    "ELSE PHONE " + "\n" +
                    "END AS PHONE, WORKING_HOURS, WEBSITE , COUNTRY_CODE" + "\n" +
                    "FROM TEMPBUSINESS_DATA;")
            db.execSQL("DROP TABLE TEMPBUSINESS_DATA;")

            // Existing products get STOCK_ALERT 1.
            db.execSQL("ALTER TABLE PRODUCTS ADD COLUMN STOCK_ALERT INTEGER DEFAULT 1")
        }

        //UPDATE DATABASE VERSION
        val change = "Database version is changed from $oldVersion to $newVersion."
        //Saved updated database version on first record
        val today = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(System.currentTimeMillis()))
        log.info("DataBase updated to new version(0).")
        // ID 0 is overwritten on every upgrade, so SchemaChanges keeps only the latest change. If
        // SchemaChanges does not exist, this insert throws and the whole upgrade rolls back.
        db.execSQL("INSERT OR REPLACE INTO [SchemaChanges] ([ID], [Description] ,[DateApplied] ) VALUES ( " + 0 + ",'" + change + "','" + today + "');")

        // after database version changes
        AppData.databaseChangedString = "dbVersionChangeFrom" + oldVersion + "To" + newVersion
    }




    /**
     * The drawable must be a BitmapDrawable, or the cast throws ClassCastException. The method
     * returns null when the drawable has no bitmap. PNG is lossless, so the quality value of 100
     * is ignored.
     */
    fun setImageToDB(productImageDrawable: Drawable): ByteArray? {
        val bitmap = (productImageDrawable as BitmapDrawable).bitmap
        var image: ByteArray? = null
        if (bitmap != null) {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            image = stream.toByteArray()
        }
        return image
    }
}
