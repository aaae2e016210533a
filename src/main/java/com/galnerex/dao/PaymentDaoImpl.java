/*
 * Stores payment-history and debt rows in the PAYMENT_HISTORY and DEBT tables, using the shared
 * writable database from AppData.dbHelper. The dateFormat field writes payment dates as
 * "yyyy-MM-dd HH:mm:ss" text. A local formatter with the same pattern in the default time zone
 * parses them back, so a round trip keeps the same wall-clock time. Debt dates stay strings
 * throughout. Writes log and rethrow any failure. The two list reads log it and return whatever
 * rows they had read before it.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.DebtModel;
import com.galnerex.model.FirebaseModelPayment;
import com.galnerex.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaymentDaoImpl implements PaymentDao {


    public static final Logger log = LoggerFactory.getLogger(PaymentDaoImpl.class);

    /**
     * Used only by insert and update. It keeps the default time zone, which matches the zone
     * getPaymentList parses with.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public List<FirebaseModelPayment> getPaymentList() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        final String query = "SELECT ID,NAME,PURCHASE_DATE,EXPIRE_DATE,ORDERNO ,ACTIVE ,PAID_PRICE ,TYPE , STATUS , REFRESHED_COUNT FROM PAYMENT_HISTORY";
        // A new formatter is made per call, with the zone set explicitly to the default so parsing
        // matches how dateFormat wrote the text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getDefault());
        List<FirebaseModelPayment> paymentList= new ArrayList<>();
        try (Cursor c = db.rawQuery(query, null)) {
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex("ID"));
                String purchaseDateStr = c.getString(c.getColumnIndex("PURCHASE_DATE"));
                Date purchaseDate = null;
                // A NULL column stays a null Date, so parse is reached only with text; text that
                // does not match the pattern throws and lands in the catch.
                if(purchaseDateStr != null){
                    purchaseDate = format.parse(purchaseDateStr);
                }

                String expireDateStr = c.getString(c.getColumnIndex("EXPIRE_DATE"));
                Date expireDate=null;
                if(expireDateStr != null){
                    expireDate = format.parse(expireDateStr);
                }

                // Column names differ from the model fields: NAME holds packageName, EXPIRE_DATE
                // holds endDate, ORDERNO holds virtualPosOrderId and REFRESHED_COUNT holds
                // refreshedMonths.
                FirebaseModelPayment firebaseModelPayment = new FirebaseModelPayment(
                        id,
                        c.getString(c.getColumnIndex("NAME")),
                        purchaseDate,
                        expireDate,
                        c.getString(c.getColumnIndex("ORDERNO")), //virtualPosOrderId
                        c.getInt(c.getColumnIndex("ACTIVE")), //active
                        c.getDouble(c.getColumnIndex("PAID_PRICE")),
                        c.getInt(c.getColumnIndex("TYPE")),
                        c.getString(c.getColumnIndex("STATUS")),
                        c.getInt(c.getColumnIndex("REFRESHED_COUNT")));
                paymentList.add(firebaseModelPayment);
            }
        }catch (Throwable t){
            log.error("db error. getServiceName: "+ Util.getErrorMsg(t));
            t.getStackTrace();
        }

        return paymentList;
    }

    @Override
    public void insert(FirebaseModelPayment firebaseModelPayment) {
        final String tableName="PAYMENT_HISTORY";
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        try{
            cv.put("NAME",firebaseModelPayment.packageName);
            // A null date is stored as SQL NULL, which getPaymentList maps back to a null Date.
            cv.put("PURCHASE_DATE",firebaseModelPayment.purchasedDate == null ? null : dateFormat.format(firebaseModelPayment.purchasedDate));
            cv.put("EXPIRE_DATE",firebaseModelPayment.endDate == null ? null : dateFormat.format(firebaseModelPayment.endDate));
            cv.put("ORDERNO",firebaseModelPayment.virtualPosOrderId);
            cv.put("ACTIVE",firebaseModelPayment.active);
            cv.put("PAID_PRICE",firebaseModelPayment.paidPrice);
            cv.put("TYPE",firebaseModelPayment.type);
            cv.put("STATUS",firebaseModelPayment.status);
            cv.put("REFRESHED_COUNT",firebaseModelPayment.refreshedMonths);
            // ID is not put, so the table supplies it. insertOrThrow raises an exception on
            // failure instead of returning -1, and the catch logs and rethrows it.
            db.insertOrThrow(tableName,null,cv);
        }catch (Throwable t){
            log.error("db error. insert: ", t);
            throw t;
        }
    }

    @Override
    public void update(FirebaseModelPayment firebaseModelPayment) {
        final String tableName="PAYMENT_HISTORY";
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();

        try{
            cv.put("NAME",firebaseModelPayment.packageName);
            cv.put("PURCHASE_DATE",firebaseModelPayment.purchasedDate == null ? null : dateFormat.format(firebaseModelPayment.purchasedDate));
            cv.put("EXPIRE_DATE",firebaseModelPayment.endDate == null ? null : dateFormat.format(firebaseModelPayment.endDate));
            cv.put("ORDERNO",firebaseModelPayment.virtualPosOrderId);
            cv.put("ACTIVE",firebaseModelPayment.active);
            cv.put("PAID_PRICE",firebaseModelPayment.paidPrice);
            cv.put("TYPE",firebaseModelPayment.type);
            cv.put("STATUS",firebaseModelPayment.status);
            cv.put("REFRESHED_COUNT",firebaseModelPayment.refreshedMonths);

            // Matches on ID bound as text and overwrites every column. The returned row count is
            // ignored, so an id with no row changes nothing and raises nothing.
            db.update(tableName, cv, "ID=?",new String[]{Integer.toString(firebaseModelPayment.id)});
        }catch (Throwable t){
            log.error("db error. update: ", t);
            throw t;
        }
    }

    @Override
    public void delete(int id) {
        final String tableName="PAYMENT_HISTORY";
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();

        try{
            // The int id is concatenated into the where clause, so id 7 gives "ID = 7". An id with
            // no row deletes nothing.
            db.delete(tableName,"ID = "+id,null);
        }catch (Throwable t){
            log.error("db error. delete: ", t);
            throw t;
        }
    }

    @Override
    public void insertDebt(DebtModel debtModel) {
        final String tableName="DEBT";
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        try{
            cv.put("AMOUNT",debtModel.amount);
            // Debt dates are put as the model's strings unchanged, unlike payment dates, which go
            // through dateFormat.
            cv.put("START_DATE",debtModel.startDate);
            cv.put("STATE",debtModel.state);
            cv.put("EXPIRE_DATE", debtModel.expireDate);

            db.insertOrThrow(tableName,null,cv);
        }catch (Throwable t){
            log.error("db error. insert: ", t);
            throw t;
        }
    }

    @Override
    public void updateDebt(DebtModel debtModel) {
        final String tableName="DEBT";
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();

        try{
            cv.put("AMOUNT",debtModel.amount);
            cv.put("START_DATE",debtModel.startDate);
            cv.put("STATE",debtModel.state);
            cv.put("EXPIRE_DATE",debtModel.expireDate);

            // The whole row is overwritten by ID. As in update above, a missing id changes
            // nothing.
            db.update(tableName, cv, "ID=?",new String[]{Integer.toString(debtModel.id)});
        }catch (Throwable t){
            log.error("db error. insert: ", t);
            throw t;
        }
    }


    @Override
    public List<DebtModel> getDebtList() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        final String query = "SELECT ID,AMOUNT,START_DATE, STATE , EXPIRE_DATE FROM DEBT";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getDefault());
        List<DebtModel> debtList= new ArrayList<>();
        try (Cursor c = db.rawQuery(query, null)) {
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex("ID"));
                double amount = c.getDouble(c.getColumnIndex("AMOUNT"));
                String startDate = c.getString(c.getColumnIndex("START_DATE"));
                int state = c.getInt(c.getColumnIndex("STATE"));
                String expireDate = c.getString(c.getColumnIndex("EXPIRE_DATE"));

                // The constructor order is id, amount, start, expire, state. This differs from the
                // SELECT, which lists STATE before EXPIRE_DATE.
                DebtModel debtModel = new DebtModel(
                        id,
                        amount,
                        startDate,
                        expireDate,
                        state);
                debtList.add(debtModel);
            }
        }catch (Throwable t){
            log.error("db error. getDebtList: "+ Util.getErrorMsg(t));
            t.getStackTrace();
        }

        return debtList;
    }

}
