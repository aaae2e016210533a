package com.galnerex.dao

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.android.tools.r8.GeneratedOutlineSupport
import com.galnerex.BuildConfig
import com.galnerex.R
import com.galnerex.activity.LoginActivity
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
import com.galnerex.util.SecurityUtil
import com.galnerex.util.Util
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * SQLiteOpenHelper for the app database. The file name and schema version come from the companion,
 * and the null argument selects the default cursor factory.
 */
open class DatabaseHelper(
    open var mContext: Context,
) : SQLiteOpenHelper(
    mContext,
    DATABASE_NAME,
    null,
    DATABASE_VERSION,
){

    /**
     * Table and column names shared by every query in this class. Several column constants belong
     * to more than one table.
     */
    companion object {
        /**
         * Passed to SQLiteOpenHelper as the schema version, and recorded as the SchemaChanges ID
         * when initializeDB seeds a database. Raising it changes both.
         */
        private const val DATABASE_VERSION = 16
        /**
         * Taken from Constants, so every helper opening the same database must use that same name.
         */
        private val DATABASE_NAME = Constants.DATABASE_NAME

        //--- SYSTEM_STATUS
        private const val M_TABLE_SYSTEM_STATUS = "SYSTEM_STATUS"
        /**
         * ID is the key column of every table here. Each insert loop leaves it out when the
         * model's ID is 0.
         */
        private const val M_COL_ID = "ID"
        private const val M_COL_START_OF_DAY = "START_OF_DAY"
        private const val M_COL_END_OF_DAY = "END_OF_DAY"
        /**
         * Used by both SYSTEM_STATUS and USER_AUTHORIZATIONS.
         */
        private const val M_COL_USER_ID = "USER_ID"

        //--- USER
        private const val M_TABLE_USER = "USER"
        private const val M_COL_USER_NAME = "USER_NAME"
        private const val M_COL_PASSWORD = "PASSWORD"
        /**
         * ROLE holds an integer role code in USER and the employee's role value in EMPLOYEE.
         */
        private const val M_COL_ROLE = "ROLE"
        /**
         * ENABLED is a 1/0 flag in USER, USER_AUTHORIZATIONS, PRODUCTS, SERVICES, EMPLOYEE and
         * SERVICE_FIELD. Every seeded row uses 1.
         */
        private const val M_COL_ENABLED = "ENABLED"

        //--- USER_AUTHORIZATIONS
        private const val M_TABLE_USER_AUTHORIZATIONS = "USER_AUTHORIZATIONS"
        private const val M_COL_AUTH_CODE = "AUTH_CODE"

        //--- BUSINESS_DATA
        private const val M_TABLE_BUSINESS_DATA = "BUSINESS_DATA"
        /**
         * NAME is used by BUSINESS_DATA, CUSTOMERS and SERVICE_FIELD.
         */
        private const val M_COL_NAME = "NAME"
        /**
         * This is the address column of BUSINESS_DATA. EMPLOYEE uses ADDRESS and CUSTOMERS uses
         * ADDRESS_1, so these constants are not interchangeable.
         */
        private const val M_COL_ADRESS = "ADRESS"
        /**
         * PHONE is used by BUSINESS_DATA and EMPLOYEE. CUSTOMERS has PHONE_1 and PHONE_2 instead.
         */
        private const val M_COL_PHONE = "PHONE"
        private const val M_COL_WORKING_HOURS = "WORKING_HOURS"
        private const val M_COL_WEBSITE = "WEBSITE"
        /**
         * COUNTRY_CODE is written as text, "90" in every seed, to BUSINESS_DATA, CUSTOMERS and
         * EMPLOYEE.
         */
        private const val M_COL_COUNTRY_CODE = "COUNTRY_CODE"

        //--- PRODUCT_CATEGORY
        private const val M_TABLE_PRODUCT_CATEGORIES = "PRODUCT_CATEGORY"
        private const val M_COL_CATEGORY_NAME = "CATEGORY_NAME"
        /**
         * Ordering column shared by PRODUCT_CATEGORY and SERVICE_CATEGORY.
         */
        private const val M_COL_POSITION = "POSITION"
        //--- SERVICE_CATEGORY
        private const val M_TABLE_SERVICE_CATEGORIES = "SERVICE_CATEGORY"

        //--- UNIT_TYPE
        private const val M_TABLE_UNIT_TYPE = "UNIT_TYPE"
        /**
         * UNIT_TYPE_NAME is also written to PRODUCTS and SERVICES, where it holds the unit's text,
         * not a reference to a UNIT_TYPE row.
         */
        private const val M_COL_UNIT_TYPE_NAME = "UNIT_TYPE_NAME"

        //--- PRODUCT
        private const val M_TABLE_PRODUCT = "PRODUCTS"
        private const val M_COL_PRODUCT_NAME = "PRODUCT_NAME"
        /**
         * PRICE is written to PRODUCTS, SERVICES, PROPERTY and PROPERTYOFSERVICES.
         */
        private const val M_COL_PRICE = "PRICE"
        /**
         * CATEGORY_ID points at PRODUCT_CATEGORY in PRODUCTS and at SERVICE_CATEGORY in SERVICES.
         */
        private const val M_COL_CATEGORY_ID = "CATEGORY_ID"
        private const val M_COL_PRINTABLE = "PRINTABLE"
        private const val M_COL_STOCK_NUMBER = "STOCK_NUMBER"
        private const val M_COL_BARCODE = "BARCODE"
        private const val M_COL_PURCHASE_PRICE = "PURCHASE_PRICE"
        private const val M_COL_CRITICAL_STOCK_NUMBER = "CRITICAL_STOCK_NUMBER"
        private const val M_COL_IMAGE_DATA = "IMAGE_DATA"
        private const val M_COL_STOCK_ALERT = "STOCK_ALERT"

        //--- PROPERTY
        private const val M_TABLE_PROPERTIES = "PROPERTY"
        /**
         * PROPERTY rows point at products through this column.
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
         * BIRTHDATE and JOIN_DATE are shared by EMPLOYEE and CUSTOMERS, both stored as yyyy-MM-dd
         * HH:mm:ss text.
         */
        private const val M_COL_BIRTHDATE = "BIRTHDATE"
        private const val M_COL_JOIN_DATE = "JOIN_DATE"

        //--- CUSTOMERS
        private const val M_TABLE_CUSTOMERS = "CUSTOMERS"
        private const val M_COL_PHONE_1 = "PHONE_1"
        private const val M_COL_PHONE_2 = "PHONE_2"
        private const val M_COL_ADDRESS_1 = "ADDRESS_1"
        private const val M_COL_E_MAIL = "E_MAIL"
        private const val M_COL_NOTE = "NOTE"
        private const val M_COL_PLATE = "PLATE"
        private const val M_COL_PLATE2 = "PLATE2"
        private const val M_COL_PLATE3 = "PLATE3"
        private const val M_COL_TOTAL_SCORE = "TOTAL_SCORE"
        private const val M_COL_NOTIFY = "NOTIFY"
        /**
         * The constant name differs from the column name, which is MODEL.
         */
        private const val M_COL_CAR_MODEL = "MODEL"

        //--- SERVICE
        private const val M_TABLE_SERVICE = "SERVICES"
        private const val M_COL_SERVICE_NAME = "SERVICE_NAME"
        private const val M_COL_DURATION = "DURATION"
        private const val M_COL_COST = "COST"

        //--- PROPERTYOFSERVICES
        private const val M_TABLE_PROPERTY_OF_SERVICES = "PROPERTYOFSERVICES"
        /**
         * PROPERTYOFSERVICES rows point at services through this column.
         */
        private const val M_COL_SERVICE_ID = "SERVICE_ID"

        //--- SERVICE_FIELD
        private const val M_TABLE_SERVICE_FIELD = "SERVICE_FIELD"
        /**
         * STATUS and PREV_STATUS both start at 0 for every seeded service field.
         */
        private const val M_COL_STATUS = "STATUS"
        private const val M_COL_DETAIL = "DETAIL"
        private const val M_COL_PREV_STATUS = "PREV_STATUS"

        //--- PLAYSTORE_HISTORY
        private const val M_TABLE_PLAYSTORE_HISTORY = "PLAYSTORE_HISTORY"
        private const val M_COL_ITEM_TITLE = "ITEM_TITLE"
        private const val M_COL_ITEM_NAME = "ITEM_NAME"
        private const val M_COL_DEVICE_ID = "DEVICE_ID"
        private const val M_COL_ITEM_DETAIL = "ITEM_DETAIL"
        private const val M_COL_ITEM_PRICE = "ITEM_PRICE"
        private const val M_COL_PURCHASE_STATUS = "PURCHASE_STATUS"
        private const val M_COL_CURRENCY = "CURRENCY"
        private const val M_COL_PRO_PRICE = "PRO_PRICE"
        private const val M_COL_FREE_TRIAL_DAY = "FREE_TRIAL_DAY"

        /**
         * JvmField exposes log to Java callers as a plain static field instead of through a
         * companion getter.
         */
        @JvmField
        val log: Logger = LoggerFactory.getLogger(DatabaseHelper::class.java)

    }

    // Seeds a new database with the system status, default users, their authorizations
    // and the sample data of the current flavor, all in one transaction.
    fun initializeDB(db: SQLiteDatabase) {
        //Default Admin
        val value: ContentValues
        // This holds the description text of the role being seeded. It is reassigned only before a
        // user whose role differs from the previous user's.
        var type: String? = null
        value = ContentValues()
        // Every seed insert runs inside this one transaction, the SchemaChanges row included. A
        // failure at any step leaves the database with none of the seeded rows instead of a
        // partial set.
        db.beginTransaction()
        try {
            // The three placeholders are bound from the array. The two nulls go in as SQL NULL and
            // USER_ID as 0, which the UPDATE below then replaces.
            db.execSQL(
                "INSERT INTO " + M_TABLE_SYSTEM_STATUS + " ("
                        + M_COL_START_OF_DAY + ", " + M_COL_END_OF_DAY + ", " + M_COL_USER_ID
                        + ") VALUES (?, ?, ?)", arrayOf(null, null, 0)
            )
            // This UPDATE has no WHERE clause, so it changes every SYSTEM_STATUS row. On a new
            // database that is only the row inserted just above. SQLite evaluates
            // datetime('now','localtime') as the device's local time, stored as text in YYYY-MM-DD
            // HH:MM:SS form. USER_ID is set from the quoted literal '-1'.
            db.execSQL(
                "UPDATE " + M_TABLE_SYSTEM_STATUS + " SET "
                        + M_COL_START_OF_DAY + " = datetime('now','localtime')" + ", "
                        + M_COL_USER_ID + "='-1'"
            )
            value.clear()
            value.put(M_COL_USER_NAME, "master")
            value.put(M_COL_PASSWORD, "<MASTER_PASSWORD>")
            type = Constants.RoleCode.ADMIN.description
            // Role codes are stored as integers parsed from the enum description, so every role
            // description must be numeric text. A NumberFormatException here aborts the seed and
            // rolls back everything written so far.
            value.put(M_COL_ROLE, Integer.valueOf(type))
            value.put(M_COL_ENABLED, 1)
            db.insertOrThrow(M_TABLE_USER, null, value)
            // value is not cleared between these user inserts. Every insert puts the same four
            // keys, and ContentValues.put replaces an existing key, so each row gets only the new
            // name, password, role and enabled flag.
            value.put(
                M_COL_USER_NAME,
                LoginActivity.getStringResources().getString(R.string.Admin1)
            )
            // Every seeded user other than master gets an empty password.
            value.put(M_COL_PASSWORD, "")
            // type still holds the ADMIN description set above, so this second user is also seeded
            // with the admin role code.
            value.put(M_COL_ROLE, Integer.valueOf(type))
            value.put(M_COL_ENABLED, 1)
            db.insertOrThrow(M_TABLE_USER, null, value)
            value.put(
                M_COL_USER_NAME,
                LoginActivity.getStringResources().getString(R.string.Cash1)
            )
            value.put(M_COL_PASSWORD, "")
            type = Constants.RoleCode.CASH_REGISTER.description
            value.put(M_COL_ROLE, Integer.valueOf(type))
            value.put(M_COL_ENABLED, 1)
            db.insertOrThrow(M_TABLE_USER, null, value)
            value.put(
                M_COL_USER_NAME,
                LoginActivity.getStringResources().getString(R.string.Service1)
            )
            value.put(M_COL_PASSWORD, "")
            type = Constants.RoleCode.SERVICE.description
            value.put(M_COL_ROLE, Integer.valueOf(type))
            value.put(M_COL_ENABLED, 1)
            db.insertOrThrow(M_TABLE_USER, null, value)
            value.put(
                M_COL_USER_NAME,
                LoginActivity.getStringResources().getString(R.string.Kitchen1)
            )
            value.put(M_COL_PASSWORD, "")
            type = Constants.RoleCode.KITCHEN.description
            value.put(M_COL_ROLE, Integer.valueOf(type))
            value.put(M_COL_ENABLED, 1)
            db.insertOrThrow(M_TABLE_USER, null, value)
            value.clear()
            //the users' authorizations are set.
            var sqlStr = ("SELECT "
                    + M_COL_ID + ", " + M_COL_USER_NAME + ", " + M_COL_PASSWORD + ", " + M_COL_ROLE + ", " + M_COL_ENABLED
                    + " FROM " + M_TABLE_USER + " WHERE " + M_COL_USER_NAME + " <> 'master'" + " ORDER BY " + M_COL_USER_NAME)
            // The users are read back because their IDs come from the table, not from this code.
            // The query leaves master out, so master receives no USER_AUTHORIZATIONS rows. Results
            // are sorted by USER_NAME, so authorization rows are inserted in the alphabetical
            // order of the localized names, not in the order the users were inserted.
            var userList: MutableList<User> = ArrayList<User>()
            try {
                var cursor =
                    db.rawQuery(sqlStr, null)
                // use closes the cursor when the block ends, including when a read inside it
                // throws.
                cursor.use {
                    while (cursor.moveToNext()) {
                        // Columns are found by name, so the SELECT list can be reordered without
                        // breaking these reads. Every constant read here must stay in that list.
                        val mID = cursor.getInt(cursor.getColumnIndex(M_COL_ID))
                        val mUName = cursor.getString(cursor.getColumnIndex(M_COL_USER_NAME))
                        val mPass = cursor.getString(cursor.getColumnIndex(M_COL_PASSWORD))
                        val mRole = cursor.getInt(cursor.getColumnIndex(M_COL_ROLE))
                        val mEnabled = cursor.getInt(cursor.getColumnIndex(M_COL_ENABLED))
                        userList.add(User(mID, mUName, mPass, mRole, mEnabled))
                    }
                }
            } catch (e: Throwable) {
                // The error is logged here and rethrown. The outer catch therefore still sees the
                // failure and the transaction rolls back, instead of seeding authorizations for a
                // partial user list.
                log.error("db error. getUserList: " + Util.getErrorMsg(e))
                throw e
            }
            // Each user gets seven authorizations, all enabled. With the four non-master users
            // seeded above, this gives 28 rows.
            val user_authorizationsList: MutableList<User_Auth> = ArrayList<User_Auth>()
            for (user in userList) {
                val userId = user.id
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
            // The loop variable is a User_Auth, not a User.
            for (user in user_authorizationsList) {
                // An ID of 0 means none was assigned. The ID key is then left out so the table
                // supplies it. Every entry built above uses 0, so the ID is never put here. The
                // same check repeats in each insert loop below.
                if (user.id != 0) value.put(M_COL_ID, user.id)
                value.put(M_COL_USER_ID, user.userId)
                value.put(M_COL_AUTH_CODE, user.authCode)
                value.put(M_COL_ENABLED, user.enabled)
                db.insertOrThrow(M_TABLE_USER_AUTHORIZATIONS, null, value)
                // Clearing after each insert keeps a conditionally put ID from carrying into the
                // next row.
                value.clear()
            }

            when {
                // Flavors are matched by comparing BuildConfig.FLAVOR with the enum descriptions,
                // so a description must equal the build flavor name exactly. The first matching
                // branch wins. Both flavors in this condition get the same seed, and the Play
                // Store one also gets subscription rows at the end. A flavor that matches no
                // branch still commits the system status, users and authorizations, with no
                // business data and no catalogue.
                BuildConfig.FLAVOR == Constants.FlavorType.GALNEREX.description || BuildConfig.FLAVOR == Constants.FlavorType.GALNEREX_PLAYSTORE.description -> {
                    //Starting data for Business Data table.
                    value.clear()
                    // Every seeded label comes from the resources returned by
                    // LoginActivity.getStringResources(), so rows hold text in the language those
                    // resources used at seed time. Nothing here rewrites them later.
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
                    value.put(M_COL_COUNTRY_CODE, "90")
                    db.insertOrThrow(M_TABLE_BUSINESS_DATA, null, value)
                    value.clear()

                    // Starting data for Product Categories table.
                    value.clear()
                    // The products below carry CATEGORY_ID as the literals 1, 2 and 3 instead of
                    // looking these rows up. Keep this list in this order so that each product
                    // still lands in the category it was written for.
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
                            2
                        )
                    )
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
                    // The services below refer to these four categories by the literals 1 to 4, in
                    // the order of this list. The parking and rental services use 4.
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
                    // Eleven products: four in category 1, four in category 2 and three in
                    // category 3. The categoryId argument is the only link to a category. The
                    // category name string beside it goes into the constructor, but the insert
                    // loop never writes it.
                    val product: MutableList<Product> = ArrayList()
                    // All drawables are loaded from LoginActivity's resources before the list is
                    // built. Each one is passed through setImageToDB inside its constructor call,
                    // and that result is what the loop below writes to IMAGE_DATA.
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

                    // Only the columns put here reach PRODUCTS, so the category name held by each
                    // Product is dropped. UNIT_TYPE_NAME holds the unit's text, the same resource
                    // string the UNIT_TYPE rows were seeded with, not a UNIT_TYPE ID.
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
                    val property: MutableList<Property> = ArrayList()
                    // The second argument is the PRODUCT_ID the loop below writes. The literals 1
                    // to 4 match the first four products inserted above, all in product category
                    // 1, so these options follow that product order. Each of the four products
                    // gets three options, twelve rows in all, every one with priceable 0 and price
                    // 0.0.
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
                    // One sample customer. The loop below puts only non-null fields, so a column
                    // skipped for null gets the table's default.
                    val customer: MutableList<Customer> = ArrayList()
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
                    // The annotation silences the lint check on creating SimpleDateFormat without
                    // an explicit locale. The formatter uses the device's default locale and time
                    // zone.
                    @SuppressLint("SimpleDateFormat")
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    for (mCustomer in customer) {
                        value.clear()
                        // The customer ID is a Long, hence the comparison with 0L.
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
                        // Customer dates are stored as text in yyyy-MM-dd HH:mm:ss form, in the
                        // default time zone at seed time.
                        if (mCustomer.birthdate != null) value.put(
                            M_COL_BIRTHDATE,
                            if (mCustomer.birthdate == null) null else sdf.format(mCustomer.birthdate)
                        )
                        if (mCustomer.joindate != null) value.put(
                            M_COL_JOIN_DATE,
                            if (mCustomer.joindate == null) null else sdf.format(mCustomer.joindate)
                        )
                        // These four columns are put unconditionally, unlike the null-checked
                        // fields above.
                        value.put(M_COL_TOTAL_SCORE, mCustomer.totalScore)
                        value.put(M_COL_NOTIFY, mCustomer.isNotify)
                        value.put(M_COL_COUNTRY_CODE, mCustomer.countryCode)
                        value.put(M_COL_CAR_MODEL, mCustomer.carModel)
                        db.insertOrThrow(M_TABLE_CUSTOMERS, null, value)
                        value.clear()
                    }

                    // Starting data for Service table.
                    value.clear()
                    // Twenty-nine services: three in category 1, thirteen in category 2, nine in
                    // category 3 and four in category 4. Their insertion order fixes the IDs 1 to
                    // 29 that the property-of-services rows further down refer to by literal.
                    val service: MutableList<Service> = ArrayList()
                    // These drawables feed the services' IMAGE_DATA in the same way. The parking
                    // and rental entries pass null instead.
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

                    // The last four entries, the parking and rental services, are built
                    // differently from the rest. They use the hour unit instead of Piece, a null
                    // image, 0 where the others pass 30, and 0.0 as the last argument. Being last,
                    // they take service IDs 26 to 29.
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


                    // As with products, only categoryId links a service to its category. A null
                    // image is put as SQL NULL in IMAGE_DATA.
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
                    val propOfService: MutableList<PropertyOfServices> = ArrayList()
                    // The literals 26 to 29 are SERVICES IDs, written to SERVICE_ID by the loop
                    // below. In the service list above, the three parking entries are the 26th,
                    // 27th and 28th rows and the rental entry is the 29th. Adding, removing or
                    // reordering any service before them moves these options onto other services.
                    propOfService.add(
                        PropertyOfServices(0,
                            26,
                            LoginActivity.getStringResources().getString(R.string.forhour13),
                            1,
                            500.0)
                    )

                    // Services 26, 27 and 28 each get the same four hourly labels in the same
                    // order, with priceable 1 on every tier. Only the prices differ: 500.0,
                    // 1800.0, 2400.0 and 3800.0 for service 26, and 300.0, 1600.0, 2100.0 and
                    // 3500.0 for service 28.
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

                    // Service 29 gets per-person options instead of hourly ones. The first has
                    // priceable 0 and price 0.0, so choosing it adds nothing. The second and third
                    // carry 500.0 and 700.0 with priceable 1.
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
                    val employee: MutableList<Employee> = ArrayList()
                    // One timestamp is shared by all three employees and passed twice to each
                    // constructor, so their two dates hold identical values.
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

                    @SuppressLint("SimpleDateFormat")
                    val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // Setting the default zone explicitly matches what the formatter already took
                    // from the device when it was constructed. Employee dates therefore come out
                    // in the same zone as the customer dates above.
                    val mTZ: TimeZone = TimeZone.getDefault()
                    sdf2.timeZone = mTZ
                    for (mEmployee in employee) {
                        value.clear()
                        if (mEmployee.id != 0) value.put(M_COL_ID, mEmployee.id)
                        value.clear()
                        value.put(M_COL_EMPLOYEE_NAME, mEmployee.name)
                        // address, phone and mail are put even when null, which writes NULL
                        // explicitly. The customer loop instead leaves null fields out.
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
                    // Each name is the localized Track string with a dash and a number appended,
                    // so the four fields end in -1 to -4. The detail is "1 " followed by the
                    // VehicleArea string. Every field starts with status 0, enabled 1 and
                    // prev_status 0.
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

                    // Only the Play Store flavor enters this block. It is nested inside the shared
                    // branch, so it runs after all the rows above have been inserted.
                    if (BuildConfig.FLAVOR == Constants.FlavorType.GALNEREX_PLAYSTORE.description) {

                        value.clear()
                        // A failure to read the device ID does not stop the seed. The stack trace
                        // is printed, deviceId becomes null, and the subscription rows are
                        // inserted with DEVICE_ID null.
                        val deviceId: String? = try {
                            SecurityUtil.getAndroidId(LoginActivity.getInstance().applicationContext)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            null
                        }

                        // Four subscription items, all with purchase status 0 and currency TRY,
                        // the ISO 4217 code. Per month the prices come to 54.0, 53.0 (159/3), 50.5
                        // (303/6) and about 47.9 (575/12).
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
                            // The free trial length is passed as the string "30", so it is written
                            // as text, not as a number.
                            value.put(M_COL_FREE_TRIAL_DAY, mPlayStoreHistory1.freeTrialDay)
                            db.insertOrThrow(M_TABLE_PLAYSTORE_HISTORY, null, value)
                            value.clear()
                        }
                    }

                }

                // In this branch most names are literal text; only the unit type still comes from
                // resources. Products and services carry null images.
                BuildConfig.FLAVOR == Constants.FlavorType.TAILORPOS.description -> {
                    //Starting data for Business Data table.
                    value.clear()
                    // One business data row per database, inserted before anything else in the
                    // branch.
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
                    // The products below use category IDs 1 to 3, which follow the order of this
                    // list.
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
                    // The services below use category IDs 1 to 6 in the order of this list.
                    // Reordering it reassigns every service to a different category.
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
                    // Piece is the only unit here, and every product and service in this branch
                    // uses it.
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
                    // The category name argument is not written by the insert loop. Only the ID 1
                    // to 6 ties each service to a category above.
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
                    // Four fields with fixed detail text, each starting at status 0, enabled 1 and
                    // prev_status 0.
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

                // This branch seeds the same rows as the branch above. The two are separate
                // copies, so a change to one does not reach the other.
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

                // This branch seeds only the business data, one unit type and one customer. It
                // adds no categories, products, services, employees or service fields.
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
                    // Only the Piece unit is seeded in this branch.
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
                    // The same sample customer as in the other branches, with an empty plate.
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

            // This is logged before the SchemaChanges insert, so the message appears even if that
            // insert fails and the transaction rolls back.
            log.info("DataBase initialize with version($DATABASE_VERSION)")
            // INSERT OR REPLACE replaces a row only when the insert conflicts with a uniqueness
            // constraint. The ID is DATABASE_VERSION, so with ID unique a second run for the same
            // version overwrites the row instead of adding one. DateApplied is a fixed literal,
            // not the current time. The description embeds the version, giving version(16) at the
            // current value.
            db.execSQL("INSERT OR REPLACE INTO [SchemaChanges] ([ID], [Description] ,[DateApplied] ) VALUES " +
                    "( $DATABASE_VERSION,'DB Initilazed with version($DATABASE_VERSION)','2012-12-12 12:12:12');")

            // This must stay the last statement of the try block. Once it has run, endTransaction
            // commits. A step placed after it could then fail without undoing the rows already
            // written.
            db.setTransactionSuccessful()
        } catch (e: Throwable) {
            // Any Throwable from the seeding lands here, including the one rethrown from the user
            // query. This catch does not rethrow e itself. setTransactionSuccessful has then been
            // skipped, so endTransaction rolls back every seeded row.
            GeneratedOutlineSupport.outline89(e, GeneratedOutlineSupport.outline42("initializeDB error. "), log)
        }
        // This commits if setTransactionSuccessful ran and rolls back otherwise. It sits after the
        // try/catch, so it is reached both on success and after the catch has handled an error.
        db.endTransaction()
    }
}
