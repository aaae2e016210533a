/*
 * Reads and writes gift rows in the GIFTS table through the shared writable database from
 * AppData.dbHelper. Both reads bind their filters as text parameters, build one Gift per row and
 * return an empty list when nothing matches. Every method logs a database failure and rethrows it
 * to the caller.
 */
package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Gift;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GiftDaoImpl implements GiftDao {

    public static final Logger log = LoggerFactory.getLogger(GiftDaoImpl.class);

    @Override
    public List<Gift> getGiftList(int orderId){
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        String sql ="SELECT ID, ORDER_ID, GIFTED_ID ,TYPE , COUNT FROM GIFTS WHERE ORDER_ID=?";

        List<Gift> giftList= new ArrayList<>();
        // try-with-resources closes the cursor on normal exit and on exception. For example,
        // orderId 42 is bound as the string "42" for ORDER_ID=?.
        try (Cursor c = db.rawQuery(sql, new String[]{String.valueOf(orderId)})) {
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex("ID"));
                int giftedId = c.getInt(c.getColumnIndex("GIFTED_ID"));
                int type = c.getInt(c.getColumnIndex("TYPE"));
                int count = c.getInt(c.getColumnIndex("COUNT"));

                // ORDER_ID is selected but not read back; the Gift gets the orderId argument
                // instead, which equals the column for every matched row.
                Gift gift = new Gift(id,orderId,giftedId,type,count);
                giftList.add(gift);
            }
        }catch (Throwable t){
            log.error("db error. getGiftList: ",t);
            // Rethrown after logging, so the caller sees the failure instead of a partial list.
            throw t;
        }

        return giftList;
    }

    @Override
    public List<Gift> getGiftListWithType(int orderId,int type){
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        String sql ="SELECT ID, ORDER_ID, GIFTED_ID ,TYPE , COUNT FROM GIFTS WHERE ORDER_ID=? AND TYPE =?";

        List<Gift> giftList = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, new String[]{String.valueOf(orderId), String.valueOf(type)})) {
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndex("ID"));
                int giftedId = c.getInt(c.getColumnIndex("GIFTED_ID"));
                int count = c.getInt(c.getColumnIndex("COUNT"));

                // TYPE is not read from the cursor: the type argument is used, and the WHERE
                // clause makes every returned row equal to it.
                Gift gift = new Gift(id,orderId,giftedId,type,count);
                giftList.add(gift);
            }
        }catch (Throwable t){
            log.error("db error. getGiftListWithType: ",t);
            throw t;
        }

        return giftList;
    }

    @Override
    public void insert(Gift gift){
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        String tableName = "GIFTS";
        ContentValues cv = new ContentValues();

        try{
            cv.clear();
            cv.put("ORDER_ID", gift.orderId);
            cv.put("GIFTED_ID",gift.giftedId);
            cv.put("TYPE",gift.type);
            cv.put("COUNT",gift.count);

            // ID is not put, so the table supplies it. insertOrThrow raises an exception on
            // failure instead of returning -1, and the catch logs and rethrows it.
            db.insertOrThrow(tableName, null, cv);

        }catch (Throwable t){
            log.error("db error. insert: ",t);
            throw t;
        }
    }
}
