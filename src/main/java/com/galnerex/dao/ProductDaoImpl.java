/*
 * Reads and writes rows of the PRODUCTS table through the app-wide SQLite helper in AppData and
 * turns each row into a Product. Prices are stored as hundredths: insert and update multiply by
 * 100.0, and every reader that builds a Product divides by 100.0, while getProductPrice returns
 * the stored number unchanged. Five readers take the category name from an inner join with
 * PRODUCT_CATEGORY, and two ask the injected category service for it instead. Errors raised inside
 * the try blocks are logged with a short tag and then rethrown unchanged, so callers still see the
 * original exception.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Product;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no per-call state: every method fetches the database from AppData.dbHelper on each call,
 * so that helper must be ready before any method runs.
 */
public class ProductDaoImpl implements ProductDao {
    /**
     * Shared by all instances; each catch block writes one error line, built with
     * Util.getErrorMsg, before rethrowing.
     */
    public static final Logger log = LoggerFactory.getLogger(ProductDaoImpl.class);
    /**
     * Used only by getStockProductList and the paged getProductList, which look up the category
     * name once per row instead of reading it from a join.
     */
    public ProductCategoryService productCategoryService;


    /**
     * requireNonNull throws NullPointerException here if the application component has not been
     * created yet, so the DAO must be built after that point.
     */
    public ProductDaoImpl(){
        this.productCategoryService= Objects.requireNonNull(AppData.mainApplication.component).getProductCategoryService();
    }

    /**
     * The int id is concatenated straight into the WHERE text; an int needs no quoting. An ID with
     * no row deletes nothing and raises no error, because the row count that delete returns is
     * ignored.
     */
    public void delete(int id){
        SQLiteDatabase db= AppData.dbHelper.getWritableDatabase();
        try{
            String where="ID = "+id;
            db.delete("PRODUCTS",where,null);

        }catch (Throwable e) {
            log.error("db error. delete: " + Util.getErrorMsg(e));
            throw e;
        }
    }

    /**
     * Returns null when no row has this ID, and also when the product's CATEGORY_ID has no
     * PRODUCT_CATEGORY row, because the inner join drops that product. The name comes from a
     * second query through getProductName, not from the selected PRODUCT_NAME column, so each call
     * reads the database twice.
     */
    public Product getProduct(int productId){
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT A.PRODUCT_NAME, " +
                "A.PRICE, B.CATEGORY_NAME, A.CATEGORY_ID, " +
                "A.ENABLED, A.PRINTABLE, A.STOCK_NUMBER, A.BARCODE, A.PURCHASE_PRICE, A.CRITICAL_STOCK_NUMBER, A.UNIT_TYPE_NAME, A.IMAGE_DATA " +
                " ,A.STOCK_ALERT FROM PRODUCTS A INNER JOIN PRODUCT_CATEGORY B ON A.CATEGORY_ID=B.ID WHERE A.ID =? ",
                new String[]{String.valueOf(productId)})) {
            Product product = null;
            if (cursor.moveToNext()) {
                String productName = getProductName(productId);
                // PRICE holds hundredths, so a stored 1250 becomes 12.5 here.
                double price = cursor.getDouble(cursor.getColumnIndex("PRICE")) / 100.0;
                String categoryName = cursor.getString(cursor.getColumnIndex("CATEGORY_NAME"));
                int categoryId = cursor.getInt(cursor.getColumnIndex("CATEGORY_ID"));
                int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                String unitTypeName= cursor.getString(cursor.getColumnIndex("UNIT_TYPE_NAME"));
                byte[] imgMeal = cursor.getBlob(cursor.getColumnIndex("IMAGE_DATA"));
                int stockAlert = cursor.getInt(cursor.getColumnIndex("STOCK_ALERT"));
                // For nullable columns, a NULL stock number or barcode stays null, a NULL purchase
                // price becomes 0.0, and a NULL critical stock number becomes 50, the same default
                // that insert and update write.
                Integer stockNumber = cursor.isNull(cursor.getColumnIndex("STOCK_NUMBER")) ? null : cursor.getInt(cursor.getColumnIndex("STOCK_NUMBER"));
                String barcode = cursor.isNull(cursor.getColumnIndex("BARCODE")) ? null : cursor.getString(cursor.getColumnIndex("BARCODE"));
                double purchasePrice = cursor.isNull(cursor.getColumnIndex("PURCHASE_PRICE")) ? 0.0 : cursor.getDouble(cursor.getColumnIndex("PURCHASE_PRICE"));
                int criticalStockNumber = cursor.isNull(cursor.getColumnIndex("CRITICAL_STOCK_NUMBER")) ? 50 : cursor.getInt(cursor.getColumnIndex("CRITICAL_STOCK_NUMBER"));
                product = new Product(productId, productName, price, categoryId, categoryName, enabled, printable, stockNumber, barcode, purchasePrice,criticalStockNumber,unitTypeName,imgMeal, stockAlert);
            }
            return product;
        } catch (Throwable e) {
            log.error("db error. getProductList: " + Util.getErrorMsg(e));
            throw e;
        }
    }

    /**
     * Every call reads the joined rows one by one in Java until one matches, so the cost grows
     * with the whole table rather than with the number of hits. A null argument never equals a
     * stored barcode, so it gives null, as does no match. Because UNIT_TYPE_NAME is not selected,
     * the returned Product gets a null unit type.
     */
    public Product getProductFromBarcode(String barcode){
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT A.ID, A.PRODUCT_NAME, A.PRICE, B.CATEGORY_NAME, A.CATEGORY_ID, A.ENABLED, A.PRINTABLE, A.STOCK_NUMBER, A.BARCODE, A.PURCHASE_PRICE, A.CRITICAL_STOCK_NUMBER, A.IMAGE_DATA " +
                ",A.STOCK_ALERT FROM PRODUCTS A INNER JOIN PRODUCT_CATEGORY B ON A.CATEGORY_ID=B.ID", null)) {
            // Scan all products and return the first one whose barcode matches
            while (cursor.moveToNext()) {
                String productBarcode = cursor.isNull(cursor.getColumnIndex("BARCODE")) ? null : cursor.getString(cursor.getColumnIndex("BARCODE"));
                // String.equals is exact and case-sensitive, so "ab12" does not find "AB12",
                // unlike the LIKE search in getProductFromSearch. Rows with a NULL barcode are
                // skipped before any other column is read.
                if (productBarcode == null || !productBarcode.equals(barcode)) continue;
                int productId = cursor.getInt(cursor.getColumnIndex("ID"));
                String productName = cursor.getString(cursor.getColumnIndex("PRODUCT_NAME"));
                double price = cursor.getDouble(cursor.getColumnIndex("PRICE")) / 100.0;
                String categoryName = cursor.getString(cursor.getColumnIndex("CATEGORY_NAME"));
                int categoryId = cursor.getInt(cursor.getColumnIndex("CATEGORY_ID"));
                int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                byte[] imgMeal = cursor.getBlob(cursor.getColumnIndex("IMAGE_DATA"));
                int stockAlert = cursor.getInt(cursor.getColumnIndex("STOCK_ALERT"));
                Integer stockNumber = cursor.isNull(cursor.getColumnIndex("STOCK_NUMBER")) ? null : cursor.getInt(cursor.getColumnIndex("STOCK_NUMBER"));
                double purchasePrice = cursor.isNull(cursor.getColumnIndex("PURCHASE_PRICE")) ? 0.0 : cursor.getDouble(cursor.getColumnIndex("PURCHASE_PRICE"));
                int criticalStockNumber = cursor.isNull(cursor.getColumnIndex("CRITICAL_STOCK_NUMBER")) ? 50 : cursor.getInt(cursor.getColumnIndex("CRITICAL_STOCK_NUMBER"));
                return new Product(productId, productName, price, categoryId, categoryName, enabled, printable, stockNumber, productBarcode, purchasePrice, criticalStockNumber, null, imgMeal, stockAlert);
            }
            return null;
        } catch (Throwable e) {
            log.error("db error. getProductList: " + Util.getErrorMsg(e));
            throw e;
        }
    }

    /**
     * A searchType of exactly "MealName" searches PRODUCT_NAME, and any other non-null value
     * searches BARCODE. A null searchType throws NullPointerException. Results are unsorted and
     * carry a null unit type. This method has no catch, so errors are not logged here and go
     * straight to the caller.
     */
    public List<Product> getProductFromSearch(String searchText,String searchType){
        List<Product> productList= new ArrayList<>();
        SQLiteDatabase db= AppData.dbHelper.getWritableDatabase();
        // The text is wrapped as %text% for a substring match. An empty text matches every
        // non-null value, and a null text throws before any query runs. Only the Turkish dotted
        // capital I is lowered by hand: Turkish rules would also make I a dotless i, which LIKE,
        // folding ASCII case only, then matches with neither I nor i.
        String search="%"+searchText.replace('\u0130', 'i').toLowerCase(Locale.ROOT)+"%";
        Cursor cursor;
        if(searchType.equals("MealName"))
        {
            cursor=db.rawQuery("SELECT A.ID, A.PRODUCT_NAME, A.PRICE, B.CATEGORY_NAME, A.CATEGORY_ID, A.ENABLED, A.PRINTABLE, A.STOCK_NUMBER, A.BARCODE, A.PURCHASE_PRICE, A.CRITICAL_STOCK_NUMBER ,A.IMAGE_DATA, A.STOCK_ALERT FROM PRODUCTS A INNER JOIN PRODUCT_CATEGORY B ON A.CATEGORY_ID=B.ID WHERE PRODUCT_NAME LIKE ?",new String[]{search});
        }else{
            cursor=db.rawQuery("SELECT A.ID, A.PRODUCT_NAME, A.PRICE, B.CATEGORY_NAME, A.CATEGORY_ID, A.ENABLED, A.PRINTABLE, A.STOCK_NUMBER, A.BARCODE, A.PURCHASE_PRICE, A.CRITICAL_STOCK_NUMBER, A.IMAGE_DATA, A.STOCK_ALERT FROM PRODUCTS A INNER JOIN PRODUCT_CATEGORY B ON A.CATEGORY_ID=B.ID WHERE BARCODE LIKE ?",new String[]{search});
        }
        // Each matching row is mapped as in the other readers: price divided by 100, a NULL
        // purchase price becomes 0, and a NULL critical stock number becomes 50.
        while(cursor.moveToNext()) {
            int productId = cursor.getInt(cursor.getColumnIndex("ID"));
            String productName =cursor.getString(cursor.getColumnIndex("PRODUCT_NAME"));
            double price =
                    cursor.getDouble(cursor.getColumnIndex("PRICE")) / 100.0;
            String categoryName =
                    cursor.getString(cursor.getColumnIndex("CATEGORY_NAME"));
            int categoryId =
                    cursor.getInt(cursor.getColumnIndex("CATEGORY_ID"));
            int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
            int printable =
                    cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
            byte[] imgMeal = cursor.getBlob(cursor.getColumnIndex("IMAGE_DATA"));
            int stockAlert = cursor.getInt(cursor.getColumnIndex("STOCK_ALERT"));
            Integer stockNumber = cursor.isNull(cursor.getColumnIndex("STOCK_NUMBER")) ? null : cursor.getInt(cursor.getColumnIndex("STOCK_NUMBER"));
            String barcode = cursor.isNull(cursor.getColumnIndex("BARCODE")) ? null : cursor.getString(cursor.getColumnIndex("BARCODE"));
            double purchasePrice = cursor.isNull(cursor.getColumnIndex("PURCHASE_PRICE")) ? 0 : cursor.getDouble(cursor.getColumnIndex("PURCHASE_PRICE"));
            int critical_stock_no = cursor.isNull(cursor.getColumnIndex("CRITICAL_STOCK_NUMBER")) ? 50 : cursor.getInt(cursor.getColumnIndex("CRITICAL_STOCK_NUMBER"));
            Product product = new Product(productId, productName, price,categoryId, categoryName, enabled, printable,stockNumber,barcode,purchasePrice,critical_stock_no,null,imgMeal, stockAlert);
            productList.add(product);
        }
        // The cursor is closed only after the loop has read every row.
        cursor.close();
        return productList;
    }
    /**
     * Returns -1 when no product has exactly this name. If several products share the name, the
     * first row the query yields wins. String.valueOf turns a null argument into the text "null",
     * so a null name looks for a product literally named that.
     */
    public int getProductId(String mealInfo){
        SQLiteDatabase db= AppData.dbHelper.getWritableDatabase();
        int mealId=-1;
        try(Cursor cursor=db.rawQuery("SELECT ID FROM PRODUCTS WHERE PRODUCT_NAME=?",new String[]{String.valueOf(mealInfo)})) {
            if(cursor.moveToNext()) {
                mealId = cursor.getInt(cursor.getColumnIndex("ID"));
            }
        }catch (Throwable e) {
            log.error("db error. getServiceName: " + Util.getErrorMsg(e));
            throw e;
        } return mealId;
    }
    /**
     * Rows come sorted by PRODUCT_NAME. Each Product takes its category ID from the argument,
     * since A.CATEGORY_ID is not selected. That value is correct because the WHERE clause fixes
     * B.ID to the argument and the join requires A.CATEGORY_ID=B.ID. An unknown or empty category
     * gives an empty list.
     */
    public List<Product> getProductList(int categoryId){
        SQLiteDatabase db= AppData.dbHelper.getWritableDatabase();
        List<Product> productList= new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT A.ID, A.PRODUCT_NAME, A.PRICE, B.CATEGORY_NAME, A.ENABLED, A.PRINTABLE, A.STOCK_NUMBER, A.BARCODE, A.PURCHASE_PRICE, A.CRITICAL_STOCK_NUMBER, A.UNIT_TYPE_NAME, A.IMAGE_DATA " +
                ",A.STOCK_ALERT FROM PRODUCTS A INNER JOIN PRODUCT_CATEGORY B ON A.CATEGORY_ID=B.ID WHERE B.ID=? " +
                "ORDER BY A.PRODUCT_NAME", new String[]{String.valueOf(categoryId)})) {
            while (cursor.moveToNext()) {
                int productId = cursor.getInt(cursor.getColumnIndex("ID"));
                String productName = cursor.getString(cursor.getColumnIndex("PRODUCT_NAME"));
                double price = cursor.getDouble(cursor.getColumnIndex("PRICE")) / 100.0;
                String mealCategoryName = cursor.getString(cursor.getColumnIndex("CATEGORY_NAME"));
                int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                byte[] imgMeal = cursor.getBlob(cursor.getColumnIndex("IMAGE_DATA"));
                int stockAlert = cursor.getInt(cursor.getColumnIndex("STOCK_ALERT"));
                Integer stockNumber = cursor.isNull(cursor.getColumnIndex("STOCK_NUMBER")) ? null : cursor.getInt(cursor.getColumnIndex("STOCK_NUMBER"));
                String barcode = cursor.isNull(cursor.getColumnIndex("BARCODE")) ? null : cursor.getString(cursor.getColumnIndex("BARCODE"));
                double purchasePrice = cursor.isNull(cursor.getColumnIndex("PURCHASE_PRICE")) ? 0 : cursor.getDouble(cursor.getColumnIndex("PURCHASE_PRICE"));
                int critical_stock_no = cursor.isNull(cursor.getColumnIndex("CRITICAL_STOCK_NUMBER")) ? 50 : cursor.getInt(cursor.getColumnIndex("CRITICAL_STOCK_NUMBER"));
                String unitTypeName = cursor.getString(cursor.getColumnIndex("UNIT_TYPE_NAME"));
                // The category ID passed here is the method argument, not a value read from the
                // row.
                Product product = new Product(productId, productName, price, categoryId, mealCategoryName, enabled, printable,stockNumber,barcode,purchasePrice,critical_stock_no,unitTypeName,imgMeal, stockAlert );
                productList.add(product);
            }
        } catch (Throwable e) {
            log.error("db error. getProductList: " + Util.getErrorMsg(e));
            throw e;
        }
        return productList;
    }

    /**
     * Returns null when no row has this ID, or when the stored name is NULL. getProduct relies on
     * this method for its product name.
     */
    public String getProductName(int productId){
        SQLiteDatabase db= AppData.dbHelper.getWritableDatabase();
        String mealName = null;
        try(Cursor cursor=db.rawQuery("SELECT PRODUCT_NAME FROM PRODUCTS WHERE ID=?",new String[]{String.valueOf(productId)})) {
            if(cursor.moveToNext()) {
                mealName = cursor.getString(cursor.getColumnIndex("PRODUCT_NAME"));
            }
        }catch (Throwable e) {
            log.error("db error. getServiceName: " + Util.getErrorMsg(e));
            throw e;
        } return mealName;
    }

    /**
     * Returns PRICE without dividing by 100, so a product priced 12.5 comes back as 1250. A
     * missing ID gives 0, which cannot be told apart from a stored price of 0.
     */
    public int getProductPrice(int mealId){
        SQLiteDatabase db= AppData.dbHelper.getWritableDatabase();
        int productPrice = 0;
        try(Cursor cursor=db.rawQuery("SELECT PRICE FROM PRODUCTS WHERE ID=?",new String[]{String.valueOf(mealId)})) {
           if(cursor.moveToNext()) {
                productPrice = cursor.getInt(cursor.getColumnIndex("PRICE"));
            }
        }catch (Throwable e) {
            log.error("db error. getServiceName: " + Util.getErrorMsg(e));
            throw e;
        } return productPrice;
    }

    /**
     * Only rows whose STOCK_NUMBER is greater than 0 are returned. A NULL stock never passes that
     * SQL comparison, so the null branch below is never taken here. With no join, products whose
     * category row is missing still appear, named by whatever the category service returns. The
     * cursor is closed in finally, which also covers rawQuery throwing before the cursor is
     * assigned.
     */
    public List<Product> getStockProductList() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<Product> productList = new ArrayList<>();
        Cursor cursor=null;
        try {
            String sql = "SELECT ID, PRODUCT_NAME, PRICE, CATEGORY_ID, ENABLED, PRINTABLE, STOCK_NUMBER, BARCODE, PURCHASE_PRICE, CRITICAL_STOCK_NUMBER, UNIT_TYPE_NAME, IMAGE_DATA " +
                    ",STOCK_ALERT FROM PRODUCTS WHERE STOCK_NUMBER > 0 ";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int productId = cursor.getInt(cursor.getColumnIndex("ID"));
                String productName = cursor.getString(cursor.getColumnIndex("PRODUCT_NAME"));
                double price = cursor.getDouble(cursor.getColumnIndex("PRICE")) / 100.0;
                int categoryId = cursor.getInt(cursor.getColumnIndex("CATEGORY_ID"));
                int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                byte[] imgMeal = cursor.getBlob(cursor.getColumnIndex("IMAGE_DATA"));
                int stockAlert = cursor.getInt(cursor.getColumnIndex("STOCK_ALERT"));
                Integer stockNumber = cursor.isNull(cursor.getColumnIndex("STOCK_NUMBER")) ? null : cursor.getInt(cursor.getColumnIndex("STOCK_NUMBER"));
                String barcode = cursor.isNull(cursor.getColumnIndex("BARCODE")) ? null : cursor.getString(cursor.getColumnIndex("BARCODE"));
                double purchasePrice = cursor.isNull(cursor.getColumnIndex("PURCHASE_PRICE")) ? 0 : cursor.getDouble(cursor.getColumnIndex("PURCHASE_PRICE"));
                int critical_stock_no = cursor.isNull(cursor.getColumnIndex("CRITICAL_STOCK_NUMBER")) ? 50 : cursor.getInt(cursor.getColumnIndex("CRITICAL_STOCK_NUMBER"));
                String unitTypeName = cursor.getString(cursor.getColumnIndex("UNIT_TYPE_NAME"));
                // This is one service call per row, so a list of 200 products makes 200 lookups.
                String mealCategoryName = this.productCategoryService.getName(categoryId);
                Product product = new Product(productId, productName, price, categoryId, mealCategoryName, enabled, printable, stockNumber, barcode, purchasePrice, critical_stock_no,unitTypeName,imgMeal, stockAlert);
                productList.add(product);
            }
        }catch (Throwable e) {
            log.error("db error. getProductList: " + Util.getErrorMsg(e));

            throw e;
        } finally {
            if(cursor!=null)
                cursor.close();
        }
        return productList;
    }

    /**
     * Counts every PRODUCTS row, including products that the join-based readers skip because their
     * category row is missing. The count can therefore exceed getProductList().size().
     */
    public long getTableSize(){
        try{
            SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
            return DatabaseUtils.queryNumEntries(db, "PRODUCTS");
        }catch (Throwable e) {
            log.error("db error. getTableSize: " + Util.getErrorMsg(e));
            throw e;
        }
    }

    /**
     * Counts by CATEGORY_ID without a join, so it gives 0 for a category that has no products or
     * does not exist.
     */
    public long getTableSizeByCategory(int categoryId){
        try{
            SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
            String query="CATEGORY_ID =?";
            return DatabaseUtils.queryNumEntries(db, "PRODUCTS",query,new String[]{String.valueOf(categoryId)});
        }catch (Throwable e) {
            log.error("db error. getTableSize: " + Util.getErrorMsg(e));
            throw e;
        }
    }

    /**
     * The price is scaled to hundredths before it is stored, so 12.5 is written as 1250.0, while
     * the purchase price is stored unscaled. insertOrThrow throws SQLException instead of
     * returning -1, so a failed insert reaches the catch and then the caller.
     */
    public void insert(Product product){
        SQLiteDatabase db= AppData.dbHelper.getWritableDatabase();
        ContentValues values=new ContentValues();
        try{
            values.put("PRODUCT_NAME",product.mealName);
            values.put("PRICE",product.price*100.0);
            values.put("CATEGORY_ID",product.categoryId);
            values.put("ENABLED",product.enabled);
            values.put("PRINTABLE",product.printable);
            values.put("UNIT_TYPE_NAME",product.unitTypeName);
            values.put("IMAGE_DATA",product.imgMeal);
            values.put("STOCK_ALERT",product.stockAlert);
            if(product.stockNumber!=null) values.put("STOCK_NUMBER",product.stockNumber);
            else values.putNull("STOCK_NUMBER");
            // When the barcode is null, BARCODE is left out of the values, so the column takes its
            // schema default.
            if(product.mealQr !=null)
                values.put("BARCODE", product.mealQr);
            values.put("PURCHASE_PRICE", product.purchasePrice);
            // A null critical stock number is stored as 50, the same default the readers apply to
            // NULL.
            if(product.criticalStockNumber!=null) values.put("CRITICAL_STOCK_NUMBER",product.criticalStockNumber);
            else values.put("CRITICAL_STOCK_NUMBER",50);
            db.insertOrThrow("PRODUCTS", null, values);

        }catch (Throwable e) {
            log.error("db error. insert: " + Util.getErrorMsg(e));
            throw e;
        }
    }

    /**
     * Uses the same column mapping as insert and matches the row by product.id. An ID with no row
     * updates nothing and raises no error, because the returned row count is ignored.
     */
    public void update(Product product){
        SQLiteDatabase db= AppData.dbHelper.getWritableDatabase();
        ContentValues values=new ContentValues();
        try{
            values.put("PRODUCT_NAME",product.mealName);
            values.put("PRICE",product.price*100.0);
            values.put("CATEGORY_ID",product.categoryId);
            values.put("ENABLED",product.enabled);
            values.put("PRINTABLE",product.printable);
            values.put("UNIT_TYPE_NAME",product.unitTypeName);
            values.put("IMAGE_DATA",product.imgMeal);
            values.put("STOCK_ALERT",product.stockAlert);
            if(product.stockNumber!=null) values.put("STOCK_NUMBER",product.stockNumber);
            else values.putNull("STOCK_NUMBER");
            // A null barcode is left out of the update, so the barcode already stored is kept and
            // cannot be cleared this way. A null stockNumber, by contrast, writes NULL.
            if(product.mealQr !=null) values.put("BARCODE", product.mealQr);
            values.put("PURCHASE_PRICE", product.purchasePrice);
            if(product.criticalStockNumber!=null) values.put("CRITICAL_STOCK_NUMBER",product.criticalStockNumber);
            else values.put("CRITICAL_STOCK_NUMBER",50);
            db.update("PRODUCTS",values,"ID=?",new String[]{Integer.toString(product.id)});

        }catch (Throwable e) {
            log.error("db error. update: " + Util.getErrorMsg(e));
            throw e;
        }
    }

    /**
     * Returns every product that has a category row, in no requested order. The cursor is closed
     * in finally even when reading a row fails.
     */
    public List<Product> getProductList() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<Product> productList = new ArrayList<>();
        Cursor cursor=null;
        try {
            String sql = "SELECT A.ID, A.PRODUCT_NAME, A.PRICE, B.CATEGORY_NAME, A.CATEGORY_ID, A.ENABLED, A.PRINTABLE, A.STOCK_NUMBER, A.BARCODE, A.PURCHASE_PRICE, A.CRITICAL_STOCK_NUMBER, A.UNIT_TYPE_NAME, A.IMAGE_DATA " +
                    ",A.STOCK_ALERT FROM PRODUCTS A INNER JOIN PRODUCT_CATEGORY B ON A.CATEGORY_ID=B.ID";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int productId = cursor.getInt(cursor.getColumnIndex("ID"));
                String productName = cursor.getString(cursor.getColumnIndex("PRODUCT_NAME"));
                double price = cursor.getDouble(cursor.getColumnIndex("PRICE")) / 100.0;
                String categoryName = cursor.getString(cursor.getColumnIndex("CATEGORY_NAME"));
                int categoryId = cursor.getInt(cursor.getColumnIndex("CATEGORY_ID"));
                int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                byte[] imgMeal = cursor.getBlob(cursor.getColumnIndex("IMAGE_DATA"));
                int stockAlert = cursor.getInt(cursor.getColumnIndex("STOCK_ALERT"));
                Integer stockNumber = cursor.isNull(cursor.getColumnIndex("STOCK_NUMBER")) ? null : cursor.getInt(cursor.getColumnIndex("STOCK_NUMBER"));
                String barcode = cursor.isNull(cursor.getColumnIndex("BARCODE")) ? null : cursor.getString(cursor.getColumnIndex("BARCODE"));
                double purchasePrice = cursor.isNull(cursor.getColumnIndex("PURCHASE_PRICE")) ? 0 : cursor.getDouble(cursor.getColumnIndex("PURCHASE_PRICE"));
                int critical_stock_no = cursor.isNull(cursor.getColumnIndex("CRITICAL_STOCK_NUMBER")) ? 50 : cursor.getInt(cursor.getColumnIndex("CRITICAL_STOCK_NUMBER"));
                String unitTypeName = cursor.getString(cursor.getColumnIndex("UNIT_TYPE_NAME"));
                Product product = new Product(productId, productName, price, categoryId, categoryName, enabled, printable,stockNumber,barcode,purchasePrice,critical_stock_no,unitTypeName,imgMeal, stockAlert);
                productList.add(product);
            }
        }catch (Throwable e) {
            log.error("db error. getProductList: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if(cursor!=null)
                cursor.close();
        }
        return productList;
    }

    /**
     * Returns at most count products of the category whose ID is greater than start. For example,
     * start 40 and count 10 give up to 10 such rows. The query has no ORDER BY, so which rows make
     * up a page follows the order SQLite returns them in. A count of 0 or less gives an empty
     * list. The category name comes from the service, even though the join already selects
     * CATEGORY_NAME.
     */
    public List<Product> getProductList(int start,int count,int categoryId) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<Product> productList = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT A.ID, A.PRODUCT_NAME, A.PRICE, B.CATEGORY_NAME, A.CATEGORY_ID, A.ENABLED, A.PRINTABLE, A.STOCK_NUMBER, A.BARCODE, A.PURCHASE_PRICE, A.CRITICAL_STOCK_NUMBER," +
                "A.UNIT_TYPE_NAME, A.IMAGE_DATA ,A.STOCK_ALERT FROM PRODUCTS A INNER JOIN PRODUCT_CATEGORY B ON A.CATEGORY_ID=B.ID WHERE " +
                "B.ID=? AND A.ID > ? "
                , new String[]{String.valueOf(categoryId),String.valueOf(start)})) {
            // moveToNext runs before the size check, so once the list is full the cursor steps one
            // row further before the loop ends. That extra row is never read.
            while (cursor.moveToNext() && productList.size() <= (count - 1)) {
                int productId = cursor.getInt(cursor.getColumnIndex("ID"));
                String productName = cursor.getString(cursor.getColumnIndex("PRODUCT_NAME"));
                double price = cursor.getDouble(cursor.getColumnIndex("PRICE")) / 100.0;
                int enabled = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                byte[] imgMeal = cursor.getBlob(cursor.getColumnIndex("IMAGE_DATA"));
                int stockAlert = cursor.getInt(cursor.getColumnIndex("STOCK_ALERT"));
                Integer stockNumber = cursor.isNull(cursor.getColumnIndex("STOCK_NUMBER")) ? null : cursor.getInt(cursor.getColumnIndex("STOCK_NUMBER"));
                String barcode = cursor.isNull(cursor.getColumnIndex("BARCODE")) ? null : cursor.getString(cursor.getColumnIndex("BARCODE"));
                double purchasePrice = cursor.isNull(cursor.getColumnIndex("PURCHASE_PRICE")) ? 0 : cursor.getDouble(cursor.getColumnIndex("PURCHASE_PRICE"));
                int critical_stock_no = cursor.isNull(cursor.getColumnIndex("CRITICAL_STOCK_NUMBER")) ? 50 : cursor.getInt(cursor.getColumnIndex("CRITICAL_STOCK_NUMBER"));
                String unitTypeName = cursor.getString(cursor.getColumnIndex("UNIT_TYPE_NAME"));
                // getName is called with the same categoryId for every row, so a page of 10 makes
                // 10 identical lookups.
                String mealCategoryName = this.productCategoryService.getName(categoryId);
                Product product = new Product(productId, productName, price, categoryId, mealCategoryName, enabled, printable, stockNumber, barcode, purchasePrice, critical_stock_no,unitTypeName,imgMeal, stockAlert);
                productList.add(product);
            }
        } catch (Throwable e) {
            log.error("db error. getProductList: " + Util.getErrorMsg(e));
            throw e;
        }
        return productList;
    }

    /**
     * Matches PRODUCT_NAME with '=' and returns true when at least one row matches, so a name
     * shared by several products still gives a single true.
     */
    @Override
    public boolean isExists(String productName) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try {
            return DatabaseUtils.queryNumEntries(db, "PRODUCTS", "PRODUCT_NAME=?", new String[]{productName}) > 0;
        } catch (Throwable e) {
            log.error("db error. isExists: " + Util.getErrorMsg(e));
            throw e;
        }
    }
}
