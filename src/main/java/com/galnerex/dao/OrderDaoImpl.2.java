package com.galnerex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.service.SettingsService;
import com.galnerex.util.Util;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads live and archived orders from the database held by AppData.dbHelper, and issues sequential
 * order and order-product ids backed by settingsService.
 */
public class OrderDaoImpl implements OrderDao {

    public static final Logger log = LoggerFactory.getLogger(OrderDaoImpl.class);
    public SettingsService settingsService;

	@Override
    public List<Order.OrderServiceProperty> getArchieveOrderServicePropertyList(long orderMealId) {
	    SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();
	    Cursor cursor = null;
        List<Order.OrderServiceProperty> orderServicePropertyList = new ArrayList<> ();
        try {
            cursor = pocketDBWrite
                    .rawQuery("SELECT " +
                                    "ID, " +
                                    "ORDER_ID, " +
                                    "ORDER_SERVICE_ID, " +
                                    "SERVICE_ID, " +
                                    "PROP_NAME, " +
                                    "PROP_QUANTITIY, " +
                                    "PROP_PRICEABLE, " +
                                    "PROP_PRICE, " +
                                    "POSITION " +
                                    "FROM " +
                                    "ARCHIVE_ORDER_SERVICE_PROPERTY " +
                                    "WHERE " +
                                    "ORDER_SERVICE_ID='" + orderMealId + "'"
                            , null);
            while(cursor.moveToNext()){
                long orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int serviceId = cursor.getInt(cursor.getColumnIndex("SERVICE_ID"));
                String propName = cursor.getString(cursor.getColumnIndex("PROP_NAME"));
                int propQuantity = cursor.getInt(cursor.getColumnIndex("PROP_QUANTITIY"));
                int propPriceable = cursor.getInt(cursor.getColumnIndex("PROP_PRICEABLE"));
                double propPrice = cursor.getDouble(cursor.getColumnIndex("PROP_PRICE"));
                int position = cursor.getInt(cursor.getColumnIndex("POSITION"));
                // The row's ORDER_ID is read with getInt and widened to long, while orderMealId is
                // narrowed to int for the constructor. Ids above Integer.MAX_VALUE would wrap.
                orderServicePropertyList.add(new Order.OrderServiceProperty(orderId,(int)orderMealId,serviceId,propName,propQuantity,propPriceable,propPrice,position));
            }
        } catch (Throwable e) {
            // The failure is logged and then rethrown, so callers still see it. The cursor is
            // closed in finally on both paths.
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return orderServicePropertyList;
    }

	//Archive Order
    @Override
    public Order getArchiveOrder(long orderId) throws Throwable {
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();
        // Dates are stored as zone-less local text and are parsed in the device's default zone. A
        // fresh formatter per call keeps parsing free of shared state, since SimpleDateFormat is
        // not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        Order order = new Order();
        Cursor cursor = null;
        cursor = pocketDBWrite
                .rawQuery("SELECT " +
                                "ID, " +
                                "USER_ID, " +
                                "CREATED, " +
                                "COMPLETED, " +
                                "IP_ADDRESS, " +
                                "USER_NOTE, " +
                                "ORDER_STATE, " +
                                "TOTAL_AMOUNT, " +
                                "DISCOUNT_PERCENTAGE, " +
                                "DISCOUNT_AMOUNT, " +
                                "DISCOUNT_REFERENCE, " +
                                "ORDER_TYPE " +
                                "FROM " +
                                "ARCHIVE_ORDERS " +
                                "WHERE " +
                                "ID=?"
                        , new String[]{String.valueOf(orderId)});
        // discount values carry over between rows when a later row has NULL columns
        Integer discountPeercent = null;
        Integer discountAmount = null;
        // Each row overwrites the same Order, so with several rows the last one wins. With no
        // rows, a fresh Order with only default fields is returned.
        while(cursor.moveToNext()){
            int userId = cursor.getInt(cursor.getColumnIndex("USER_ID"));
            String sDate = cursor.getString(cursor.getColumnIndex("CREATED"));
            String sDate_completed = cursor.getString(cursor.getColumnIndex("COMPLETED"));
            String ipAddress = cursor.getString(cursor.getColumnIndex("IP_ADDRESS"));
            String userNote = cursor.getString(cursor.getColumnIndex("USER_NOTE"));
            int orderState = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));
            int totalAmount = cursor.getInt(cursor.getColumnIndex("TOTAL_AMOUNT"));
            if(!cursor.isNull(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"))) {
                discountPeercent = cursor.getInt(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"));
            }
            if(!cursor.isNull(cursor.getColumnIndex("DISCOUNT_AMOUNT"))) {
                discountAmount = cursor.getInt(cursor.getColumnIndex("DISCOUNT_AMOUNT"));
            }

            String discountReference = cursor.getString(cursor.getColumnIndex("DISCOUNT_REFERENCE"));
            int orderType = cursor.getInt(cursor.getColumnIndex("ORDER_TYPE"));

            // The id is taken from the argument, not from the row's ID column.
            order.id = orderId;
            order.userId = userId;
            order.userNote = userNote;
            order.localIPAddress = ipAddress;
            order.stateId = orderState;
            order.totalAmount = totalAmount;

            if (discountReference != null && discountReference.length() > 0 && (discountPeercent > 0 || discountAmount > 0)) {
                order.discount = new Order.Discount(discountAmount, discountPeercent, discountReference);
            }

            // Unlike getMaxOrderDate, a ParseException here propagates to the caller. A NULL
            // COMPLETED leaves completed null.
            order.created = sdf.parse(sDate);
            order.completed = sDate_completed==null ? null: sdf.parse(sDate_completed);
            order.orderType = orderType;
        } // orders loop sonu
        return order;
    }

    @Override
    public Customer.Order_Customer getArchiveOrderCustomer(int orderID) throws Throwable{
	    SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        Customer.Order_Customer order_customer = null;
        try(Cursor cursor = db.rawQuery("SELECT " +
                "ID, " +
                "ORDER_ID, " +
                "CUSTOMER_ID, " +
                "ORDER_AMOUNT, " +
                "POINT, " +
                "POINT_TYPE, " +
                "DATE " +
                "FROM ARCHIVE_ORDER_CUSTOMER " +
                "WHERE ORDER_ID=?",new String[]{String.valueOf(orderID)})){
           // Only the last matching row survives. null is returned when the order has no customer
           // row.
           while(cursor.moveToNext()){
               int id = cursor.getInt(cursor.getColumnIndex("ID"));
               int customerId = cursor.getInt(cursor.getColumnIndex("CUSTOMER_ID"));
               double orderAmount = cursor.getDouble(cursor.getColumnIndex("ORDER_AMOUNT"));
               double point = cursor.getDouble(cursor.getColumnIndex("POINT"));
               int pointType = cursor.getInt(cursor.getColumnIndex("POINT_TYPE"));
               String strDate = cursor.getString(cursor.getColumnIndex("DATE"));
               // A DATE value that fails to parse throws ParseException, which is logged and
               // rethrown by the catch below.
               order_customer = new Customer.Order_Customer(id, customerId, orderID, orderAmount, point, pointType,simpleDateFormat.parse(strDate));
           }
        }catch (Throwable e){
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        return order_customer;
    }
	@Override
    public List<Customer.Order_Customer> getArchiveOrderCustomerList(int orderID) throws Throwable{
	    SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        List<Customer.Order_Customer> order_customerList = new ArrayList<>();
        try(Cursor cursor = db.rawQuery("SELECT " +
                "ID, " +
                "ORDER_ID, " +
                "CUSTOMER_ID, " +
                "ORDER_AMOUNT, " +
                "POINT, " +
                "POINT_TYPE, " +
                "DATE " +
                "FROM ARCHIVE_ORDER_CUSTOMER " +
                "WHERE ORDER_ID=?",new String[]{String.valueOf(orderID)})){
           // Keeps every matching row in cursor order, and returns an empty list when there are
           // none.
           while(cursor.moveToNext()){
               int id = cursor.getInt(cursor.getColumnIndex("ID"));
               int customerId = cursor.getInt(cursor.getColumnIndex("CUSTOMER_ID"));
               double orderAmount = cursor.getDouble(cursor.getColumnIndex("ORDER_AMOUNT"));
               double point = cursor.getDouble(cursor.getColumnIndex("POINT"));
               int pointType = cursor.getInt(cursor.getColumnIndex("POINT_TYPE"));
               String strDate = cursor.getString(cursor.getColumnIndex("DATE"));
               order_customerList.add(new Customer.Order_Customer(id, customerId, orderID, orderAmount, point, pointType,simpleDateFormat.parse(strDate)));
           }
        }catch (Throwable e){
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        return order_customerList;
    }

	@Override
    public List<Employee.Order_Employee> getArchiveOrderEmployeeList(){
	    SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        List<Employee.Order_Employee> orderEmployeeList = new ArrayList<>();
        // No WHERE clause: this returns every archived order-employee row, across all orders.
        try(Cursor cursor = db.rawQuery("SELECT " +
                "ID, " +
                "ORDER_ID, " +
                "EMPLOYEE_ID " +
                ", ORDER_SERVICE_ID " +
                ", SERVICE_ID FROM ARCHIVE_ORDER_EMPLOYEE",null)){
            while(cursor.moveToNext()){
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                int orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int employeeId = cursor.getInt(cursor.getColumnIndex("EMPLOYEE_ID"));
                int orderServiceId = cursor.getInt(cursor.getColumnIndex("ORDER_SERVICE_ID"));
                int serviceId = cursor.getInt(cursor.getColumnIndex("SERVICE_ID"));
                orderEmployeeList.add(new Employee.Order_Employee(id, employeeId, orderId, orderServiceId, serviceId));
            }
        }catch (Throwable e){
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        return orderEmployeeList;
    }

    @Override
    public List<Order.Payment> getArchiveOrderPaymetList(long orderID) throws Throwable{
        List<Order.Payment> paymentList = new ArrayList<> ();
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();
        getOrder(orderID);
        Cursor cursor = null;
        try {
            cursor = pocketDBWrite
                    .rawQuery("SELECT " +
							"PAYMENT_TYPE, " +
							"PAYMENT_AMOUNT " +
							"FROM " +
							"ARCHIVE_ORDER_PAYMENT " +
							"WHERE ORDER_ID=?"
							, new String[]{String.valueOf(orderID)});

            while(cursor.moveToNext()){
				int payType = cursor.getInt(cursor.getColumnIndex("PAYMENT_TYPE"));
				int amount = cursor.getInt(cursor.getColumnIndex("PAYMENT_AMOUNT"));
				Order.Payment payment = new Order.Payment(orderID, payType, amount);
				paymentList.add(payment);
			}
        } catch (Throwable e) {
            log.error("db error. getArchiveOrderPaymetList: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if(cursor != null) cursor.close();
        }
        return paymentList;
    }

    @Override
    public List<Long> getDayEndOrderIdList(){
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();
        List<Long> orderIdList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = pocketDBWrite
                    .rawQuery("SELECT ID , ORDER_STATE FROM ORDERS"
                            ,null);
            // Every ORDERS row is visited. Orders for which the REZERVATION check is false are
            // always included.
            while (cursor.moveToNext()){
                // IDs are read with getInt and widened to long, so values beyond the int range do
                // not survive the read.
                long orderID = cursor.getInt(cursor.getColumnIndex("ID"));
                int state = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));

                if(checkIsDataAlreadyInDBorNot("REZERVATION", orderID, "ORDER_ID", null, null)){ // isRezervationIdeOrder
                    // reservation orders are only taken when their state is neither 2 nor 3
                    if(state != 3 && state != 2){
                        orderIdList.add(orderID);
                    }
                } else{
                    orderIdList.add(orderID);
                }
            }

        } catch (Throwable e) {
            log.error("db error. getDayEndOrderIdList : " + Util.getErrorMsg(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return orderIdList;
    }

    @Override
    public Order getMaxOrderDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        Order order = new Order();
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();

        // Completed timestamps are "yyyy-MM-dd HH:mm:ss" text, so the descending text sort is also
        // newest first. SQLite sorts NULLs lowest, so orders without a completion time come last.
        Cursor cursor = pocketDBWrite.rawQuery("SELECT " +
                "ID, " +
                "USER_ID, " +
                "CREATED, " +
                "COMPLETED, " +
                "IP_ADDRESS, " +
                "USER_NOTE, " +
                "ORDER_STATE, " +
                "TOTAL_AMOUNT, " +
                "DISCOUNT_PERCENTAGE, " +
                "DISCOUNT_AMOUNT, " +
                "DISCOUNT_REFERENCE, " +
                "ORDER_TYPE " +
                "FROM " +
                "ORDERS ORDER BY COMPLETED DESC", null);

        int count = 0;
        // Only the first row, the latest completed order, is turned into the result. With no rows
        // at all, a fresh Order with default fields is returned.
        while (cursor.moveToNext() && count <= 0) {
            int orderId = cursor.getInt(cursor.getColumnIndex("ID"));
            int userId = cursor.getInt(cursor.getColumnIndex("USER_ID"));
            String sDate = cursor.getString(cursor.getColumnIndex("CREATED"));
            String sDate_completed = cursor.getString(cursor.getColumnIndex("COMPLETED"));
            String ipAddress = cursor.getString(cursor.getColumnIndex("IP_ADDRESS"));
            String userNote = cursor.getString(cursor.getColumnIndex("USER_NOTE"));
            int orderState = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));
            int totalAmount = cursor.getInt(cursor.getColumnIndex("TOTAL_AMOUNT"));
            Integer discountPeercent = null;
            Integer discountAmount = null;
            if (!cursor.isNull(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"))) {
                discountPeercent = cursor.getInt(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"));
            }
            if (!cursor.isNull(cursor.getColumnIndex("DISCOUNT_AMOUNT"))) {
                discountAmount = cursor.getInt(cursor.getColumnIndex("DISCOUNT_AMOUNT"));
            }

            String discountReference = cursor.getString(cursor.getColumnIndex("DISCOUNT_REFERENCE"));
            int orderType = cursor.getInt(cursor.getColumnIndex("ORDER_TYPE"));

            order.id = orderId;
            order.userId = userId;
            order.userNote = userNote;
            order.localIPAddress = ipAddress;
            order.stateId = orderState;
            order.totalAmount = totalAmount;

            if (discountReference != null && discountReference.length() > 0 && (discountPeercent > 0 || discountAmount > 0)) {
                order.discount = new Order.Discount(discountAmount, discountPeercent, discountReference);
            }
            // Unlike getArchiveOrder, a bad date here is only printed and leaves created or
            // completed unset, so the rest of the order is still returned.
            try {
                order.created = sdf.parse(sDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                order.completed = sDate_completed == null ? null : sdf.parse(sDate_completed);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            order.orderType = orderType;

            Cursor cursorOrderPayment = null;
            try {
                String sqlo = "SELECT " +
                        "PAYMENT_TYPE, " +
                        "PAYMENT_AMOUNT, " +
                        "USER_NAME " +
                        "FROM " +
                        "ORDER_PAYMENT " +
                        "WHERE " +
                        "ORDER_ID='" + orderId + "'";
                cursorOrderPayment = pocketDBWrite.rawQuery(sqlo, null);
                while (cursorOrderPayment.moveToNext()) {
                    int paymentType = cursorOrderPayment.getInt(cursorOrderPayment.getColumnIndex("PAYMENT_TYPE"));
                    // Live payment amounts are stored in hundredths and converted here, so 1250
                    // becomes 12.5. The archive payment list passes the stored integer through
                    // unchanged.
                    double paymentAmount = cursorOrderPayment.getDouble(cursorOrderPayment.getColumnIndex("PAYMENT_AMOUNT"))/100;
                    Order.Payment payment = new Order.Payment(orderId, paymentType, paymentAmount);
                    order.paymentList.add(payment);
                }

            } catch (Throwable e) {
                log.error("db error. getOrderList: " + Util.getErrorMsg(e));
                // A payment read failure is logged and rethrown, and the payment cursor is closed
                // in finally either way.
                throw e;
            } finally {
                if (cursorOrderPayment != null) {
                    cursorOrderPayment.close();
                }
            }
            count++;
        }
        return order;
    }

    /**
     * systemOrder 0 reads the live ORDERS table and any other value reads ARCHIVE_ORDERS. The
     * result is never below systemOrder, so passing -1 keeps the archive maximum as is, including
     * 0.
     */
    public int getMaxOrderId(int systemOrder) {
        int b = 0;
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();
        String selectQuery = null;
        if (systemOrder == 0) {
            selectQuery = "SELECT MAX(ID) FROM ORDERS";
        } else {
            selectQuery = "SELECT MAX(ORDER_ID) FROM ARCHIVE_ORDERS";
        }
        Cursor cursor = null;
        try {
            cursor = pocketDBWrite.rawQuery(
                    selectQuery
                    , null);
            // An aggregate query always yields exactly one row. On an empty table its value is
            // NULL rather than no row.
            if (cursor.moveToNext()) {
                b = cursor.getInt(0);
            }

        } catch (Throwable e) {
            log.error("db error. getMaxOrderId: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Math.max(b, systemOrder);
    }

    @Override
    public int getMaxOrderIdServiceOrder() {
        int maxID = 0;
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = pocketDBWrite.rawQuery("SELECT MAX(ORDER_ID) FROM ORDER_SERVICE", null);
        if (cursor.moveToNext()) {
            maxID = cursor.getInt(0);
        }
        // The archive table is consulted only when the live maximum comes out as 0. Any non-zero
        // live value is returned without looking at the archive.
        if(maxID == 0){
            Cursor cursor1 = pocketDBWrite.rawQuery("SELECT MAX(ORDER_ID) FROM ARCHIVE_ORDER_SERVICE", null);
            if(cursor1.moveToNext()){
                maxID = cursor1.getInt(0);
            }
        }
        return maxID;
    }

    /**
     * Same switch as getMaxOrderId: 0 selects the live table and any other value the archive
     * table, and the result is raised to at least the argument.
     */
    public int getMaxOrderProductId(int systemOperProduct) {
        int b = 0;
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();

        String selectQuery = null;
        if (systemOperProduct == 0) {
            selectQuery = "SELECT MAX(ID) FROM ORDER_PRODUCT";
        } else {
            selectQuery = "SELECT MAX(ORDER_ID) FROM ARCHIVE_ORDER_PRODUCT";
        }
        Cursor cursor = null;
        try {
            cursor = pocketDBWrite.rawQuery(
                    selectQuery
                    , null);
            if (cursor.moveToNext()) {
                b = cursor.getInt(0);
            }

        } catch (Throwable e) {
            log.error("db error. getMaxOrderId: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Math.max(b, systemOperProduct);
    }


    /**
     * Same switch as getMaxOrderId, over ORDER_SERVICE and ARCHIVE_ORDER_SERVICE.
     */
    public int getMaxOrderServiceId(int systemOperProduct) {
        int b = 0;
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();

        String selectQuery = null;
        if (systemOperProduct == 0) {
            selectQuery = "SELECT MAX(ID) FROM ORDER_SERVICE";
        } else {
            selectQuery = "SELECT MAX(ORDER_ID) FROM ARCHIVE_ORDER_SERVICE";
        }
        Cursor cursor = null;
        try {
            cursor = pocketDBWrite.rawQuery(
                    selectQuery
                    , null);
            if (cursor.moveToNext()) {
                b = cursor.getInt(0);
            }

        } catch (Throwable e) {
            log.error("db error. getMaxOrderId: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Math.max(b, systemOperProduct);
    }

    /**
     * Hands out the next order id and persists it under the "ORDER_ID" setting, so the counter
     * survives restarts. Synchronized so two callers on this instance never read the same stored
     * value and both increment it. settingsService must be assigned before this is called.
     */
    public final synchronized int getNewOrderId() {
        int newOrderId = 0;
            try {
                String currentOrderId = settingsService.getValue("ORDER_ID");
                // With no stored counter, the start is seeded from the larger of the archive
                // maximum (getMaxOrderId(-1)) and the live maximum (getMaxOrderId(0)). For
                // example, archive 40 and live 57 give 57, so 58 is stored and returned.
                if (currentOrderId == null) {
                    int maxActiveOrderId = getMaxOrderId(-1);
                    int maxLiveOrderId = getMaxOrderId(0);
                    newOrderId = maxActiveOrderId > maxLiveOrderId ? maxActiveOrderId : maxLiveOrderId;
                } else {
                    newOrderId = Integer.parseInt(currentOrderId);
                }
                newOrderId++;
                settingsService.insertOrUpdate("ORDER_ID", String.valueOf(newOrderId));
            } catch (Throwable e) {
                log.error("db error. getNewOrderId: " + Util.getErrorMsg(e));
            }
        return newOrderId;
    }

    /**
     * Same scheme as getNewOrderId, with its own counter under "ORDER_PRODUCT_ID", seeded from
     * ORDER_PRODUCT and ARCHIVE_ORDER_PRODUCT.
     */
    public final synchronized int getNewOrderProductId() {
        int newOrderProductId = 0;
            try {
                String currentOrderId = settingsService.getValue("ORDER_PRODUCT_ID");
                if (currentOrderId == null) {
                    int maxActiveOrderId = getMaxOrderProductId(-1);
                    int maxLiveOrderId = getMaxOrderProductId(0);
                    newOrderProductId = maxActiveOrderId > maxLiveOrderId ? maxActiveOrderId : maxLiveOrderId;
                } else {
                    newOrderProductId = Integer.parseInt(currentOrderId);
                }
                newOrderProductId++;
                settingsService.insertOrUpdate("ORDER_PRODUCT_ID", String.valueOf(newOrderProductId));
            } catch (Throwable e) {
                log.error("db error. getNewOrderId: " + Util.getErrorMsg(e));
            }
        return newOrderProductId;
    }

}
