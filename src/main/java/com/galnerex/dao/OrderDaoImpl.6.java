package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.util.Util;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps orders and their child tables (products, services, properties, payments, edit history,
 * customer, reservation) in SQLite. Child rows are replaced wholesale rather than patched.
 */
public class OrderDaoImpl implements OrderDao {

    public static final Logger log = LoggerFactory.getLogger(OrderDaoImpl.class);

    @Override
    public void update(String token, Order order) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Timestamps are stored as text in the device's default time zone. NULL is stored when the
        // date is missing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        // An order without an action is treated as a plain UPDATE, which also means its edit
        // history gets written.
        if (order.action == null)
            order.action = Constants.Action.UPDATE;
        // Everything from here to the status update runs in one transaction. If any step throws,
        // setTransactionSuccessful is skipped, endTransaction rolls back, and neither the order
        // rows nor the PROCESS_STATUS row for this token change.
        db.beginTransaction();
        try {
            if (order.action.equals(Constants.Action.UPSERT)) {
                // UPSERT clears the order and all of its child rows, then rebuilds them through
                // insert. Because this happens inside the transaction, a failure in insert leaves
                // the old rows in place.
                db.execSQL("DELETE FROM ORDERS WHERE ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_PRODUCT WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_PRODUCT_PROPERTY WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_PAYMENT WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_EDIT_HISTORY WHERE ORDER_ID = " + order.id);
                insert(null, order);
            } else if (order.action.equals(Constants.Action.DELETE)) {
                delete(null, order);
            } else {
                // USER_ID is left unchanged when the order has no user.
                if (order.user != null) values.put("USER_ID", order.user.id);
                values.put("IP_ADDRESS", order.localIPAddress);
                values.put("USER_NOTE", order.userNote);
                // A state of -1 is stored as 1.
                values.put("ORDER_STATE", order.stateId == -1 ? 1 : order.stateId);
                // The total is stored scaled by 100, e.g. 12.5 is written as 1250.0. Code that
                // reads it back has to divide by 100.
                values.put("TOTAL_AMOUNT", 100.0 * order.totalAmount);
                // With no discount, zeros and an empty reference are written. This clears any
                // earlier discount instead of leaving it in place.
                if (order.discount == null) {
                    values.put("DISCOUNT_PERCENTAGE", 0);
                    values.put("DISCOUNT_AMOUNT", 0);
                    values.put("DISCOUNT_REFERENCE", "");
                } else {
                    values.put("DISCOUNT_PERCENTAGE", order.discount.percentage);
                    values.put("DISCOUNT_AMOUNT", order.discount.amount);
                    values.put("DISCOUNT_REFERENCE", order.discount.reference);
                }
                values.put("ORDER_TYPE", order.orderType);

                if (order.completed == null) {
                    values.put("COMPLETED", (String) null);
                } else {
                    values.put("COMPLETED", sdf.format(order.completed));
                }

                // The row is matched by ID. If no row has that ID, nothing is written and no error
                // is raised, yet the child rows below are still rebuilt.
                db.update("ORDERS", values, "ID='" + order.id + "'", null);
                // Product and property rows are not diffed. They are deleted and reinserted under
                // new IDs, so any reference to an old ORDER_PRODUCT ID is gone after an update.
                db.execSQL("DELETE FROM ORDER_PRODUCT WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_PRODUCT_PROPERTY WHERE ORDER_ID = " + order.id);

                for (Order.OrderProduct orderProduct : order.getOrderProductList(false)) {
                    long newOrderProductId = getNewOrderProductId();
                    values.clear();
                    values.put("ID", newOrderProductId);
                    values.put("ORDER_ID", order.id);
                    values.put("PRODUCT_ID", orderProduct.productId);
                    values.put("QUANTITY", orderProduct.quantity);
                    values.put("INSERTED_QUANTITY", orderProduct.insertedQuantity);
                    // PREVIOUS_QUANTITY is reset to the current quantity on every save, so the two
                    // columns are equal right after an update.
                    values.put("PREVIOUS_QUANTITY", orderProduct.quantity);
                    if (orderProduct.completed == null) {
                        values.put("ORDER_COMPLETED", (String) null);
                    } else {
                        values.put("ORDER_COMPLETED", sdf.format(orderProduct.completed));
                    }
                    values.put("PRINTABLE", orderProduct.printable);
                    values.put("PROFIT", orderProduct.profit);
                    db.insertOrThrow("ORDER_PRODUCT", null, values);

                    List<Order.OrderProductProperty> orderProductPropertyList = new ArrayList<>();
                    if (order.orderMealProperties != null) {
                        orderProductPropertyList.addAll(order.orderMealProperties);
                    }
                    for (Order.OrderProductProperty orderPropertyQuantity : orderProductPropertyList) {
                        // A property belongs to a product row only when both product ID and
                        // position match. The same product can appear twice at different
                        // positions, each with its own properties.
                        if (orderPropertyQuantity.productId == orderProduct.productId) {
                            if (orderPropertyQuantity.position == orderProduct.position) {
                                values.clear();
                                values.put("ORDER_ID", order.id);
                                values.put("ORDER_PRODUCT_ID", newOrderProductId);
                                values.put("PRODUCT_ID", orderPropertyQuantity.productId);
                                values.put("PROP_NAME", orderPropertyQuantity.propName);
                                values.put("PROP_QUANTITIY", orderPropertyQuantity.propQuantity);
                                values.put("PROP_PRICEABLE", orderPropertyQuantity.priceable);
                                values.put("PROP_PRICE", orderPropertyQuantity.propPrice);
                                values.put("POSITION", orderPropertyQuantity.position);
                                db.insertOrThrow("ORDER_PRODUCT_PROPERTY", null, values);
                            }
                        }
                    }
                }
                // A null payment list leaves the stored payments untouched. An empty list deletes
                // them all. Whenever the list is non-null, order.user must be set, because its
                // username is written on every payment row.
                if (order.paymentList != null) {
                    db.execSQL("DELETE FROM ORDER_PAYMENT WHERE ORDER_ID = " + order.id);
                    for (Order.Payment payment : order.paymentList) {
                        values.clear();
                        values.put("ORDER_ID", order.id);
                        values.put("PAYMENT_TYPE", payment.paymentTypeCode);
                        values.put("PAYMENT_AMOUNT", payment.amount);
                        values.put("USER_NAME", order.user.username);
                        db.insertOrThrow("ORDER_PAYMENT", null, values);
                    }
                }
                // Edit history is only appended, never cleared, and only for UPDATE. Any other
                // action that reaches this branch writes the order and its items but no history.
                if (order.action.getCode() == Constants.Action.UPDATE.getCode()) {
                    if (order.editHistoryList != null) {
                        for (Order.EditHistory editHistory : order.editHistoryList) {
                            values.clear();
                            values.put("ORDER_ID", order.id);
                            values.put("USER_ID", editHistory.userId);
                            values.put("ACTION_ID", editHistory.actionId);
                            values.put("DETAIL", editHistory.detailCode);
                            if (editHistory.completed == null) {
                                values.put("COMPLETED", (String) null);
                            } else {
                                values.put("COMPLETED", sdf.format(editHistory.completed));
                            }
                            db.insertOrThrow("ORDER_EDIT_HISTORY", null, values);
                        }
                    }
                }
            }
            // The token is marked completed inside the same transaction as the order write, in
            // every branch. It therefore counts as done only when the order change commits.
            db.execSQL("UPDATE PROCESS_STATUS SET COMPLETED = datetime('now','localtime') WHERE TOKEN=?", new Object[]{token});
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            log.error("db error. update: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            db.endTransaction();
        }
    }


    @Override
    public void updateRezervation(Order order, Customer.Rezervation rezervation) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        db.beginTransaction();
        // Deleting first leaves at most one reservation row per order after this call.
        db.execSQL("DELETE FROM REZERVATION WHERE ORDER_ID='" + order.id + "'");

        values.clear();
        values.put("ORDER_ID", order.id);
        values.put("CUSTOMER_ID", rezervation.customerId);
        if (rezervation.date == null) {
            values.put("DATE", (String) null);
        } else {
            values.put("DATE", sdf.format(rezervation.date));
        }
        values.put("NOTE", rezervation.note);
        values.put("NOTIFY", rezervation.notify);
        db.insertOrThrow("REZERVATION", null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void updateServiceOrder(String token, Order order, Customer.Order_Customer orderCustomer) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        if (order.action == null)
            order.action = Constants.Action.UPDATE;
        db.beginTransaction();
        try {
            // Same UPSERT rebuild as for product orders, over the service tables plus
            // ORDER_CUSTOMER.
            if (order.action.equals(Constants.Action.UPSERT)) {
                db.execSQL("DELETE FROM ORDERS WHERE ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_SERVICE WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_SERVICE_PROPERTY WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_PAYMENT WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_EDIT_HISTORY WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_CUSTOMER WHERE ORDER_ID = " + order.id);
                insertService(null, order, orderCustomer);
            } else if (order.action.equals(Constants.Action.DELETE)) {
                delete(null, order);
            } else {
                if (order.user != null) values.put("USER_ID", order.user.id);
                values.put("IP_ADDRESS", order.localIPAddress);
                values.put("USER_NOTE", order.userNote);
                values.put("ORDER_STATE", order.stateId == -1 ? 1 : order.stateId);
                values.put("TOTAL_AMOUNT", 100.0 * order.totalAmount);
                if (order.discount == null) {
                    values.put("DISCOUNT_PERCENTAGE", 0);
                    values.put("DISCOUNT_AMOUNT", 0);
                    values.put("DISCOUNT_REFERENCE", "");
                } else {
                    values.put("DISCOUNT_PERCENTAGE", order.discount.percentage);
                    values.put("DISCOUNT_AMOUNT", order.discount.amount);
                    values.put("DISCOUNT_REFERENCE", order.discount.reference);
                }
                values.put("ORDER_TYPE", order.orderType);

                if (order.completed == null) {
                    values.put("COMPLETED", (String) null);
                } else {
                    values.put("COMPLETED", sdf.format(order.completed));
                }

                db.update("ORDERS", values, "ID='" + order.id + "'", null);
                // Service and service-property rows are rebuilt under new IDs. Employee rows are
                // kept and re-pointed below instead.
                db.execSQL("DELETE FROM ORDER_SERVICE WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_SERVICE_PROPERTY WHERE ORDER_ID = " + order.id);

                // The employee rows are read before any new service rows exist. Each service row
                // then gets a fresh ID, and the employees pointing at the service ID are re-linked
                // to it. If two services in the list share a service ID, those employees end up
                // linked to the last row inserted.
                List<Employee.Order_Employee> orderEmployeeList = getOrderEmployeeList((int) order.id);
                for (Order.OrderService orderService : order.getOrderServiceList(false)) {
                    long newServiceOrderId = getNewOrderServiceId();
                    values.clear();
                    values.put("ID", newServiceOrderId);
                    values.put("ORDER_ID", order.id);
                    values.put("SERVICE_ID", orderService.serviceId);
                    values.put("QUANTITY", orderService.quantity);
                    values.put("INSERTED_QUANTITY", orderService.insertedQuantity);
                    values.put("PREVIOUS_QUANTITY", orderService.quantity);
                    if (orderService.completed == null) {
                        values.put("ORDER_COMPLETED", (String) null);
                    } else {
                        values.put("ORDER_COMPLETED", sdf.format(orderService.completed));
                    }
                    values.put("PRINTABLE", orderService.printable);
                    if (orderService.started == null) {
                        values.put("STARTED", (String) null);
                    } else {
                        values.put("STARTED", sdf.format(orderService.started));
                    }
                    values.put("SERVICE_STATE", orderService.service_state);
                    values.put("PROFIT", orderService.profit);
                    db.insertOrThrow("ORDER_SERVICE", null, values);
                    // re-link the order's employees to the newly created service row
                    for (Employee.Order_Employee orderEmploye : orderEmployeeList) {
                        if (orderEmploye.serviceId == orderService.serviceId) {
                            values.clear();
                            values.put("ORDER_SERVICE_ID", newServiceOrderId);
                            db.update("ORDER_EMPLOYEE", values, "ID=?", new String[]{Integer.toString(orderEmploye.Id)});
                        }
                    }

                    List<Order.OrderServiceProperty> orderServicePropertyList = new ArrayList<>();
                    if (order.orderMealProperties != null) {
                        orderServicePropertyList.addAll(order.orderServicePropertyList);
                    }
                    for (Order.OrderServiceProperty orderServicePropertyQuantity : orderServicePropertyList) {
                        values.clear();
                        values.put("ORDER_ID", order.id);
                        values.put("ORDER_SERVICE_ID", newServiceOrderId);
                        values.put("SERVICE_ID", orderServicePropertyQuantity.serviceId);
                        values.put("PROP_NAME", orderServicePropertyQuantity.propName);
                        values.put("PROP_QUANTITIY", orderServicePropertyQuantity.propQuantity);
                        values.put("PROP_PRICEABLE", orderServicePropertyQuantity.priceable);
                        values.put("PROP_PRICE", orderServicePropertyQuantity.propPrice);
                        values.put("POSITION", orderServicePropertyQuantity.position);
                        db.insertOrThrow("ORDER_SERVICE_PROPERTY", null, values);
                    }
                }

                if (order.paymentList != null) {
                    db.execSQL("DELETE FROM ORDER_PAYMENT WHERE ORDER_ID = " + order.id);
                    for (Order.Payment payment : order.paymentList) {
                        values.clear();
                        values.put("ORDER_ID", order.id);
                        values.put("PAYMENT_TYPE", payment.paymentTypeCode);
                        values.put("PAYMENT_AMOUNT", payment.amount);
                        values.put("USER_NAME", order.user.username);
                        db.insertOrThrow("ORDER_PAYMENT", null, values);
                    }
                }
                if (order.action.getCode() == Constants.Action.UPDATE.getCode()) {
                    if (order.editHistoryList != null) {
                        for (Order.EditHistory editHistory : order.editHistoryList) {
                            values.clear();
                            values.put("ORDER_ID", order.id);
                            values.put("USER_ID", editHistory.userId);
                            values.put("ACTION_ID", editHistory.actionId);
                            values.put("DETAIL", editHistory.detailCode);
                            if (editHistory.completed == null) {
                                values.put("COMPLETED", (String) null);
                            } else {
                                values.put("COMPLETED", sdf.format(editHistory.completed));
                            }
                            db.insertOrThrow("ORDER_EDIT_HISTORY", null, values);
                        }
                    }
                }

            }

            // This runs after every branch, DELETE included. The order's customer row is always
            // replaced by orderCustomer, so orderCustomer must not be null.
            db.execSQL("DELETE FROM ORDER_CUSTOMER WHERE ORDER_ID = " + order.id);
            values.clear();
            values.put("ORDER_ID", order.id);
            values.put("CUSTOMER_ID", orderCustomer.customerId);
            values.put("ORDER_AMOUNT", orderCustomer.orderAmount);
            values.put("POINT", orderCustomer.point);
            values.put("POINT_TYPE", orderCustomer.pointType);
            if (orderCustomer.date == null) {
                values.put("DATE", (String) null);
            } else {
                values.put("DATE", sdf.format(orderCustomer.date));
            }
            db.insertOrThrow("ORDER_CUSTOMER", null, values);

            db.execSQL("UPDATE PROCESS_STATUS SET COMPLETED = datetime('now','localtime') WHERE TOKEN=?", new Object[]{token});
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            log.error("db error. update: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void updateServiceOrderState(Order order, int service_state, int serviceId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // This sets the state on every row of the order that carries this service ID, not on a
            // single service row.
            db.execSQL("UPDATE ORDER_SERVICE SET SERVICE_STATE ='" + service_state + "' WHERE ORDER_ID='" + order.id + "' AND SERVICE_ID='" + serviceId + "'");
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            log.error("db error. complete: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int getMaxOrderProductId() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        // MAX over an empty table yields NULL, which getInt reads as 0. Only the first row
        // matters.
        Cursor cursor = db.rawQuery("SELECT MAX(ID) FROM ORDER_PRODUCT", null);
        int orderId = 0;
        while (cursor.moveToNext()) {
            orderId = cursor.getInt(0);
            break;
        }
        // fall back to the archive when the live table is empty
        if (orderId == 0) {
            cursor = db.rawQuery("SELECT MAX(ID) FROM ARCHIVE_ORDER_PRODUCT", null);
            while (cursor.moveToNext()) {
                orderId = cursor.getInt(0);
                break;
            }
        }
        return orderId;
    }

    @Override
    public int getMaxOrderServiceId() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(ID) FROM ORDER_SERVICE", null);
        int orderId = 0;
        while (cursor.moveToNext()) {
            orderId = cursor.getInt(0);
            break;
        }
        // fall back to the archive when the live table is empty
        if (orderId == 0) {
            cursor = db.rawQuery("SELECT MAX(ID) FROM ARCHIVE_ORDER_SERVICE", null);
            while (cursor.moveToNext()) {
                orderId = cursor.getInt(0);
                break;
            }
        }
        return orderId;
    }

    @Override
    public List<Employee.Order_Employee> getOrderEmployeeList(int orderIdt, int orderserviceId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getDefault());

        List<Employee.Order_Employee> orderEmployeeList = new ArrayList<>();
        // Both the order ID and the service row ID must match. With no matches, an empty list is
        // returned.
        try (Cursor cursor = db.rawQuery("SELECT ID, ORDER_ID, EMPLOYEE_ID ,ORDER_SERVICE_ID , SERVICE_ID FROM ORDER_EMPLOYEE " +
                "WHERE ORDER_ID=? AND ORDER_SERVICE_ID=?", new String[]{String.valueOf(orderIdt), String.valueOf(orderserviceId)})) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                int orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int employeeId = cursor.getInt(cursor.getColumnIndex("EMPLOYEE_ID"));
                int orderServiceId = cursor.getInt(cursor.getColumnIndex("ORDER_SERVICE_ID"));
                int serviceId = cursor.getInt(cursor.getColumnIndex("SERVICE_ID"));

                orderEmployeeList.add(new Employee.Order_Employee(id, employeeId, orderId, orderServiceId, serviceId));
            }
        } catch (final Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        return orderEmployeeList;
    }

    @Override
    public List<Order.OrderProductProperty> getOrderProductPropertyList(long orderMealId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();

        List<Order.OrderProductProperty> orderPropertyQuantities = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Returns the properties of one product row. The order ID and product ID come from the
            // stored row, and an unknown ID gives an empty list.
            cursor = db.rawQuery("SELECT ID, ORDER_ID, ORDER_PRODUCT_ID, PRODUCT_ID, PROP_NAME, PROP_QUANTITIY, PROP_PRICEABLE, PROP_PRICE, POSITION FROM ORDER_PRODUCT_PROPERTY WHERE ORDER_PRODUCT_ID='" + orderMealId + "'", null);

            while (cursor.moveToNext()) {
                int orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int productId = cursor.getInt(cursor.getColumnIndex("PRODUCT_ID"));
                String pName = cursor.getString(cursor.getColumnIndex("PROP_NAME"));
                int pQuantity = cursor.getInt(cursor.getColumnIndex("PROP_QUANTITIY"));
                int pPriceable = cursor.getInt(cursor.getColumnIndex("PROP_PRICEABLE"));
                double pPrice = cursor.getDouble(cursor.getColumnIndex("PROP_PRICE"));
                int position = cursor.getInt(cursor.getColumnIndex("POSITION"));
                // The product row ID is narrowed to int here. IDs above the int range would not
                // survive this conversion.
                orderPropertyQuantities.add(new Order.OrderProductProperty(orderId, (int) orderMealId, productId, pName, pQuantity, pPriceable, pPrice, position));
            }
        } catch (Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return orderPropertyQuantities;
    }

}
