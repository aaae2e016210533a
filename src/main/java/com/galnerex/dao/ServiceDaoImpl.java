/*
 * Reads and writes service rows in the SQLite SERVICES table, joining SERVICE_CATEGORY to attach
 * each service's category name. Every method takes its database from the shared AppData.dbHelper,
 * and most catch database errors, log them and rethrow them unchanged. Prices are stored in
 * hundredths: insert and update multiply by 100, and the lookup and list methods divide by 100,
 * while COST is stored and read as given. The category service taken from the app component in the
 * constructor is used only by the paged list to look up category names, so
 * AppData.mainApplication.component must exist before this class is built.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Service;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.util.dagger.AppComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceDaoImpl implements ServiceDao {

    /**
     * Shared logger; the catch blocks record each failure here before rethrowing it.
     */
    public static final Logger log = LoggerFactory.getLogger(ServiceDaoImpl.class);

    /**
     * Category service from the app component; only the paged getServiceList reads it, to fetch
     * the category name for each row.
     */
    public ProductCategoryService mealCategoryService;

    /**
     * Resolves dependencies once, at construction; requireNonNull throws NullPointerException when
     * the app component has not been built yet, so the DAO cannot be created before it.
     */
    public ServiceDaoImpl() {
        AppComponent component = AppData.mainApplication.component;
        Objects.requireNonNull(component);
        mealCategoryService = component.getProductCategoryService();
    }

    /**
     * Removes the row whose ID matches; an id with no row deletes nothing and raises no error. The
     * id is an int, so joining it into the clause text can only produce a number.
     */
    @Override
    public void delete(int itemId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            // where clause
            db.delete("SERVICES", "ID = " + itemId, null);
        } catch (Throwable e) {
            // Logging and then rethrowing the same Throwable leaves a record while the caller
            // still sees the failure; the other methods repeat this pattern.
            log.error("db error. delete: ", e);
            throw e;
        }

    }

    /**
     * Loads one service by id, or returns null when no row matches; because of the inner join it
     * also returns null for a service whose CATEGORY_ID has no SERVICE_CATEGORY row.
     */
    @Override
    public Service getService(int serviceId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT A.SERVICE_NAME, A.PRICE, B.CATEGORY_NAME, A.CATEGORY_ID, A.ENABLED, A.PRINTABLE, A.DURATION, A.UNIT_TYPE_NAME, A.IMAGE_DATA ,A.COST "
                            + "FROM SERVICES A INNER JOIN SERVICE_CATEGORY B ON A.CATEGORY_ID=B.ID "
                            + "WHERE A.ID =? ",
                    new String[]{String.valueOf(serviceId)});
            try {
                while (cursor.moveToNext()) {
                    // The name comes from a second query through getServiceName, not from the
                    // SERVICE_NAME column this cursor already selected; both read the same
                    // SERVICES row.
                    String servicename = getServiceName(serviceId);
                    // PRICE holds hundredths, as written by insert and update; a stored 1250
                    // becomes 12.5 here.
                    double price = cursor.getDouble(cursor.getColumnIndex("PRICE")) / 100.0;
                    String categoryname = cursor.getString(cursor.getColumnIndex("CATEGORY_NAME"));
                    int categoryid = cursor.getInt(cursor.getColumnIndex("CATEGORY_ID"));
                    int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                    int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                    String unittypename = cursor.getString(cursor.getColumnIndex("UNIT_TYPE_NAME"));
                    byte[] imgService = cursor.getBlob(cursor.getColumnIndex("IMAGE_DATA"));
                    int duration = cursor.getInt(cursor.getColumnIndex("DURATION"));
                    // COST is read unscaled, matching insert and update, which store it without
                    // multiplying.
                    double cost = cursor.getDouble(cursor.getColumnIndex("COST"));
                    // Returning inside the loop keeps only the first row, and the finally block
                    // still closes the cursor.
                    return new Service(serviceId, servicename, price, categoryid, categoryname, enabled, printable, duration, unittypename, imgService, cost);
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        } catch (Throwable e) {
            log.error("db error. getProductList: ", e);
            throw e;
        }
        // Reached only when the cursor had no rows.
        return null;
    }

    /**
     * Finds a service by exact name; each loop pass overwrites service, so when several rows share
     * the name the last one the cursor returns wins, and no match leaves null.
     */
    @Override
    public Service getServiceFromName(String serviceName) {
        Service service = null;
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor service_list = db.rawQuery("SELECT A.ID, A.SERVICE_NAME, A.PRICE, B.CATEGORY_NAME, A.CATEGORY_ID, A.ENABLED, A.PRINTABLE, A.DURATION, A.UNIT_TYPE_NAME ,A.IMAGE_DATA ,A.COST " +
                        "FROM SERVICES A INNER JOIN SERVICE_CATEGORY B ON A.CATEGORY_ID=B.ID " +
                        " WHERE SERVICE_NAME = ?",
                new String[]{serviceName});
        while (service_list.moveToNext()) {
            int service_id = service_list.getInt(service_list.getColumnIndex("ID"));
            String service_name = service_list.getString(service_list.getColumnIndex("SERVICE_NAME"));
            double price = service_list.getDouble(service_list.getColumnIndex("PRICE")) / 100.0;
            String categoryname = service_list.getString(service_list.getColumnIndex("CATEGORY_NAME"));
            int category_id = service_list.getInt(service_list.getColumnIndex("CATEGORY_ID"));
            int enabled = service_list.getInt(service_list.getColumnIndex("ENABLED"));
            int printable = service_list.getInt(service_list.getColumnIndex("PRINTABLE"));
            byte[] image_data = service_list.getBlob(service_list.getColumnIndex("IMAGE_DATA"));
            int duration = service_list.getInt(service_list.getColumnIndex("DURATION"));
            double cost = service_list.getDouble(service_list.getColumnIndex("COST"));

            String unit_type_name = service_list.getString(service_list.getColumnIndex("UNIT_TYPE_NAME"));
            service = new Service(service_id, service_name, price, category_id, categoryname, enabled, printable, duration, unit_type_name, image_data, cost);
        }
        service_list.close();
        return service;
    }

    /**
     * Returns every joined service whose name contains the search text; an empty text becomes "%%"
     * and matches every service that has a category row.
     */
    @Override
    public List<Service> getServiceFromSearch(String infoService, String pageKDS) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        // The wrapping percent signs make LIKE match the text anywhere in the name. For example,
        // "cut" becomes "%cut%". Only the Turkish dotted capital I is lowered by hand: Turkish
        // rules would also make I a dotless i, which LIKE, folding ASCII case only, then matches
        // with neither I nor i.
        String pat = "%" + infoService.replace('\u0130', 'i').toLowerCase(Locale.ROOT)+ "%";
        List<Service> serviceList = new ArrayList<Service>();

        Cursor service_list = db.rawQuery("SELECT A.ID, A.SERVICE_NAME, A.PRICE, B.CATEGORY_NAME, A.CATEGORY_ID, A.ENABLED, A.PRINTABLE, A.DURATION, A.UNIT_TYPE_NAME ,A.IMAGE_DATA ,A.COST " +
                        "FROM SERVICES A INNER JOIN SERVICE_CATEGORY B ON A.CATEGORY_ID=B.ID " +
                        "WHERE SERVICE_NAME LIKE ?",
                new String[]{pat});

        while (service_list.moveToNext()) {
            int service_id = service_list.getInt(service_list.getColumnIndex("ID"));
            String service_name = service_list.getString(service_list.getColumnIndex("SERVICE_NAME"));
            double price = service_list.getDouble(service_list.getColumnIndex("PRICE")) / 100.0;
            String categoryname = service_list.getString(service_list.getColumnIndex("CATEGORY_NAME"));
            int category_id = service_list.getInt(service_list.getColumnIndex("CATEGORY_ID"));
            int enabled = service_list.getInt(service_list.getColumnIndex("ENABLED"));
            int printable = service_list.getInt(service_list.getColumnIndex("PRINTABLE"));
            byte[] image_data = service_list.getBlob(service_list.getColumnIndex("IMAGE_DATA"));
            int duration = service_list.getInt(service_list.getColumnIndex("DURATION"));
            double cost = service_list.getDouble(service_list.getColumnIndex("COST"));

            String unit_type_name = service_list.getString(service_list.getColumnIndex("UNIT_TYPE_NAME"));
            Service serviceInfo = new Service(service_id, service_name, price, category_id, categoryname, enabled, printable, duration, unit_type_name, image_data, cost);
            serviceList.add(serviceInfo);
        }
        service_list.close();
        return serviceList;
    }

    /**
     * Returns the ID of the first row with this exact name, or -1 when none exists, so callers
     * test for -1 rather than null.
     */
    @Override
    public int getServiceId(String mealName) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery(
                    "SELECT ID FROM SERVICES WHERE SERVICE_NAME=?",
                    new String[]{String.valueOf(mealName)});
            try {
                while (cursor.moveToNext()) {
                    return cursor.getInt(cursor.getColumnIndex("ID"));
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        } catch (Throwable e) {
            log.error("db error. getServiceId: ", e);
            throw e;
        }
        return -1;
    }

    /**
     * Lists one category's services sorted by name; CATEGORY_ID is not selected, so each Service
     * gets the categoryId argument, which equals B.ID by the WHERE clause.
     */
    @Override
    public List<Service> getServiceList(int categoryId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<Service> serviceList = new ArrayList<>();
        try {
            String script = "SELECT A.ID, A.SERVICE_NAME, A.PRICE, B.CATEGORY_NAME, A.ENABLED, A.PRINTABLE, A.UNIT_TYPE_NAME, A.DURATION, A.IMAGE_DATA, A.COST " +
                    "FROM SERVICES A INNER JOIN SERVICE_CATEGORY B ON A.CATEGORY_ID=B.ID " +
                    "WHERE B.ID=? ORDER BY A.SERVICE_NAME";

            Cursor cursor = db.rawQuery(script, new String[]{String.valueOf(categoryId)});
            try {
                while (cursor.moveToNext()) {
                    int serviceID = cursor.getInt(cursor.getColumnIndex("ID"));
                    String serviceName = cursor.getString(cursor.getColumnIndex("SERVICE_NAME"));
                    double servicePrice = cursor.getDouble(cursor.getColumnIndex("PRICE")) / 100.0;
                    String categoryName = cursor.getString(cursor.getColumnIndex("CATEGORY_NAME"));
                    int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                    int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                    byte[] imgService = cursor.getBlob(cursor.getColumnIndex("IMAGE_DATA"));
                    String unitTypeName = cursor.getString(cursor.getColumnIndex("UNIT_TYPE_NAME"));
                    int duration = cursor.getInt(cursor.getColumnIndex("DURATION"));
                    double cost = cursor.getDouble(cursor.getColumnIndex("COST"));

                    Service detail = new Service(serviceID, serviceName, servicePrice, categoryId, categoryName, enabled, printable, duration, unitTypeName, imgService, cost);
                    serviceList.add(detail);
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        } catch (Throwable e) {
            log.error("db error. getProductList: ", e);
            throw e;
        }
        return serviceList;
    }

    /**
     * Returns the name for an id, or null when the id has no row; unlike getService it reads
     * SERVICES alone, so no category row is needed.
     */
    @Override
    public String getServiceName(int serviceId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery(
                    "SELECT SERVICE_NAME FROM SERVICES WHERE ID=?",
                    new String[]{String.valueOf(serviceId)});
            try {
                while (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex("SERVICE_NAME"));
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        } catch (Throwable e) {
            log.error("db error. getServiceName: ", e);
            throw e;
        }
        return null;
    }

    /**
     * Returns PRICE as stored, in hundredths, without the division the lookup and list methods
     * apply: a service read elsewhere as 12.5 gives 1250 here. A missing id gives 0, the same as a
     * stored zero price.
     */
    @Override
    public int getServicePrice(int serviceId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery(
                    "SELECT PRICE FROM SERVICES WHERE ID=?",
                    new String[]{String.valueOf(serviceId)});
            try {
                while (cursor.moveToNext()) {
                    return cursor.getInt(cursor.getColumnIndex("PRICE"));
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        } catch (Throwable e) {
            log.error("db error. getServicePrice: ", e);
            throw e;
        }
        return 0;
    }

    /**
     * Counts every SERVICES row, including any whose category is missing and which the joined
     * queries therefore leave out.
     */
    @Override
    public long getTableSize() {
        try {
            SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
            return DatabaseUtils.queryNumEntries(db, "SERVICES");
        } catch (Throwable e) {
            log.error("db error. getTableSize: ", e);
            throw e;
        }
    }

    /**
     * Counts rows by CATEGORY_ID directly, without the join to SERVICE_CATEGORY.
     */
    @Override
    public long getTableSizeByCategory(int categoryId) {
        try {
            SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
            return DatabaseUtils.queryNumEntries(db, "SERVICES", "CATEGORY_ID =?", new String[]{String.valueOf(categoryId)});
        } catch (Throwable e) {
            log.error("db error. getTableSize: ", e);
            throw e;
        }
    }

    /**
     * Writes a new row and returns its row id; insertOrThrow raises SQLException instead of
     * returning -1, so a failed insert reaches the catch and is rethrown.
     */
    @Override
    public long insert(Service item) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("SERVICE_NAME", item.serviceName);
            // Price goes in as hundredths to match the division on read, so 12.5 is stored as
            // 1250.0; COST below is stored unscaled.
            values.put("PRICE", item.price * 100.0);
            values.put("CATEGORY_ID", item.categoryId);
            values.put("ENABLED", item.enabled);
            values.put("PRINTABLE", item.printable);
            values.put("UNIT_TYPE_NAME", item.unitTypeName);
            // The image bytes come from the item's imgMeal field and are stored in IMAGE_DATA.
            values.put("IMAGE_DATA", item.imgMeal);
            values.put("DURATION", item.duration);
            values.put("COST", item.cost);
            // insert; the new row id is returned
            return db.insertOrThrow("SERVICES", null, values);
        } catch (Throwable e) {
            log.error("db error. insert: ", e);
            throw e;
        }
    }

    /**
     * Overwrites every column of the row whose ID equals item.id, scaling PRICE as insert does;
     * the count returned by db.update is dropped, so an id with no row changes nothing and raises
     * no error.
     */
    @Override
    public void update(Service item) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("SERVICE_NAME", item.serviceName);
            values.put("PRICE", item.price * 100.0);
            values.put("CATEGORY_ID", item.categoryId);
            values.put("ENABLED", item.enabled);
            values.put("PRINTABLE", item.printable);
            values.put("UNIT_TYPE_NAME", item.unitTypeName);
            values.put("IMAGE_DATA", item.imgMeal);
            values.put("DURATION", item.duration);
            values.put("COST", item.cost);
            // where clause
            db.update("SERVICES", values, "ID=?", new String[]{Integer.toString(item.id)});
        } catch (Throwable e) {
            log.error("db error. update: ", e);
            throw e;
        }
    }

    /**
     * Returns up to limit services of one category whose ID is above lastIndex; for example
     * lastIndex 40 and limit 20 yields at most 20 rows with ID 41 or more.
     */
    @Override
    public List<Service> getServiceList(int lastIndex, int limit, int categoryId) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<Service> serviceList = new ArrayList<>();
        try {
            String script = "SELECT A.ID, A.SERVICE_NAME, A.PRICE, B.CATEGORY_NAME, A.CATEGORY_ID, A.ENABLED, A.PRINTABLE, A.DURATION,A.UNIT_TYPE_NAME, A.IMAGE_DATA ,A.COST " +
                    "FROM SERVICES A INNER JOIN SERVICE_CATEGORY B ON A.CATEGORY_ID=B.ID " +
                    "WHERE B.ID=? AND A.ID > ? ";

            Cursor cursor = db.rawQuery(script, new String[]{String.valueOf(categoryId), String.valueOf(lastIndex)});
            try {
                // The size test stops the loop once limit rows are kept, and a limit of 0 or less
                // returns an empty list; moveToNext runs before the test, so the cursor steps one
                // row past the last kept row before closing.
                while (cursor.moveToNext() && serviceList.size() <= limit - 1) {
                    int serviceID = cursor.getInt(cursor.getColumnIndex("ID"));
                    String serviceName = cursor.getString(cursor.getColumnIndex("SERVICE_NAME"));
                    double servicePrice = cursor.getDouble(cursor.getColumnIndex("PRICE")) / 100.0;
                    int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                    int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                    byte[] imgService = cursor.getBlob(cursor.getColumnIndex("IMAGE_DATA"));
                    int duration = cursor.getInt(cursor.getColumnIndex("DURATION"));
                    String unitTypeName = cursor.getString(cursor.getColumnIndex("UNIT_TYPE_NAME"));
                    // The name comes from mealCategoryService for each row, not from the joined
                    // CATEGORY_NAME column; every row shares categoryId, so each call asks for the
                    // same name.
                    String categoryName = mealCategoryService.getName(categoryId);
                    double cost = cursor.getDouble(cursor.getColumnIndex("COST"));

                    Service detail = new Service(serviceID, serviceName, servicePrice, categoryId, categoryName, enabled, printable, duration, unitTypeName, imgService, cost);
                    serviceList.add(detail);
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        } catch (Throwable e) {
            log.error("db error. getProductList: ", e);
            throw e;
        }


        return serviceList;
    }

    /**
     * Lists services sorted by name, limited to one category when categoryId is given; a null
     * categoryId drops the WHERE clause and returns every service that has a category row.
     */
    @Override
    public List<Service> getServiceListAsParent(Integer categoryId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<Service> serviceList = new ArrayList<>();
        String script = "SELECT A.ID, A.SERVICE_NAME, A.PRICE, B.CATEGORY_NAME, A.CATEGORY_ID, A.ENABLED, A.PRINTABLE, A.UNIT_TYPE_NAME, A.DURATION, A.IMAGE_DATA, A.COST " +
                "FROM SERVICES A INNER JOIN SERVICE_CATEGORY B ON A.CATEGORY_ID=B.ID " +
                (categoryId == null ? "" : "WHERE B.ID=? ") + "ORDER BY A.SERVICE_NAME";
        // The argument array must match the placeholders: null when the WHERE clause is left out,
        // one value when it is present.
        String[] args = categoryId == null ? null : new String[]{String.valueOf(categoryId)};
        // try-with-resources closes the cursor on normal exit and on failure alike.
        try (Cursor cursor = db.rawQuery(script, args)) {
            while (cursor.moveToNext()) {
                int serviceID = cursor.getInt(cursor.getColumnIndex("ID"));
                String serviceName = cursor.getString(cursor.getColumnIndex("SERVICE_NAME"));
                double servicePrice = cursor.getDouble(cursor.getColumnIndex("PRICE")) / 100.0;
                String categoryName = cursor.getString(cursor.getColumnIndex("CATEGORY_NAME"));
                int serviceCategoryId = cursor.getInt(cursor.getColumnIndex("CATEGORY_ID"));
                int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                byte[] imgService = cursor.getBlob(cursor.getColumnIndex("IMAGE_DATA"));
                String unitTypeName = cursor.getString(cursor.getColumnIndex("UNIT_TYPE_NAME"));
                int duration = cursor.getInt(cursor.getColumnIndex("DURATION"));
                double cost = cursor.getDouble(cursor.getColumnIndex("COST"));
                serviceList.add(new Service(serviceID, serviceName, servicePrice, serviceCategoryId, categoryName, enabled, printable, duration, unitTypeName, imgService, cost));
            }
        } catch (Throwable e) {
            log.error("db error. getServiceListAsParent: ", e);
            throw e;
        }
        return serviceList;
    }

    /**
     * Deletes every service in the given category; the SERVICE_CATEGORY row itself is left in
     * place here.
     */
    @Override
    public void deleteCategory(int categoryId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            db.delete("SERVICES", "CATEGORY_ID=?", new String[]{String.valueOf(categoryId)});
        } catch (Throwable e) {
            log.error("db error. deleteCategory: ", e);
            throw e;
        }
    }
}
