/*
 * Stores product categories in the PRODUCT_CATEGORY table, each with an ID, a name and a POSITION.
 * A single insert picks the next ID and the next position by itself. updateList replaces the whole
 * table with a supplied list and, in the same transaction, records completion against a token in
 * PROCESS_STATUS. Renames, deletions and name lookups all match on CATEGORY_NAME. A name shared by
 * several rows is therefore changed in every one of them on writes, and on reads whichever row
 * comes first is returned. Failures are logged and rethrown.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.ProductCategory;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductCategoryDaoImpl implements ProductCategoryDao {

    public static final Logger log = LoggerFactory.getLogger(ProductCategoryDaoImpl.class);

    /**
     * Returns one more than the largest stored ID, so IDs 3 and 7 give 8. On an empty table MAX
     * yields a single NULL row, which getInt reads as 0, so the first ID handed out is 1.
     */
    public final int getNewCategoryId() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        int maxOrderId = 0;
        try (
                Cursor c = db.rawQuery("SELECT MAX(ID) FROM PRODUCT_CATEGORY", null)) {
            while (c.moveToNext()) {
                maxOrderId = c.getInt(0);
            }
        } catch (Throwable err) {
            log.error("db error. getMaxOrderId: ", err);
            throw err;
        }
        return ++maxOrderId;
    }

    /**
     * The ID comes from getNewCategoryId, whose own query runs while the argument array is built,
     * before the INSERT executes.
     */
    @Override
    public void insert(ProductCategory mealCategory) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            // The new category takes the next POSITION, after the existing ones: the product
            // screen orders its tabs and spinner by POSITION 1..n. A null categoryName goes through
            // String.valueOf and is stored as the text "null".
            db.execSQL("INSERT INTO PRODUCT_CATEGORY (ID, CATEGORY_NAME, POSITION) VALUES (?, ?, (SELECT COALESCE(MAX(POSITION), 0) FROM PRODUCT_CATEGORY) + 1)",
                    new String[]{
                            String.valueOf(getNewCategoryId()),
                            String.valueOf(mealCategory.categoryName)
                    });
        } catch (Throwable err) {
            log.error("db error. insert: ", err);
            throw err;
        }
    }

    /**
     * Replaces every category with the given list and stamps the PROCESS_STATUS row for the token
     * with the local completion time. An empty list leaves the table empty but still stamps the
     * token. IDs and positions are written as supplied, with the same String.valueOf conversion as
     * insert.
     */
    @Override
    public void updateList(String token, List<ProductCategory> mealCategories) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Everything from this DELETE to the status update commits together. If any step
            // throws, setTransactionSuccessful is skipped and endTransaction in finally rolls it
            // all back, so the old categories remain.
            db.execSQL("DELETE FROM PRODUCT_CATEGORY");
            for (ProductCategory mealCategory : mealCategories) {
                db.execSQL("INSERT INTO PRODUCT_CATEGORY (ID, CATEGORY_NAME, POSITION) VALUES (?, ?, ?)",
                        new String[]{
                                String.valueOf(mealCategory.id),
                                String.valueOf(mealCategory.categoryName),
                                String.valueOf(mealCategory.categoryPosition)
                        });
            }
            // A token with no PROCESS_STATUS row updates nothing and does not fail the
            // transaction.
            db.execSQL("UPDATE PROCESS_STATUS SET COMPLETED = datetime('now','localtime') WHERE TOKEN=?", new Object[]{token});
            db.setTransactionSuccessful();
        } catch (Throwable err) {
            log.error("db error. updateList: ", err);
            throw err;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Renames every row whose name equals oldName. When none matches, nothing changes and no error
     * is raised.
     */
    @Override
    public void update(String oldName, String newName) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("CATEGORY_NAME", newName);
            db.update("PRODUCT_CATEGORY", values, "CATEGORY_NAME=?", new String[]{oldName});
        } catch (Throwable err) {
            log.error("db error. update: ", err);
            throw err;
        }
    }

    /**
     * A name that matches nothing returns 0 and leaves the table untouched.
     */
    @Override
    public int delete(String mealCategoryName) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            // The rows about to go are counted first; that count is returned.
            int count = (int) DatabaseUtils.queryNumEntries(db, "PRODUCT_CATEGORY", "CATEGORY_NAME=?", new String[]{mealCategoryName});
            db.execSQL("DELETE FROM PRODUCT_CATEGORY WHERE CATEGORY_NAME=?", new Object[]{mealCategoryName});
            return count;
        } catch (Throwable err) {
            log.error("db error. delete: ", err);
            throw err;
        }
    }

    /**
     * Returns the name of the category with this ID, or null when no row has that ID.
     */
    @Override
    public String getName(int mealCategoryId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        String mealCategoryName = null;
        String selectQuery = "SELECT CATEGORY_NAME FROM PRODUCT_CATEGORY WHERE ID=?";
        try (Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(mealCategoryId)})) {
            if (cursor.moveToNext()) {
                mealCategoryName = cursor.getString(cursor.getColumnIndex("CATEGORY_NAME"));
            }
        } catch (Throwable err) {
            log.error("db error. getName: ", err);
            throw err;
        }
        return mealCategoryName;
    }

    /**
     * Returns the ID of the first row with this name, or -1 when none matches. With no ORDER BY,
     * SQLite decides which of several same-named rows comes first.
     */
    @Override
    public int getId(String mealCategoryName) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        int mealCategoryId = -1;
        String[] projection = {"ID"};
        String selection = "CATEGORY_NAME = ?";
        String[] selectionArgs = {mealCategoryName};
        try (Cursor c = db.query("PRODUCT_CATEGORY", projection, selection, selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                mealCategoryId = c.getInt(c.getColumnIndex("ID"));
                // The break stops after one row, so the loop acts as a single if.
                break;
            }
        } catch (Throwable err) {
            log.error("db error. getId: ", err);
            throw err;
        }
        return mealCategoryId;
    }

    @Override
    public int getPos(String mealCategoryName) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        int mealCategoryPos = -1;
        String[] projection = {"POSITION"};
        String selection = "CATEGORY_NAME = ?";
        String[] selectionArgs = {mealCategoryName};
        // Returns -1 when the name is not found. A NULL POSITION is read as 0.
        try (Cursor c = db.query("PRODUCT_CATEGORY", projection, selection, selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                mealCategoryPos = c.getInt(c.getColumnIndex("POSITION"));
                break;
            }
        } catch (Throwable err) {
            log.error("db error. getPos: ", err);
            throw err;
        }
        return mealCategoryPos;
    }

    /**
     * Returns all categories in the order SQLite yields them. The list is not sorted by POSITION,
     * so a caller that needs display order has to sort on the position field.
     */
    @Override
    public List<ProductCategory> getMealCategoryList() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<ProductCategory> mealCategories =  new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT ID, CATEGORY_NAME, POSITION FROM PRODUCT_CATEGORY", null)) {
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex("ID"));
                String mealCategoryName = c.getString(c.getColumnIndex("CATEGORY_NAME"));
                int mealCategoryPos = c.getInt(c.getColumnIndex("POSITION"));
                ProductCategory m = new ProductCategory(id, mealCategoryName, mealCategoryPos);
                mealCategories.add(m);
            }
            return mealCategories;
        } catch (Throwable err) {
            log.error("db error. getMealCategoryList: ", err);
            throw err;
        }
    }
}
