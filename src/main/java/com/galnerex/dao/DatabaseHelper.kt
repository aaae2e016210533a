/*
 * Creates, seeds, migrates and backs up the app's SQLite database on top of SQLiteOpenHelper. When
 * no database exists, the platform calls onCreate. It issues one CREATE TABLE IF NOT EXISTS per
 * table and then calls initializeDB, which fills the system status row, the default users, their
 * authorizations and a flavor-specific sample catalogue inside one transaction. For an older
 * database, onUpgrade runs every numbered block whose threshold exceeds oldVersion and then
 * records the step in SchemaChanges. Construction publishes the instance through AppData and reads
 * two services from the application component, so that component must exist first.
 */
package com.galnerex.dao

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import com.galnerex.BuildConfig
import com.galnerex.R
import com.galnerex.activity.LoginActivity
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.model.Customer
import com.galnerex.model.Employee
import com.galnerex.model.PlayStoreHistory
import com.galnerex.model.Product
import com.galnerex.model.ProductCategory
import com.galnerex.model.Property
import com.galnerex.model.PropertyOfServices
import com.galnerex.model.Service
import com.galnerex.model.ServiceCategory
import com.galnerex.model.Service_Field
import com.galnerex.model.UnitType
import com.galnerex.model.User
import com.galnerex.model.User_Auth
import com.galnerex.service.CustomerService
import com.galnerex.service.EmployeeService
import com.galnerex.util.DeviceUtils
import com.galnerex.util.SecurityUtil
import com.galnerex.util.Util
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * DATABASE_VERSION goes to the SQLiteOpenHelper constructor, which decides the callbacks: a file
 * with no stored version gets onCreate, and a lower stored version gets onUpgrade. The null
 * argument selects the default cursor factory. The superclass does not open the database while
 * constructing, so nothing here touches disk until a readable or writable database is first
 * requested. The class is open, as is backupDataBase, so both can be overridden. dbName is handed
 * to the superclass unchanged, and getDatabaseName below is a separate override.
 */
open class DatabaseHelper(context: Context, dbName: String) : SQLiteOpenHelper(context, dbName, null, DATABASE_VERSION) {

    /**
     * Assigned in the init block from the application component. lateinit lets the property be
     * declared non-null without a constructor argument. It holds whatever object the component
     * returned at the moment this helper was built.
     */
    lateinit var customerService: CustomerService

    /**
     * Filled the same way as customerService and in the same init block, right after it. If
     * reading the component throws for the customer service, this one is never assigned.
     */
    lateinit var employeeService: EmployeeService

    companion object {
        /**
         * JvmField exposes log to Java callers as a plain static field instead of through a
         * companion getter. One logger is shared by every DatabaseHelper instance.
         */
        @JvmField
        val log: Logger = LoggerFactory.getLogger(DatabaseHelper::class.java)
        /**
         * Raising this makes SQLiteOpenHelper run onUpgrade on databases created with a lower
         * version, so it requires a matching "if (oldVersion < N)" block in onUpgrade, or existing
         * installs get the new version with no schema change. It is also recorded as the
         * SchemaChanges ID when initializeDB seeds a database.
         */
        private const val DATABASE_VERSION = 16

        //--- SYSTEM_STATUS
        private const val M_TABLE_SYSTEM_STATUS = "SYSTEM_STATUS"
        /**
         * The M_ constants are read only by initializeDB's ContentValues and its user query.
         * onCreate and onUpgrade spell the same table and column names inline in their SQL, so
         * renaming a constant changes neither the schema nor any migration, and the two places
         * must be edited together. Although it is grouped under SYSTEM_STATUS, ID is the key
         * column of USER, USER_AUTHORIZATIONS and every seeded catalogue table. SYSTEM_STATUS
         * itself has no ID column in onCreate.
         */
        private const val M_COL_ID = "ID"
        /**
         * initializeDB fills START_OF_DAY from SQLite's own clock and leaves END_OF_DAY as NULL,
         * so a freshly seeded database has a start with no matching end.
         */
        private const val M_COL_START_OF_DAY = "START_OF_DAY"
        private const val M_COL_END_OF_DAY = "END_OF_DAY"
        /**
         * Shared by two tables. In SYSTEM_STATUS the seeding sets it first to 0 and then to -1. In
         * USER_AUTHORIZATIONS it holds the USER.ID of the user each authorization row belongs to.
         */
        private const val M_COL_USER_ID = "USER_ID"

        //--- USER
        private const val M_TABLE_USER = "USER"
        private const val M_COL_USER_NAME = "USER_NAME"
        private const val M_COL_PASSWORD = "PASSWORD"
        /**
         * USER stores ROLE as an INTEGER parsed from a Constants.RoleCode description. EMPLOYEE's
         * ROLE column is VARCHAR and receives free text, such as a localized department string or
         * a literal, so the same constant name carries different kinds of value in the two tables.
         */
        private const val M_COL_ROLE = "ROLE"
        /**
         * Written as 1 for every seeded row in USER, USER_AUTHORIZATIONS, PRODUCTS, SERVICES,
         * EMPLOYEE and SERVICE_FIELD whenever the model passes 1. The column is INTEGER everywhere
         * it appears, so it acts as a numeric flag.
         */
        private const val M_COL_ENABLED = "ENABLED"

        //--- USER_AUTHORIZATIONS
        private const val M_TABLE_USER_AUTHORIZATIONS = "USER_AUTHORIZATIONS"
        /**
         * Holds one Constants.UserAuthorizations code per row. Both the initial seeding and the
         * version 15 upgrade give each non-master user one row for each of the same seven codes.
         */
        private const val M_COL_AUTH_CODE = "AUTH_CODE"

        //--- BUSINESS_DATA
        private const val M_TABLE_BUSINESS_DATA = "BUSINESS_DATA"
        /**
         * BUSINESS_DATA, CUSTOMERS and SERVICE_FIELD all declare a NAME column, so this one
         * constant serves all three inserts.
         */
        private const val M_COL_NAME = "NAME"
        /**
         * BUSINESS_DATA spells this column ADRESS, while EMPLOYEE uses ADDRESS and CUSTOMERS uses
         * ADDRESS_1. The three constants are not interchangeable: insertOrThrow throws when a
         * ContentValues key names a column the target table lacks.
         */
        private const val M_COL_ADRESS = "ADRESS"
        /**
         * Used by BUSINESS_DATA and EMPLOYEE. The version 9 upgrade strips a leading 0 from
         * EMPLOYEE.PHONE, and the version 16 upgrade strips a leading 0 or +90 from
         * BUSINESS_DATA.PHONE.
         */
        private const val M_COL_PHONE = "PHONE"
        private const val M_COL_WORKING_HOURS = "WORKING_HOURS"
        private const val M_COL_WEBSITE = "WEBSITE"
        /**
         * VARCHAR in BUSINESS_DATA, CUSTOMERS and EMPLOYEE. Seeding writes a digit string, and the
         * version 16 upgrade fills BUSINESS_DATA with the calling code that PhoneNumberUtil
         * reports for the SIM country. The value is therefore compared as text unless a reader
         * converts it.
         */
        private const val M_COL_COUNTRY_CODE = "COUNTRY_CODE"

        //--- PRODUCT_CATEGORY
        private const val M_TABLE_PRODUCT_CATEGORIES = "PRODUCT_CATEGORY"
        /**
         * PRODUCT_CATEGORY and SERVICE_CATEGORY have the same two columns besides ID, so both
         * category inserts use this constant and POSITION.
         */
        private const val M_COL_CATEGORY_NAME = "CATEGORY_NAME"
        /**
         * Ordering value for categories. Every seeding branch numbers positions from 1 in list
         * order, so position and autoassigned ID coincide on a new database.
         */
        private const val M_COL_POSITION = "POSITION"
        //--- SERVICE_CATEGORY
        private const val M_TABLE_SERVICE_CATEGORIES = "SERVICE_CATEGORY"

        //--- UNIT_TYPE
        private const val M_TABLE_UNIT_TYPE = "UNIT_TYPE"
        /**
         * A unit is identified by this text rather than by a UNIT_TYPE.ID. PRODUCTS and SERVICES
         * store the same name string in their own UNIT_TYPE_NAME column, and seeding takes both
         * sides from the same string resource so that they match.
         */
        private const val M_COL_UNIT_TYPE_NAME = "UNIT_TYPE_NAME"

        //--- PRODUCT
        private const val M_TABLE_PRODUCT = "PRODUCTS"
        private const val M_COL_PRODUCT_NAME = "PRODUCT_NAME"
        /**
         * PRICE is declared INTEGER in PRODUCTS, SERVICES, PROPERTY and PROPERTYOFSERVICES, while
         * the seeded models pass doubles. Under SQLite's INTEGER affinity, a real with no
         * fractional part is stored as an integer, so 800.0 lands as 800. A value such as 12.5
         * would stay a real in the same column.
         */
        private const val M_COL_PRICE = "PRICE"
        /**
         * Holds the ID of a PRODUCT_CATEGORY or SERVICE_CATEGORY row. Seeding hard-codes 1, 2, 3
         * and so on, which is correct only because the categories are inserted first into empty
         * tables, where INTEGER PRIMARY KEY assigns IDs from 1 upward.
         */
        private const val M_COL_CATEGORY_ID = "CATEGORY_ID"
        /**
         * The schema gives PRINTABLE a default of 1. Seeding puts the column explicitly, so the
         * default applies only to inserts elsewhere that omit the key.
         */
        private const val M_COL_PRINTABLE = "PRINTABLE"
        private const val M_COL_STOCK_NUMBER = "STOCK_NUMBER"
        private const val M_COL_BARCODE = "BARCODE"
        private const val M_COL_PURCHASE_PRICE = "PURCHASE_PRICE"
        /**
         * The schema default is 50. Like PRINTABLE, it is always put explicitly by the seeding
         * loops, so the default matters only to other writers.
         */
        private const val M_COL_CRITICAL_STOCK_NUMBER = "CRITICAL_STOCK_NUMBER"
        /**
         * A BLOB column. Seeding stores the PNG bytes from setImageToDB here, and a null byte
         * array is written as SQL NULL.
         */
        private const val M_COL_IMAGE_DATA = "IMAGE_DATA"
        private const val M_COL_STOCK_ALERT = "STOCK_ALERT"

        //--- PROPERTY
        private const val M_TABLE_PROPERTIES = "PROPERTY"
        /**
         * Links a PROPERTY row to PRODUCTS.ID. The GALNEREX seeding writes the literal IDs 1 to 4,
         * which name the first four products inserted into the then-empty PRODUCTS table.
         */
        private const val M_COL_PRODUCT_ID = "PRODUCT_ID"
        private const val M_COL_PROPERTY_NAME = "PROPERTY_NAME"
        private const val M_COL_PRICEABLE = "PRICEABLE"

        //--- EMPLOYEE
        private const val M_TABLE_EMPLOYEE = "EMPLOYEE"
        private const val M_COL_EMPLOYEE_NAME = "EMPLOYEE_NAME"
        private const val M_COL_ADDRESS = "ADDRESS"
        private const val M_COL_MAIL = "MAIL"
        /**
         * Dates reach the table as text in the form yyyy-MM-dd HH:mm:ss, produced by the
         * SimpleDateFormat instances in initializeDB. DATETIME gives only NUMERIC affinity in
         * SQLite, and a string that does not look like a number is kept as text.
         */
        private const val M_COL_BIRTHDATE = "BIRTHDATE"
        private const val M_COL_JOIN_DATE = "JOIN_DATE"

        //--- CUSTOMERS
        private const val M_TABLE_CUSTOMERS = "CUSTOMERS"
        /**
         * The version 9 and 10 upgrades rewrite PHONE_1 only, so PHONE_2 keeps any leading 0 or
         * +90 that was stored in it.
         */
        private const val M_COL_PHONE_1 = "PHONE_1"
        private const val M_COL_PHONE_2 = "PHONE_2"
        private const val M_COL_ADDRESS_1 = "ADDRESS_1"
        private const val M_COL_E_MAIL = "E_MAIL"
        private const val M_COL_NOTE = "NOTE"
        /**
         * Each customer can carry three plate values. The customer seeding loops put each one only
         * when the model field is non-null, so a null leaves the column NULL.
         */
        private const val M_COL_PLATE = "PLATE"
        private const val M_COL_PLATE2 = "PLATE2"
        private const val M_COL_PLATE3 = "PLATE3"
        /**
         * DOUBLE in the schema. Seeding always puts it, even when it is 0.0, so new customer rows
         * never have NULL here.
         */
        private const val M_COL_TOTAL_SCORE = "TOTAL_SCORE"
        private const val M_COL_NOTIFY = "NOTIFY"
        /**
         * The constant's name differs from its column: it maps to MODEL, which the version 6
         * upgrade adds to older CUSTOMERS tables.
         */
        private const val M_COL_CAR_MODEL = "MODEL"

        //--- SERVICE
        private const val M_TABLE_SERVICE = "SERVICES"
        private const val M_COL_SERVICE_NAME = "SERVICE_NAME"
        /**
         * The schema default is 30. Seeded services always put their own value, so the default
         * covers only inserts that leave DURATION out.
         */
        private const val M_COL_DURATION = "DURATION"
        /**
         * DOUBLE, unlike PRICE, so fractional costs such as 7.5 keep their fraction, while PRICE
         * may be stored as an integer.
         */
        private const val M_COL_COST = "COST"

        //--- PROPERTYOFSERVICES
        private const val M_TABLE_PROPERTY_OF_SERVICES = "PROPERTYOFSERVICES"
        /**
         * Links a PROPERTYOFSERVICES row to SERVICES.ID. The GALNEREX seeding uses 26 to 29:
         * counting the services list in insertion order, the first parking entry is the 26th and
         * the rental entry the 29th.
         */
        private const val M_COL_SERVICE_ID = "SERVICE_ID"

        //--- SERVICE_FIELD
        private const val M_TABLE_SERVICE_FIELD = "SERVICE_FIELD"
        /**
         * SERVICE_FIELD keeps both STATUS and PREV_STATUS as INTEGER, and seeding puts both
         * explicitly for every field.
         */
        private const val M_COL_STATUS = "STATUS"
        private const val M_COL_DETAIL = "DETAIL"
        private const val M_COL_PREV_STATUS = "PREV_STATUS"

        //--- PLAYSTORE_HISTORY
        private const val M_TABLE_PLAYSTORE_HISTORY = "PLAYSTORE_HISTORY"
        private const val M_COL_ITEM_TITLE = "ITEM_TITLE"
        /**
         * ITEM_NAME is NOT NULL, so a PlayStoreHistory whose itemName is null makes insertOrThrow
         * throw. Inside initializeDB that rolls back the whole seed, and inside onUpgrade it
         * aborts the upgrade.
         */
        private const val M_COL_ITEM_NAME = "ITEM_NAME"
        /**
         * Filled from SecurityUtil.getAndroidId. Both the seeding and the upgrades catch a failure
         * of that call and store null, which the column accepts.
         */
        private const val M_COL_DEVICE_ID = "DEVICE_ID"
        private const val M_COL_ITEM_DETAIL = "ITEM_DETAIL"
        private const val M_COL_ITEM_PRICE = "ITEM_PRICE"
        private const val M_COL_PURCHASE_STATUS = "PURCHASE_STATUS"
        private const val M_COL_CURRENCY = "CURRENCY"
        private const val M_COL_PRO_PRICE = "PRO_PRICE"
        /**
         * VARCHAR, so seeding and the upgrades store a digit string such as "30" rather than a
         * number.
         */
        private const val M_COL_FREE_TRIAL_DAY = "FREE_TRIAL_DAY"
    }

    /**
     * Runs after the SQLiteOpenHelper constructor, so the database is not yet open here. Writing
     * AppData.dbHelper makes the most recently constructed helper the shared instance: building a
     * second helper replaces the first in AppData.
     */
    init {
        AppData.dbHelper = this
        // The !! throws NullPointerException when AppData.mainApplication has no component yet.
        // The application component must therefore be built before any DatabaseHelper is
        // constructed, or construction fails here before employeeService is read.
        customerService = AppData.mainApplication.component!!.customerService
        employeeService = AppData.mainApplication.component!!.employeeService
    }

    /**
     * Backup db file
     *
     * @param backupPath directory the backup file is written to
     * @param type part of the backup file name
     * @return absolute path of the backup file, or null on failure
     */
    open fun backupDataBase(backupPath: String, type: String): String? {
        // Both channels and both streams live outside the try so that the finally block can close
        // whatever was opened before a failure. Each close has its own try, so one failing close
        // does not skip the others.
        var src: FileChannel? = null
        var dst: FileChannel? = null
        var srcFis: FileInputStream? = null
        var dstFis: FileOutputStream? = null

        try {
            // Only the external storage root is tested for writability. backupPath itself is not
            // checked beforehand, so a target that cannot be written shows up later as an
            // exception from the output stream, which the catch turns into a null return.
            val base = Environment.getExternalStorageDirectory()

            if (!base.canWrite()) {
                log.error("External Storage(" + base.toString() + ") NOT be writeble!, backup ignored.")
                return null
            }

            // The source is the File held in AppData.databasePath. This method does not ask
            // SQLiteOpenHelper for its path, so it copies whatever file AppData points to.
            val db: File = AppData.databasePath

            val apbc = File(backupPath)
            // A failed mkdirs is only logged. The method continues, the FileOutputStream
            // constructor then fails for the missing directory, and the catch makes the method
            // return null.
            if (!apbc.exists()) {
                if (!apbc.mkdirs()) {
                    log.error("backupPath(" + backupPath + ") can't be created.")
                }
            }

            // The database existence check follows the directory creation. When the database is
            // missing, a newly created backup directory is left behind empty.
            if (!db.exists()) {
                log.error("Database(" + db.toString() + ") NOT be found!, backup ignored.")
                return null
            }

            // The pattern yields fourteen digits, year first down to seconds, in the default time
            // zone. Two backups of the same type within one second get the same name, and since
            // FileOutputStream truncates an existing file, the later copy replaces the earlier
            // one.
            val dateFmt = SimpleDateFormat("yyyyMMddHHmmss")
            // The name is a fixed prefix, the caller's type and the timestamp, joined by
            // underscores and ending in .db, and the file is placed directly in backupPath.
            val bakFileName = "AYPOSv1.00.36_${type}_${dateFmt.format(Date())}.db"
            val dbb = File(backupPath, bakFileName)
            srcFis = FileInputStream(db)
            dstFis = FileOutputStream(dbb)

            src = srcFis.getChannel()
            dst = dstFis.getChannel()
            // transferFrom copies up to src.size() bytes from the source channel into the
            // destination starting at offset 0. The backup is a raw byte copy of the database
            // file, taken while the helper may still have it open.
            dst.transferFrom(src, 0, src.size())

            log.info("Database backup created ($bakFileName)")

            // A return inside try still runs the finally block, so all four handles are closed
            // before the caller receives the absolute path.
            return dbb.getAbsolutePath() // Successful

        } catch (e: Exception) {

            // Any Exception, including a FileNotFoundException from either stream constructor, is
            // logged here. Control then leaves through finally and reaches the final null return.
            log.error("backupDataBase error. " + Util.getErrorMsg(e))
        } finally {
            // Channels are closed before their streams. Closing a FileChannel or a file stream
            // that is already closed has no effect, so the later stream closes are harmless after
            // their channel has closed.
            if (src != null) {
                try {
                    src.close()
                } catch (e: IOException) {
                    log.error("src close error. " + e.message)
                }
            }

            if (dst != null) {
                try {
                    dst.close()
                } catch (e: IOException) {
                    log.error("dst close error. " + e.message)
                }
            }

            if (srcFis != null) {
                try {
                    srcFis.close()
                } catch (e: IOException) {
                    log.error("srcFis close error. " + e.message)
                }
            }

            if (dstFis != null) {
                try {
                    dstFis.close()
                } catch (e: IOException) {
                    log.error("dstFis close error. " + e.message)
                }
            }
        }

        return null // Error
    }

    /**
     * GALNEREX and GALNEREX_PLAYSTORE map to the same database name, while CAREPOS, SERVICEPOS and
     * TAILORPOS each map to their own. A device that has two of the latter three flavors installed
     * therefore keeps separate data for each.
     */
    override fun getDatabaseName(): String {
        // The build flavor is matched against the flavor descriptions. If none match, an empty
        // name is returned.
        if (BuildConfig.FLAVOR == Constants.FlavorType.GALNEREX.getDescription() || (BuildConfig.FLAVOR == Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
            return Constants.Database_Name.GALNEREX.getDescription()
        } else if (BuildConfig.FLAVOR == Constants.FlavorType.CAREPOS.getDescription()) {
            return Constants.Database_Name.CAREPOS.getDescription()
        } else if (BuildConfig.FLAVOR == Constants.FlavorType.SERVICEPOS.getDescription()) {
            return Constants.Database_Name.SERVICEPOS.getDescription()
        } else if (BuildConfig.FLAVOR == Constants.FlavorType.TAILORPOS.getDescription()) {
            return Constants.Database_Name.TAILORPOS.getDescription()
        } else {
            return ""
        }
    }

    /**
     * SQLiteOpenHelper calls this once, when the file has no stored version, and records
     * DATABASE_VERSION afterwards without calling onUpgrade. A fresh install must therefore get
     * the final schema here, including every column the upgrade blocks add. IF NOT EXISTS makes
     * each statement a no-op for a table that is already present.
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
        // SERVICE_ID is part of the table here. Older databases receive it through the version 7
        // upgrade, with default 0.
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

        // NOTIFY defaults to 1 here and in the version 5 upgrade that adds it, so old and new
        // databases treat reservations without an explicit value alike.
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
        // PRINTABLE and CRITICAL_STOCK_NUMBER have defaults, but STOCK_ALERT has none here, while
        // the version 16 upgrade adds it with default 1. For rows inserted without STOCK_ALERT, a
        // new database yields NULL where an upgraded one yields 1.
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

        // DURATION defaults to 30 and PRINTABLE to 1. COST is a DOUBLE, while PRICE is an INTEGER
        // column, as in PRODUCTS.
        db.execSQL("CREATE TABLE IF NOT EXISTS SERVICES (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "SERVICE_NAME VARCHAR, " + "PRICE INTEGER, "
            + "CATEGORY_ID INTEGER, "
            + "ENABLED INTEGER, "
            + "PRINTABLE INTEGER DEFAULT 1, "
            + "DURATION INTEGER DEFAULT 30, "
            + "UNIT_TYPE_NAME VARCHAR, " + "IMAGE_DATA BLOB , "
            + "COST DOUBLE" + ");")

        // PRODUCT_PROPERTY has exactly the columns of PROPERTY, created further down. The seeding
        // writes product options only into PROPERTY, through M_TABLE_PROPERTIES.
        db.execSQL("CREATE TABLE IF NOT EXISTS PRODUCT_PROPERTY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "PRODUCT_ID INTEGER NOT NULL ,"
            + "PROPERTY_NAME VARCHAR, " + "PRICEABLE INTEGER DEFAULT 0, "
            + "PRICE INTEGER" + ");")

        // SERVICE_PROPERTY likewise duplicates the columns of PROPERTYOFSERVICES, and seeded
        // service options go only into PROPERTYOFSERVICES.
        db.execSQL("CREATE TABLE IF NOT EXISTS SERVICE_PROPERTY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "SERVICE_ID INTEGER NOT NULL ,"
            + "PROPERTY_NAME VARCHAR, "
            + "PRICEABLE INTEGER DEFAULT 0, " + "PRICE INTEGER" + ");")

        // ROLE is INTEGER here. The version 12 upgrade rebuilds older USER tables into this exact
        // shape, converting text roles to numeric codes.
        db.execSQL("CREATE TABLE IF NOT EXISTS USER (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "USER_NAME VARCHAR, " + "PASSWORD VARCHAR, "
            + "ROLE INTEGER, " + "ENABLED INTEGER" + ");")

        // SETTINGS has no key column, so the table itself does not enforce one row per NAME.
        db.execSQL("CREATE TABLE IF NOT EXISTS SETTINGS (NAME VARCHAR, "
            + "VALUE VARCHAR" + ");")

        // ITEM_NAME is the only NOT NULL column besides ID. PRO_PRICE and FREE_TRIAL_DAY are
        // included here, and older databases get them from the version 11 upgrade.
        db.execSQL("CREATE TABLE IF NOT EXISTS PLAYSTORE_HISTORY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ITEM_TITLE VARCHAR," + "ITEM_NAME VARCHAR NOT NULL ,"
            + "DEVICE_ID VARCHAR," + "PURCHASED_DATE DATETIME,"
            + "SIGN VARCHAR,"
            + "ITEM_DETAIL VARCHAR," + "ITEM_PRICE INTEGER,"
            + "PURCHASE_STATUS INTEGER," + "CURRENCY VARCHAR,"
            + "PRO_PRICE DOUBLE," + " FREE_TRIAL_DAY VARCHAR" + ");")

        // ORDER_STATE defaults to 1 and ORDER_TYPE to 0 when an insert omits them. ARCHIVE_ORDERS
        // further down has the same defaults.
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

        // ORDER_ID and PRODUCT_ID are NOT NULL, so an order line cannot be stored without both
        // references. The schema has no foreign keys, so the referenced rows are not checked to
        // exist.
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
        // DETAIL is INTEGER. The version 12 upgrade turns older text details into the codes 1 to
        // 4.
        db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_EDIT_HISTORY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER NOT NULL, "
            + "USER_ID INTEGER, "
            + "ACTION_ID INTEGER, "
            + "DETAIL INTEGER, " + " COMPLETED DATETIME)")
        // KM with default 0 is part of a new CUSTOMERS table. The version 9 and 10 rebuilds
        // recreate CUSTOMERS without KM, and the version 14 block adds it afterwards, so an
        // upgraded table ends with the same columns as this one.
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

        // SYSTEM_STATUS has no key column. initializeDB inserts one row and then updates it with
        // an UPDATE that has no WHERE clause, relying on that row being the only one.
        db.execSQL("CREATE TABLE IF NOT EXISTS SYSTEM_STATUS (START_OF_DAY DATETIME, "
            + "END_OF_DAY DATETIME, "
            + "USER_ID INTEGER)")
        // TOKEN is a text primary key, so inserting the same token twice fails unless the writer
        // uses REPLACE or deletes first.
        db.execSQL("CREATE TABLE IF NOT EXISTS PROCESS_STATUS (TOKEN VARCHAR PRIMARY KEY NOT NULL UNIQUE, "
            + "STARTED DATETIME, " + "COMPLETED DATETIME)")

        db.execSQL("CREATE TABLE IF NOT EXISTS BUSINESS_DATA (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "NAME VARCHAR, " + "ADRESS VARCHAR, " + "PHONE VARCHAR, "
            + "WORKING_HOURS VARCHAR , " + "WEBSITE VARCHAR, "
            + "COUNTRY_CODE VARCHAR" + ");")

        // Most ARCHIVE_ tables repeat the columns of the live table with the same name.
        // ARCHIVE_ORDERS adds ORDER_ID beside its own ID, and ARCHIVE_REZERVATION lacks the NOTIFY
        // column that REZERVATION has. Upgrades in versions 3, 4, 7 and 12 change a live table and
        // its archive together.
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
        // CODE is part of PRINTER here. Older databases receive it from the version 2 upgrade.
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
        // ARCHIVE_STOCK_HISTORY has its own ID plus STOCK_HISTORY_ID, so the archive keeps the
        // original history key in a separate column.
        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_STOCK_HISTORY (ID INTEGER PRIMARY KEY  NOT NULL UNIQUE, "
            + "STOCK_HISTORY_ID INTEGER," + "PRODUCT_ID INTEGER, "
            + "STOCK_QUANTITY INTEGER, "
            + "STOCK_UPDATE_DATE DATETIME" + " );")

        // PROPERTY is the table that M_TABLE_PROPERTIES names, so every seeded product option
        // lands here.
        db.execSQL("CREATE TABLE IF NOT EXISTS PROPERTY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "PRODUCT_ID INTEGER NOT NULL ,"
            + "PROPERTY_NAME VARCHAR, "
            + "PRICEABLE INTEGER DEFAULT 0, " + "PRICE INTEGER" + ");")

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
        // COUNT defaults to 1. Older databases create GIFTS without it in the version 3 block and
        // add it in the version 4 block.
        db.execSQL("CREATE TABLE IF NOT EXISTS GIFTS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER , "
            + "GIFTED_ID INTEGER , "
            + "TYPE INTEGER , "
            + "COUNT INTEGER DEFAULT 1" + ");")
        db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_GIFTS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "ORDER_ID INTEGER , "
            + "GIFTED_ID INTEGER , "
            + "TYPE INTEGER, " + "COUNT INTEGER DEFAULT 1" + ");")

        // Version 8 creates DEBT for older databases with the same columns it has here.
        db.execSQL("CREATE TABLE IF NOT EXISTS DEBT (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "AMOUNT DOUBLE, "
            + "START_DATE DATETIME ,"
            + "STATE INTEGER, "
            + "EXPIRE_DATE DATETIME" + ");")
        // Every SURVEY column besides ID is VARCHAR, DATE and POINT included. The version 13 block
        // creates it identically.
        db.execSQL("CREATE TABLE IF NOT EXISTS SURVEY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "MESSAGE VARCHAR, "
            + "POINT VARCHAR, "
            + "STATE VARCHAR, " + "DATE VARCHAR" + ");")
        // The version 15 block creates the same table for older databases and fills it with
        // default authorizations.
        db.execSQL("CREATE TABLE IF NOT EXISTS USER_AUTHORIZATIONS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, "
            + "USER_ID INTEGER, "
            + "AUTH_CODE INTEGER ,"
            + "ENABLED INTEGER" + ");")

        // create table version control
        log.info("SchemaChanges table is been creating...")
        // Square brackets are SQLite's accepted identifier quoting. [varchar](100) gives TEXT
        // affinity, and the length is not enforced. DateApplied is NOT NULL, so every insert into
        // SchemaChanges must supply it, as both initializeDB and onUpgrade do.
        db.execSQL("CREATE TABLE IF NOT EXISTS SchemaChanges(" + "[ID] INTEGER PRIMARY KEY UNIQUE, " +
                "[Description] [varchar](100)," + "[DateApplied] [datetime] NOT NULL);")

        // Seeding runs inside onCreate, so it happens exactly when the schema is first built. An
        // exception from it propagates out of onCreate, and SQLiteOpenHelper then does not store
        // the new version.
        this.initializeDB(db)
    }

    // Seeds a new database with the system status, default users, their authorizations
    // and the sample data of the current flavor, all in one transaction.
    fun initializeDB(db: SQLiteDatabase) {
        //Default Admin
        val value: ContentValues
        // type carries a role code as the string form of a Constants.RoleCode description, parsed
        // back with Integer.valueOf before each put. Each description used must therefore be a
        // decimal integer, or a NumberFormatException aborts and rolls back the seed.
        var type: String? = null
        // A single ContentValues is reused for every insert. It is cleared between tables so that
        // no key from one table reaches an insert into another, which would make insertOrThrow
        // fail on an unknown column.
        value = ContentValues()
        // When reached from onCreate, this transaction nests inside the one SQLiteOpenHelper
        // already holds for onCreate. Android commits nested transactions only when the outermost
        // one ends successfully.
        db.beginTransaction()
        try {
            // Inserts the single SYSTEM_STATUS row with bound arguments: NULL start, NULL end and
            // USER_ID 0.
            db.execSQL(
                "INSERT INTO " + M_TABLE_SYSTEM_STATUS + " ("
                        + M_COL_START_OF_DAY + ", " + M_COL_END_OF_DAY + ", " + M_COL_USER_ID
                        + ") VALUES (?, ?, ?)", arrayOf(null, null, 0)
            )
            // With no WHERE clause, the update reaches every row, which at this point is only the
            // one just inserted. SQLite evaluates datetime('now','localtime') as text of the form
            // YYYY-MM-DD HH:MM:SS in device local time. The quoted '-1' becomes the integer -1
            // through the column's INTEGER affinity.
            db.execSQL(
                "UPDATE " + M_TABLE_SYSTEM_STATUS + " SET "
                        + M_COL_START_OF_DAY + " = datetime('now','localtime')" + ", "
                        + M_COL_USER_ID + "='-1'"
            )
            value.clear()
            // On an empty USER table this first insert receives ID 1. The query below filters out
            // this user name, so this account gets no USER_AUTHORIZATIONS rows.
            value.put(M_COL_USER_NAME, "master")
            value.put(M_COL_PASSWORD, "<MASTER_PASSWORD>")
            type = Constants.RoleCode.ADMIN.description.toString()
            value.put(M_COL_ROLE, Integer.valueOf(type))
            value.put(M_COL_ENABLED, 1)
            db.insertOrThrow(M_TABLE_USER, null, value)
            // value is not cleared between the user inserts. Each put replaces the same four keys,
            // so every insert carries only the current user's values.
            value.put(
                M_COL_USER_NAME,
                LoginActivity.getStringResources().getString(R.string.Admin1)
            )
            value.put(M_COL_PASSWORD, "")
            value.put(M_COL_ROLE, Integer.valueOf(type))
            value.put(M_COL_ENABLED, 1)
            db.insertOrThrow(M_TABLE_USER, null, value)
            value.put(
                M_COL_USER_NAME,
                LoginActivity.getStringResources().getString(R.string.Cash1)
            )
            value.put(M_COL_PASSWORD, "")
            // The role changes per user: master and the Admin1 name both get ADMIN, followed by
            // CASH_REGISTER, SERVICE and KITCHEN for the next three. That makes five users, four
            // of them non-master.
            type = Constants.RoleCode.CASH_REGISTER.description.toString()
            value.put(M_COL_ROLE, Integer.valueOf(type))
            value.put(M_COL_ENABLED, 1)
            db.insertOrThrow(M_TABLE_USER, null, value)
            value.put(
                M_COL_USER_NAME,
                LoginActivity.getStringResources().getString(R.string.Service1)
            )
            value.put(M_COL_PASSWORD, "")
            type = Constants.RoleCode.SERVICE.description.toString()
            value.put(M_COL_ROLE, Integer.valueOf(type))
            value.put(M_COL_ENABLED, 1)
            db.insertOrThrow(M_TABLE_USER, null, value)
            value.put(
                M_COL_USER_NAME,
                LoginActivity.getStringResources().getString(R.string.Kitchen1)
            )
            value.put(M_COL_PASSWORD, "")
            type = Constants.RoleCode.KITCHEN.description.toString()
            value.put(M_COL_ROLE, Integer.valueOf(type))
            value.put(M_COL_ENABLED, 1)
            db.insertOrThrow(M_TABLE_USER, null, value)
            value.clear()
            //the users' authorizations are set.
            var sqlStr = ("SELECT "
                    + M_COL_ID + ", " + M_COL_USER_NAME + ", " + M_COL_PASSWORD + ", " + M_COL_ROLE + ", " + M_COL_ENABLED
                    + " FROM " + M_TABLE_USER + " WHERE " + M_COL_USER_NAME + " <> 'master'" + " ORDER BY " + M_COL_USER_NAME)
            // The users just inserted are read back inside the same transaction, which is how
            // their autoassigned IDs become known. ORDER BY USER_NAME only fixes the order in
            // which authorization rows are created.
            var userList: MutableList<User> = ArrayList<User>()
            try {
                var cursor =
                    db.rawQuery(sqlStr, null)
                // use closes the cursor when the block ends, including when a getter throws
                // partway through the rows.
                cursor.use {
                    while (cursor.moveToNext()) {
                        // getColumnIndex returns -1 for a name absent from the result, and reading
                        // index -1 throws. The SELECT list built above must therefore keep every
                        // column read here.
                        val mID = cursor.getInt(cursor.getColumnIndex(M_COL_ID))
                        val mUName = cursor.getString(cursor.getColumnIndex(M_COL_USER_NAME))
                        val mPass = cursor.getString(cursor.getColumnIndex(M_COL_PASSWORD))
                        val mRole = cursor.getInt(cursor.getColumnIndex(M_COL_ROLE))
                        val mEnabled = cursor.getInt(cursor.getColumnIndex(M_COL_ENABLED))
                        userList.add(User(mID, mUName, mPass, mRole, mEnabled))
                    }
                }
            } catch (e: Throwable) {
                log.error("db error. getUserList: " + Util.getErrorMsg(e))
                throw e
            }
            // Each non-master user gets seven entries, one per code below, all enabled. With the
            // four non-master users inserted above, that is 28 rows.
            val user_authorizationsList: MutableList<User_Auth> = ArrayList<User_Auth>()
            for (user in userList) {
                val userId = user.id
                // The same seven codes, in the same order, are granted by the version 15 upgrade
                // to users that already existed. Changing the defaults here without changing them
                // there makes new and upgraded installs differ.
                user_authorizationsList.add(
                    User_Auth(
                        0,
                        userId,
                        Constants.UserAuthorizations.REVIEW_OLD_ORDERS.code,
                        1
                    )
                )
                user_authorizationsList.add(
                    User_Auth(
                        0,
                        userId,
                        Constants.UserAuthorizations.CANCEL_ORDERS.code,
                        1
                    )
                )
                user_authorizationsList.add(
                    User_Auth(
                        0,
                        userId,
                        Constants.UserAuthorizations.EDIT_ORDERS.code,
                        1
                    )
                )
                user_authorizationsList.add(
                    User_Auth(0, userId, Constants.UserAuthorizations.DISCOUNT.code, 1)
                )
                user_authorizationsList.add(
                    User_Auth(0, userId, Constants.UserAuthorizations.STOCK_REVIEW.code, 1)
                )
                user_authorizationsList.add(
                    User_Auth(
                        0,
                        userId,
                        Constants.UserAuthorizations.REPORT_REVIEW.code,
                        1
                    )
                )
                user_authorizationsList.add(
                    User_Auth(0, userId, Constants.UserAuthorizations.EXPENSE_REVIEW.code, 1)
                )
            }
            for (user in user_authorizationsList) {
                // An id of 0 means no ID. Leaving ID out lets INTEGER PRIMARY KEY assign the next
                // value, whereas putting 0 would create a row keyed 0 and make the next such row
                // collide with it.
                if (user.id != 0) value.put(M_COL_ID, user.id)
                value.put(M_COL_USER_ID, user.userId)
                value.put(M_COL_AUTH_CODE, user.authCode)
                value.put(M_COL_ENABLED, user.enabled)
                // insertOrThrow raises SQLException on a constraint or column error instead of
                // returning -1 as insert does. That is what lets any bad row abort the whole seed
                // through the catch below.
                db.insertOrThrow(M_TABLE_USER_AUTHORIZATIONS, null, value)
                value.clear()
            }

            when {
                // Picks the sample data by BuildConfig.FLAVOR. The when has no else branch, so a
                // flavor matching none of these descriptions gets only the system status, users
                // and authorizations.
                BuildConfig.FLAVOR == Constants.FlavorType.GALNEREX.description || BuildConfig.FLAVOR == Constants.FlavorType.GALNEREX_PLAYSTORE.description -> {
                    //Starting data for Business Data table.
                    value.clear()
                    // Business data for this branch comes from string resources, so its text
                    // follows the locale that LoginActivity's resources resolve at install time.
                    value.put(
                        M_COL_NAME,
                        LoginActivity.getStringResources().getString(R.string.GalnerexCompany)
                    )
                    value.put(
                        M_COL_ADRESS,
                        LoginActivity.getStringResources().getString(R.string.turkuazAddress)
                    )
                    value.put(M_COL_PHONE, "555 000 00 00")
                    value.put(M_COL_WORKING_HOURS, "08:00-19:00")
                    value.put(M_COL_WEBSITE, "http://galnerex.company.example/")
                    // The same string the version 8 upgrade uses as the default COUNTRY_CODE for
                    // existing customers and employees.
                    value.put(M_COL_COUNTRY_CODE, "90")
                    db.insertOrThrow(M_TABLE_BUSINESS_DATA, null, value)
                    value.clear()

                    // Starting data for Product Categories table.
                    value.clear()
                    // Positions 1 to 3 follow list order. On an empty table the inserted IDs are
                    // also 1 to 3, and the products below pass those numbers alongside the
                    // matching category name.
                    val product_category: MutableList<ProductCategory> = ArrayList()
                    product_category.add(
                        ProductCategory(
                            0,
                            LoginActivity.getStringResources().getString(R.string.perfumes),
                            1
                        )
                    )
                    product_category.add(
                        ProductCategory(
                            0,
                            LoginActivity.getStringResources().getString(R.string.cleaningproducts),
                            2
                        )
                    )
                    product_category.add(
                        ProductCategory(
                            0,
                            LoginActivity.getStringResources().getString(R.string.mats),
                            3
                        )
                    )
                    // A category is given an explicit ID only when it has a non-zero one. Every
                    // entry here has 0, so all IDs are assigned by SQLite.
                    for (category in product_category) {
                        value.clear()
                        if (category.id != 0) value.put(M_COL_ID, category.id)
                        value.put(M_COL_CATEGORY_NAME, category.categoryName)
                        value.put(M_COL_POSITION, category.categoryPosition)
                        db.insertOrThrow(M_TABLE_PRODUCT_CATEGORIES, null, value)
                        value.clear()
                    }

                    // Starting data for Services Category table.
                    value.clear()
                    // Four service categories, positions and IDs 1 to 4 on an empty table. The
                    // services below use 1 to 4 as their category numbers, with the same names.
                    val service_category: MutableList<ServiceCategory> = ArrayList()
                    service_category.add(
                        ServiceCategory(
                            0,
                            LoginActivity.getStringResources().getString(R.string.washing),
                            1
                        )
                    )
                    service_category.add(
                        ServiceCategory(
                            0,
                            LoginActivity.getStringResources()
                                .getString(R.string.DetailedInteriorCleaning),
                            2
                        )
                    )
                    service_category.add(
                        ServiceCategory(
                            0,
                            LoginActivity.getStringResources()
                                .getString(R.string.DetailedExteriorCleaning),
                            3
                        )
                    )
                    service_category.add(
                        ServiceCategory(
                            0,
                            LoginActivity.getStringResources().getString(R.string.parkingrental),
                            4
                        )
                    )
                    for (category in service_category) {
                        value.clear()
                        if (category.id != 0) value.put(M_COL_ID, category.id)
                        value.put(M_COL_CATEGORY_NAME, category.categoryName)
                        value.put(M_COL_POSITION, category.categoryPosition)
                        db.insertOrThrow(M_TABLE_SERVICE_CATEGORIES, null, value)
                        value.clear()
                    }

                    // Starting data for Unit Type table.
                    value.clear()
                    // Two unit names are seeded here. The products and services below put the same
                    // resource strings in their UNIT_TYPE_NAME column, which is the only link
                    // between the tables.
                    val unit_types: MutableList<UnitType> = ArrayList()
                    unit_types.add(
                        UnitType(
                            0,
                            LoginActivity.getStringResources().getString(R.string.Piece)
                        )
                    )
                    unit_types.add(
                        UnitType(
                            0,
                            LoginActivity.getStringResources().getString(R.string.hour)
                        )
                    )
                    for (category in unit_types) {
                        value.clear()
                        if (category.id != 0) value.put(M_COL_ID, category.id)
                        value.put(M_COL_UNIT_TYPE_NAME, category.unitName)
                        db.insertOrThrow(M_TABLE_UNIT_TYPE, null, value)
                        value.clear()
                    }

                    // Starting data for Products table.
                    value.clear()
                    val product: MutableList<Product> = ArrayList()
                    // setImageToDB casts each of these drawables to BitmapDrawable. The resources
                    // must therefore decode to bitmaps: a vector or shape drawable would make the
                    // cast throw and roll back the entire seed.
                    val icIcon = LoginActivity.getStringResources().getDrawable(R.drawable.kagit)
                    val sicaklikIcon = LoginActivity.getStringResources().getDrawable(R.drawable.sise)
                    val nemIcon = LoginActivity.getStringResources().getDrawable(R.drawable.sprey)
                    val rayIcon = LoginActivity.getStringResources().getDrawable(R.drawable.jel)
                    val yagmurIcon = LoginActivity.getStringResources().getDrawable(R.drawable.sampuan)
                    val ruzgarIcon = LoginActivity.getStringResources().getDrawable(R.drawable.snger)
                    val solIcon = LoginActivity.getStringResources().getDrawable(R.drawable.kurulamabezi)
                    val opIcon = LoginActivity.getStringResources().getDrawable(R.drawable.eldiven)
                    val wpIcon = LoginActivity.getStringResources().getDrawable(R.drawable.universalpaspas)
                    val pwIcon = LoginActivity.getStringResources().getDrawable(R.drawable.halipaspas)
                    val drIcon = LoginActivity.getStringResources().getDrawable(R.drawable.bagajpaspas)
                    // The drawable is encoded to PNG while the list is built, so the row stores
                    // image bytes rather than a resource reference and later resource changes do
                    // not affect seeded products.
                    product.add(
                        Product(0,
                            LoginActivity.getStringResources().getString(R.string.PaperFragrance),
                            800.0,
                            1,
                            LoginActivity.getStringResources().getString(R.string.perfumes),
                            1,
                            1,
                            50,
                            "",
                            4.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(icIcon),
                            1)
                    )


                    product.add(
                        Product(0,
                            LoginActivity.getStringResources().getString(R.string.BottleFragrance),
                            1200.0,
                            1,
                            LoginActivity.getStringResources().getString(R.string.perfumes),
                            1,
                            1,
                            50,
                            "",
                            7.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(sicaklikIcon),
                            1)
                    )

                    product.add(
                        Product(0,
                            LoginActivity.getStringResources().getString(R.string.SprayFragrance),
                            1400.0,
                            1,
                            LoginActivity.getStringResources().getString(R.string.perfumes),
                            1,
                            1,
                            50,
                            "",
                            8.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(nemIcon),
                            1)
                    )

                    product.add(
                        Product(0,
                            LoginActivity.getStringResources().getString(R.string.GelFragrance),
                            1600.0,
                            1,
                            LoginActivity.getStringResources().getString(R.string.perfumes),
                            1,
                            1,
                            50,
                            "",
                            10.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(rayIcon),
                            1)
                    )

                    // The second category begins here, and four products carry category number 2.
                    // Each category gets a contiguous run of list entries.
                    product.add(
                        Product(0,
                            LoginActivity.getStringResources().getString(R.string.WashShampoo),
                            1600.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.cleaningproducts),
                            1,
                            1,
                            50,
                            "",
                            10.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(yagmurIcon),
                            1)
                    )

                    product.add(
                        Product(0,
                            LoginActivity.getStringResources().getString(R.string.Sponge),
                            500.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.cleaningproducts),
                            1,
                            1,
                            50,
                            "",
                            2.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(ruzgarIcon),
                            1)
                    )

                    product.add(
                        Product(0,
                            LoginActivity.getStringResources().getString(R.string.DryingCloth),
                            600.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.cleaningproducts),
                            1,
                            1,
                            50,
                            "",
                            2.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(solIcon),
                            1)
                    )

                    product.add(
                        Product(0,
                            LoginActivity.getStringResources().getString(R.string.WashingGloves),
                            800.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.cleaningproducts),
                            1,
                            1,
                            50,
                            "",
                            5.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(opIcon),
                            1)
                    )

                    product.add(
                        Product(0,
                            LoginActivity.getStringResources().getString(R.string.UniversalMat),
                            4500.0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.mats),
                            1,
                            1,
                            50,
                            "",
                            30.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(wpIcon),
                            1)
                    )

                    product.add(
                        Product(0,
                            LoginActivity.getStringResources().getString(R.string.CarpetMat),
                            3000.0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.mats),
                            1,
                            1,
                            50,
                            "",
                            20.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(pwIcon),
                            1)
                    )

                    product.add(
                        Product(0,
                            LoginActivity.getStringResources().getString(R.string.LuggagePool),
                            6500.0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.mats),
                            1,
                            1,
                            50,
                            "",
                            45.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(drIcon),
                            1)
                    )

                    // Every product column is put explicitly, so the schema defaults for PRINTABLE
                    // and CRITICAL_STOCK_NUMBER never apply to seeded rows. mealName and mealQr
                    // fill PRODUCT_NAME and BARCODE.
                    for (mProduct in product) {
                        value.clear()
                        if (mProduct.id != 0) value.put(M_COL_ID, mProduct.id)
                        value.put(M_COL_PRODUCT_NAME, mProduct.mealName)
                        value.put(M_COL_PRICE, mProduct.price)
                        value.put(M_COL_CATEGORY_ID, mProduct.categoryId)
                        value.put(M_COL_ENABLED, mProduct.enabled)
                        value.put(M_COL_PRINTABLE, mProduct.printable)
                        value.put(M_COL_STOCK_NUMBER, mProduct.stockNumber)
                        value.put(M_COL_BARCODE, mProduct.mealQr)
                        value.put(M_COL_PURCHASE_PRICE, mProduct.purchasePrice)
                        value.put(M_COL_CRITICAL_STOCK_NUMBER, mProduct.criticalStockNumber)
                        value.put(M_COL_UNIT_TYPE_NAME, mProduct.unitTypeName)
                        value.put(M_COL_IMAGE_DATA, mProduct.imgMeal)
                        value.put(M_COL_STOCK_ALERT, mProduct.stockAlert)
                        db.insertOrThrow(M_TABLE_PRODUCT, null, value)
                        value.clear()
                    }

                    // Starting data for Properties table.
                    value.clear()
                    // Options reference products 1 to 4 by literal ID, three options each, twelve
                    // rows in all. Reordering the product list above would attach these options to
                    // other products.
                    val property: MutableList<Property> = ArrayList()
                    property.add(
                        Property(0,
                            1,
                            LoginActivity.getStringResources().getString(R.string.Strawberry),
                            0,
                            0.0)
                    )

                    property.add(
                        Property(0,
                            1,
                            LoginActivity.getStringResources().getString(R.string.Mango),
                            0,
                            0.0)
                    )

                    property.add(
                        Property(0,
                            1,
                            LoginActivity.getStringResources().getString(R.string.rose),
                            0,
                            0.0)
                    )

                    property.add(
                        Property(0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.Fresh),
                            0,
                            0.0)
                    )

                    property.add(
                        Property(0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.Ocean),
                            0,
                            0.0)
                    )

                    property.add(
                        Property(0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.Pine),
                            0,
                            0.0)
                    )

                    property.add(
                        Property(0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.Mango),
                            0,
                            0.0)
                    )

                    property.add(
                        Property(0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.rose),
                            0,
                            0.0)
                    )

                    property.add(
                        Property(0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.Pine),
                            0,
                            0.0)
                    )

                    property.add(
                        Property(0,
                            4,
                            LoginActivity.getStringResources().getString(R.string.Lavender),
                            0,
                            0.0)
                    )

                    property.add(
                        Property(0,
                            4,
                            LoginActivity.getStringResources().getString(R.string.Pine),
                            0,
                            0.0)
                    )

                    property.add(
                        Property(0,
                            4,
                            LoginActivity.getStringResources().getString(R.string.rose),
                            0,
                            0.0)
                    )


                    // Rows go into PROPERTY, not PRODUCT_PROPERTY. mealId becomes PRODUCT_ID, and
                    // an ID is put only when non-zero.
                    for (mProperty in property) {
                        value.clear()
                        if (mProperty.id != 0) value.put(M_COL_ID, mProperty.id)
                        value.put(M_COL_PRODUCT_ID, mProperty.mealId)
                        value.put(M_COL_PROPERTY_NAME, mProperty.propName)
                        value.put(M_COL_PRICEABLE, mProperty.priceable)
                        value.put(M_COL_PRICE, mProperty.price)
                        db.insertOrThrow(M_TABLE_PROPERTIES, null, value)
                        value.clear()
                    }

                    // Starting data for Customers table.
                    value.clear()
                    // A single sample customer for this flavor. Every field that the model leaves
                    // null is skipped by the insert loop below.
                    val customer: MutableList<Customer> = ArrayList()
                    // The time is read once, so every customer seeded in this branch shares the
                    // same instant.
                    val date: Date = Calendar.getInstance().time
                    customer.add(
                        Customer(0,
                            LoginActivity.getStringResources()
                                .getString(R.string.TurkuazGroupCustomerService),
                            "5550000000",
                            null,
                            LoginActivity.getStringResources().getString(R.string.turkuazAddress),
                            "06ABC000",
                            "",
                            "",
                            "info@company.example",
                            null,
                            null,
                            date,
                            0.0,
                            0,
                            "",
                            "90",
                            0)
                    )
                    // The annotation silences lint's warning about a SimpleDateFormat built
                    // without an explicit locale. Formatting therefore follows the default locale
                    // and time zone at install time.
                    @SuppressLint("SimpleDateFormat")
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // Nullable fields are put only when set, so a null field leaves its column out
                    // and the row gets NULL or the schema default. totalScore, notify, country
                    // code and model are always put.
                    for (mCustomer in customer) {
                        value.clear()
                        // The comparison is with 0L because Customer.id is a Long, while the other
                        // seeded models use Int IDs.
                        if (mCustomer.id != 0L) value.put(M_COL_ID, mCustomer.id)
                        if (mCustomer.name != null) value.put(M_COL_NAME, mCustomer.name)
                        if (mCustomer.phone1 != null) value.put(M_COL_PHONE_1, mCustomer.phone1)
                        if (mCustomer.phone2 != null) value.put(M_COL_PHONE_2, mCustomer.phone2)
                        if (mCustomer.address1 != null) value.put(
                            M_COL_ADDRESS_1,
                            mCustomer.address1
                        )
                        if (mCustomer.plate != null) value.put(M_COL_PLATE, mCustomer.plate)
                        if (mCustomer.plate2 != null) value.put(M_COL_PLATE2, mCustomer.plate2)
                        if (mCustomer.plate3 != null) value.put(M_COL_PLATE3, mCustomer.plate3)
                        if (mCustomer.eMail != null) value.put(M_COL_E_MAIL, mCustomer.eMail)
                        if (mCustomer.note != null) value.put(M_COL_NOTE, mCustomer.note)
                        if (mCustomer.birthdate != null) value.put(
                            M_COL_BIRTHDATE,
                            if (mCustomer.birthdate == null) null else sdf.format(mCustomer.birthdate)
                        )
                        if (mCustomer.joindate != null) value.put(
                            M_COL_JOIN_DATE,
                            if (mCustomer.joindate == null) null else sdf.format(mCustomer.joindate)
                        )
                        value.put(M_COL_TOTAL_SCORE, mCustomer.totalScore)
                        value.put(M_COL_NOTIFY, mCustomer.isNotify)
                        value.put(M_COL_COUNTRY_CODE, mCustomer.countryCode)
                        value.put(M_COL_CAR_MODEL, mCustomer.carModel)
                        db.insertOrThrow(M_TABLE_CUSTOMERS, null, value)
                        value.clear()
                    }

                    // Starting data for Service table.
                    value.clear()
                    // The service images are loaded up front in the same way as the product
                    // images, and each is passed through setImageToDB when its service is created.
                    val service: MutableList<Service> = ArrayList()
                    val zifttem = LoginActivity.getStringResources().getDrawable(R.drawable.zifttem)
                    val yagkay = LoginActivity.getStringResources().getDrawable(R.drawable.yagkay)
                    val tortem = LoginActivity.getStringResources().getDrawable(R.drawable.tortem)
                    val tavtem = LoginActivity.getStringResources().getDrawable(R.drawable.tavtem)
                    val tabhaltem = LoginActivity.getStringResources().getDrawable(R.drawable.tabhaltem)
                    val sigyan = LoginActivity.getStringResources().getDrawable(R.drawable.sigyan)
                    val pascil = LoginActivity.getStringResources().getDrawable(R.drawable.pascil)
                    val ozondez = LoginActivity.getStringResources().getDrawable(R.drawable.ozondez)
                    val motkor = LoginActivity.getStringResources().getDrawable(R.drawable.motkor)
                    val mottem = LoginActivity.getStringResources().getDrawable(R.drawable.mottem)
                    val koltem = LoginActivity.getStringResources().getDrawable(R.drawable.koltem1)
                    val koltem2 = LoginActivity.getStringResources().getDrawable(R.drawable.koltem4)
                    val kolkor = LoginActivity.getStringResources().getDrawable(R.drawable.kolkor)
                    val klimatem = LoginActivity.getStringResources().getDrawable(R.drawable.klimatem)
                    val kapitem = LoginActivity.getStringResources().getDrawable(R.drawable.kapitem)
                    val janttem = LoginActivity.getStringResources().getDrawable(R.drawable.janttem)
                    val icyik = LoginActivity.getStringResources().getDrawable(R.drawable.icyik)
                    val icdis = LoginActivity.getStringResources().getDrawable(R.drawable.icdis)
                    val fartem = LoginActivity.getStringResources().getDrawable(R.drawable.fartem)
                    val disyik = LoginActivity.getStringResources().getDrawable(R.drawable.disyik)
                    val detictem = LoginActivity.getStringResources().getDrawable(R.drawable.detictem)
                    val cockol = LoginActivity.getStringResources().getDrawable(R.drawable.cockol)
                    val camtem = LoginActivity.getStringResources().getDrawable(R.drawable.camtem)
                    val boykor = LoginActivity.getStringResources().getDrawable(R.drawable.boykor)
                    val bagtem = LoginActivity.getStringResources().getDrawable(R.drawable.bagtem)
                    // Services are inserted in list order, so their IDs are their one-based
                    // positions in this list. The option rows further down depend on that for 26
                    // to 29.
                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.InternalWashing),
                            1500.0,
                            1,
                            LoginActivity.getStringResources().getString(R.string.washing),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(icyik),
                            8.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.ExternalWashing),
                            1500.0,
                            1,
                            LoginActivity.getStringResources().getString(R.string.washing),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(disyik),
                            8.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.InternalandExternalWashing),
                            2000.0,
                            1,
                            LoginActivity.getStringResources().getString(R.string.washing),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(icdis),
                            14.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.SeatCleaningSingle),
                            2500.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.DetailedInteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(koltem),
                            15.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.SeatCleaning4Seats),
                            10000.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.DetailedInteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(koltem2),
                            60.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.CeilingCleaning),
                            5000.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.DetailedInteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(tavtem),
                            30.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.FloorCarpetCleaning),
                            5000.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.DetailedInteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(tabhaltem),
                            30.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.DoorInteriorTrimandWickCleaning4),
                            5000.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.DetailedInteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(kapitem),
                            30.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.LuggageCleaning),
                            5000.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.DetailedInteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(bagtem),
                            30.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.TorpedoandPlasticPartsCleaning),
                            5000.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.DetailedInteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(tortem),
                            30.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.SeatProtection4Seats),
                            5000.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.DetailedInteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(kolkor),
                            30.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.OzoneDisinfection),
                            5000.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.DetailedInteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(ozondez),
                            30.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.AirConditioningDisinfect),
                            5000.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.DetailedInteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(klimatem),
                            30.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.CigaretteBurnRepair),
                            5000.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.DetailedInteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(sigyan),
                            30.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.ChildSeatCleaning),
                            2500.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.DetailedInteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(cockol),
                            10.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.DetailedInteriorCleaningHairdresser),
                            20000.0,
                            2,
                            LoginActivity.getStringResources().getString(R.string.DetailedInteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(detictem),
                            150.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.PaintProtection),
                            15000.0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.DetailedExteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(boykor),
                            100.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.Wax),
                            25000.0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.DetailedExteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(pascil),
                            170.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.RimTireCleaning),
                            7000.0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.DetailedExteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(janttem),
                            45.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.HeadlightStopCleaningandPolishingDouble),
                            2000.0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.DetailedExteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(fartem),
                            5.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.GlassCleaningandGlassPolish),
                            5000.0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.DetailedExteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(camtem),
                            35.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.RainSlider),
                            5000.0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.DetailedExteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(yagkay),
                            35.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.EngineCleaning),
                            5000.0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.DetailedExteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(mottem),
                            35.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.EngineCleaningandEngineProtection),
                            5000.0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.DetailedExteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(motkor),
                            35.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.TarRemoval),
                            5000.0,
                            3,
                            LoginActivity.getStringResources().getString(R.string.DetailedExteriorCleaning),
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            setImageToDB(zifttem),
                            35.0)
                    )

                    // The four parking and rental entries are the last four, positions 26 to 29.
                    // They carry a null image and the hour unit, and the PROPERTYOFSERVICES rows
                    // below point at them by those IDs.
                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.parking1),
                            1600.0,
                            4,
                            LoginActivity.getStringResources().getString(R.string.parkingrental),
                            1,
                            1,
                            0,
                            LoginActivity.getStringResources().getString(R.string.hour),
                            null,
                            0.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.parking2),
                            1700.0,
                            4,
                            LoginActivity.getStringResources().getString(R.string.parkingrental),
                            1,
                            1,
                            0,
                            LoginActivity.getStringResources().getString(R.string.hour),
                            null,
                            0.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.parking3),
                            800.0,
                            4,
                            LoginActivity.getStringResources().getString(R.string.parkingrental),
                            1,
                            1,
                            0,
                            LoginActivity.getStringResources().getString(R.string.hour),
                            null,
                            0.0)
                    )

                    service.add(
                        Service(0,
                            LoginActivity.getStringResources().getString(R.string.rent1),
                            1000.0,
                            4,
                            LoginActivity.getStringResources().getString(R.string.parkingrental),
                            1,
                            1,
                            0,
                            LoginActivity.getStringResources().getString(R.string.hour),
                            null,
                            0.0)
                    )


                    // imgMeal is null for the parking and rental entries, which stores NULL in
                    // IMAGE_DATA. Every other column, DURATION included, is put from the model.
                    for (mService in service) {
                        value.clear()
                        if (mService.id != 0) value.put(M_COL_ID, mService.id)
                        value.put(M_COL_SERVICE_NAME, mService.serviceName)
                        value.put(M_COL_PRICE, mService.price)
                        value.put(M_COL_CATEGORY_ID, mService.categoryId)
                        value.put(M_COL_ENABLED, mService.enabled)
                        value.put(M_COL_PRINTABLE, mService.printable)
                        value.put(M_COL_DURATION, mService.duration)
                        value.put(M_COL_UNIT_TYPE_NAME, mService.unitTypeName)
                        value.put(M_COL_IMAGE_DATA, mService.imgMeal)
                        value.put(M_COL_COST, mService.cost)
                        db.insertOrThrow(M_TABLE_SERVICE, null, value)
                        value.clear()
                    }

                    // Starting data for Property of Services table.
                    value.clear()
                    // Services 26, 27 and 28 each get four options (forhour13, forhour36,
                    // forhour612, forhour1224), and service 29 gets three (forperson1 to
                    // forperson3), fifteen rows in all.
                    val propOfService: MutableList<PropertyOfServices> = ArrayList()
                    propOfService.add(
                        PropertyOfServices(0,
                            26,
                            LoginActivity.getStringResources().getString(R.string.forhour13),
                            1,
                            500.0)
                    )

                    propOfService.add(
                        PropertyOfServices(0,
                            26,
                            LoginActivity.getStringResources().getString(R.string.forhour36),
                            1,
                            1800.0)
                    )

                    propOfService.add(
                        PropertyOfServices(0,
                            26,
                            LoginActivity.getStringResources().getString(R.string.forhour612),
                            1,
                            2400.0)
                    )

                    propOfService.add(
                        PropertyOfServices(0,
                            26,
                            LoginActivity.getStringResources().getString(R.string.forhour1224),
                            1,
                            3800.0)
                    )

                    propOfService.add(
                        PropertyOfServices(0,
                            27,
                            LoginActivity.getStringResources().getString(R.string.forhour13),
                            1,
                            700.0)
                    )

                    propOfService.add(
                        PropertyOfServices(0,
                            27,
                            LoginActivity.getStringResources().getString(R.string.forhour36),
                            1,
                            2000.0)
                    )

                    propOfService.add(
                        PropertyOfServices(0,
                            27,
                            LoginActivity.getStringResources().getString(R.string.forhour612),
                            1,
                            2600.0)
                    )

                    propOfService.add(
                        PropertyOfServices(0,
                            27,
                            LoginActivity.getStringResources().getString(R.string.forhour1224),
                            1,
                            4000.0)
                    )

                    propOfService.add(
                        PropertyOfServices(0,
                            28,
                            LoginActivity.getStringResources().getString(R.string.forhour13),
                            1,
                            300.0)
                    )

                    propOfService.add(
                        PropertyOfServices(0,
                            28,
                            LoginActivity.getStringResources().getString(R.string.forhour36),
                            1,
                            1600.0)
                    )

                    propOfService.add(
                        PropertyOfServices(0,
                            28,
                            LoginActivity.getStringResources().getString(R.string.forhour612),
                            1,
                            2100.0)
                    )

                    propOfService.add(
                        PropertyOfServices(0,
                            28,
                            LoginActivity.getStringResources().getString(R.string.forhour1224),
                            1,
                            3500.0)
                    )

                    propOfService.add(
                        PropertyOfServices(0,
                            29,
                            LoginActivity.getStringResources().getString(R.string.forperson1),
                            0,
                            0.0)
                    )

                    propOfService.add(
                        PropertyOfServices(0,
                            29,
                            LoginActivity.getStringResources().getString(R.string.forperson2),
                            1,
                            500.0)
                    )

                    propOfService.add(
                        PropertyOfServices(0,
                            29,
                            LoginActivity.getStringResources().getString(R.string.forperson3),
                            1,
                            700.0)
                    )

                    // mealId is written to SERVICE_ID for PROPERTYOFSERVICES rows, mirroring the
                    // way the PROPERTY loop writes it to PRODUCT_ID.
                    for (mPropOfService in propOfService) {
                        value.clear()
                        if (mPropOfService.id != 0) value.put(M_COL_ID, mPropOfService.id)
                        value.put(M_COL_SERVICE_ID, mPropOfService.mealId)
                        value.put(M_COL_PROPERTY_NAME, mPropOfService.propName)
                        value.put(M_COL_PRICEABLE, mPropOfService.priceable)
                        value.put(M_COL_PRICE, mPropOfService.price)
                        db.insertOrThrow(M_TABLE_PROPERTY_OF_SERVICES, null, value)
                        value.clear()
                    }

                    // Starting data for Employee table.
                    value.clear()
                    // Three sample employees. today is read once, so the same instant is passed to
                    // each of them.
                    val employee: MutableList<Employee> = ArrayList()
                    val today = Calendar.getInstance().time
                    employee.add(
                        Employee(0,
                            "Mehmet " + LoginActivity.getStringResources()
                                .getString(R.string.Staff),
                            today,
                            LoginActivity.getStringResources().getString(R.string.washing),
                            1,
                            null,
                            null,
                            today,
                            null,
                            "90")
                    )

                    employee.add(
                        Employee(0,
                            "Murat " + LoginActivity.getStringResources()
                                .getString(R.string.Staff),
                            today,
                            LoginActivity.getStringResources().getString(R.string.Maintenance),
                            1,
                            null,
                            null,
                            today,
                            null,
                            "90")
                    )

                    employee.add(
                        Employee(0,
                            "Kerem " + LoginActivity.getStringResources()
                                .getString(R.string.Staff),
                            today,
                            LoginActivity.getStringResources().getString(R.string.Maintenance),
                            1,
                            null,
                            null,
                            today,
                            null,
                            "90")
                    )

                    // sdf2 is given TimeZone.getDefault(), which a new SimpleDateFormat already
                    // uses, so employee and customer dates are formatted in the same zone.
                    @SuppressLint("SimpleDateFormat")
                    val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val mTZ: TimeZone = TimeZone.getDefault()
                    sdf2.timeZone = mTZ
                    // Birth and join dates pass through sdf2 when present and become NULL
                    // otherwise. Name, address, phone, mail, role, enabled and country code are
                    // put unconditionally.
                    for (mEmployee in employee) {
                        value.clear()
                        if (mEmployee.id != 0) value.put(M_COL_ID, mEmployee.id)
                        value.clear()
                        value.put(M_COL_EMPLOYEE_NAME, mEmployee.name)
                        value.put(M_COL_ADDRESS, mEmployee.address)
                        value.put(M_COL_PHONE, mEmployee.phone)
                        value.put(M_COL_MAIL, mEmployee.mail)
                        value.put(M_COL_ENABLED, mEmployee.enabled)
                        value.put(M_COL_ROLE, mEmployee.role)
                        value.put(
                            M_COL_BIRTHDATE,
                            if (mEmployee.birthdate == null) null else sdf2.format(mEmployee.birthdate)
                        )
                        value.put(
                            M_COL_JOIN_DATE,
                            if (mEmployee.joinDate == null) null else sdf2.format(mEmployee.joinDate)
                        )
                        value.put(M_COL_COUNTRY_CODE, mEmployee.countryCode)
                        db.insertOrThrow(M_TABLE_EMPLOYEE, null, value)
                        value.clear()
                    }

                    // Starting data for Service Fields table.
                    val field: MutableList<Service_Field> = ArrayList()
                    // Four service fields, named from the Track resource with the suffixes -1 to
                    // -4, each with the same detail text.
                    field.add(
                        Service_Field(0,
                            LoginActivity.getStringResources()
                                .getString(R.string.Track) + "-1",
                            0,
                            "1 " + LoginActivity.getStringResources()
                                .getString(R.string.VehicleArea),
                            1,
                            0)
                    )

                    field.add(
                        Service_Field(0,
                            LoginActivity.getStringResources()
                                .getString(R.string.Track) + "-2",
                            0,
                            "1 " + LoginActivity.getStringResources()
                                .getString(R.string.VehicleArea),
                            1,
                            0)
                    )

                    field.add(
                        Service_Field(0,
                            LoginActivity.getStringResources()
                                .getString(R.string.Track) + "-3",
                            0,
                            "1 " + LoginActivity.getStringResources()
                                .getString(R.string.VehicleArea),
                            1,
                            0)
                    )

                    field.add(
                        Service_Field(0,
                            LoginActivity.getStringResources()
                                .getString(R.string.Track) + "-4",
                            0,
                            "1 " + LoginActivity.getStringResources()
                                .getString(R.string.VehicleArea),
                            1,
                            0)
                    )

                    // Each field puts its status and previous status together with name, detail
                    // and enabled; the ID is put only when non-zero.
                    for (mField in field) {
                        value.clear()
                        if (mField.id != 0) value.put(M_COL_ID, mField.id)
                        value.put(M_COL_NAME, mField.name)
                        value.put(M_COL_STATUS, mField.status)
                        value.put(M_COL_DETAIL, mField.detail)
                        value.put(M_COL_ENABLED, mField.enabled)
                        value.put(M_COL_PREV_STATUS, mField.prev_status)
                        db.insertOrThrow(M_TABLE_SERVICE_FIELD, null, value)
                        value.clear()
                    }

                    // Only GALNEREX_PLAYSTORE seeds PLAYSTORE_HISTORY. The plain GALNEREX flavor
                    // shares every row above but skips this block.
                    if (BuildConfig.FLAVOR == Constants.FlavorType.GALNEREX_PLAYSTORE.description) {

                        value.clear()
                        // Reading the device ID may fail without aborting the seed. The stack
                        // trace is printed and deviceId becomes null, which DEVICE_ID accepts.
                        val deviceId: String? = try {
                            SecurityUtil.getAndroidId(LoginActivity.getInstance().applicationContext)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            null
                        }

                        // One row per Constants.GalnerexSubScriptions value. The version 11
                        // upgrade inserts the MONTHLY row and the version 13 upgrade the other
                        // three, so upgraded and new installs end with the same four items.
                        val mPlayStoreItemHistory: MutableList<PlayStoreHistory> = ArrayList()
                        mPlayStoreItemHistory.add(
                            PlayStoreHistory(0,
                                "1 Aylık Abonelik",
                                Constants.GalnerexSubScriptions.MONTHLY.description,
                                deviceId,
                                "-",
                                54.0,
                                0,
                                "TRY",
                                0.0,
                                "30")
                        )

                        mPlayStoreItemHistory.add(
                            PlayStoreHistory(0,
                                "3 Aylık Abonelik",
                                Constants.GalnerexSubScriptions.MONTHLY3X.description,
                                deviceId,
                                "-",
                                159.0,
                                0,
                                "TRY",
                                0.0,
                                "30")
                        )

                        mPlayStoreItemHistory.add(
                            PlayStoreHistory(0,
                                "6 Aylık Abonelik",
                                Constants.GalnerexSubScriptions.MONTHLY6X.description,
                                deviceId,
                                "-",
                                303.0,
                                0,
                                "TRY",
                                0.0,
                                "30")
                        )

                        mPlayStoreItemHistory.add(
                            PlayStoreHistory(0,
                                "12 Aylık Abonelik",
                                Constants.GalnerexSubScriptions.YEARLY.description,
                                deviceId,
                                "-",
                                575.0,
                                0,
                                "TRY",
                                0.0,
                                "30")
                        )


                        // The column names come from the M_COL_ constants, while the upgrade
                        // blocks that insert the same items spell them as literals; both sets must
                        // stay identical.
                        for (mPlayStoreHistory1 in mPlayStoreItemHistory) {
                            value.clear()
                            if (mPlayStoreHistory1.id != 0) value.put(
                                M_COL_ID,
                                mPlayStoreHistory1.id
                            )
                            value.put(M_COL_ITEM_TITLE, mPlayStoreHistory1.itemTitle)
                            value.put(M_COL_ITEM_NAME, mPlayStoreHistory1.itemName)
                            value.put(M_COL_DEVICE_ID, mPlayStoreHistory1.deviceId)
                            value.put(M_COL_ITEM_DETAIL, mPlayStoreHistory1.itemDetail)
                            value.put(M_COL_ITEM_PRICE, mPlayStoreHistory1.itemPrice)
                            value.put(
                                M_COL_PURCHASE_STATUS,
                                mPlayStoreHistory1.purchasedStatus
                            )
                            value.put(M_COL_CURRENCY, mPlayStoreHistory1.currency)
                            value.put(M_COL_PRO_PRICE, mPlayStoreHistory1.currency)
                            value.put(M_COL_FREE_TRIAL_DAY, mPlayStoreHistory1.freeTrialDay)
                            db.insertOrThrow(M_TABLE_PLAYSTORE_HISTORY, null, value)
                            value.clear()
                        }
                    }

                }

                // The TAILORPOS and CAREPOS branches insert identical rows. getDatabaseName gives
                // the two flavors different database names, so their data stays in separate files.
                BuildConfig.FLAVOR == Constants.FlavorType.TAILORPOS.description -> {
                    //Starting data for Business Data table.
                    value.clear()
                    value.put(M_COL_NAME, "CarePOS İşletme")
                    value.put(
                        M_COL_ADRESS,
                        "Örnek Firma / Örnek Mah. Örnek Cad. No: 1 / Örnekşehir")
                    value.put(M_COL_PHONE, "555 000 00 00")
                    value.put(M_COL_WORKING_HOURS, "08:00-19:00")
                    value.put(M_COL_WEBSITE, "http://carepos.company.example/")
                    value.put(M_COL_COUNTRY_CODE, "90")
                    db.insertOrThrow(M_TABLE_BUSINESS_DATA, null, value)
                    value.clear()

                    // Starting data for Product Categories table.
                    value.clear()
                    // Three product categories follow; the six service categories after them get
                    // IDs and positions 1 to 6 on an empty table.
                    val product_category: MutableList<ProductCategory> = ArrayList()
                    product_category.add(ProductCategory(0, "Cilt Bakımı", 1))
                    product_category.add(ProductCategory(0, "Makyaj", 2))
                    product_category.add(ProductCategory(0, "Aksesuar", 3))
                    for (category in product_category) {
                        value.clear()
                        if (category.id != 0) value.put(M_COL_ID, category.id)
                        value.put(M_COL_CATEGORY_NAME, category.categoryName)
                        value.put(M_COL_POSITION, category.categoryPosition)
                        db.insertOrThrow(M_TABLE_PRODUCT_CATEGORIES, null, value)
                        value.clear()
                    }

                    // Starting data for Services Category table.
                    value.clear()
                    // The service categories here carry literal text, so their names do not follow
                    // the device locale, unlike the GALNEREX branch.
                    val service_category: MutableList<ServiceCategory> = ArrayList()
                    service_category.add(ServiceCategory(0, "Saç Kesimi", 1))
                    service_category.add(ServiceCategory(0, "Makyaj", 2))
                    service_category.add(ServiceCategory(0, "Cilt Bakımı", 3))
                    service_category.add(ServiceCategory(0, "Tırnak", 4))
                    service_category.add(ServiceCategory(0, "Medikal Estetik", 5))
                    service_category.add(ServiceCategory(0, "Masaj", 6))
                    for (category in service_category) {
                        value.clear()
                        if (category.id != 0) value.put(M_COL_ID, category.id)
                        value.put(M_COL_CATEGORY_NAME, category.categoryName)
                        value.put(M_COL_POSITION, category.categoryPosition)
                        db.insertOrThrow(M_TABLE_SERVICE_CATEGORIES, null, value)
                        value.clear()
                    }

                    // Starting data for Unit Type table.
                    value.clear()
                    // Only one unit type is seeded for this flavor, the Piece resource, and every
                    // product and service below uses it.
                    val unit_types: MutableList<UnitType> = ArrayList()
                    unit_types.add(
                        UnitType(
                            0,
                            LoginActivity.getStringResources().getString(R.string.Piece)
                        )
                    )

                    for (category in unit_types) {
                        value.clear()
                        if (category.id != 0) value.put(M_COL_ID, category.id)
                        value.put(M_COL_UNIT_TYPE_NAME, category.unitName)
                        db.insertOrThrow(M_TABLE_UNIT_TYPE, null, value)
                        value.clear()
                    }

                    // Starting data for Products table.
                    value.clear()
                    val product: MutableList<Product> = ArrayList()
                    // These products have no image, so IMAGE_DATA is NULL and setImageToDB is
                    // never called in this branch.
                    product.add(
                        Product(0,
                            "Nemlendirici Kremi",
                            1400.0,
                            1,
                            "Cilt Bakımı",
                            1,
                            1,
                            50,
                            "",
                            8.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            1)
                    )

                    product.add(
                        Product(0,
                            "Saç Bakım Şampuanı",
                            2000.0,
                            1,
                            "Cilt Bakımı",
                            1,
                            1,
                            50,
                            "",
                            12.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            1)
                    )

                    product.add(
                        Product(0,
                            "Maskara",
                            2200.0,
                            2,
                            "Makyaj",
                            1,
                            1,
                            50,
                            "",
                            14.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            1)
                    )

                    product.add(
                        Product(0,
                            "Go Liner",
                            2400.0,
                            2,
                            "Makyaj",
                            1,
                            1,
                            50,
                            "",
                            14.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            1)
                    )

                    product.add(
                        Product(0,
                            "Saç Fırçası",
                            1600.0,
                            3,
                            "Aksesuar",
                            1,
                            1,
                            50,
                            "",
                            8.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            1)
                    )

                    product.add(
                        Product(0,
                            "Makyaj Fırçası",
                            1900.0,
                            3,
                            "Aksesuar",
                            1,
                            1,
                            50,
                            "",
                            10.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            1)
                    )

                    // The loop is the same as the GALNEREX product loop, so all columns, including
                    // the NULL image, are put explicitly.
                    for (mProduct in product) {
                        value.clear()
                        if (mProduct.id != 0) value.put(M_COL_ID, mProduct.id)
                        value.put(M_COL_PRODUCT_NAME, mProduct.mealName)
                        value.put(M_COL_PRICE, mProduct.price)
                        value.put(M_COL_CATEGORY_ID, mProduct.categoryId)
                        value.put(M_COL_ENABLED, mProduct.enabled)
                        value.put(M_COL_PRINTABLE, mProduct.printable)
                        value.put(M_COL_STOCK_NUMBER, mProduct.stockNumber)
                        value.put(M_COL_BARCODE, mProduct.mealQr)
                        value.put(M_COL_PURCHASE_PRICE, mProduct.purchasePrice)
                        value.put(M_COL_CRITICAL_STOCK_NUMBER, mProduct.criticalStockNumber)
                        value.put(M_COL_UNIT_TYPE_NAME, mProduct.unitTypeName)
                        value.put(M_COL_IMAGE_DATA, mProduct.imgMeal)
                        value.put(M_COL_STOCK_ALERT, mProduct.stockAlert)
                        db.insertOrThrow(M_TABLE_PRODUCT, null, value)
                        value.clear()
                    }

                    // Starting data for Customers table.
                    value.clear()
                    // A single sample customer with literal text fields.
                    val customer: MutableList<Customer> = ArrayList()
                    val date: Date = Calendar.getInstance().time
                    customer.add(
                        Customer(0,
                            "Örnek Firma Müşteri Hizmetleri",
                            "5550000000",
                            null,
                            "Örnek Mah. Örnek Cad. No: 1 Örnekşehir 00000",
                            "",
                            "",
                            "",
                            "info@company.example",
                            null,
                            null,
                            date,
                            0.0,
                            0,
                            "",
                            "90",
                            0)
                    )
                    @SuppressLint("SimpleDateFormat")
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // MODEL and COUNTRY_CODE are put in the opposite order from the GALNEREX loop.
                    // ContentValues is keyed by column name, so the order does not affect the
                    // stored row.
                    for (mCustomer in customer) {
                        value.clear()
                        if (mCustomer.id != 0L) value.put(M_COL_ID, mCustomer.id)
                        if (mCustomer.name != null) value.put(M_COL_NAME, mCustomer.name)
                        if (mCustomer.phone1 != null) value.put(M_COL_PHONE_1, mCustomer.phone1)
                        if (mCustomer.phone2 != null) value.put(M_COL_PHONE_2, mCustomer.phone2)
                        if (mCustomer.address1 != null) value.put(
                            M_COL_ADDRESS_1,
                            mCustomer.address1
                        )
                        if (mCustomer.plate != null) value.put(M_COL_PLATE, mCustomer.plate)
                        if (mCustomer.plate2 != null) value.put(M_COL_PLATE2, mCustomer.plate2)
                        if (mCustomer.plate3 != null) value.put(M_COL_PLATE3, mCustomer.plate3)
                        if (mCustomer.eMail != null) value.put(M_COL_E_MAIL, mCustomer.eMail)
                        if (mCustomer.note != null) value.put(M_COL_NOTE, mCustomer.note)
                        if (mCustomer.birthdate != null) value.put(
                            M_COL_BIRTHDATE,
                            if (mCustomer.birthdate == null) null else sdf.format(mCustomer.birthdate)
                        )
                        if (mCustomer.joindate != null) value.put(
                            M_COL_JOIN_DATE,
                            if (mCustomer.joindate == null) null else sdf.format(mCustomer.joindate)
                        )
                        value.put(M_COL_TOTAL_SCORE, mCustomer.totalScore)
                        value.put(M_COL_NOTIFY, mCustomer.isNotify)
                        value.put(M_COL_CAR_MODEL, mCustomer.carModel)
                        value.put(M_COL_COUNTRY_CODE, mCustomer.countryCode)
                        db.insertOrThrow(M_TABLE_CUSTOMERS, null, value)
                        value.clear()
                    }

                    // Starting data for Service table.
                    value.clear()
                    val service: MutableList<Service> = ArrayList()
                    // Twenty services in six categories, inserted in list order, so their IDs run
                    // 1 to 20 on an empty table. No PROPERTYOFSERVICES rows are seeded for them.
                    service.add(
                        Service(0,
                            "Fön",
                            2000.0,
                            1,
                            "Saç Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            12.0)
                    )

                    service.add(
                        Service(0,
                            "Saç Kesimi",
                            4500.0,
                            1,
                            "Saç Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            20.0)
                    )

                    service.add(
                        Service(0,
                            "Saç Yıkama",
                            1400.0,
                            1,
                            "Saç Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            5.0)
                    )

                    service.add(
                        Service(0,
                            "Maşa",
                            3500.0,
                            1,
                            "Saç Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            20.0)
                    )

                    service.add(
                        Service(0,
                            "Keratin Bakım",
                            6500.0,
                            1,
                            "Saç Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            35.0)
                    )

                    service.add(
                        Service(0,
                            "Oje Uygulama",
                            1000.0,
                            2,
                            "Makyaj",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            5.0)
                    )

                    service.add(
                        Service(0,
                            "Kaş Alma",
                            1000.0,
                            2,
                            "Makyaj",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            5.0)
                    )

                    service.add(
                        Service(0,
                            "3D İpek Kirpik",
                            20000.0,
                            2,
                            "Makyaj",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            110.0)
                    )

                    service.add(
                        Service(0,
                            "Kalıcı Makyaj",
                            20000.0,
                            2,
                            "Makyaj",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            110.0)
                    )

                    service.add(
                        Service(0,
                            "Klasik Cilt Bakımı",
                            15000.0,
                            3,
                            "Cilt Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            100.0)
                    )

                    service.add(
                        Service(0,
                            "Cilt Yenileme",
                            15000.0,
                            3,
                            "Cilt Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            100.0)
                    )

                    service.add(
                        Service(0,
                            "Cilt ve Vücut Bakımı",
                            25000.0,
                            3,
                            "Cilt Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            150.0)
                    )

                    service.add(
                        Service(0,
                            "Kalıcı Oje El",
                            3000.0,
                            4,
                            "Tırnak",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            15.0)
                    )

                    service.add(
                        Service(0,
                            "Kalıcı Oje Ayak",
                            3000.0,
                            4,
                            "Tırnak",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            15.0)
                    )

                    service.add(
                        Service(0,
                            "Protez Tırnak",
                            17000.0,
                            4,
                            "Tırnak",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            100.0)
                    )

                    service.add(
                        Service(0,
                            "Dermaroller",
                            25000.0,
                            5,
                            "Medikal Estetik",
                            1,
                            1,
                            60,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            100.0)
                    )

                    service.add(
                        Service(0,
                            "Dermapen",
                            25000.0,
                            5,
                            "Medikal Estetik",
                            1,
                            1,
                            60,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            100.0)
                    )

                    service.add(
                        Service(0,
                            "Yüz Germe",
                            25000.0,
                            5,
                            "Medikal Estetik",
                            1,
                            1,
                            60,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            100.0)
                    )

                    service.add(
                        Service(0,
                            "G5 Masajı",
                            25000.0,
                            6,
                            "Masaj",
                            1,
                            1,
                            60,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            100.0)
                    )

                    service.add(
                        Service(0,
                            "Masaj",
                            12000.0,
                            6,
                            "Masaj",
                            1,
                            1,
                            60,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            50.0)
                    )

                    // Identical to the GALNEREX service loop. Because imgMeal is null for every
                    // entry here, all IMAGE_DATA values are NULL.
                    for (mService in service) {
                        value.clear()
                        if (mService.id != 0) value.put(M_COL_ID, mService.id)
                        value.put(M_COL_SERVICE_NAME, mService.serviceName)
                        value.put(M_COL_PRICE, mService.price)
                        value.put(M_COL_CATEGORY_ID, mService.categoryId)
                        value.put(M_COL_ENABLED, mService.enabled)
                        value.put(M_COL_PRINTABLE, mService.printable)
                        value.put(M_COL_DURATION, mService.duration)
                        value.put(M_COL_UNIT_TYPE_NAME, mService.unitTypeName)
                        value.put(M_COL_IMAGE_DATA, mService.imgMeal)
                        value.put(M_COL_COST, mService.cost)
                        db.insertOrThrow(M_TABLE_SERVICE, null, value)
                        value.clear()
                    }

                    // Starting data for Employee table.
                    value.clear()
                    // The role strings here are literal text and go into EMPLOYEE's VARCHAR ROLE
                    // column unchanged.
                    val employee: MutableList<Employee> = ArrayList()
                    val today = Calendar.getInstance().time
                    employee.add(
                        Employee(0,
                            "Betül",
                            today,
                            "Saç Kesim ve Makyaj",
                            1,
                            null,
                            null,
                            today,
                            null,
                            "90")
                    )

                    employee.add(
                        Employee(0,
                            "Aslı",
                            today,
                            "Saç Kesim ve Makyaj",
                            1,
                            null,
                            null,
                            today,
                            null,
                            "90")
                    )

                    employee.add(
                        Employee(0,
                            "Ayşe",
                            today,
                            "Masaj",
                            1,
                            null,
                            null,
                            today,
                            null,
                            "90")
                    )

                    @SuppressLint("SimpleDateFormat")
                    val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val mTZ: TimeZone = TimeZone.getDefault()
                    sdf2.timeZone = mTZ
                    // ID handling, date formatting and the column set are the same as in the
                    // GALNEREX employee loop.
                    for (mEmployee in employee) {
                        value.clear()
                        if (mEmployee.id != 0) value.put(M_COL_ID, mEmployee.id)
                        value.clear()
                        value.put(M_COL_EMPLOYEE_NAME, mEmployee.name)
                        value.put(M_COL_ADDRESS, mEmployee.address)
                        value.put(M_COL_PHONE, mEmployee.phone)
                        value.put(M_COL_MAIL, mEmployee.mail)
                        value.put(M_COL_ENABLED, mEmployee.enabled)
                        value.put(M_COL_ROLE, mEmployee.role)
                        value.put(
                            M_COL_BIRTHDATE,
                            if (mEmployee.birthdate == null) null else sdf2.format(mEmployee.birthdate)
                        )
                        value.put(
                            M_COL_JOIN_DATE,
                            if (mEmployee.joinDate == null) null else sdf2.format(mEmployee.joinDate)
                        )
                        value.put(M_COL_COUNTRY_CODE, mEmployee.countryCode)
                        db.insertOrThrow(M_TABLE_EMPLOYEE, null, value)
                        value.clear()
                    }

                    // Starting data for Service Fields table.
                    val field: MutableList<Service_Field> = ArrayList()
                    // Service field names and details are literals here, not resource strings.
                    field.add(Service_Field(0, "Salon-1", 0, "1 Kişilik", 1, 0))
                    field.add(Service_Field(0, "Salon-2", 0, "5 Kişilik", 1, 0))
                    field.add(Service_Field(0, "Salon-3", 0, "2 Kişilik", 1, 0))
                    field.add(Service_Field(0, "Salon-4", 0, "3 Kişilik ", 1, 0))

                    for (mField in field) {
                        value.clear()
                        if (mField.id != 0) value.put(M_COL_ID, mField.id)
                        value.put(M_COL_NAME, mField.name)
                        value.put(M_COL_STATUS, mField.status)
                        value.put(M_COL_DETAIL, mField.detail)
                        value.put(M_COL_ENABLED, mField.enabled)
                        value.put(M_COL_PREV_STATUS, mField.prev_status)
                        db.insertOrThrow(M_TABLE_SERVICE_FIELD, null, value)
                        value.clear()
                    }
                }

                // This CAREPOS branch repeats the TAILORPOS rows one for one, so editing the
                // sample data of one flavor does not change the other.
                BuildConfig.FLAVOR == Constants.FlavorType.CAREPOS.description -> {
                    //Starting data for Business Data table.
                    value.clear()
                    value.put(M_COL_NAME, "CarePOS İşletme")
                    value.put(
                        M_COL_ADRESS,
                        "Örnek Firma / Örnek Mah. Örnek Cad. No: 1 / Örnekşehir")
                    value.put(M_COL_PHONE, "555 000 00 00")
                    value.put(M_COL_WORKING_HOURS, "08:00-19:00")
                    value.put(M_COL_WEBSITE, "http://carepos.company.example/")
                    value.put(M_COL_COUNTRY_CODE, "90")
                    db.insertOrThrow(M_TABLE_BUSINESS_DATA, null, value)
                    value.clear()

                    // Starting data for Product Categories table.
                    value.clear()
                    // Three product categories, IDs 1 to 3 on an empty table, matching the
                    // category numbers the products below pass.
                    val product_category: MutableList<ProductCategory> = ArrayList()
                    product_category.add(ProductCategory(0, "Cilt Bakımı", 1))
                    product_category.add(ProductCategory(0, "Makyaj", 2))
                    product_category.add(ProductCategory(0, "Aksesuar", 3))
                    for (category in product_category) {
                        value.clear()
                        if (category.id != 0) value.put(M_COL_ID, category.id)
                        value.put(M_COL_CATEGORY_NAME, category.categoryName)
                        value.put(M_COL_POSITION, category.categoryPosition)
                        db.insertOrThrow(M_TABLE_PRODUCT_CATEGORIES, null, value)
                        value.clear()
                    }

                    // Starting data for Services Category table.
                    value.clear()
                    // Six service categories, positions and IDs 1 to 6, matching the category
                    // numbers of the services below.
                    val service_category: MutableList<ServiceCategory> = ArrayList()
                    service_category.add(ServiceCategory(0, "Saç Kesimi", 1))
                    service_category.add(ServiceCategory(0, "Makyaj", 2))
                    service_category.add(ServiceCategory(0, "Cilt Bakımı", 3))
                    service_category.add(ServiceCategory(0, "Tırnak", 4))
                    service_category.add(ServiceCategory(0, "Medikal Estetik", 5))
                    service_category.add(ServiceCategory(0, "Masaj", 6))
                    for (category in service_category) {
                        value.clear()
                        if (category.id != 0) value.put(M_COL_ID, category.id)
                        value.put(M_COL_CATEGORY_NAME, category.categoryName)
                        value.put(M_COL_POSITION, category.categoryPosition)
                        db.insertOrThrow(M_TABLE_SERVICE_CATEGORIES, null, value)
                        value.clear()
                    }

                    // Starting data for Unit Type table.
                    value.clear()
                    // A single unit type, the Piece resource string, which every product and
                    // service in this branch names as its unit.
                    val unit_types: MutableList<UnitType> = ArrayList()
                    unit_types.add(
                        UnitType(
                            0,
                            LoginActivity.getStringResources().getString(R.string.Piece)
                        )
                    )

                    for (category in unit_types) {
                        value.clear()
                        if (category.id != 0) value.put(M_COL_ID, category.id)
                        value.put(M_COL_UNIT_TYPE_NAME, category.unitName)
                        db.insertOrThrow(M_TABLE_UNIT_TYPE, null, value)
                        value.clear()
                    }

                    // Starting data for Products table.
                    value.clear()
                    // Six products in three categories, without images, inserted in list order.
                    val product: MutableList<Product> = ArrayList()
                    product.add(
                        Product(0,
                            "Nemlendirici Kremi",
                            1400.0,
                            1,
                            "Cilt Bakımı",
                            1,
                            1,
                            50,
                            "",
                            8.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            1)
                    )

                    product.add(
                        Product(0,
                            "Saç Bakım Şampuanı",
                            2000.0,
                            1,
                            "Cilt Bakımı",
                            1,
                            1,
                            50,
                            "",
                            12.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            1)
                    )

                    product.add(
                        Product(0,
                            "Maskara",
                            2200.0,
                            2,
                            "Makyaj",
                            1,
                            1,
                            50,
                            "",
                            14.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            1)
                    )

                    product.add(
                        Product(0,
                            "Go Liner",
                            2400.0,
                            2,
                            "Makyaj",
                            1,
                            1,
                            50,
                            "",
                            14.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            1)
                    )

                    product.add(
                        Product(0,
                            "Saç Fırçası",
                            1600.0,
                            3,
                            "Aksesuar",
                            1,
                            1,
                            50,
                            "",
                            8.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            1)
                    )

                    product.add(
                        Product(0,
                            "Makyaj Fırçası",
                            1900.0,
                            3,
                            "Aksesuar",
                            1,
                            1,
                            50,
                            "",
                            10.0,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            1)
                    )

                    // All product columns are put explicitly, with a NULL image, as in the other
                    // branches.
                    for (mProduct in product) {
                        value.clear()
                        if (mProduct.id != 0) value.put(M_COL_ID, mProduct.id)
                        value.put(M_COL_PRODUCT_NAME, mProduct.mealName)
                        value.put(M_COL_PRICE, mProduct.price)
                        value.put(M_COL_CATEGORY_ID, mProduct.categoryId)
                        value.put(M_COL_ENABLED, mProduct.enabled)
                        value.put(M_COL_PRINTABLE, mProduct.printable)
                        value.put(M_COL_STOCK_NUMBER, mProduct.stockNumber)
                        value.put(M_COL_BARCODE, mProduct.mealQr)
                        value.put(M_COL_PURCHASE_PRICE, mProduct.purchasePrice)
                        value.put(M_COL_CRITICAL_STOCK_NUMBER, mProduct.criticalStockNumber)
                        value.put(M_COL_UNIT_TYPE_NAME, mProduct.unitTypeName)
                        value.put(M_COL_IMAGE_DATA, mProduct.imgMeal)
                        value.put(M_COL_STOCK_ALERT, mProduct.stockAlert)
                        db.insertOrThrow(M_TABLE_PRODUCT, null, value)
                        value.clear()
                    }

                    // Starting data for Customers table.
                    value.clear()
                    // A single sample customer. The join time is read once, just before the list
                    // is built.
                    val customer: MutableList<Customer> = ArrayList()
                    val date: Date = Calendar.getInstance().time
                    customer.add(
                        Customer(0,
                            "Örnek Firma Müşteri Hizmetleri",
                            "5550000000",
                            null,
                            "Örnek Mah. Örnek Cad. No: 1 Örnekşehir 00000",
                            "",
                            "",
                            "",
                            "info@company.example",
                            null,
                            null,
                            date,
                            0.0,
                            0,
                            "",
                            "90",
                            0)
                    )
                    @SuppressLint("SimpleDateFormat")
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // Nullable customer fields are skipped when null. totalScore, notify, model
                    // and country code are always written.
                    for (mCustomer in customer) {
                        value.clear()
                        if (mCustomer.id != 0L) value.put(M_COL_ID, mCustomer.id)
                        if (mCustomer.name != null) value.put(M_COL_NAME, mCustomer.name)
                        if (mCustomer.phone1 != null) value.put(M_COL_PHONE_1, mCustomer.phone1)
                        if (mCustomer.phone2 != null) value.put(M_COL_PHONE_2, mCustomer.phone2)
                        if (mCustomer.address1 != null) value.put(
                            M_COL_ADDRESS_1,
                            mCustomer.address1
                        )
                        if (mCustomer.plate != null) value.put(M_COL_PLATE, mCustomer.plate)
                        if (mCustomer.plate2 != null) value.put(M_COL_PLATE2, mCustomer.plate2)
                        if (mCustomer.plate3 != null) value.put(M_COL_PLATE3, mCustomer.plate3)
                        if (mCustomer.eMail != null) value.put(M_COL_E_MAIL, mCustomer.eMail)
                        if (mCustomer.note != null) value.put(M_COL_NOTE, mCustomer.note)
                        if (mCustomer.birthdate != null) value.put(
                            M_COL_BIRTHDATE,
                            if (mCustomer.birthdate == null) null else sdf.format(mCustomer.birthdate)
                        )
                        if (mCustomer.joindate != null) value.put(
                            M_COL_JOIN_DATE,
                            if (mCustomer.joindate == null) null else sdf.format(mCustomer.joindate)
                        )
                        value.put(M_COL_TOTAL_SCORE, mCustomer.totalScore)
                        value.put(M_COL_NOTIFY, mCustomer.isNotify)
                        value.put(M_COL_CAR_MODEL, mCustomer.carModel)
                        value.put(M_COL_COUNTRY_CODE, mCustomer.countryCode)
                        db.insertOrThrow(M_TABLE_CUSTOMERS, null, value)
                        value.clear()
                    }

                    // Starting data for Service table.
                    value.clear()
                    // The same twenty services as the TAILORPOS branch, so their IDs are 1 to 20.
                    val service: MutableList<Service> = ArrayList()
                    service.add(
                        Service(0,
                            "Fön",
                            2000.0,
                            1,
                            "Saç Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            12.0)
                    )

                    service.add(
                        Service(0,
                            "Saç Kesimi",
                            4500.0,
                            1,
                            "Saç Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            20.0)
                    )

                    service.add(
                        Service(0,
                            "Saç Yıkama",
                            1400.0,
                            1,
                            "Saç Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            5.0)
                    )

                    service.add(
                        Service(0,
                            "Maşa",
                            3500.0,
                            1,
                            "Saç Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            20.0)
                    )

                    service.add(
                        Service(0,
                            "Keratin Bakım",
                            6500.0,
                            1,
                            "Saç Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            35.0)
                    )

                    service.add(
                        Service(0,
                            "Oje Uygulama",
                            1000.0,
                            2,
                            "Makyaj",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            5.0)
                    )

                    service.add(
                        Service(0,
                            "Kaş Alma",
                            1000.0,
                            2,
                            "Makyaj",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            5.0)
                    )

                    service.add(
                        Service(0,
                            "3D İpek Kirpik",
                            20000.0,
                            2,
                            "Makyaj",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            110.0)
                    )

                    service.add(
                        Service(0,
                            "Kalıcı Makyaj",
                            20000.0,
                            2,
                            "Makyaj",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            110.0)
                    )

                    service.add(
                        Service(0,
                            "Klasik Cilt Bakımı",
                            15000.0,
                            3,
                            "Cilt Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            100.0)
                    )

                    service.add(
                        Service(0,
                            "Cilt Yenileme",
                            15000.0,
                            3,
                            "Cilt Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            100.0)
                    )

                    service.add(
                        Service(0,
                            "Cilt ve Vücut Bakımı",
                            25000.0,
                            3,
                            "Cilt Bakımı",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            150.0)
                    )

                    service.add(
                        Service(0,
                            "Kalıcı Oje El",
                            3000.0,
                            4,
                            "Tırnak",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            15.0)
                    )

                    service.add(
                        Service(0,
                            "Kalıcı Oje Ayak",
                            3000.0,
                            4,
                            "Tırnak",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            15.0)
                    )

                    service.add(
                        Service(0,
                            "Protez Tırnak",
                            17000.0,
                            4,
                            "Tırnak",
                            1,
                            1,
                            30,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            100.0)
                    )

                    service.add(
                        Service(0,
                            "Dermaroller",
                            25000.0,
                            5,
                            "Medikal Estetik",
                            1,
                            1,
                            60,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            100.0)
                    )

                    service.add(
                        Service(0,
                            "Dermapen",
                            25000.0,
                            5,
                            "Medikal Estetik",
                            1,
                            1,
                            60,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            100.0)
                    )

                    service.add(
                        Service(0,
                            "Yüz Germe",
                            25000.0,
                            5,
                            "Medikal Estetik",
                            1,
                            1,
                            60,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            100.0)
                    )

                    service.add(
                        Service(0,
                            "G5 Masajı",
                            25000.0,
                            6,
                            "Masaj",
                            1,
                            1,
                            60,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            100.0)
                    )

                    service.add(
                        Service(0,
                            "Masaj",
                            12000.0,
                            6,
                            "Masaj",
                            1,
                            1,
                            60,
                            LoginActivity.getStringResources().getString(R.string.Piece),
                            null,
                            50.0)
                    )

                    // Each service row gets every column from the model, with NULL in IMAGE_DATA.
                    for (mService in service) {
                        value.clear()
                        if (mService.id != 0) value.put(M_COL_ID, mService.id)
                        value.put(M_COL_SERVICE_NAME, mService.serviceName)
                        value.put(M_COL_PRICE, mService.price)
                        value.put(M_COL_CATEGORY_ID, mService.categoryId)
                        value.put(M_COL_ENABLED, mService.enabled)
                        value.put(M_COL_PRINTABLE, mService.printable)
                        value.put(M_COL_DURATION, mService.duration)
                        value.put(M_COL_UNIT_TYPE_NAME, mService.unitTypeName)
                        value.put(M_COL_IMAGE_DATA, mService.imgMeal)
                        value.put(M_COL_COST, mService.cost)
                        db.insertOrThrow(M_TABLE_SERVICE, null, value)
                        value.clear()
                    }

                    // Starting data for Employee table.
                    value.clear()
                    // Three employees with literal names and role text, sharing one today value
                    // for both date arguments.
                    val employee: MutableList<Employee> = ArrayList()
                    val today = Calendar.getInstance().time
                    employee.add(
                        Employee(0,
                            "Betül",
                            today,
                            "Saç Kesim ve Makyaj",
                            1,
                            null,
                            null,
                            today,
                            null,
                            "90")
                    )

                    employee.add(
                        Employee(0,
                            "Aslı",
                            today,
                            "Saç Kesim ve Makyaj",
                            1,
                            null,
                            null,
                            today,
                            null,
                            "90")
                    )

                    employee.add(
                        Employee(0,
                            "Ayşe",
                            today,
                            "Masaj",
                            1,
                            null,
                            null,
                            today,
                            null,
                            "90")
                    )

                    @SuppressLint("SimpleDateFormat")
                    val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val mTZ: TimeZone = TimeZone.getDefault()
                    sdf2.timeZone = mTZ
                    // Dates are formatted in the default time zone through sdf2 and stored as
                    // text.
                    for (mEmployee in employee) {
                        value.clear()
                        if (mEmployee.id != 0) value.put(M_COL_ID, mEmployee.id)
                        value.clear()
                        value.put(M_COL_EMPLOYEE_NAME, mEmployee.name)
                        value.put(M_COL_ADDRESS, mEmployee.address)
                        value.put(M_COL_PHONE, mEmployee.phone)
                        value.put(M_COL_MAIL, mEmployee.mail)
                        value.put(M_COL_ENABLED, mEmployee.enabled)
                        value.put(M_COL_ROLE, mEmployee.role)
                        value.put(
                            M_COL_BIRTHDATE,
                            if (mEmployee.birthdate == null) null else sdf2.format(mEmployee.birthdate)
                        )
                        value.put(
                            M_COL_JOIN_DATE,
                            if (mEmployee.joinDate == null) null else sdf2.format(mEmployee.joinDate)
                        )
                        value.put(M_COL_COUNTRY_CODE, mEmployee.countryCode)
                        db.insertOrThrow(M_TABLE_EMPLOYEE, null, value)
                        value.clear()
                    }

                    // Starting data for Service Fields table.
                    val field: MutableList<Service_Field> = ArrayList()
                    // Four service fields with literal names and details, inserted with IDs 1 to
                    // 4.
                    field.add(Service_Field(0, "Salon-1", 0, "1 Kişilik", 1, 0))
                    field.add(Service_Field(0, "Salon-2", 0, "5 Kişilik", 1, 0))
                    field.add(Service_Field(0, "Salon-3", 0, "2 Kişilik", 1, 0))
                    field.add(Service_Field(0, "Salon-4", 0, "3 Kişilik ", 1, 0))

                    for (mField in field) {
                        value.clear()
                        if (mField.id != 0) value.put(M_COL_ID, mField.id)
                        value.put(M_COL_NAME, mField.name)
                        value.put(M_COL_STATUS, mField.status)
                        value.put(M_COL_DETAIL, mField.detail)
                        value.put(M_COL_ENABLED, mField.enabled)
                        value.put(M_COL_PREV_STATUS, mField.prev_status)
                        db.insertOrThrow(M_TABLE_SERVICE_FIELD, null, value)
                        value.clear()
                    }

                }

                // SERVICEPOS seeds only business data, one unit type and one customer. It creates
                // no categories, products, services, employees or service fields.
                BuildConfig.FLAVOR == Constants.FlavorType.SERVICEPOS.description -> {
                    //Starting data for Business Data table.
                    value.clear()
                    value.put(M_COL_NAME, "ServicePOS İşletme")
                    value.put(
                        M_COL_ADRESS,
                        "Örnek Firma / Örnek Mah. Örnek Cad. No: 1 / Örnekşehir")
                    value.put(M_COL_PHONE, "555 000 00 00")
                    value.put(M_COL_WORKING_HOURS, "08:00-19:00")
                    value.put(M_COL_WEBSITE, "http://servicepos.company.example/")
                    value.put(M_COL_COUNTRY_CODE, "90")
                    db.insertOrThrow(M_TABLE_BUSINESS_DATA, null, value)
                    value.clear()

                    // Starting data for Unit Type table.
                    value.clear()
                    // The single unit type is the Piece resource string, inserted with an
                    // SQLite-assigned ID.
                    val unit_types: MutableList<UnitType> = ArrayList()
                    unit_types.add(
                        UnitType(
                            0,
                            LoginActivity.getStringResources().getString(R.string.Piece)
                        )
                    )

                    for (category in unit_types) {
                        value.clear()
                        if (category.id != 0) value.put(M_COL_ID, category.id)
                        value.put(M_COL_UNIT_TYPE_NAME, category.unitName)
                        db.insertOrThrow(M_TABLE_UNIT_TYPE, null, value)
                        value.clear()
                    }

                    // Starting data for Customers table.
                    value.clear()
                    // A single sample customer, with the join time taken when the list is built.
                    val customer: MutableList<Customer> = ArrayList()
                    val date: Date = Calendar.getInstance().time
                    customer.add(
                        Customer(0,
                            "Örnek Firma Müşteri Hizmetleri",
                            "5550000000",
                            null,
                            "Örnek Mah. Örnek Cad. No: 1 Örnekşehir 00000",
                            "",
                            "",
                            "",
                            "info@company.example",
                            null,
                            null,
                            date,
                            0.0,
                            0,
                            "",
                            "90",
                            0)
                    )
                    @SuppressLint("SimpleDateFormat")
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // Same field handling as the other customer loops: null fields are skipped and
                    // the remaining four are always put.
                    for (mCustomer in customer) {
                        value.clear()
                        if (mCustomer.id != 0L) value.put(M_COL_ID, mCustomer.id)
                        if (mCustomer.name != null) value.put(M_COL_NAME, mCustomer.name)
                        if (mCustomer.phone1 != null) value.put(M_COL_PHONE_1, mCustomer.phone1)
                        if (mCustomer.phone2 != null) value.put(M_COL_PHONE_2, mCustomer.phone2)
                        if (mCustomer.address1 != null) value.put(
                            M_COL_ADDRESS_1,
                            mCustomer.address1
                        )
                        if (mCustomer.plate != null) value.put(M_COL_PLATE, mCustomer.plate)
                        if (mCustomer.plate2 != null) value.put(M_COL_PLATE2, mCustomer.plate2)
                        if (mCustomer.plate3 != null) value.put(M_COL_PLATE3, mCustomer.plate3)
                        if (mCustomer.eMail != null) value.put(M_COL_E_MAIL, mCustomer.eMail)
                        if (mCustomer.note != null) value.put(M_COL_NOTE, mCustomer.note)
                        if (mCustomer.birthdate != null) value.put(
                            M_COL_BIRTHDATE,
                            if (mCustomer.birthdate == null) null else sdf.format(mCustomer.birthdate)
                        )
                        if (mCustomer.joindate != null) value.put(
                            M_COL_JOIN_DATE,
                            if (mCustomer.joindate == null) null else sdf.format(mCustomer.joindate)
                        )
                        value.put(M_COL_TOTAL_SCORE, mCustomer.totalScore)
                        value.put(M_COL_NOTIFY, mCustomer.isNotify)
                        value.put(M_COL_CAR_MODEL, mCustomer.carModel)
                        value.put(M_COL_COUNTRY_CODE, mCustomer.countryCode)
                        db.insertOrThrow(M_TABLE_CUSTOMERS, null, value)
                        value.clear()
                    }

                }
            }

            // DATABASE_VERSION is interpolated as a number into both the ID and the description,
            // so a fresh install's row is keyed by the schema version it was created with. INSERT
            // OR REPLACE overwrites such a row instead of failing on the primary key.
            log.info("DataBase initialize with version($DATABASE_VERSION)")
            db.execSQL("INSERT OR REPLACE INTO [SchemaChanges] ([ID], [Description] ,[DateApplied] ) VALUES " +
                    "( $DATABASE_VERSION,'DB Initilazed with version($DATABASE_VERSION)','2012-12-12 12:12:12');")

            db.setTransactionSuccessful()
        } catch (e: Throwable) {
            // Any Throwable from the seeding lands here, including the one rethrown from the user
            // query. setTransactionSuccessful has then been skipped, so endTransaction rolls back
            // every seeded row before e is rethrown to the caller.
            log.error("initializeDB error. " + Util.getErrorMsg(e))
            db.endTransaction()
            // Rethrowing makes onCreate fail too, so SQLiteOpenHelper does not store
            // DATABASE_VERSION and will call onCreate again on the next open.
            throw e
        }
        // This commits, since setTransactionSuccessful ran. It is reached only on success; the
        // catch ends the transaction itself before rethrowing.
        db.endTransaction()
    }

    /**
     * Called when the stored version is below DATABASE_VERSION, inside a transaction that
     * SQLiteOpenHelper opens, so an exception in any block undoes every block and keeps the stored
     * version. The blocks are separate ifs, not else-ifs: a database at version 14 runs only the <
     * 15 and < 16 blocks, while one at version 1 runs all fifteen. newVersion is only logged and
     * recorded.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        log.info("DB upgrading from oldVersion:$oldVersion to newVersion:$newVersion")
        if (oldVersion < 2) {
            // Version 2 adds PRINTER.CODE, which onCreate already includes for new databases.
            db.execSQL("ALTER TABLE PRINTER ADD COLUMN CODE INTEGER")
        }
        if (oldVersion < 3) {
            // GIFTS and ARCHIVE_GIFTS are created without COUNT. The next block adds it, so a
            // database upgraded from version 2 ends with the same columns as a new one.
            db.execSQL("CREATE TABLE IF NOT EXISTS GIFTS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, ORDER_ID INTEGER , GIFTED_ID INTEGER , TYPE INTEGER);")
            db.execSQL("CREATE TABLE IF NOT EXISTS ARCHIVE_GIFTS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, ORDER_ID INTEGER , GIFTED_ID INTEGER , TYPE INTEGER);")
        }
        if (oldVersion < 4) {
            // ALTER TABLE ADD COLUMN fills existing rows with the default, so every gift row
            // already present gets COUNT 1.
            db.execSQL("ALTER TABLE GIFTS ADD COLUMN COUNT INTEGER DEFAULT 1")
            db.execSQL("ALTER TABLE ARCHIVE_GIFTS ADD COLUMN COUNT INTEGER DEFAULT 1")
        }
        if (oldVersion < 5) {
            // Existing reservations get NOTIFY 1. ARCHIVE_REZERVATION is not altered here,
            // matching onCreate, where it has no NOTIFY column.
            db.execSQL("ALTER TABLE REZERVATION ADD COLUMN NOTIFY INTEGER DEFAULT 1")
        }
        if (oldVersion < 6) {
            // Adds MODEL to existing CUSTOMERS rows. The version 9 rebuild later recreates the
            // table with MODEL and copies it across.
            db.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN MODEL VARCHAR DEFAULT ''")
        }
        if (oldVersion < 7) {
            // Both the live and the archive employee link tables gain SERVICE_ID with default 0,
            // so existing links read as 0.
            db.execSQL("ALTER TABLE ORDER_EMPLOYEE ADD COLUMN SERVICE_ID INTEGER DEFAULT 0")
            db.execSQL("ALTER TABLE ARCHIVE_ORDER_EMPLOYEE ADD COLUMN SERVICE_ID INTEGER DEFAULT 0")
        }
        if (oldVersion < 8) {
            //Debt Table
            db.execSQL("CREATE TABLE IF NOT EXISTS DEBT (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, AMOUNT DOUBLE, START_DATE DATETIME ,STATE INTEGER , EXPIRE_DATE DATETIME);")
            // Existing customers and employees receive '90' through the column default, because
            // ADD COLUMN applies the default to rows already in the table.
            db.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN COUNTRY_CODE VARCHAR DEFAULT '90'")
            db.execSQL("ALTER TABLE EMPLOYEE ADD COLUMN COUNTRY_CODE VARCHAR DEFAULT '90'")
        }
        if (oldVersion < 9) {
            // REMOVE LEADING 0 FROM PHONE NUMBERS - CUSTOMERS
            db.execSQL("ALTER TABLE CUSTOMERS RENAME TO TEMPCUSTOMERS;")
            // SQLite cannot rewrite a column's contents with ALTER, so the table is renamed,
            // recreated and refilled. After the rename no CUSTOMERS table remains, and IF EXISTS
            // lets this DROP pass without error.
            db.execSQL("DROP TABLE IF EXISTS CUSTOMERS")
            // The recreated CUSTOMERS has no KM column. The version 14 block adds KM, so a
            // database coming from version 8 still ends with the full set.
            db.execSQL("CREATE TABLE IF NOT EXISTS CUSTOMERS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, NAME VARCHAR, PHONE_1 VARCHAR , PHONE_2 VARCHAR , ADDRESS_1 VARCHAR,PLATE VARCHAR, PLATE2 VARCHAR,PLATE3 VARCHAR,E_MAIL VARCHAR, NOTE VARCHAR,BIRTHDATE DATETIME, JOIN_DATE DATETIME, TOTAL_SCORE DOUBLE, NOTIFY INTEGER , MODEL VARCHAR, COUNTRY_CODE VARCHAR);")
            // SUBSTR in SQLite is 1-based, so SUBSTR(PHONE_1,2) drops the first character: '0123'
            // becomes '123'. Numbers without a leading 0, and NULLs, are copied unchanged. IDs are
            // copied explicitly, so rows elsewhere that store customer IDs still point at the same
            // customers.
            db.execSQL("INSERT INTO CUSTOMERS (ID, NAME , PHONE_1 , PHONE_2 , ADDRESS_1 , PLATE  , PLATE2 , PLATE3 , E_MAIL , NOTE , BIRTHDATE , JOIN_DATE ,TOTAL_SCORE ,NOTIFY,MODEL,COUNTRY_CODE) " + "\n" +
                    "SELECT ID, NAME," + "\n" +
                    "CASE WHEN PHONE_1 LIKE '0%' THEN SUBSTR(PHONE_1,2) " + "\n" +
                    "ELSE PHONE_1 " + "\n" +
                    "END AS PHONE_1, PHONE_2 , ADDRESS_1 , PLATE  , PLATE2 , PLATE3 , E_MAIL , NOTE , BIRTHDATE , JOIN_DATE ,TOTAL_SCORE , NOTIFY, MODEL, COUNTRY_CODE" + "\n" +
                    "FROM TEMPCUSTOMERS;")
            // The temporary table is dropped only after the copy succeeded. Had the INSERT thrown,
            // the whole upgrade transaction would roll back, the rename included.
            db.execSQL("DROP TABLE TEMPCUSTOMERS;")
            // REMOVE LEADING 0 FROM PHONE NUMBERS - EMPLOYEE
            db.execSQL("ALTER TABLE EMPLOYEE RENAME TO TEMPEMPLOYEE;")
            db.execSQL("DROP TABLE IF EXISTS EMPLOYEE")
            db.execSQL("CREATE TABLE IF NOT EXISTS EMPLOYEE (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, EMPLOYEE_NAME VARCHAR, PHONE VARCHAR ,ADDRESS VARCHAR ,BIRTHDATE DATETIME,MAIL VARCHAR,JOIN_DATE DATETIME, ROLE VARCHAR, ENABLED INTEGER ,COUNTRY_CODE VARCHAR);")
            // The same strip is applied to EMPLOYEE.PHONE, and all other employee columns, IDs
            // included, are copied as they are.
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
            // The CASE takes the first matching branch: '0123' becomes '123', and '+90123' becomes
            // '123' because SUBSTR(PHONE_1,4) skips the three prefix characters. A value matching
            // neither pattern is copied unchanged.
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
            // New columns for existing PLAYSTORE_HISTORY rows: PRO_PRICE gets 0.0 and
            // FREE_TRIAL_DAY is NULL.
            db.execSQL("ALTER TABLE PLAYSTORE_HISTORY ADD COLUMN PRO_PRICE DOUBLE DEFAULT 0.0")
            db.execSQL("ALTER TABLE PLAYSTORE_HISTORY ADD COLUMN FREE_TRIAL_DAY VARCHAR")

            // For GALNEREX_PLAYSTORE builds, every PLAYSTORE_HISTORY row is deleted and only the
            // MONTHLY item is inserted. The other three items come from the version 13 block,
            // which runs in the same call for databases older than 11.
            if (BuildConfig.FLAVOR == Constants.FlavorType.GALNEREX_PLAYSTORE.description) {
                //eski abonelikler silinir
                db.execSQL("DELETE FROM PLAYSTORE_HISTORY")

                var contentValues = ContentValues()
                contentValues.clear()
                var androidId: String? = null
                try {
                    // If the device ID cannot be read, the stack trace is printed, androidId stays
                    // null and the row is inserted anyway.
                    androidId = SecurityUtil.getAndroidId(LoginActivity.mInstance.applicationContext)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                val itemList = ArrayList<PlayStoreHistory>()
                // 30.toString() yields "30", the same string initializeDB passes for a new
                // install.
                itemList.add(PlayStoreHistory(0, "1 Aylık Abonelik",
                        Constants.GalnerexSubScriptions.MONTHLY.description, androidId,
                        "-", 54.0,
                        0, "TRY", 0.0, 30.toString()))
                // Column names are literals here but equal the values of the M_COL_ constants used
                // in initializeDB. An ID is put only when it is non-zero.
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
        }

        if (oldVersion < 12) {
            //********** USER_TABLE FIX *****************/
            var CASH_USER = LoginActivity.getStringResources().getString(R.string.CashDB)
            // The three strings read with it come from the resources of the locale active during
            // the upgrade. The CASE statements below match stored text against these values by
            // exact equality.
            var SERVICE_USER = LoginActivity.getStringResources().getString(R.string.ServiceDB)
            var ADMIN_USER = LoginActivity.getStringResources().getString(R.string.AdminDB)
            var KITCHEN_USER = LoginActivity.getStringResources().getString(R.string.KitchenDB)
            // ROLE held text role names. The CASE maps the cash, service, admin and kitchen
            // resource strings to 1, 2, 3 and 5, and anything else to 1. IS behaves like = except
            // that it also matches NULL to NULL, and the quoted results become integers through
            // ROLE's INTEGER affinity.
            db.execSQL("ALTER TABLE USER RENAME TO TEMPUSERS;")
            db.execSQL("DROP TABLE IF EXISTS USER")
            db.execSQL("CREATE TABLE IF NOT EXISTS USER (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, USER_NAME VARCHAR, PASSWORD VARCHAR, ROLE INTEGER, ENABLED INTEGER);")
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
            // Payment types map cash to 1, credit card to 2 and ticket to 3, and anything else to
            // 1. The archive table below gets the same mapping, so live and archived payments
            // share codes.
            db.execSQL("ALTER TABLE ORDER_PAYMENT RENAME TO TEMPORDER_PAYMENT;")
            db.execSQL("DROP TABLE IF EXISTS ORDER_PAYMENT")
            db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_PAYMENT (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, ORDER_ID INTEGER NOT NULL, PAYMENT_TYPE INTEGER, PAYMENT_AMOUNT INTEGER, USER_NAME VARCHAR);")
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
            // ARCHIVE_ORDER_PAYMENT is rebuilt in the same shape as ORDER_PAYMENT, with the same
            // CASE, so a payment moved between the two tables keeps its numeric type.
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
            // Text details map completed to 1, canceled to 2, updated to 3 and received to 4, and
            // anything else to 1. ORDER_EDIT_HISTORY has no archive twin, so only this table is
            // rewritten.
            db.execSQL("ALTER TABLE ORDER_EDIT_HISTORY RENAME TO TEMPORDER_EDIT_HISTORY;")
            db.execSQL("DROP TABLE IF EXISTS ORDER_EDIT_HISTORY")
            db.execSQL("CREATE TABLE IF NOT EXISTS ORDER_EDIT_HISTORY (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, ORDER_ID INTEGER NOT NULL, USER_ID INTEGER, ACTION_ID INTEGER, DETAIL INTEGER,  COMPLETED DATETIME)")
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

        if (oldVersion < 13) {
            // Inserts the remaining three subscription items for GALNEREX_PLAYSTORE builds. For a
            // database coming from below 11, the MONTHLY row inserted above is already present,
            // giving four rows in all.
            if (BuildConfig.FLAVOR == Constants.FlavorType.GALNEREX_PLAYSTORE.description) {
                var contentValues = ContentValues()
                contentValues.clear()
                var androidId: String? = null
                try {
                    androidId = SecurityUtil.getAndroidId(LoginActivity.mInstance.applicationContext)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // Titles, names and prices match the ones initializeDB seeds, so an upgraded
                // install ends with the same items as a new one.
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
                // The same insert loop as in the version 11 block. contentValues is cleared before
                // and after each row.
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
            // Existing customers get KM 0. The column comes last, as in onCreate, because ADD
            // COLUMN always appends.
            db.execSQL("ALTER TABLE CUSTOMERS ADD COLUMN KM INTEGER DEFAULT 0")
        }

        if (oldVersion < 15) {
            // CREATE NEW TABLE FOR USER_AUTHORIZATIONS
            db.execSQL("CREATE TABLE IF NOT EXISTS USER_AUTHORIZATIONS (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, USER_ID INTEGER, AUTH_CODE INTEGER ,ENABLED INTEGER);")

            // Uses the same user query, with master excluded, and the same seven codes as
            // initializeDB, applied to users present before version 15. An empty USER table
            // produces no authorization rows.
            var contentValues = ContentValues()
            val userList = ArrayList<User>()
            try {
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
            for(user in userList) {
                userAuthList.add(User_Auth(0, user.id, Constants.UserAuthorizations.REVIEW_OLD_ORDERS.code, 1))
                userAuthList.add(User_Auth(0, user.id, Constants.UserAuthorizations.CANCEL_ORDERS.code, 1))
                userAuthList.add(User_Auth(0, user.id, Constants.UserAuthorizations.EDIT_ORDERS.code, 1))
                userAuthList.add(User_Auth(0, user.id, Constants.UserAuthorizations.DISCOUNT.code, 1))
                userAuthList.add(User_Auth(0, user.id, Constants.UserAuthorizations.STOCK_REVIEW.code, 1))
                userAuthList.add(User_Auth(0, user.id, Constants.UserAuthorizations.REPORT_REVIEW.code, 1))
                userAuthList.add(User_Auth(0, user.id, Constants.UserAuthorizations.EXPENSE_REVIEW.code, 1))
            }

            // contentValues is cleared after every insert, so an ID put for one row cannot carry
            // over to the next.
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
            // Country detection runs before any SQL, because its result is spliced into the ALTER
            // statement below as a literal default.
            val applicationContext: Context = AppData.mainApplication.applicationContext
            try {
                val country: String = DeviceUtils.getInstance(applicationContext).simCountry
                val phonenumber: PhoneNumberUtil = PhoneNumberUtil.createInstance(applicationContext)
                countryCode = phonenumber.getCountryCodeForRegion(country.uppercase(Locale.ENGLISH))
            } catch (e: Exception) {
                // keeps -1 when the country can't be resolved
            }
            // The code is spliced in unquoted, giving for example DEFAULT 90, or DEFAULT -1 when
            // detection failed. ADD COLUMN fills every existing BUSINESS_DATA row with that value,
            // and the copy below preserves it.
            db.execSQL("ALTER TABLE BUSINESS_DATA ADD COLUMN COUNTRY_CODE VARCHAR DEFAULT $countryCode")
            // Same rename, recreate and copy pattern as versions 9 and 10, this time stripping a
            // leading 0 or +90 from PHONE while copying the COUNTRY_CODE that was just added.
            db.execSQL("ALTER TABLE BUSINESS_DATA RENAME TO TEMPBUSINESS_DATA;")
            db.execSQL("DROP TABLE IF EXISTS BUSINESS_DATA")
            db.execSQL("CREATE TABLE IF NOT EXISTS BUSINESS_DATA (ID INTEGER PRIMARY KEY NOT NULL UNIQUE, NAME VARCHAR, ADRESS VARCHAR, PHONE VARCHAR, WORKING_HOURS VARCHAR , WEBSITE VARCHAR, COUNTRY_CODE VARCHAR);")
            db.execSQL("INSERT INTO BUSINESS_DATA (ID, NAME , ADRESS , PHONE , WORKING_HOURS , WEBSITE  , COUNTRY_CODE) " + "\n" +
                    "SELECT ID, NAME,ADRESS," + "\n" +
                    "CASE WHEN PHONE LIKE '0%' THEN SUBSTR(PHONE,2) " + "\n" +
                    "WHEN PHONE LIKE '+90%' THEN SUBSTR(PHONE,4) " + "\n" +
                    "ELSE PHONE " + "\n" +
                    "END AS PHONE, WORKING_HOURS, WEBSITE , COUNTRY_CODE" + "\n" +
                    "FROM TEMPBUSINESS_DATA;")
            db.execSQL("DROP TABLE TEMPBUSINESS_DATA;")

            // Existing products get STOCK_ALERT 1. New databases declare the column in onCreate
            // with no default.
            db.execSQL("ALTER TABLE PRODUCTS ADD COLUMN STOCK_ALERT INTEGER DEFAULT 1")
        }

        //UPDATE DATABASE VERSION
        val change = "Database version is changed from $oldVersion to $newVersion."
        //Saved updated database version on first record
        val today = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(System.currentTimeMillis()))
        log.info("DataBase updated to new version(0).")
        // Row ID 0 is replaced on every upgrade, so SchemaChanges keeps only the latest upgrade
        // under 0, beside the row that initializeDB keyed by the install version. today comes from
        // DateFormat with SHORT styles, so its form depends on the device locale, not on SQLite's
        // date format. Afterwards AppData.databaseChangedString records the step, for example
        // dbVersionChangeFrom14To16.
        db.execSQL("INSERT OR REPLACE INTO [SchemaChanges] ([ID], [Description] ,[DateApplied] ) VALUES ( " + 0 + ",'" + change + "','" + today + "');")

        // after database version changes
        AppData.databaseChangedString = "dbVersionChangeFrom" + oldVersion + "To" + newVersion
    }


    /**
     * Encodes a drawable's bitmap as PNG bytes for a BLOB column. The cast throws
     * ClassCastException for any drawable that is not a BitmapDrawable, and a BitmapDrawable
     * without a bitmap yields null. PNG is lossless, so the encoder ignores the quality value 100.
     * The image is stored at the bitmap's decoded size, which depends on the density the resource
     * was loaded for.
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
