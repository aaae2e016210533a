package com.galnerex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.Service_Field;
import com.galnerex.model.StockHistoryModel;
import com.galnerex.service.ProductService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.StockHistoryService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SQLite access for orders and their product, service, property, payment, history, employee, field
 * and reservation rows. productService, stockHistoryService and servicesService are public fields
 * and must be set before insert or insertService, which dereference them.
 */
public class OrderDaoImpl implements OrderDao {
    public static final Logger log = LoggerFactory.getLogger(OrderDaoImpl.class);
    public ProductService productService;
    public StockHistoryService stockHistoryService;
    public ServicesService servicesService;

    @Override
    public List<Service_Field.Order_Service_Field> getOrderServiceFieldList(int orderId){
        SQLiteDatabase database = AppData.dbHelper.getWritableDatabase();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        List<Service_Field.Order_Service_Field> result = new ArrayList<>();
        String sql = "SELECT ID, ORDER_ID, SERVICE_FIELD_ID FROM ORDER_SERVICE_FIELD WHERE ORDER_ID=?";
        String[] args = new String[]{String.valueOf(orderId)};
        try (Cursor cursor = database.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                int order_id = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int service_field_id = cursor.getInt(cursor.getColumnIndex("SERVICE_FIELD_ID"));
                // The constructor takes the service field id before the order id, which is the
                // reverse of the column order in the query.
                result.add(new Service_Field.Order_Service_Field(id, service_field_id, order_id));
            }
        } catch (Throwable e) {
            log.error("db error. getOrderServiceFieldList: " + e.getMessage());
            throw e;
        }
        return result;
    }


    @Override
    public List<Order.OrderService> getOrderServiceList(){
        SQLiteDatabase database = AppData.dbHelper.getWritableDatabase();
        List<Order.OrderService> result = new ArrayList<>();
        String sql = "SELECT ID, ORDER_ID, SERVICE_ID, QUANTITY, INSERTED_QUANTITY, PREVIOUS_QUANTITY, "
                + "ORDER_COMPLETED, PRINTABLE, POSITION ,STARTED , SERVICE_STATE ,PROFIT "
                + "FROM ORDER_SERVICE";
        try (Cursor cursor = database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                // ID is read as a long, because service line ids are handled as long elsewhere in
                // this class.
                long id = cursor.getLong(cursor.getColumnIndex("ID"));
                int orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int serviceId = cursor.getInt(cursor.getColumnIndex("SERVICE_ID"));
                int quantity = cursor.getInt(cursor.getColumnIndex("QUANTITY"));
                int insertedQuantity = cursor.getInt(cursor.getColumnIndex("INSERTED_QUANTITY"));
                int previousQuantity = cursor.getInt(cursor.getColumnIndex("PREVIOUS_QUANTITY"));
                // ORDER_COMPLETED and STARTED are returned as the stored text and are not parsed
                // into dates.
                String orderCompleted = cursor.getString(cursor.getColumnIndex("ORDER_COMPLETED"));
                int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                int position = cursor.getInt(cursor.getColumnIndex("POSITION"));
                String started = cursor.getString(cursor.getColumnIndex("STARTED"));
                int serviceState = cursor.getInt(cursor.getColumnIndex("SERVICE_STATE"));
                double profit = cursor.getDouble(cursor.getColumnIndex("PROFIT"));

                result.add(new Order.OrderService(id, orderId, serviceId, quantity, insertedQuantity,
                        previousQuantity, orderCompleted, printable, position, started, serviceState, profit));
            }
        } catch (Throwable e) {
            log.error("db error. getPockerOrder: " + e.getMessage());
            throw e;
        }
        return result;
    }

    @Override
    public List<Order.OrderServiceProperty> getOrderServicePropertyList() {
        SQLiteDatabase database = AppData.dbHelper.getWritableDatabase();
        List<Order.OrderServiceProperty> result = new ArrayList<>();
        // PROP_QUANTITIY is spelled this way in every read and write of this table and must match
        // the column.
        String sql = "SELECT ID, ORDER_ID, ORDER_SERVICE_ID, SERVICE_ID, PROP_NAME, PROP_QUANTITIY, "
                + "PROP_PRICEABLE, PROP_PRICE, POSITION FROM ORDER_SERVICE_PROPERTY";
        try (Cursor cursor = database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                int orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int orderServiceId = cursor.getInt(cursor.getColumnIndex("ORDER_SERVICE_ID"));
                int serviceId = cursor.getInt(cursor.getColumnIndex("SERVICE_ID"));
                String propName = cursor.getString(cursor.getColumnIndex("PROP_NAME"));
                int propQuantitiy = cursor.getInt(cursor.getColumnIndex("PROP_QUANTITIY"));
                int priceable = cursor.getInt(cursor.getColumnIndex("PROP_PRICEABLE"));
                double price = cursor.getDouble(cursor.getColumnIndex("PROP_PRICE"));
                int position = cursor.getInt(cursor.getColumnIndex("POSITION"));

                result.add(new Order.OrderServiceProperty(orderId, orderServiceId, serviceId, propName, propQuantitiy,
                        priceable, price, position));
            }
        } catch (Throwable e) {
            log.error("db error. getPockerOrder: " + e.getMessage());
            throw e;
        }
        return result;
    }

    @Override
    public long insert(String token, Order data) throws Throwable {
        SQLiteDatabase database = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        long result;
        // Dates are stored as local-time text in this pattern, the same form
        // datetime('now','localtime') produces for PROCESS_STATUS.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        database.beginTransaction();
        try {
            // insert the order, or update it when a row with this id already exists

            long id = data.id != -1 ? data.id : getNewOrderId();
            values.put("ID", id);
            values.put("USER_ID", data.user.id);
            values.put("IP_ADDRESS", data.localIPAddress);
            values.put("USER_NOTE", data.userNote);
            // A state id of -1 falls back to state 1.
            values.put("ORDER_STATE", data.stateId != -1 ? data.stateId : 1);
            // Money is stored scaled by 100, so 12.5 is written as 1250.0. Readers must divide by
            // 100.
            values.put("TOTAL_AMOUNT", data.totalAmount * 100);
            values.put("ORDER_TYPE", data.orderType);
            values.put("COMPLETED", (data.completed != null ? sdf.format(data.completed) : null));
            if (data.discount != null) {
                values.put("DISCOUNT_PERCENTAGE", data.discount.percentage);
                values.put("DISCOUNT_AMOUNT", data.discount.amount * 100);
                values.put("DISCOUNT_REFERENCE", data.discount.reference);
            }

            // UPSERT keeps the caller's creation time, or none at all. Every other action stamps
            // the current time.
            if (data.action.equals(Constants.Action.UPSERT)) {
                if (data.created != null) {
                    values.put("CREATED", sdf.format(data.created));
                }
            } else {
                values.put("CREATED", sdf.format(new Date()));
            }
            // CONFLICT_IGNORE makes the insert return -1 instead of throwing when a row with this
            // ID already exists, and the same values are then written with an update. For an
            // UPSERT with no created time, CREATED is absent from the values, so the update keeps
            // the stored creation time.
            if (database.insertWithOnConflict("ORDERS", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
                log.error("insert is FAILED, updating orderId(" + id + ")");
                database.update("ORDERS", values, "ID=?", new String[]{Long.toString(id)});
            }
            List<Order.OrderProduct> orderProductList = data.getOrderProductList(false);

            // insert order products
            for (Order.OrderProduct orderProduct : orderProductList) {
                long pid = orderProduct.orderproductId != -1 ? orderProduct.orderproductId : getNewOrderProductId();
                values.clear();
                values.put("ID", pid);
                values.put("ORDER_ID", id);
                values.put("PRODUCT_ID", orderProduct.productId);
                values.put("QUANTITY", orderProduct.quantity);
                values.put("INSERTED_QUANTITY", orderProduct.insertedQuantity);
                // PREVIOUS_QUANTITY starts equal to the current quantity.
                values.put("PREVIOUS_QUANTITY", orderProduct.quantity);
                values.put("ORDER_COMPLETED", (orderProduct.completed != null ? sdf.format(orderProduct.completed) : null));
                values.put("PRINTABLE", orderProduct.printable);
                values.put("POSITION", orderProduct.position);
                values.put("PROFIT", orderProduct.profit);
                // insertOrThrow fails on an existing ID, and the rethrow below then rolls back
                // every write of this call, including the order row.
                database.insertOrThrow("ORDER_PRODUCT", null, values);

                // getProduct must return a product for every line, since its stockNumber is read
                // directly. A null stock number skips the history entry.
                Integer stockNumber = productService.getProduct(orderProduct.productId).stockNumber;
                if (stockNumber != null) {
                    StockHistoryModel sh = new StockHistoryModel(-1L, orderProduct.productId, stockNumber, orderProduct.completed);
                    stockHistoryService.insert(sh);
                }

                List<Order.OrderProductProperty> opProperties = new ArrayList<>();
                // A null property list is treated as empty.
                if (data.orderMealProperties != null)
                    opProperties.addAll(data.orderMealProperties);

                for (Order.OrderProductProperty opProperty : opProperties) {
                        // A property belongs to a product line only when both product id and
                        // position match. Two lines of the same product are told apart by
                        // position.
                        if (opProperty.productId == orderProduct.productId && opProperty.dataInserted == 0 && opProperty.position == orderProduct.position) {
                        values.clear();
                        values.put("ORDER_ID", id);
                        values.put("ORDER_PRODUCT_ID", pid);
                        values.put("PRODUCT_ID", opProperty.productId);
                        values.put("PROP_NAME", opProperty.propName);
                        values.put("PROP_QUANTITIY", opProperty.propQuantity);
                        values.put("PROP_PRICEABLE", opProperty.priceable);
                        values.put("PROP_PRICE", opProperty.propPrice);
                        values.put("POSITION", opProperty.position);

                        // Setting the flag on the caller's object keeps the property from being
                        // written again for another matching product line or by a later call with
                        // the same order.
                        opProperty.dataInserted = 1;
                        database.insertOrThrow("ORDER_PRODUCT_PROPERTY", null, values);
                    }
                }
            }

            // insert payments
            if (data.paymentList != null) {
                for (Order.Payment payment : data.paymentList) {
                    values.clear();
                    values.put("ORDER_ID", id);
                    values.put("PAYMENT_TYPE", payment.paymentTypeCode);
                    values.put("PAYMENT_AMOUNT", payment.amount * 100);
                    values.put("USER_NAME", payment.userName);

                    database.insertOrThrow("ORDER_PAYMENT", null, values);
                }
            }
            // insert order edit history
            if (data.editHistoryList != null) {
                for (Order.EditHistory history : data.editHistoryList) {
                    values.clear();
                    values.put("ORDER_ID", id);
                    values.put("USER_ID", history.userId);
                    values.put("ACTION_ID", history.actionId);
                    values.put("DETAIL", history.detailCode);
                    values.put("COMPLETED", (history.completed != null ? sdf.format(history.completed) : null));

                    database.insertOrThrow("ORDER_EDIT_HISTORY", null, values);
                }
            }
            // The process token is marked completed only for non-UPSERT saves. It is inside the
            // transaction, so it commits only together with the order.
            if (token != null && !data.action.equals(Constants.Action.UPSERT))
                database.execSQL("UPDATE PROCESS_STATUS SET COMPLETED = datetime('now','localtime') WHERE TOKEN=?", new Object[]{token});
            // This is reached only when every insert succeeded. endTransaction in the finally
            // block commits in that case and rolls back otherwise.
            database.setTransactionSuccessful();
            result = id;
        } catch (Throwable e) {
            log.error("db error. insert: " + e.getMessage());
            throw e;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    @Override
    public void insertEmployeeOrder(Order order, Order.OrderService orderService, List<Employee> employees) {
        SQLiteDatabase database = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        database.beginTransaction();

        // Delete-then-insert replaces the whole employee set of this order service. An empty list
        // leaves it with no employees. Both steps commit together.
        database.execSQL("DELETE FROM ORDER_EMPLOYEE WHERE ORDER_SERVICE_ID='" + orderService.orderserviceId + "'");

        for (int i = 0; i < employees.size(); i++) {
            Employee employee = employees.get(i);
            values.clear();
            values.put("ORDER_ID", order.id);
            values.put("EMPLOYEE_ID", employee.id);
            values.put("ORDER_SERVICE_ID", orderService.orderserviceId);
            values.put("SERVICE_ID", orderService.serviceId);

            database.insertOrThrow("ORDER_EMPLOYEE", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public void insertFieldOrder(Order order, List<Service_Field> service_fields) {
        SQLiteDatabase database = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        database.beginTransaction();

        // Delete-then-insert replaces all field links of this order. An empty list clears them.
        database.execSQL("DELETE FROM ORDER_SERVICE_FIELD WHERE ORDER_ID='" + order.id + "'");

        for (int i = 0; i < service_fields.size(); i++) {
            Service_Field service_field = service_fields.get(i);
            values.clear();
            values.put("ORDER_ID", order.id);
            values.put("SERVICE_FIELD_ID", service_field.id);

            database.insertOrThrow("ORDER_SERVICE_FIELD", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public void insertRezervation(Order order, Customer.Rezervation rezervation) {
        SQLiteDatabase database = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());

        database.beginTransaction();

        values.clear();

        values.put("ORDER_ID", order.id);
        values.put("CUSTOMER_ID", rezervation.customerId);
        values.put("DATE", (rezervation.date != null ? sdf.format(rezervation.date) : null));
        values.put("NOTE", rezervation.note);
        values.put("NOTIFY", rezervation.notify);
        database.insertOrThrow("REZERVATION", null, values);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public long insertService(String token, Order data, Customer.Order_Customer orderCustomer) throws Throwable {
        SQLiteDatabase database = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        long result;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());

        database.beginTransaction();
        try {
            // insert the order, or update it when a row with this id already exists

            long id = data.id != -1 ? data.id : getNewOrderId();
            values.put("ID", id);
            values.put("USER_ID", data.user.id);
            values.put("IP_ADDRESS", data.localIPAddress);
            values.put("USER_NOTE", data.userNote);
            values.put("ORDER_STATE", data.stateId != -1 ? data.stateId : 1);
            values.put("TOTAL_AMOUNT", data.totalAmount * 100);
            values.put("ORDER_TYPE", data.orderType);
            values.put("COMPLETED", (data.completed != null ? sdf.format(data.completed) : null));
            if (data.discount != null) {
                values.put("DISCOUNT_PERCENTAGE", data.discount.percentage);
                values.put("DISCOUNT_AMOUNT", data.discount.amount * 100);
                values.put("DISCOUNT_REFERENCE", data.discount.reference);
            }

            if (data.action.equals(Constants.Action.UPSERT)) {
                if (data.created != null) {
                    values.put("CREATED", sdf.format(data.created));
                }
            } else {
                values.put("CREATED", sdf.format(new Date()));
            }
            // Same insert-or-update as in insert(). An UPSERT without a created time leaves the
            // stored CREATED untouched.
            if (database.insertWithOnConflict("ORDERS", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
                log.error("insert is FAILED, updating orderId(" + id + ")");
                database.update("ORDERS", values, "ID=?", new String[]{Long.toString(id)});
            }
            List<Order.OrderService> orderServiceList = data.getOrderServiceList(false);

            // insert orderServices
            for (Order.OrderService orderService : orderServiceList) {
                long pid = orderService.orderserviceId != -1 ? orderService.orderserviceId : getNewOrderServiceId();
                values.clear();
                values.put("ID", pid);
                values.put("ORDER_ID", id);
                values.put("SERVICE_ID", orderService.serviceId);
                values.put("QUANTITY", orderService.quantity);
                values.put("INSERTED_QUANTITY", orderService.insertedQuantity);
                values.put("PREVIOUS_QUANTITY", orderService.quantity);
                values.put("ORDER_COMPLETED", (orderService.completed != null ? sdf.format(orderService.completed) : null));
                values.put("PRINTABLE", orderService.printable);
                values.put("POSITION", orderService.position);
                values.put("STARTED", (orderService.started != null ? sdf.format(orderService.started) : null));
                values.put("SERVICE_STATE", orderService.service_state);
                values.put("PROFIT", orderService.profit);
                database.insertOrThrow("ORDER_SERVICE", null, values);

                servicesService.getService(orderService.serviceId);

                List<Order.OrderServiceProperty> opProperties = new ArrayList<>();
                if (data.orderServicePropertyList != null)
                    opProperties.addAll(data.orderServicePropertyList);

                for (Order.OrderServiceProperty opProperty : opProperties) {
                    // A property belongs to a service line only when both service id and position
                    // match. The flag below stops a second write of it.
                    if (opProperty.serviceId == orderService.serviceId && opProperty.dataInserted == 0 && opProperty.position == orderService.position) {
                        values.clear();
                        values.put("ORDER_ID", id);
                        values.put("ORDER_SERVICE_ID", pid);
                        values.put("SERVICE_ID", opProperty.serviceId);
                        values.put("PROP_NAME", opProperty.propName);
                        values.put("PROP_QUANTITIY", opProperty.propQuantity);
                        values.put("PROP_PRICEABLE", opProperty.priceable);
                        values.put("PROP_PRICE", opProperty.propPrice);
                        values.put("POSITION", opProperty.position);

                        opProperty.dataInserted = 1;
                        database.insertOrThrow("ORDER_SERVICE_PROPERTY", null, values);
                    }
                }
            }

            // insert payments
            if (data.paymentList != null) {
                for (Order.Payment payment : data.paymentList) {
                    values.clear();
                    values.put("ORDER_ID", id);
                    values.put("PAYMENT_TYPE", payment.paymentTypeCode);
                    values.put("PAYMENT_AMOUNT", payment.amount * 100);
                    values.put("USER_NAME", payment.userName);

                    database.insertOrThrow("ORDER_PAYMENT", null, values);
                }
            }
            // insert order edit history
            if (data.editHistoryList != null) {
                for (Order.EditHistory history : data.editHistoryList) {
                    values.clear();
                    values.put("ORDER_ID", id);
                    values.put("USER_ID", history.userId);
                    values.put("ACTION_ID", history.actionId);
                    values.put("DETAIL", history.detailCode);
                    values.put("COMPLETED", (history.completed != null ? sdf.format(history.completed) : null));

                    database.insertOrThrow("ORDER_EDIT_HISTORY", null, values);
                }
            }

            // One customer row is written per call, after all lines, payments and history.
            values.clear();

            values.put("ORDER_ID", id);
            values.put("CUSTOMER_ID", orderCustomer.customerId);
            // ORDER_AMOUNT is stored as given, without the ×100 scaling applied to TOTAL_AMOUNT
            // and payment amounts.
            values.put("ORDER_AMOUNT", orderCustomer.orderAmount);
            values.put("POINT", orderCustomer.point);
            values.put("POINT_TYPE", orderCustomer.pointType);
            values.put("DATE", (orderCustomer.date != null ? sdf.format(orderCustomer.date) : null));

            database.insertOrThrow("ORDER_CUSTOMER", null, values);

            // The same token rule applies as in insert(). The token is marked only for non-UPSERT
            // saves, and only if the whole transaction commits.
            if (token != null && !data.action.equals(Constants.Action.UPSERT))
                database.execSQL("UPDATE PROCESS_STATUS SET COMPLETED = datetime('now','localtime') WHERE TOKEN=?", new Object[]{token});
            database.setTransactionSuccessful();
            result = id;
        } catch (Throwable e) {
            log.error("db error. insert: " + e.getMessage());
            throw e;
        } finally {
            database.endTransaction();
        }
        return result;
    }

}
