package com.galnerex.dao;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Customer;
import com.galnerex.model.Order;
import com.galnerex.model.User;
import com.galnerex.util.Util;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads orders and their related rows from the SQLite database held by AppData.dbHelper. No method
 * here writes, though each opens the database through getWritableDatabase.
 */
public class OrderDaoImpl  implements OrderDao {

    public static final Logger log = LoggerFactory.getLogger(OrderDaoImpl.class);

    @Override
    public List<Order> getOrderListArchive(Date startDate, Date endDate) throws Throwable {

        long id;
        long id2;

        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<Order> orderList = new ArrayList<>();

        long oldDataID = 0;
        Order currentOrder = null;

        try {
            String sql =
                    "SELECT ID, ORDER_ID ,USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE FROM ARCHIVE_ORDERS ";


            // With no bounds the query has no WHERE clause and returns every archived order. Both
            // bounds are inclusive.
            if (startDate != null || endDate != null) {
                sql = "SELECT ID, ORDER_ID ,USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE FROM ARCHIVE_ORDERS ";

                sql += " WHERE ";
                if (startDate != null) {
                    // CREATED is compared as text, so the bounds only match as intended if
                    // Util.toString writes the same layout as the stored values.
                    sql += " CREATED >= '"+ Util.toString(startDate)+"'";
                }
                if (endDate != null) {
                        if (startDate != null) sql += " AND ";
                    sql += " (CREATED <= '"+Util.toString(endDate)+"') ";
                }
            }

            // A fresh SimpleDateFormat is made per call because instances are not thread-safe. The
            // pattern must match how CREATED and COMPLETED are stored, and values are read in the
            // device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getDefault());
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                id2 = cursor.getInt(cursor.getColumnIndex("ID"));
                // Only consecutive rows with the same ID are merged, so duplicates that are not
                // adjacent each produce their own Order. Because oldDataID starts at 0, a first
                // row whose ID is 0 is also skipped.
                if (id2 != oldDataID) {
                    currentOrder = new Order();
                    User user = new User();

                    id = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                    String userNote = cursor.getString(cursor.getColumnIndex("USER_NOTE"));
                    String crt = cursor.getString(cursor.getColumnIndex("CREATED"));
                    String cmp = cursor.getString(cursor.getColumnIndex("COMPLETED"));
                    String ip = cursor.getString(cursor.getColumnIndex("IP_ADDRESS"));
                    user.id = cursor.getInt(cursor.getColumnIndex("USER_ID"));
                    int stateID = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));
                    // Amounts are stored in hundredths, so a stored 1250 becomes 12.5.
                    double totalAmount = cursor.getDouble(cursor.getColumnIndex("TOTAL_AMOUNT")) / 100;
                    int discountPercentage = cursor.getInt(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"));
                    double discountAmount = cursor.getDouble(cursor.getColumnIndex("DISCOUNT_AMOUNT")) / 100;
                    String ref = cursor.getString(cursor.getColumnIndex("DISCOUNT_REFERENCE"));
                    int orderType = cursor.getInt(cursor.getColumnIndex("ORDER_TYPE"));


                    currentOrder.id = id;
                    currentOrder.user = user;
                    currentOrder.userNote = userNote;
                    currentOrder.localIPAddress = ip;
                    currentOrder.stateId = stateID;
                    currentOrder.totalAmount = totalAmount;
                    currentOrder.orderType = orderType;

                    // A discount is attached only when the reference is non-empty and at least one
                    // of percentage or amount is above zero. Otherwise Order.discount is left as
                    // built by Order.
                    if (ref != null) {
                        if (ref.length() > 0) {
                            if (discountPercentage > 0 || discountAmount > 0) {
                                Order.Discount discount = new Order.Discount(discountAmount, discountPercentage, ref);
                                currentOrder.discount = discount;
                            }
                        }
                    }

                    // Either column may be NULL, which leaves the field null instead of failing
                    // the parse.
                    currentOrder.created = crt == null ? null : sdf.parse(crt);
                    currentOrder.completed = cmp == null ? null : sdf.parse(cmp);


                }

                // Rows with the same ID as the previous one are skipped.
                if (id2 == oldDataID) {
                    continue;
                }

                // Payments and edit history are looked up by this row's ID, not by the ORDER_ID
                // value stored in currentOrder.id.
                long oid = id2;

                String sql2 = "SELECT PAYMENT_TYPE, PAYMENT_AMOUNT, USER_NAME" +
                        " FROM ARCHIVE_ORDER_PAYMENT" +
                        " WHERE ORDER_ID='" + oid + "'";


                // ORDER BY ID keeps editHistoryList in the order the rows were inserted.
                String sql3 = "SELECT ORDER_ID, USER_ID, ACTION_ID, DETAIL, COMPLETED" +
                        " FROM ORDER_EDIT_HISTORY" +
                        " WHERE ORDER_ID='" + oid + "'" +
                        " ORDER BY ID";

                Cursor paymentCursor = null;
                Cursor cursorEH = null;
                try {
                    cursorEH = db.rawQuery(sql3, null);
                    while (cursorEH.moveToNext()) {
                        // Every history row needs a non-null COMPLETED; a null or badly formatted
                        // value stops the whole call.
                        Date completed = sdf.parse(cursorEH.getString(cursorEH.getColumnIndex("COMPLETED")));
                        Order.EditHistory eh = new Order.EditHistory(
                                cursorEH.getLong(cursorEH.getColumnIndex("ORDER_ID")),
                                cursorEH.getInt(cursorEH.getColumnIndex("USER_ID")),
                                cursorEH.getInt(cursorEH.getColumnIndex("ACTION_ID")),
                                cursorEH.getInt(cursorEH.getColumnIndex("DETAIL")),
                                completed);

                        currentOrder.editHistoryList.add(eh);
                    }
                    cursorEH.close();

                    paymentCursor = db.rawQuery(sql2, null);
                    while (paymentCursor.moveToNext()) {
                        int payment_type = paymentCursor.getInt(paymentCursor.getColumnIndex("PAYMENT_TYPE"));
                        double payment_amount = paymentCursor.getDouble(paymentCursor.getColumnIndex("PAYMENT_AMOUNT")) / 100;
                        String userName = paymentCursor.getString(paymentCursor.getColumnIndex("USER_NAME"));

                        // Archived payments keep the USER_NAME of whoever took them, which the
                        // live ORDER_PAYMENT readers do not select.
                        Order.Payment pmt = new Order.Payment(payment_amount, payment_type, false, userName);
                        currentOrder.paymentList.add(pmt);
                    }
                    paymentCursor.close();

                    // The order is added and oldDataID advanced only after both sub-queries
                    // finish, so any failure rethrows and the caller gets no partial list.
                    orderList.add(currentOrder);
                    oldDataID = id2;
                } catch (Throwable e) {
                    log.error("db error. getOrderList: " + Util.getErrorMsg(e));
                    throw e;
                } finally {
                    if (paymentCursor != null) paymentCursor.close();
                }
            }
        } catch (Throwable e) {
            log.error("db error. getOrderList2: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if (cursor != null) cursor.close();
        }
        return orderList;
    }


    @Override
    public List<Order> getOrderListWithPlate(String plate) {

        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());

        List<Order> orderList = new ArrayList<>();
        List<Customer> customerList = new ArrayList<>();

        try {
            // The join yields one row per matching customer link, so an order linked to two
            // customers with this plate appears twice. The same plate is bound to all three plate
            // columns.
            cursor = db.rawQuery("SELECT A.ID, A.USER_ID, A.CREATED, A.COMPLETED, A.IP_ADDRESS, A.USER_NOTE, A.ORDER_STATE, A.TOTAL_AMOUNT, A.DISCOUNT_PERCENTAGE, A.DISCOUNT_AMOUNT, A.DISCOUNT_REFERENCE, A.ORDER_TYPE" +
                            " FROM ORDERS A" +
                            " INNER JOIN ORDER_CUSTOMER B ON A.ID=B.ORDER_ID" +
                            " INNER JOIN CUSTOMERS C ON B.CUSTOMER_ID=C.ID" +
                            " WHERE C.PLATE=? OR C.PLATE2=? OR C.PLATE3=?",
                    new String[]{plate, plate, plate});

            // Discount values are kept across rows; a NULL column leaves the previous value.
            Integer discount_percentage = null;
            // Integer is used so a column that was never non-NULL can be told apart from zero.
            Integer discount_amount = null;

            while (cursor.moveToNext()) {
                long id = cursor.getInt(cursor.getColumnIndex("ID"));
                int user_id = cursor.getInt(cursor.getColumnIndex("USER_ID"));

                String crt = cursor.getString(cursor.getColumnIndex("CREATED"));
                String cmp = cursor.getString(cursor.getColumnIndex("COMPLETED"));
                String ip = cursor.getString(cursor.getColumnIndex("IP_ADDRESS"));
                String user_note = cursor.getString(cursor.getColumnIndex("USER_NOTE"));

                int stateID = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));
                int total_amount = cursor.getInt(cursor.getColumnIndex("TOTAL_AMOUNT"));

                if (!cursor.isNull(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"))) {
                    discount_percentage = cursor.getInt(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"));
                }
                if(!cursor.isNull(cursor.getColumnIndex("DISCOUNT_AMOUNT"))) {
                    discount_amount = cursor.getInt(cursor.getColumnIndex("DISCOUNT_AMOUNT"));
                }
                String discount_reference = cursor.getString(cursor.getColumnIndex("DISCOUNT_REFERENCE"));
                int order_type = cursor.getInt(cursor.getColumnIndex("ORDER_TYPE"));

                Order o1 = new Order();
                o1.id = id;
                o1.userId = user_id;
                o1.userNote = user_note;
                o1.localIPAddress = ip;
                o1.stateId = stateID;
                o1.totalAmount = total_amount;


                if (discount_reference != null) {
                    if (discount_reference.length() > 0) {
                        if (discount_percentage > 0 || discount_amount > 0) {
                            Order.Discount disc = new Order.Discount(discount_amount, discount_percentage, discount_reference);
                            o1.discount = disc;
                        }
                    }
                }

                // CREATED must be non-null here; only COMPLETED is allowed to be missing.
                o1.created = sdf.parse(crt);
                o1.completed = cmp == null ? null : sdf.parse(cmp);
                o1.orderType = order_type;

                Cursor paymentCursor = null;

                try {
                    paymentCursor = db.rawQuery("SELECT PAYMENT_TYPE, PAYMENT_AMOUNT, USER_NAME" +
                            " FROM ORDER_PAYMENT" +
                            " WHERE ORDER_ID='" + id + "'", null);


                    while (paymentCursor.moveToNext()) {
                        int payment_type = paymentCursor.getInt(paymentCursor.getColumnIndex("PAYMENT_TYPE"));
                        double payment_amount = paymentCursor.getDouble(paymentCursor.getColumnIndex("PAYMENT_AMOUNT")) / 100;

                        Order.Payment pmt = new Order.Payment(id, payment_type, payment_amount);
                        o1.paymentList.add(pmt);
                    }
                    orderList.add(o1);

                } catch (Throwable e) {
                    log.error("db error. getOrderListWithPlate: " + Util.getErrorMsg(e));
                    throw e;
                } finally {
                    if (paymentCursor != null) paymentCursor.close();
                }
            }
        } catch (Throwable e) {
            // Unlike the other readers, this one logs and returns whatever orders were read before
            // the failure instead of throwing. Inner errors are therefore logged twice.
            log.error("db error. getOrderListWithPlate : " + Util.getErrorMsg(e));
        } finally {
            if (cursor != null) cursor.close();
        }
        return orderList;
    }

    @Override
    public List<Order.Payment> getOrderPaymetList(long orderId) throws Throwable {
        List<Order.Payment> paymentList = new ArrayList<>();
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        getOrder(orderId);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT PAYMENT_TYPE, PAYMENT_AMOUNT" +
                    " FROM ORDER_PAYMENT" +
                    " WHERE ORDER_ID=?", new String[]{String.valueOf(orderId)});
            while (cursor.moveToNext()) {
                int payment_type = cursor.getInt(cursor.getColumnIndex("PAYMENT_TYPE"));
                int payment_amount = cursor.getInt(cursor.getColumnIndex("PAYMENT_AMOUNT"));
                Order.Payment pmt = new Order.Payment(orderId, payment_type, payment_amount);
                paymentList.add(pmt);
            }

        } catch (Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if (cursor != null) cursor.close();
        }
        return paymentList;
    }

    @Override
    public List<Order.OrderProduct> getOrderProductList() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<Order.OrderProduct> orderProductList = new ArrayList<>();
        // Reads every row of ORDER_PRODUCT with no filter. Try-with-resources closes the cursor on
        // both normal exit and failure.
        try (Cursor cursor = db.rawQuery("SELECT ID, ORDER_ID, PRODUCT_ID, QUANTITY, INSERTED_QUANTITY, PREVIOUS_QUANTITY, ORDER_COMPLETED, PRINTABLE ,POSITION ,PROFIT" +
                " FROM ORDER_PRODUCT", null)) {
            while (cursor.moveToNext()) {
                long ID = cursor.getLong(cursor.getColumnIndex("ID"));
                int ORDER_ID = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int PRODUCT_ID = cursor.getInt(cursor.getColumnIndex("PRODUCT_ID"));
                int QUANTITY = cursor.getInt(cursor.getColumnIndex("QUANTITY"));
                int INSERTED_QUANTITY = cursor.getInt(cursor.getColumnIndex("INSERTED_QUANTITY"));
                int PREVIOUS_QUANTITY = cursor.getInt(cursor.getColumnIndex("PREVIOUS_QUANTITY"));
                String ORDER_COMPLETED = cursor.getString(cursor.getColumnIndex("ORDER_COMPLETED"));
                int PRINTABLE = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                int POSITION = cursor.getInt(cursor.getColumnIndex("POSITION"));
                double PROFIT = cursor.getInt(cursor.getColumnIndex("PROFIT"));

                Order.OrderProduct orderProduct = new Order.OrderProduct(ID, ORDER_ID, PRODUCT_ID, QUANTITY, INSERTED_QUANTITY, PREVIOUS_QUANTITY, ORDER_COMPLETED, PRINTABLE, POSITION ,PROFIT);
                orderProductList.add(orderProduct);
            }
        } catch (Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            // Rethrowing compiles without a throws clause because the try body can only throw
            // unchecked exceptions.
            throw e;
        }
        return orderProductList;
    }

    @Override
    public List<Order.OrderProductProperty> getOrderProductPropertyList() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<Order.OrderProductProperty> orderProductPropertyList = new ArrayList<>();
        // Reads every row of ORDER_PRODUCT_PROPERTY. Column names such as PROP_QUANTITIY must stay
        // spelled exactly as in the table, or getColumnIndex returns -1.
        try (Cursor cursor = db.rawQuery("SELECT ID, ORDER_ID, ORDER_PRODUCT_ID, PRODUCT_ID, PROP_NAME, PROP_QUANTITIY, PROP_PRICEABLE, PROP_PRICE, POSITION" +
                " FROM ORDER_PRODUCT_PROPERTY", null)) {
            while (cursor.moveToNext()) {
                int ORDER_ID = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int ORDER_PRODUCT_ID = cursor.getInt(cursor.getColumnIndex("ORDER_PRODUCT_ID"));
                int PRODUCT_ID = cursor.getInt(cursor.getColumnIndex("PRODUCT_ID"));
                String PROP_NAME = cursor.getString(cursor.getColumnIndex("PROP_NAME"));
                int PROP_QUANTITIY = cursor.getInt(cursor.getColumnIndex("PROP_QUANTITIY"));
                int PROP_PRICEABLE = cursor.getInt(cursor.getColumnIndex("PROP_PRICEABLE"));
                double PROP_PRICE = cursor.getDouble(cursor.getColumnIndex("PROP_PRICE"));
                int POSITION = cursor.getInt(cursor.getColumnIndex("POSITION"));

                Order.OrderProductProperty orderProductProperty = new Order.OrderProductProperty(ORDER_ID, ORDER_PRODUCT_ID, PRODUCT_ID, PROP_NAME, PROP_QUANTITIY, PROP_PRICEABLE, PROP_PRICE, POSITION);
                orderProductPropertyList.add(orderProductProperty);
            }
        } catch (Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        return orderProductPropertyList;
    }

    @Override
    public List<Customer.Rezervation> getOrderRezervationList() throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        List<Customer.Rezervation> orderRezervationList = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT ID, CUSTOMER_ID, ORDER_ID , DATE, NOTE , NOTIFY" +
                " FROM REZERVATION", null)) {
            while (cursor.moveToNext()) {
                int ID = cursor.getInt(cursor.getColumnIndex("ID"));
                int CUSTOMER_ID = cursor.getInt(cursor.getColumnIndex("CUSTOMER_ID"));
                int ORDER_ID = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                String DATE = cursor.getString(cursor.getColumnIndex("DATE"));
                String NOTE = cursor.getString(cursor.getColumnIndex("NOTE"));
                int NOTIFY = cursor.getInt(cursor.getColumnIndex("NOTIFY"));

                Customer.Rezervation orderRezervation = new Customer.Rezervation(ID, CUSTOMER_ID, ORDER_ID, sdf.parse(DATE), NOTE, NOTIFY);
                orderRezervationList.add(orderRezervation);
            }
        } catch (Throwable e) {
            log.error("db error. getOrderServiceFieldList: " + Util.getErrorMsg(e));
            throw e;
        }
        return orderRezervationList;
    }

}
