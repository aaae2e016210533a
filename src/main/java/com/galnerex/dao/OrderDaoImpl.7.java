package com.galnerex.dao;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.util.Util;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads orders and their child rows from the local SQLite database held by AppData.dbHelper. Every
 * list method returns a fresh list, which is empty when no row matches.
 */
public class OrderDaoImpl implements OrderDao {
    public static final Logger log = LoggerFactory.getLogger(OrderDaoImpl.class);

   @Override
   public List<Order.OrderServiceProperty> getOrderServicePropertyList(long orderID) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<Order.OrderServiceProperty> list = new ArrayList<>();
        try {
            // Column names are looked up again by name below. Any rename, including the
            // PROP_QUANTITIY spelling, must change in the SELECT and in getColumnIndex together,
            // or getColumnIndex returns -1 and the read throws.
            cursor = db.rawQuery("SELECT ID, ORDER_ID, ORDER_SERVICE_ID, SERVICE_ID, PROP_NAME, PROP_QUANTITIY, PROP_PRICEABLE, PROP_PRICE, POSITION " +
                    "FROM ORDER_SERVICE_PROPERTY " +
                    "WHERE ORDER_ID='" + orderID + "'", null);
            while (cursor.moveToNext()) {
                int orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int serviceId = cursor.getInt(cursor.getColumnIndex("SERVICE_ID"));
                String name = cursor.getString(cursor.getColumnIndex("PROP_NAME"));
                int propQuantity = cursor.getInt(cursor.getColumnIndex("PROP_QUANTITIY"));
                int priceable = cursor.getInt(cursor.getColumnIndex("PROP_PRICEABLE"));
                double price = cursor.getDouble(cursor.getColumnIndex("PROP_PRICE"));
                int position = cursor.getInt(cursor.getColumnIndex("POSITION"));

                // orderID is narrowed to int for the model, so order ids must fit in an int. Every
                // row here has ORDER_ID equal to orderID because of the WHERE clause.
                Order.OrderServiceProperty orderServiceProperty = new Order.OrderServiceProperty(orderId, (int) orderID, serviceId, name, propQuantity, priceable, price, position);
                list.add(orderServiceProperty);
            }
        }
        catch (Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            // The method declares no checked exceptions, yet rethrowing Throwable compiles. This
            // works because the try body can only throw unchecked ones. Adding a call that throws
            // a checked exception here would break compilation.
            throw e;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public List<Customer.Order_Customer> getOrderCustomerList(int orderId) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        // DATE text carries no zone, so it is read as local time of the device. A new formatter is
        // made per call because SimpleDateFormat keeps mutable parse state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        List<Customer.Order_Customer> list = new ArrayList<>();
        // try-with-resources closes the cursor on both success and failure. This is equivalent to
        // the explicit finally used by the other readers.
        try (Cursor cursor = db.rawQuery("SELECT ID, ORDER_ID, CUSTOMER_ID, ORDER_AMOUNT, POINT, POINT_TYPE, DATE " +
                "FROM ORDER_CUSTOMER " +
                "WHERE ORDER_ID=?", new String[]{String.valueOf(orderId)})) {
            while (cursor.moveToNext()) {
                int orderCustId = cursor.getInt(cursor.getColumnIndex("ID"));
                int customerId = cursor.getInt(cursor.getColumnIndex("CUSTOMER_ID"));
                double orderAmount = cursor.getDouble(cursor.getColumnIndex("ORDER_AMOUNT"));
                double point = cursor.getDouble(cursor.getColumnIndex("POINT"));
                int pointType = cursor.getInt(cursor.getColumnIndex("POINT_TYPE"));
                String date = cursor.getString(cursor.getColumnIndex("DATE"));
                Customer.Order_Customer orderCustomer = new Customer.Order_Customer(
                        orderCustId,
                        customerId,
                        orderId,
                        orderAmount,
                        point,
                        pointType,
                        sdf.parse(date));
                list.add(orderCustomer);
            }
        } catch (Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        return list;
    }

    @Override
    public List<Order.OrderProduct> getOrderProductList(long orderID) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<Order.OrderProduct> list = new ArrayList<>();
        try {
            // Only columns named in this SELECT can be read below. ORDER_ID is not selected, so
            // the model gets the argument instead.
            cursor = db.rawQuery("SELECT ID, PRODUCT_ID, QUANTITY, INSERTED_QUANTITY, PREVIOUS_QUANTITY, ORDER_COMPLETED, PRINTABLE, POSITION" +
                    " ,PROFIT" +
                    " FROM ORDER_PRODUCT " +
                    "WHERE ORDER_ID='" + orderID + "'", null);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("ID"));
                int productID = cursor.getInt(cursor.getColumnIndex("PRODUCT_ID"));
                int quantity = cursor.getInt(cursor.getColumnIndex("QUANTITY"));
                int insertedQuantity = cursor.getInt(cursor.getColumnIndex("INSERTED_QUANTITY"));
                int previousQuantity = cursor.getInt(cursor.getColumnIndex("PREVIOUS_QUANTITY"));
                // ORDER_COMPLETED is passed on as stored text, without converting it to a boolean.
                String isCompleted = cursor.getString(cursor.getColumnIndex("ORDER_COMPLETED"));
                int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                int position = cursor.getInt(cursor.getColumnIndex("POSITION"));
                int profit = cursor.getInt(cursor.getColumnIndex("PROFIT"));

                Order.OrderProduct orderProduct = new Order.OrderProduct(id, (int) orderID, productID, quantity, insertedQuantity, previousQuantity, isCompleted, printable, position, profit);
                list.add(orderProduct);
            }
        }
        catch (Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return list;
    }

    @Override
    public List<Order.OrderService> getOrderServiceList(long orderID) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<Order.OrderService> list = new ArrayList<>();
        try {
            // SERVICE_STATE, STARTED and PROFIT are read by name below, so their order in the
            // select list does not matter.
            cursor = db.rawQuery("SELECT ID, SERVICE_ID, QUANTITY, INSERTED_QUANTITY, PREVIOUS_QUANTITY, ORDER_COMPLETED, PRINTABLE, POSITION" +
                    ",SERVICE_STATE" +
                    " ,STARTED" +
                    " ,PROFIT" +
                    " FROM ORDER_SERVICE " +
                    "WHERE ORDER_ID='" + orderID + "'", null);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("ID"));
                int serviceID = cursor.getInt(cursor.getColumnIndex("SERVICE_ID"));
                int quantity = cursor.getInt(cursor.getColumnIndex("QUANTITY"));
                int insertedQuantity = cursor.getInt(cursor.getColumnIndex("INSERTED_QUANTITY"));
                int previousQuantity = cursor.getInt(cursor.getColumnIndex("PREVIOUS_QUANTITY"));
                String isCompleted = cursor.getString(cursor.getColumnIndex("ORDER_COMPLETED"));
                int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                int position = cursor.getInt(cursor.getColumnIndex("POSITION"));
                // STARTED is null when the column is NULL. It is passed on unparsed.
                String started = cursor.getString(cursor.getColumnIndex("STARTED"));
                int service_state = cursor.getInt(cursor.getColumnIndex("SERVICE_STATE"));
                double profit = cursor.getDouble(cursor.getColumnIndex("PROFIT"));

                Order.OrderService orderService = new Order.OrderService(id, (int) orderID, serviceID, quantity, insertedQuantity, previousQuantity, isCompleted, printable, position, started , service_state , profit);
                list.add(orderService);
            }
        }
        catch (Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Unlike the other readers this is not an interface override. It takes an int id and uses a
     * bound parameter.
     */
    public List<Employee.Order_Employee> getOrderEmployeeList(int orderId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        List<Employee.Order_Employee> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT ID, ORDER_ID, EMPLOYEE_ID ,ORDER_SERVICE_ID , SERVICE_ID " +
                "FROM ORDER_EMPLOYEE " +
                "WHERE ORDER_ID=?", new String[]{String.valueOf(orderId)})) {
            while (cursor.moveToNext()) {
                int order_employee_id = cursor.getInt(cursor.getColumnIndex("ID"));
                int order_id = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int employee_id = cursor.getInt(cursor.getColumnIndex("EMPLOYEE_ID"));
                int order_service_id = cursor.getInt(cursor.getColumnIndex("ORDER_SERVICE_ID"));
                int service_id = cursor.getInt(cursor.getColumnIndex("SERVICE_ID"));
                Employee.Order_Employee orderEmployee = new Employee.Order_Employee(
                        order_employee_id,
                        employee_id,
                        order_id,
                        order_service_id,
                        service_id);
                list.add(orderEmployee);
            }
        } catch (Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        return list;
    }

    @Override
    public List<Order> getOrderList() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<Order> list = new ArrayList<>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getDefault());

            // This reads every order with no filter or ordering, and then runs one ORDER_PAYMENT
            // query per order.
            cursor = db.rawQuery("SELECT ID, USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE " +
                "FROM ORDERS", null);

            // discount values are kept from earlier rows when a column is NULL
            Integer disPercent = null;
            Integer disAmount = null;
            while (cursor.moveToNext()) {
                long id = cursor.getInt(cursor.getColumnIndex("ID"));
                int userId = cursor.getInt(cursor.getColumnIndex("USER_ID"));
                String created = cursor.getString(cursor.getColumnIndex("CREATED"));
                String completed = cursor.getString(cursor.getColumnIndex("COMPLETED"));
                String ip = cursor.getString(cursor.getColumnIndex("IP_ADDRESS"));
                String note = cursor.getString(cursor.getColumnIndex("USER_NOTE"));
                int stateId = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));
                int totalAmount = cursor.getInt(cursor.getColumnIndex("TOTAL_AMOUNT"));
                if(!cursor.isNull(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"))) {
                    disPercent = cursor.getInt(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"));
                }
                if(!cursor.isNull(cursor.getColumnIndex("DISCOUNT_AMOUNT"))) {
                    disAmount = cursor.getInt(cursor.getColumnIndex("DISCOUNT_AMOUNT"));
                }
                String disRef = cursor.getString(cursor.getColumnIndex("DISCOUNT_REFERENCE"));
                int orderType = cursor.getInt(cursor.getColumnIndex("ORDER_TYPE"));

                Order lo = new Order();
                lo.id = id;
                lo.userId = userId;
                lo.userNote = note;
                lo.localIPAddress = ip;
                lo.stateId = stateId;
                lo.totalAmount = totalAmount;

                // A discount is attached only when there is a non-empty reference and at least one
                // positive value. Otherwise lo.discount keeps its default from Order.
                if(disRef != null && disRef.length() > 0) {
                    if(disPercent > 0 || disAmount > 0) {
                        Order.Discount discount = new Order.Discount(disAmount, disPercent, disRef);
                        lo.discount = discount;
                    }
                }

                // CREATED must be non-null and in "yyyy-MM-dd HH:mm:ss". Otherwise the exception
                // ends the scan through the outer catch.
                lo.created = sdf.parse(created);

                // A NULL COMPLETED means the order is still open and leaves completed as null.
                Date complatedDateTime = null;
                if(completed != null)
                    complatedDateTime = sdf.parse(completed);
                lo.completed = complatedDateTime;

                lo.orderType = orderType;

                //payment
                try (Cursor cursorPayment = db.rawQuery("SELECT PAYMENT_TYPE, PAYMENT_AMOUNT, USER_NAME " +
                        "FROM ORDER_PAYMENT " +
                        "WHERE ORDER_ID='" + id + "'", null)) {
                    while (cursorPayment.moveToNext()) {
                        int paymentType = cursorPayment.getInt(cursorPayment.getColumnIndex("PAYMENT_TYPE"));
                        // PAYMENT_AMOUNT is stored in hundredths and turned into whole units here,
                        // so a stored 1250 becomes 12.5. Writers of ORDER_PAYMENT must keep that
                        // scale.
                        double paymentAmount = cursorPayment.getDouble(cursorPayment.getColumnIndex("PAYMENT_AMOUNT")) / 100;
                        Order.Payment payment = new Order.Payment(id, paymentType, paymentAmount);
                        lo.paymentList.add(payment);
                    }
                } catch (Throwable e) {
                    log.error("db error. getOrderList: " + Util.getErrorMsg(e));
                    throw e;
                }

                list.add(lo);
            }
        }
        catch (Throwable e) {
            // The error is swallowed. The caller receives whatever orders were added before the
            // failure, so a parse error or payment query error silently shortens the list.
            log.error("db error. getPropertyList: " + Util.getErrorMsg(e));
        }
        finally {
            // The outer cursor is closed even when the scan stopped early.
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    @Override
    public List<Order> getOrderList(int tabIndex) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<Order> list = new ArrayList<>();
        List<Order> mList = new ArrayList<>();

        try {
            Order lo;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getDefault());
            // Tabs 1 and 3 use the same ORDER_TYPE 0 filter. Tab 2 selects ORDER_TYPE 2, and tab 0
            // selects all orders.
            if (tabIndex == 0) {
                cursor = db.rawQuery("SELECT ID, USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE " +
                        "FROM ORDERS ", null);
            } else if (tabIndex == 1) {
                cursor = db.rawQuery("SELECT ID, USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE " +
                        "FROM ORDERS WHERE ORDER_TYPE =0 ", null);
            } else if (tabIndex == 2) {
                cursor = db.rawQuery("SELECT ID, USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE " +
                        "FROM ORDERS WHERE ORDER_TYPE =2 ", null);
            } else if (tabIndex == 3){
                cursor = db.rawQuery("SELECT ID, USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE " +
                        "FROM ORDERS WHERE ORDER_TYPE =0", null);
            }
            // discount values are kept from earlier rows when a column is NULL
            Integer disPercent = null;
            Integer disAmount = null;
            // cursor is null when no branch above matched, so this line throws for an unknown
            // tabIndex.
            while (cursor.moveToNext()) {
                long id = cursor.getInt(cursor.getColumnIndex("ID"));
                int userId = cursor.getInt(cursor.getColumnIndex("USER_ID"));
                String created = cursor.getString(cursor.getColumnIndex("CREATED"));
                String completed = cursor.getString(cursor.getColumnIndex("COMPLETED"));
                String ip = cursor.getString(cursor.getColumnIndex("IP_ADDRESS"));
                String note = cursor.getString(cursor.getColumnIndex("USER_NOTE"));
                int stateId = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));
                int totalAmount = cursor.getInt(cursor.getColumnIndex("TOTAL_AMOUNT"));
                if (!cursor.isNull(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"))) {
                    disPercent = cursor.getInt(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"));
                }
                if (!cursor.isNull(cursor.getColumnIndex("DISCOUNT_AMOUNT"))) {
                    disAmount = cursor.getInt(cursor.getColumnIndex("DISCOUNT_AMOUNT"));
                }
                String disRef = cursor.getString(cursor.getColumnIndex("DISCOUNT_REFERENCE"));
                int orderType = cursor.getInt(cursor.getColumnIndex("ORDER_TYPE"));

                lo = new Order();
                lo.id = id;
                lo.userId = userId;
                lo.userNote = note;
                lo.localIPAddress = ip;
                lo.stateId = stateId;
                lo.totalAmount = totalAmount;

                if (disRef != null && disRef.length() > 0) {
                    if (disPercent > 0 || disAmount > 0) {
                        Order.Discount discount = new Order.Discount(disAmount, disPercent, disRef);
                        lo.discount = discount;
                    }
                }

                lo.created = sdf.parse(created);

                Date complatedDateTime = null;
                if (completed != null)
                    complatedDateTime = sdf.parse(completed);
                lo.completed = complatedDateTime;

                lo.orderType = orderType;

                //payment
                try (Cursor cursorPayment = db.rawQuery("SELECT PAYMENT_TYPE, PAYMENT_AMOUNT, USER_NAME " +
                        "FROM ORDER_PAYMENT " +
                        "WHERE ORDER_ID='" + id + "'", null)) {
                    while (cursorPayment.moveToNext()) {
                        int paymentType = cursorPayment.getInt(cursorPayment.getColumnIndex("PAYMENT_TYPE"));
                        double paymentAmount = cursorPayment.getDouble(cursorPayment.getColumnIndex("PAYMENT_AMOUNT")) / 100;
                        Order.Payment payment = new Order.Payment(id, paymentType, paymentAmount);
                        lo.paymentList.add(payment);
                    }
                } catch (Throwable e) {
                    log.error("db error. getOrderList: " + Util.getErrorMsg(e));
                    throw e;
                }
                list.add(lo);
            }
        } catch (Throwable e) {
            // Errors are logged and not rethrown, so callers get the orders read before the
            // failure, or an empty list. A tabIndex outside 0 to 3 leaves the cursor null; the
            // resulting exception lands here and the method returns an empty list.
            log.error("db error. getOrderList(int tabIndex) : " + Util.getErrorMsg(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (tabIndex == 3) {
            return mList;
        }
        return list;
    }

    
}
