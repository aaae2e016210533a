package com.galnerex.dao;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.User;
import com.galnerex.service.SettingsService;
import com.galnerex.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderDaoImpl implements OrderDao {
    public static final Logger log = LoggerFactory.getLogger(OrderDaoImpl.class);

    public SettingsService settingsService;

    /**
     * Synchronized so that two callers on this instance cannot read the same stored value and hand
     * out the same id. The returned value is the one written back. For example, stored "41"
     * returns 42 and stores "42".
     */
    public final synchronized int getNewOrderServiceId(){
        int orderServiceId = 0;

        try {
            String strOrderServiceId = this.settingsService.getValue("ORDER_SERVICE_ID");

            // When no ORDER_SERVICE_ID setting exists yet, the counter is seeded from the larger
            // of getMaxOrderServiceId(-1) and getMaxOrderServiceId(0).
            if(strOrderServiceId == null) {
                int orderServiceId0 = getMaxOrderServiceId(-1);
                int orderServiceId1 = getMaxOrderServiceId(0);

                if(orderServiceId0 > orderServiceId1){
                    orderServiceId = orderServiceId0;
                }else{
                    orderServiceId = orderServiceId1;
                }
            }else {
                // A non-numeric stored value throws NumberFormatException, which the catch below
                // turns into a return of 0.
                orderServiceId = Integer.valueOf(strOrderServiceId).intValue();
            }

            orderServiceId++;

            this.settingsService.insertOrUpdate("ORDER_SERVICE_ID", String.valueOf(orderServiceId));
        }catch (Throwable e){
            log.error("db error. getNewOrderId: " + Util.getErrorMsg(e));
        }

        return orderServiceId;
    }

    /**
     * Returns a new, empty Order rather than null when no row has this ID. If several rows match,
     * the last one wins.
     */
    @Override
    public Order getOrder(long orderId) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Order order = new Order();
        Cursor cursor;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getDefault());

        cursor = db.rawQuery("SELECT " +
                "ID, USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE" +
                " FROM ORDERS" +
                " WHERE ID=?", new String[]{String.valueOf(orderId)});
        int userId = 0, orderState=0, totalAmount = 0, orderType = 0;
        String userNote = null, ipAddress = null, created = null, completed = null, discountReference = null;
        Integer discountPercentage = null, discountAmount = null;

        while (cursor.moveToNext()) {
            userId = cursor.getInt(cursor.getColumnIndex("USER_ID"));
            created = cursor.getString(cursor.getColumnIndex("CREATED"));
            completed = cursor.getString(cursor.getColumnIndex("COMPLETED"));
            ipAddress = cursor.getString(cursor.getColumnIndex("IP_ADDRESS"));
            userNote = cursor.getString(cursor.getColumnIndex("USER_NOTE"));
            orderState = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));
            // TOTAL_AMOUNT is kept as the stored integer here, while getOrderList divides it by
            // 100. For example, 1250 stays 1250 here but becomes 12.5 there.
            totalAmount = cursor.getInt(cursor.getColumnIndex("TOTAL_AMOUNT"));
            if (!cursor.isNull(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"))) {
                discountPercentage = cursor.getInt(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"));
            }
            if (!cursor.isNull(cursor.getColumnIndex("DISCOUNT_AMOUNT"))) {
                discountAmount = cursor.getInt(cursor.getColumnIndex("DISCOUNT_AMOUNT"));
            }
            discountReference = cursor.getString(cursor.getColumnIndex("DISCOUNT_REFERENCE"));
            orderType = cursor.getInt(cursor.getColumnIndex("ORDER_TYPE"));

            order.id = orderId;
            order.userId = userId;
            order.userNote = userNote;
            order.localIPAddress = ipAddress;
            order.stateId = orderState;
            order.totalAmount = totalAmount;

            // A discount is attached only with a non-empty reference and at least one positive
            // value. A null amount becomes 0, but a null percentage is passed on as null.
            if(discountReference != null && discountReference.length() > 0 &&
                    ((discountPercentage != null && discountPercentage > 0) || (discountAmount != null && discountAmount > 0))) {
                Order.Discount discount = new Order.Discount(discountAmount == null ? 0 : discountAmount,
                        discountPercentage,
                        discountReference);
                order.discount = discount;
            }

            // CREATED is parsed without a null check, so every matching row must have it.
            // COMPLETED may be null.
            order.created = df.parse(created);
            order.completed = completed == null ? null : df.parse(completed);
            order.orderType = orderType;
        }

        return order;
    }

    @Override
    public Customer.Order_Customer getOrderCustomer(int orderId) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getDefault());

        try {
            Cursor cursor = null;
            Customer.Order_Customer order_customer = null;

            try {
                cursor = db.rawQuery("SELECT " +
                        "ID, ORDER_ID, CUSTOMER_ID, ORDER_AMOUNT, POINT, POINT_TYPE, DATE" +
                        " FROM ORDER_CUSTOMER" +
                        " WHERE ORDER_ID=?", new String[]{String.valueOf(orderId)});

                int id = 0, customerId = 0,  pointType=0;
                double orderAmount = 0.0, point = 0.0;
                String date = null;

                while (cursor.moveToNext()) {
                    id = cursor.getInt(cursor.getColumnIndex("ID"));
                    customerId = cursor.getInt(cursor.getColumnIndex("CUSTOMER_ID"));
                    orderAmount = cursor.getDouble(cursor.getColumnIndex("ORDER_AMOUNT"));
                    point = cursor.getDouble(cursor.getColumnIndex("POINT"));
                    pointType = cursor.getInt(cursor.getColumnIndex("POINT_TYPE"));
                    date = cursor.getString(cursor.getColumnIndex("DATE"));

                    // The constructor takes customerId before orderId, the reverse of the column
                    // order in the query.
                    order_customer = new Customer.Order_Customer(id, customerId, orderId, orderAmount, point, pointType, df.parse(date));
                }

            } catch (Throwable e) {
                throw e;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return order_customer;

        } catch (Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
    }

    @Override
    public List<Customer.Order_Customer> getOrderCustomerList() throws ParseException {
        // Initialize
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getDefault());
        List<Customer.Order_Customer> result = new ArrayList<>();

        try {
            cursor = db.rawQuery("SELECT " +
                    "ID, ORDER_ID, CUSTOMER_ID, ORDER_AMOUNT, POINT, POINT_TYPE, DATE" +
                    " FROM ORDER_CUSTOMER", null);

            // Add order customer objects to the list
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                int orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int customerId = cursor.getInt(cursor.getColumnIndex("CUSTOMER_ID"));
                double orderAmount = cursor.getDouble(cursor.getColumnIndex("ORDER_AMOUNT"));
                double point = cursor.getDouble(cursor.getColumnIndex("POINT"));
                int pointType = cursor.getInt(cursor.getColumnIndex("POINT_TYPE"));
                String date = cursor.getString(cursor.getColumnIndex("DATE"));

                // The constructor takes customerId before orderId, as in getOrderCustomer.
                result.add(new Customer.Order_Customer(id, customerId, orderId, orderAmount, point, pointType, df.parse(date)));
            }
        } catch (Throwable e) {
            // Log error message and throw exception
            log.error("db error. getOrderCustomerList: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            // Close cursor
            if (cursor != null) {
                cursor.close();
            }
        }
        // Return result
        return result;
    }

    @Override
    public List<Order.EditHistory> getOrderEditHistoryList(Order order) throws Throwable {

        List<Order.EditHistory> editHistoryList = new ArrayList<>();
        Cursor cursor;

        SQLiteDatabase d = AppData.dbHelper.getWritableDatabase();
        cursor = d.rawQuery("SELECT USER_ID, ACTION_ID, DETAIL, COMPLETED" +
                " FROM ORDER_EDIT_HISTORY" +
                " WHERE ORDER_ID='" + order.id + "'", null);

        while (cursor.moveToNext()) {
            // A new SimpleDateFormat already uses the default time zone, so this matches the
            // explicitly zoned formats in the other readers.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            int userId = cursor.getInt(cursor.getColumnIndex("USER_ID"));
            int actionId = cursor.getInt(cursor.getColumnIndex("ACTION_ID"));
            int detail = cursor.getInt(cursor.getColumnIndex("DETAIL"));
            // COMPLETED must be non-null and in the yyyy-MM-dd HH:mm:ss form, or the parse throws
            // and no list is returned.
            Date completed = dateFormat.parse(cursor.getString(cursor.getColumnIndex("COMPLETED")));

            Order.EditHistory editHistory = new Order.EditHistory(order.id, userId, actionId, detail, completed);
            editHistoryList.add(editHistory);
        }

        return editHistoryList;
    }

    @Override
    public List<Employee.Order_Employee> getOrderEmployeeList() {
        // Initialize
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getDefault());
        List<Employee.Order_Employee> result = new ArrayList<>();

        try {
            cursor = db.rawQuery("SELECT " +
                    "ID, ORDER_ID, EMPLOYEE_ID , ORDER_SERVICE_ID , SERVICE_ID" +
                    " FROM ORDER_EMPLOYEE", null);

            // Add order employee objects to the list
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                int orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int employeeId = cursor.getInt(cursor.getColumnIndex("EMPLOYEE_ID"));
                int orderServiceId = cursor.getInt(cursor.getColumnIndex("ORDER_SERVICE_ID"));
                int serviceId = cursor.getInt(cursor.getColumnIndex("SERVICE_ID"));

                // The constructor takes employeeId before orderId, the reverse of the column order
                // in the query.
                result.add(new Employee.Order_Employee(id, employeeId, orderId, orderServiceId, serviceId));
            }
        } catch (Throwable e) {
            // Log error message and throw exception
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            // Close cursor
            if (cursor != null) {
                cursor.close();
            }
        }

        // Return result
        return result;
    }

    @Override
    public List<Order> getOrderList(Date beginDate, Date endDate) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursorOrders = null;
        Cursor cursorOrderDetail;
        Cursor cursorOrderPayment;
        String query;
        SimpleDateFormat df;

        long lastOrderId = 0;
        String created, completed, discountReference, userNote, ipAddress, userName;
        int orderId = 0, userId = 0, stateId, discountPercentage = 0, orderType = 0;
        double totalAmount = 0.0, discountAmount = 0.0;

        Order order = null;
        User user;
        List<Order> orders = new ArrayList<>();

        try {
            query = "SELECT ID, USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE " +
                    "FROM ORDERS ";

            if(beginDate != null || endDate != null){
                query += " WHERE ";

                if(beginDate != null){
                    query += " CREATED >= '" + Util.toString(beginDate) + "'";
                }

                if(endDate != null){
                    if(beginDate != null) {
                        query += " AND ";
                    }
                    query += " (CREATED <= '" + Util.toString(endDate) + "') ";
                }
            }

            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getDefault());

            cursorOrders = db.rawQuery(query, null);

            while (cursorOrders.moveToNext()) {
                orderId = cursorOrders.getInt(cursorOrders.getColumnIndex("ID"));

                // rows repeating the previous order id are skipped
                if (orderId != lastOrderId) {
                    order = new Order();
                    user = new User();

                    userNote = cursorOrders.getString(cursorOrders.getColumnIndex("USER_NOTE"));
                    created = cursorOrders.getString(cursorOrders.getColumnIndex("CREATED"));
                    completed = cursorOrders.getString(cursorOrders.getColumnIndex("COMPLETED"));
                    ipAddress = cursorOrders.getString(cursorOrders.getColumnIndex("IP_ADDRESS"));
                    userId = cursorOrders.getInt(cursorOrders.getColumnIndex("USER_ID"));
                    user.id = userId;
                    stateId = cursorOrders.getInt(cursorOrders.getColumnIndex("ORDER_STATE"));
                    totalAmount = cursorOrders.getDouble(cursorOrders.getColumnIndex("TOTAL_AMOUNT"));
                    // Stored amounts are in hundredths. For example, 1250 becomes 12.5, and
                    // payments below are scaled the same way.
                    totalAmount = totalAmount / 100.0;
                    // A NULL DISCOUNT_PERCENTAGE or DISCOUNT_AMOUNT reads as 0 here, so it never
                    // qualifies for a discount on its own.
                    discountPercentage = cursorOrders.getInt(cursorOrders.getColumnIndex("DISCOUNT_PERCENTAGE"));
                    discountAmount = cursorOrders.getDouble(cursorOrders.getColumnIndex("DISCOUNT_AMOUNT"));
                    discountAmount = discountAmount / 100;
                    discountReference = cursorOrders.getString(cursorOrders.getColumnIndex("DISCOUNT_REFERENCE"));
                    orderType = cursorOrders.getInt(cursorOrders.getColumnIndex("ORDER_TYPE"));

                    order.id = orderId;
                    order.user = user;
                    order.userNote = userNote;
                    order.localIPAddress = ipAddress;
                    order.stateId = stateId;
                    order.totalAmount = totalAmount;
                    order.orderType = orderType;

                    if(discountReference != null && discountReference.length() > 0 &&
                            (discountPercentage > 0 || discountAmount > 0)) {
                        Order.Discount discount = new Order.Discount(discountAmount, discountPercentage, discountReference);
                        order.discount = discount;
                    }

                    // Unlike getOrder, a null CREATED is accepted here and leaves order.created
                    // null.
                    order.created = created == null ? null : df.parse(created);
                    order.completed = completed == null ? null : df.parse(completed);

                    //get payment types
                    query = "SELECT PAYMENT_TYPE, PAYMENT_AMOUNT, USER_NAME FROM ORDER_PAYMENT WHERE ORDER_ID='" + orderId + "'";
                    cursorOrderPayment = null;

                    try {
                        //get edit history
                        cursorOrderDetail = db.rawQuery("SELECT ORDER_ID, USER_ID, ACTION_ID, DETAIL, COMPLETED FROM ORDER_EDIT_HISTORY WHERE ORDER_ID='"
                                + orderId + "' ORDER BY ID", null);

                        while (cursorOrderDetail.moveToNext()) {
                            Date historyCompleted = df.parse(cursorOrderDetail.getString(cursorOrderDetail.getColumnIndex("COMPLETED")));
                            Order.EditHistory editHistory = new Order.EditHistory(cursorOrderDetail.getLong(cursorOrderDetail.getColumnIndex("ORDER_ID")),
                                    cursorOrderDetail.getInt(cursorOrderDetail.getColumnIndex("USER_ID")),
                                    cursorOrderDetail.getInt(cursorOrderDetail.getColumnIndex("ACTION_ID")),
                                    cursorOrderDetail.getInt(cursorOrderDetail.getColumnIndex("DETAIL")), historyCompleted);
                            order.editHistoryList.add(editHistory);
                        }

                        cursorOrderDetail.close();

                        cursorOrderPayment = db.rawQuery(query, null);

                        while (cursorOrderPayment.moveToNext()) {
                            int paymentType = cursorOrderPayment.getInt(cursorOrderPayment.getColumnIndex("PAYMENT_TYPE"));
                            double paymentAmount = cursorOrderPayment.getDouble(cursorOrderPayment.getColumnIndex("PAYMENT_AMOUNT"));

                            paymentAmount = paymentAmount / 100;

                            userName = cursorOrderPayment.getString(cursorOrderPayment.getColumnIndex("USER_NAME"));

                            Order.Payment payment = new Order.Payment(paymentAmount, paymentType, false, userName);
                            order.paymentList.add(payment);
                        }
                    } catch (Throwable e) {
                        log.error("db error. getOrderList: " + Util.getErrorMsg(e));
                        // The payment cursor is closed here only when the failure happens after it
                        // was opened. The exception then ends the whole listing.
                        if (cursorOrderPayment != null) {
                            cursorOrderPayment.close();
                        }
                        throw e;
                    }

                    // This is the normal-path close of the payment cursor. It runs only when the
                    // try above completed without an exception.
                    cursorOrderPayment.close();

                    orders.add(order);
                }

                // Updated for every row, including skipped ones, so a run of equal IDs yields a
                // single order.
                lastOrderId = orderId;
            }

        } catch (Throwable e) {
            log.error("db error. getOrderList2: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if (cursorOrders != null) {
                cursorOrders.close();
            }
        }

        return orders;
    }

}
