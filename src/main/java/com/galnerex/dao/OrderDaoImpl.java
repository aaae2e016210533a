package com.galnerex.dao;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Customer;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.Order.Discount;
import com.galnerex.model.Order.OrderProduct;
import com.galnerex.model.Order.OrderProductProperty;
import com.galnerex.model.Order.OrderService;
import com.galnerex.model.Order.Payment;
import com.galnerex.model.Service_Field;
import com.galnerex.model.StockHistoryModel;
import com.galnerex.model.User;
import com.galnerex.service.ProductService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.StockHistoryService;
import com.galnerex.service.UserService;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.AppComponent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes orders and their archived copies in the app's SQLite database. Completion
 * timestamps are stored as "yyyy-MM-dd HH:mm:ss" local time.
 * Reads live and archived orders from the database held by AppData.dbHelper, and issues sequential
 * order and order-product ids backed by settingsService.
 * SQLite access for orders and their product, service, property, payment, history, employee, field
 * and reservation rows. productService, stockHistoryService and servicesService are taken from the
 * app component in the constructor; insert and insertService dereference them.
 * Keeps orders and their child tables (products, services, properties, payments, edit history,
 * customer, reservation) in SQLite. Child rows are replaced wholesale rather than patched.
 * Every list method returns a fresh list, which is empty when no row matches.
 */
public class OrderDaoImpl implements OrderDao {
	
	/**
	 * Shared by all instances. Most catch blocks log through it with a "db error." prefix. Most of
	 * them then rethrow, while a few list readers return what they collected so far.
	 */
	public static final Logger log = LoggerFactory.getLogger(OrderDaoImpl.class);
	
	/**
	 * Set once in the constructor and not reassigned in this class. settingsService holds the id
	 * counters and the plug amount. productService and stockHistoryService let insert record a
	 * stock snapshot per product line. servicesService is called once per service line by
	 * insertService.
	 */
	public ServicesService servicesService;
	public SettingsService settingsService;
	public StockHistoryService stockHistoryService;
	public UserService userService;
	public ProductService productService;
	
	/**
	 * Needs AppData.mainApplication.component to exist before construction, because every service
	 * field is read from it here. Creating the DAO earlier would fail on that dereference.
	 */
	public OrderDaoImpl() {
		AppComponent appComponent = AppData.mainApplication.component;
		settingsService = appComponent.getSettingsService();
		stockHistoryService = appComponent.getStockHistoryService();
		userService = appComponent.getUserService();
		productService = appComponent.getProductService();
		servicesService = appComponent.getServicesService();
	}
	
	/**
	 * Decides whether the day can be closed and returns one of three strings. "Enable" means no
	 * order has ORDER_STATE 2 or 3. "ErrorRezervation" means one of those orders has a REZERVATION
	 * row. "ErrorActiveOrders" covers everything else. Example: orders 5 (state 3, with a
	 * reservation) and 6 (state 1) give ErrorRezervation, and removing order 5's reservation gives
	 * ErrorActiveOrders.
	 */
	@Override
	public String checkDayEndState() {
		Cursor cursor = null;
		boolean isDataAlreadyInDBorNot = false;
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		// Uses the two-condition form of the helper, so one query finds any ORDERS row whose
		// ORDER_STATE equals 2 or 3.
		isDataAlreadyInDBorNot = checkIsDataAlreadyInDBorNot("ORDERS", 2, "ORDER_STATE", 3, "ORDER_STATE");
		if (isDataAlreadyInDBorNot) {
			// Only orders in state 2 or 3 are scanned. The first one with a reservation ends the
			// scan, and the finally block closes the cursor on that early return too.
			String query = "SELECT ID FROM ORDERS  WHERE ORDER_STATE ==3 OR ORDER_STATE ==2";
			try {
				cursor = db.rawQuery(query, null);
				while (cursor.moveToNext()) {
					// The ID is read as int and widened to long. The helper binds it as text, so
					// id 17 is compared as '17'.
					long id = cursor.getInt( cursor.getColumnIndex("ID"));
					isDataAlreadyInDBorNot = checkIsDataAlreadyInDBorNot("REZERVATION", id, "ORDER_ID",null,null);
					if(isDataAlreadyInDBorNot) {
						return "ErrorRezervation";
					}
				}
			} catch (Throwable e) {
				// A query failure is only logged. Control then falls through to the last return,
				// so the caller gets ErrorActiveOrders and not an exception.
				log.error("db error. getDayEndOrderIdList : "+ Util.getErrorMsg(e));
	        } finally {
				if (cursor != null) cursor.close();
			}
		}else {
			// No order in state 2 or 3 exists, so no reservation check is needed.
			return "Enable";
		}
		// Reached when orders in state 2 or 3 exist but none has a reservation, or when the scan
		// above failed.
		return "ErrorActiveOrders";
	}
	
	/**
	 * Tells whether any row of TableName matches fieldName = dbfield, or, when dbfield2 is not
	 * null, fieldName = dbfield OR fieldName2 = dbfield2. Example: ("REZERVATION", 17L,
	 * "ORDER_ID", null, null) runs SELECT * FROM REZERVATION WHERE ORDER_ID=? with "17" and
	 * returns true if any row comes back.
	 */
	public boolean checkIsDataAlreadyInDBorNot(String TableName,
			Object dbfield, String fieldName,Object dbfield2, String fieldName2) {
		SQLiteDatabase sqldb = AppData.dbHelper.getWritableDatabase();
		Cursor cursor = null;
		// The values go in as bind arguments after String.valueOf, while the table and column
		// names are pasted into the SQL text. Callers therefore pass fixed identifiers here.
		if(dbfield2 == null) {
			cursor = 
					sqldb.rawQuery("SELECT * FROM " + TableName + " WHERE " + fieldName + "=?", new String[] { String.valueOf(dbfield) });
		}else {
			cursor = 
					sqldb.rawQuery("SELECT * FROM " + TableName + " WHERE " + fieldName + "=? OR " + fieldName2 + "=?", new String[] { String.valueOf(dbfield), String.valueOf(dbfield2) });
		}
		

		// Only the row count matters, and the cursor is closed on both return paths.
		if (cursor.getCount() <= 0) {
			cursor.close();
			return false;
		}
		cursor.close();
		return true;
	}
	
	/**
	 * Soft-deletes an order in one transaction. It drops the order's payments, stamps its product
	 * lines and the ORDERS row with the current local time, and sets ORDER_STATE to the DELETED
	 * code. It then marks the process token, if one is given, and appends an ORDER_EDIT_HISTORY
	 * row. update calls it with a null token for DELETE actions.
	 */
	@Override
	public void delete(String processToken, Order order) throws Throwable {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		db.beginTransaction();
		try {
			// Payments are removed first. Every statement below shares the transaction, so a
			// failure in any later step also restores these rows when endTransaction runs without
			// the success mark.
			db.execSQL("DELETE FROM ORDER_PAYMENT WHERE ORDER_ID = " + order.id);
			// Product lines are not removed, only stamped with datetime('now','localtime'), so
			// they stay readable under the deleted order.
			db.execSQL("UPDATE ORDER_PRODUCT SET ORDER_COMPLETED=datetime('now','localtime')"
					+ " WHERE ORDER_ID = " + order.id);
			// The ORDERS row is kept and only its state changes, so later readers still find the
			// order, with the DELETED code.
			db.execSQL(
					"UPDATE ORDERS SET ORDER_STATE='" + Constants.OrderState.DELETED.getCode() +
					"' WHERE ID='" + order.id + "'");
			db.execSQL(
					"UPDATE ORDERS SET COMPLETED = datetime('now','localtime') WHERE ID='" + order.id + "'");

			// Skipped when update calls this method, since update passes null and stamps its own
			// token after the call.
			if(processToken != null) {			
				db.execSQL("UPDATE PROCESS_STATUS SET COMPLETED = datetime('now','localtime') WHERE TOKEN=?", new Object[] { processToken });
			}
			
			// Reads the order back through the same helper inside the open transaction, so it sees
			// the writes above. Only its id is used in the history row.
			Order orderDb = getOrder(order.id);
			// ACTION_ID holds the DELETED state code and DETAIL its description. COMPLETED is the
			// order's own completion time when set, otherwise now, formatted as yyyy-MM-dd
			// HH:mm:ss.
			String logSql = "INSERT INTO ORDER_EDIT_HISTORY (ORDER_ID, USER_ID, ACTION_ID, DETAIL, COMPLETED) VALUES (?, ?, ?, ?, ?)";

			db.execSQL(logSql, new String[] { 
					String.valueOf(orderDb.id), 
					String.valueOf(order.userId),
					String.valueOf(Constants.OrderState.DELETED.getCode()), 
					String.valueOf(Constants.OrderDetailCode.DELETED.getDescription()),
					String.valueOf(sdf.format(order.completed == null ? new Date() : order.completed)) });
			
			// Reached only when every statement succeeded. Without this mark the endTransaction in
			// finally rolls back all of the steps above.
			db.setTransactionSuccessful();
		} catch (Throwable e) {
			// Logged and rethrown. The finally block still runs endTransaction, which discards the
			// partial work because the success mark was never set.
			log.error("db error. delete: " + Util.getErrorMsg(e));
			throw e;
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Removes every ORDER_EMPLOYEE link of one service line, matched by its orderserviceId.
	 * insertEmployeeOrder clears the same rows before it writes new ones.
	 */
	@Override
	public void deleteEmployeeOrder(OrderService order_Service) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		db.beginTransaction();
		db.execSQL("DELETE FROM ORDER_EMPLOYEE WHERE ORDER_SERVICE_ID='"+order_Service.orderserviceId+"'");
		db.setTransactionSuccessful();
		db.endTransaction();	
	}
	
	/**
	 * Frees one service field by setting its SERVICE_FIELD STATUS to '0'. It also removes every
	 * ORDER_SERVICE_FIELD row of the order, not only the one for that field. Both statements
	 * commit together.
	 */
	@Override
	public void deleteFieldOrder( Order order,Service_Field field) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		db.beginTransaction();
		db.execSQL("UPDATE SERVICE_FIELD SET STATUS='0' WHERE ID='"+field.id+"'");
		db.execSQL("DELETE FROM ORDER_SERVICE_FIELD WHERE ORDER_ID='"+order.id+"'");
		db.setTransactionSuccessful();
		db.endTransaction();
		
	}
	
	/**
	 * Removes all reservation rows of the order in a single-statement transaction. After this,
	 * checkDayEndState and getDayEndOrderIdList treat the order as having no reservation.
	 */
	@Override
	public void deleteRezervationOrder(Order order){
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		db.beginTransaction();
		db.execSQL("DELETE FROM REZERVATION WHERE ORDER_ID='"+order.id+"'");
		db.setTransactionSuccessful();
		db.endTransaction();
		
	}
	
	/**
	 * Same sequence as delete, except that the ORDER_SERVICE lines get the completion stamp
	 * instead of ORDER_PRODUCT. updateServiceOrder calls it with a null token when the action is
	 * DELETE.
	 */
	@Override
	public void deleteServiceOrder(String processToken, Order order) throws Throwable {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		db.beginTransaction();
		try {
			db.execSQL("DELETE FROM ORDER_PAYMENT WHERE ORDER_ID = " + order.id);
			// Service lines are kept and only stamped with the local time, so getOrderServiceList
			// still returns them for the deleted order.
			db.execSQL("UPDATE ORDER_SERVICE SET ORDER_COMPLETED=datetime('now','localtime')"
					+ " WHERE ORDER_ID = " + order.id);
			db.execSQL(
					"UPDATE ORDERS SET ORDER_STATE='" +  Constants.OrderState.DELETED.getCode() +
					"' WHERE ID='" + order.id + "'");
			db.execSQL(
					"UPDATE ORDERS SET COMPLETED = datetime('now','localtime') WHERE ID='" + order.id + "'");			

			// A null token skips the PROCESS_STATUS stamp, and the caller stamps its own token
			// afterwards.
			if(processToken != null) {			
				db.execSQL("UPDATE PROCESS_STATUS SET COMPLETED = datetime('now','localtime') WHERE TOKEN=?", new Object[] { processToken });
			}
			
			// Reads the order back inside the same transaction to take its id for the history row.
			Order orderDb = getOrder(order.id);
			String logSql = "INSERT INTO ORDER_EDIT_HISTORY (ORDER_ID, USER_ID, ACTION_ID, DETAIL, COMPLETED) VALUES (?, ?, ?, ?, ?)";

			db.execSQL(logSql, new String[] { 
					String.valueOf(orderDb.id), 
					String.valueOf(order.userId),
					String.valueOf(Constants.OrderState.DELETED.getCode()), 
					String.valueOf(Constants.OrderDetailCode.DELETED.getDescription()),
					String.valueOf(sdf.format(order.completed == null ? new Date() : order.completed)) });
			
			// Marks the transaction for commit. Any throw before this point leaves the
			// endTransaction in finally to roll everything back.
			db.setTransactionSuccessful();
		} catch (Throwable e) {
			log.error("db error. delete: " + Util.getErrorMsg(e));
			throw e;
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Finds archived orders whose linked customer carries the plate in PLATE, PLATE2 or PLATE3,
	 * and attaches each order's archived payments. Query failures are logged and the orders read
	 * so far are returned instead of an exception.
	 */
	@Override	
	public List<Order> getArchieveOrderListWithPlate(String plate) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		List<Order> orderList = new ArrayList<>();
		Cursor cursor = null;	
		List<OrderService> orderServiceList = new ArrayList<OrderService>();
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(TimeZone.getDefault());
			// The inner joins yield one row per matching ARCHIVE_ORDER_CUSTOMER link. An order
			// linked to two customers with this plate therefore appears twice in the result.
			cursor = db.rawQuery("SELECT A.ID, A.USER_ID, A.CREATED, A.COMPLETED, A.IP_ADDRESS, "
					+ "A.USER_NOTE, A.ORDER_STATE, A.TOTAL_AMOUNT, A.DISCOUNT_PERCENTAGE, "
					+ "A.DISCOUNT_AMOUNT, A.DISCOUNT_REFERENCE, A.ORDER_TYPE FROM ARCHIVE_ORDERS A "
					+ "INNER JOIN ARCHIVE_ORDER_CUSTOMER B ON A.ID=B.ORDER_ID INNER JOIN CUSTOMERS C "
					+ "ON B.CUSTOMER_ID=C.ID WHERE C.PLATE=? OR C.PLATE2=? OR C.PLATE3=?", new String[] {plate,plate,plate});
			Integer discountPercentage = null, discountAmount = null;
			String discountReference;
			while (cursor.moveToNext()) {
				// ID is read as int and widened to long. It is then used both as the Order id and
				// as the key in the payment lookup.
				long id = cursor.getInt(cursor.getColumnIndex("ID"));
				int userId = cursor.getInt(cursor.getColumnIndex("USER_ID"));
				String created = cursor.getString(cursor.getColumnIndex("CREATED"));
				String completed = cursor.getString(cursor.getColumnIndex("COMPLETED"));
				String localIPAddress = cursor.getString(cursor.getColumnIndex("IP_ADDRESS"));
				String userNote = cursor.getString(cursor.getColumnIndex("USER_NOTE"));
				int stateId = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));
				// TOTAL_AMOUNT is kept as the stored int, without the division by 100 that the
				// payments below get.
				int totalAmount = cursor.getInt(cursor.getColumnIndex("TOTAL_AMOUNT"));
				if(!cursor.isNull(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"))) {
					discountPercentage = cursor.getInt(cursor.getColumnIndex("DISCOUNT_PERCENTAGE"));
				}
				if(!cursor.isNull(cursor.getColumnIndex("DISCOUNT_AMOUNT"))) {
					discountAmount = cursor.getInt(cursor.getColumnIndex("DISCOUNT_AMOUNT"));
				}
				discountReference = cursor.getString(cursor.getColumnIndex("DISCOUNT_REFERENCE"));
				int orderType = cursor.getInt(cursor.getColumnIndex("ORDER_TYPE"));
				Order order = new Order();
				order.id =  id;
				order.userId =  userId;
				order.userNote =  userNote;
				order.localIPAddress =  localIPAddress;
				order.stateId =  stateId;
				order.totalAmount =  totalAmount;
				// Attaches a discount only with a non-empty reference and a positive percentage or
				// amount, passing 0 for the side that is null. Example: reference "R1", percentage
				// null, amount 500 gives Discount(500, 0, "R1").
				if(discountReference != null && discountReference.length() > 0 && ((discountPercentage != null && discountPercentage > 0) || (discountAmount != null && discountAmount > 0))) {
					order.discount = new Discount(discountAmount == null ? 0 : discountAmount,discountPercentage == null ? 0 : discountPercentage,discountReference);
				}
				// CREATED is parsed without a null check. COMPLETED may be NULL, in which case
				// order.completed stays null.
				order.created = df.parse(created);
				order.completed = completed == null ? null : df.parse(completed);
				order.orderType = orderType;
				

				// Payments are looked up by the archive order id, which is concatenated into the
				// query as a quoted literal.
				final String sql = "SELECT PAYMENT_TYPE, PAYMENT_AMOUNT, USER_NAME FROM ARCHIVE_ORDER_PAYMENT WHERE ORDER_ID='" + id + "'";
				try(Cursor cursor2 = db.rawQuery(sql, null)) {
					while (cursor2.moveToNext()) {
						int paymentType = cursor2.getInt(cursor2.getColumnIndex("PAYMENT_TYPE"));
						// PAYMENT_AMOUNT is stored in hundredths, so a stored 1250 becomes 12.5
						// here.
						double paymentAmount = cursor2.getDouble(cursor2.getColumnIndex("PAYMENT_AMOUNT")) / 100;

						Payment payment = new Payment(id, paymentType, paymentAmount);

						order.paymentList.add(payment);
					}
				} catch (Throwable e) {
					// Rethrown to the outer catch, which only logs it. The returned list then
					// holds the orders finished before the failure, without the one being built.
					log.error("db error. getOrderListWithPlate: " + Util.getErrorMsg(e));
					throw e;
				}
				orderList.add(order);				
			}
			
		} catch (Throwable e) {
			// Swallowed: the caller gets a list that may be partial and no exception.
			log.error("db error. getOrderListWithPlate : " + Util.getErrorMsg(e));
		} finally {
			// Closes the main cursor on both the normal and the failure path. Each payment cursor
			// is closed by its own try-with-resources.
			if (cursor != null) {
				cursor.close();
			}
		}
		return orderList;
	}	

	/**
	 * Returns the archived product lines of one order, in the order the rows come back, with
	 * nothing else joined in.
	 */
	@Override	
	public List<OrderProduct> getArchieveOrderProductList(long orderId) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		List<OrderProduct> orderMealList = new ArrayList<>();
		Cursor cursor = null;
		try {
			// The order id is concatenated into the SQL as a quoted literal rather than bound.
			final String sql = "SELECT ID, PRODUCT_ID, QUANTITY, INSERTED_QUANTITY, PREVIOUS_QUANTITY, "
					+ "ORDER_COMPLETED, PRINTABLE, POSITION ,PROFIT FROM ARCHIVE_ORDER_PRODUCT WHERE ORDER_ID='" + orderId + "'";
			
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {				
				
				// The line id is read with getLong, while the order id passed in is later narrowed
				// to int for the constructor.
				long productOrderId = cursor.getLong(cursor.getColumnIndex("ID"));
				int productId = cursor.getInt(cursor.getColumnIndex("PRODUCT_ID"));
				int quantity = cursor.getInt(cursor.getColumnIndex("QUANTITY"));
				int insertedQuantity = cursor.getInt(cursor.getColumnIndex("INSERTED_QUANTITY"));
				int previousQuantity = cursor.getInt(cursor.getColumnIndex("PREVIOUS_QUANTITY"));
				String orderCompleted = cursor.getString(cursor.getColumnIndex("ORDER_COMPLETED"));
				int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
				int position = cursor.getInt(cursor.getColumnIndex("POSITION"));
				// PROFIT is read with getInt, so any fractional part stored in the column is
				// dropped.
				int profit = cursor.getInt(cursor.getColumnIndex("PROFIT"));
				
				// ORDER_COMPLETED is handed over as the raw string, not parsed into a Date.
				orderMealList.add(new OrderProduct(productOrderId, (int) orderId, productId, quantity, insertedQuantity, previousQuantity, orderCompleted, printable, position,profit));
			}
		} catch (Throwable e) {
			// The try body throws only unchecked exceptions, so Java's precise rethrow lets this
			// throw through without a throws clause. The finally still closes the cursor.
			log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
			throw e;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return orderMealList;
	}	

	/**
	 * Returns the archived properties attached to one product line, matched by ORDER_PRODUCT_ID.
	 */
	@Override	
	public List<OrderProductProperty> getArchieveOrderProductPropertyList(long orderMealId) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		List<OrderProductProperty> orderPropertyList = new ArrayList<>();
		Cursor cursor = null;
		try {
			final String sql = "SELECT ID, ORDER_ID, ORDER_PRODUCT_ID, PRODUCT_ID, PROP_NAME, "
					+ "PROP_QUANTITIY, PROP_PRICEABLE, PROP_PRICE, POSITION FROM ARCHIVE_ORDER_PRODUCT_PROPERTY WHERE ORDER_PRODUCT_ID='" + orderMealId + "'";
			
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {				
				
				// ORDER_ID is read as int and widened to long for the property's first argument.
				long orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
				int productId = cursor.getInt(cursor.getColumnIndex("PRODUCT_ID"));
				String propName = cursor.getString(cursor.getColumnIndex("PROP_NAME"));
				int propQuantity = cursor.getInt(cursor.getColumnIndex("PROP_QUANTITIY"));
				int propPriceable = cursor.getInt(cursor.getColumnIndex("PROP_PRICEABLE"));
				double propPrice = cursor.getDouble(cursor.getColumnIndex("PROP_PRICE"));
				int propPosition = cursor.getInt(cursor.getColumnIndex("POSITION"));
				
				// The requested line id is passed instead of reading ORDER_PRODUCT_ID, which is
				// the same value for every row the WHERE clause lets through.
				orderPropertyList.add(new OrderProductProperty(orderId, (int) orderMealId, productId, propName, propQuantity, propPriceable, propPrice,propPosition));
			}
		} catch (Throwable e) {
			// Logged and rethrown unchecked. The finally block closes the cursor before the
			// exception leaves the method.
			log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
			throw e;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return orderPropertyList;
	}
	
	/**
	 * Returns the archived service lines of one order, including the STARTED text, SERVICE_STATE
	 * and PROFIT.
	 */
	@Override	
	public List<OrderService> getArchieveOrderServiceList(long orderId) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		List<OrderService> orderServiceList = new ArrayList<>();
		Cursor cursor = null;
		try {
			final String sql = "SELECT ID, SERVICE_ID, QUANTITY, INSERTED_QUANTITY, PREVIOUS_QUANTITY, "
					+ "ORDER_COMPLETED, PRINTABLE, POSITION ,STARTED,SERVICE_STATE,PROFIT FROM ARCHIVE_ORDER_SERVICE WHERE ORDER_ID='" + orderId + "'";
			
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {				
				
				// The line id comes from the row as a long. The order id comes from the argument,
				// narrowed to int for the constructor.
				long serviceOrderId = cursor.getLong(cursor.getColumnIndex("ID"));
				int serviceId = cursor.getInt(cursor.getColumnIndex("SERVICE_ID"));
				int quantity = cursor.getInt(cursor.getColumnIndex("QUANTITY"));
				int insertedQuantity = cursor.getInt(cursor.getColumnIndex("INSERTED_QUANTITY"));
				int previousQuantity = cursor.getInt(cursor.getColumnIndex("PREVIOUS_QUANTITY"));
				String orderCompleted = cursor.getString(cursor.getColumnIndex("ORDER_COMPLETED"));
				int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
				int position = cursor.getInt(cursor.getColumnIndex("POSITION"));
				// STARTED and ORDER_COMPLETED stay raw strings and are not parsed here.
				String started = cursor.getString(cursor.getColumnIndex("STARTED"));
				int serviceState = cursor.getInt(cursor.getColumnIndex("SERVICE_STATE"));
				// PROFIT is read as double, unlike the product readers, which read it with getInt.
				double profit = cursor.getDouble(cursor.getColumnIndex("PROFIT"));
				
				orderServiceList.add(new OrderService(serviceOrderId, (int) orderId, serviceId, quantity, insertedQuantity, previousQuantity, orderCompleted, printable, position,started,serviceState,profit));
			}
		} catch (Throwable e) {
			log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
			// Rethrown after logging. The method declares no checked exception because only
			// unchecked ones can reach this point.
			throw e;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return orderServiceList;
	}

	/**
	 * Returns the archived properties of one service line, matched by ORDER_SERVICE_ID.
	 */
	@Override
    public List<Order.OrderServiceProperty> getArchieveOrderServicePropertyList(long orderMealId) {
	    SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();
	    Cursor cursor = null;
        List<Order.OrderServiceProperty> orderServicePropertyList = new ArrayList<> ();
        try {
            // The line id is concatenated into the query as a quoted literal.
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
                // The requested line id is passed as the property's service line id, narrowed to
                // int.
                orderServicePropertyList.add(new Order.OrderServiceProperty(orderId,(int)orderMealId,serviceId,propName,propQuantity,propPriceable,propPrice,position));
            }
        } catch (Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            // Logged and rethrown. The finally below closes the cursor first.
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
        // Builds one Order from ARCHIVE_ORDERS matched on ID, with no payments or lines attached.
        // With no matching row the Order is returned as constructed, so its id is not set by this
        // method.
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        Order order = new Order();
        Cursor cursor = null;
        // Opened before the try, so a failure inside rawQuery leaves no cursor to close.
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
        try {
        // With several matching rows each one overwrites the same Order, so the last row's values
        // win.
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

            // The id is taken from the argument rather than the row, which is the same value under
            // the ID=? filter.
            order.id = orderId;
            order.userId = userId;
            order.userNote = userNote;
            order.localIPAddress = ipAddress;
            order.stateId = orderState;
            // TOTAL_AMOUNT is copied as the stored int, without dividing by 100.
            order.totalAmount = totalAmount;

            if (discountReference != null && discountReference.length() > 0 && ((discountPeercent != null && discountPeercent > 0) || (discountAmount != null && discountAmount > 0))) {
                order.discount = new Order.Discount(discountAmount == null ? 0 : discountAmount, discountPeercent == null ? 0 : discountPeercent, discountReference);
            }

            // A ParseException from CREATED leaves through the declared throws Throwable, and the
            // finally still closes the cursor.
            order.created = sdf.parse(sDate);
            // A NULL COMPLETED leaves order.completed null instead of being parsed.
            order.completed = sDate_completed==null ? null: sdf.parse(sDate_completed);
            order.orderType = orderType;
        } // orders loop sonu
        } finally {
            // Runs whether the loop ends normally or a parse fails, so the cursor is never left
            // open once it was obtained.
            cursor.close();
        }
        return order;
    }

    /**
     * Returns the customer link of an archived order, or null when there is none.
     */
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
           while(cursor.moveToNext()){
               int id = cursor.getInt(cursor.getColumnIndex("ID"));
               int customerId = cursor.getInt(cursor.getColumnIndex("CUSTOMER_ID"));
               double orderAmount = cursor.getDouble(cursor.getColumnIndex("ORDER_AMOUNT"));
               double point = cursor.getDouble(cursor.getColumnIndex("POINT"));
               int pointType = cursor.getInt(cursor.getColumnIndex("POINT_TYPE"));
               String strDate = cursor.getString(cursor.getColumnIndex("DATE"));
               // Each row replaces the previous result, so with several links only the last row
               // read is returned.
               order_customer = new Customer.Order_Customer(id, customerId, orderID, orderAmount, point, pointType,simpleDateFormat.parse(strDate));
           }
        }catch (Throwable e){
            // Logged and rethrown. The try-with-resources has already closed the cursor.
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        return order_customer;
    }
	/**
	 * Same query as getArchiveOrderCustomer, but every ARCHIVE_ORDER_CUSTOMER row of the order is
	 * kept, in cursor order.
	 */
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
           while(cursor.moveToNext()){
               int id = cursor.getInt(cursor.getColumnIndex("ID"));
               int customerId = cursor.getInt(cursor.getColumnIndex("CUSTOMER_ID"));
               double orderAmount = cursor.getDouble(cursor.getColumnIndex("ORDER_AMOUNT"));
               double point = cursor.getDouble(cursor.getColumnIndex("POINT"));
               int pointType = cursor.getInt(cursor.getColumnIndex("POINT_TYPE"));
               String strDate = cursor.getString(cursor.getColumnIndex("DATE"));
               // The order id comes from the argument. DATE must match yyyy-MM-dd HH:mm:ss, or the
               // ParseException ends the call after logging.
               order_customerList.add(new Customer.Order_Customer(id, customerId, orderID, orderAmount, point, pointType,simpleDateFormat.parse(strDate)));
           }
        }catch (Throwable e){
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        return order_customerList;
    }

	/**
	 * Returns every archived employee assignment across all orders, with no filter.
	 */
	@Override
    public List<Employee.Order_Employee> getArchiveOrderEmployeeList(){
	    SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        List<Employee.Order_Employee> orderEmployeeList = new ArrayList<>();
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
                // The constructor takes the employee id before the order id, in a different order
                // from the columns in the query.
                orderEmployeeList.add(new Employee.Order_Employee(id, employeeId, orderId, orderServiceId, serviceId));
            }
        }catch (Throwable e){
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        return orderEmployeeList;
    }

    /**
     * Returns the archived payments of one order, read straight from ARCHIVE_ORDER_PAYMENT.
     */
    @Override
    public List<Order.Payment> getArchiveOrderPaymetList(long orderID) throws Throwable{
        List<Order.Payment> paymentList = new ArrayList<> ();
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();
        // getOrder runs against the live ORDERS table before the payment query. Any exception from
        // it leaves the method before the cursor is opened.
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
				// PAYMENT_AMOUNT is read as int and passed as stored, without the division by 100
				// done by the list readers.
				int amount = cursor.getInt(cursor.getColumnIndex("PAYMENT_AMOUNT"));
				Order.Payment payment = new Order.Payment(orderID, payType, amount);
				paymentList.add(payment);
			}
        } catch (Throwable e) {
            log.error("db error. getArchiveOrderPaymetList: " + Util.getErrorMsg(e));
            throw e;
        } finally {
            // The cursor is closed on both paths. If the query itself failed it stays null and is
            // skipped.
            if(cursor != null) cursor.close();
        }
        return paymentList;
    }

    /**
     * Collects the ids of live orders to be handled at day end, one ORDERS row at a time.
     */
    @Override
    public List<Long> getDayEndOrderIdList(){
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();
        List<Long> orderIdList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = pocketDBWrite
                    .rawQuery("SELECT ID , ORDER_STATE FROM ORDERS"
                            ,null);
            while (cursor.moveToNext()){
                // ID is read as int and widened. The state is needed only for orders that have a
                // reservation.
                long orderID = cursor.getInt(cursor.getColumnIndex("ID"));
                int state = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));

                // Costs one extra query per order through checkIsDataAlreadyInDBorNot. Example:
                // order 5 in state 3 with a reservation is left out, while order 6 in state 3
                // without one is included.
                if(checkIsDataAlreadyInDBorNot("REZERVATION", orderID, "ORDER_ID", null, null)){ // isRezervationIdeOrder
                    // reservation orders are only taken when their state is neither 2 nor 3
                    if(state != 3 && state != 2){
                        // Kept: a reservation order whose state is neither 2 nor 3.
                        orderIdList.add(orderID);
                    }
                } else{
                    // Orders without a reservation are always included, whatever their state.
                    orderIdList.add(orderID);
                }
            }

        } catch (Throwable e) {
            // Logged only. The ids gathered before the failure are returned.
            log.error("db error. getDayEndOrderIdList : " + Util.getErrorMsg(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return orderIdList;
    }

    /**
     * Returns the live order with the latest COMPLETED text, together with its payments. If ORDERS
     * is empty, a blank Order is returned.
     */
    @Override
    public Order getMaxOrderDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        Order order = new Order();
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();

        // The fixed-width yyyy-MM-dd HH:mm:ss text sorts in time order. SQLite ranks NULL below
        // every value, so under DESC the first row has the latest non-null COMPLETED whenever one
        // exists.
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

        // The count stops the loop after the first row. moveToNext is evaluated before the count
        // test, so the cursor advances one extra time before the loop ends.
        int count = 0;
        try {
        while (cursor.moveToNext() && count <= 0) {
            int orderId = cursor.getInt(cursor.getColumnIndex("ID"));
            int userId = cursor.getInt(cursor.getColumnIndex("USER_ID"));
            String sDate = cursor.getString(cursor.getColumnIndex("CREATED"));
            String sDate_completed = cursor.getString(cursor.getColumnIndex("COMPLETED"));
            String ipAddress = cursor.getString(cursor.getColumnIndex("IP_ADDRESS"));
            String userNote = cursor.getString(cursor.getColumnIndex("USER_NOTE"));
            int orderState = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));
            int totalAmount = cursor.getInt(cursor.getColumnIndex("TOTAL_AMOUNT"));
            // Declared inside the loop, so a NULL column leaves its value null, and the Discount
            // then receives 0 for it.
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

            // ID is read as int into orderId, which is also the key for the payment query below.
            order.id = orderId;
            order.userId = userId;
            order.userNote = userNote;
            order.localIPAddress = ipAddress;
            order.stateId = orderState;
            order.totalAmount = totalAmount;

            if (discountReference != null && discountReference.length() > 0 && ((discountPeercent != null && discountPeercent > 0) || (discountAmount != null && discountAmount > 0))) {
                order.discount = new Order.Discount(discountAmount == null ? 0 : discountAmount, discountPeercent == null ? 0 : discountPeercent, discountReference);
            }
            // A parse failure is printed and the call continues, leaving order.created or
            // order.completed as it was.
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
                // The order id is concatenated into the payment query as a quoted literal.
                cursorOrderPayment = pocketDBWrite.rawQuery(sqlo, null);
                while (cursorOrderPayment.moveToNext()) {
                    int paymentType = cursorOrderPayment.getInt(cursorOrderPayment.getColumnIndex("PAYMENT_TYPE"));
                    // Stored in hundredths: 1250 becomes 12.5.
                    double paymentAmount = cursorOrderPayment.getDouble(cursorOrderPayment.getColumnIndex("PAYMENT_AMOUNT"))/100;
                    Order.Payment payment = new Order.Payment(orderId, paymentType, paymentAmount);
                    order.paymentList.add(payment);
                }

            } catch (Throwable e) {
                log.error("db error. getOrderList: " + Util.getErrorMsg(e));
                // Rethrown unchecked. The inner finally closes the payment cursor, and the outer
                // finally closes the main cursor.
                throw e;
            } finally {
                if (cursorOrderPayment != null) {
                    cursorOrderPayment.close();
                }
            }
            count++;
        }
        } finally {
            cursor.close();
        }
        return order;
    }

    /**
     * Returns the highest order number in one table, never less than the argument. An argument of
     * 0 reads MAX(ID) from ORDERS. Any other value, including the -1 used by getNewOrderId, reads
     * MAX(ORDER_ID) from ARCHIVE_ORDERS.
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
            // MAX always yields exactly one row, so only the first column of the first row is
            // read.
            if (cursor.moveToNext()) {
                b = cursor.getInt(0);
            }

        } catch (Throwable e) {
            log.error("db error. getMaxOrderId: " + Util.getErrorMsg(e));
            // Logged and rethrown. The finally closes the cursor, and getNewOrderId's catch then
            // absorbs the exception.
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Example: archive maximum 120 with argument -1 gives max(120, -1) = 120. Live maximum 37
        // with argument 0 gives 37. An empty live table that reads as 0 gives 0.
        return Math.max(b, systemOrder);
    }

    /**
     * Returns the highest ORDER_ID among live service lines. When that reads as 0, it returns the
     * highest one among archived service lines instead.
     */
    @Override
    public int getMaxOrderIdServiceOrder() {
        int maxID = 0;
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = pocketDBWrite.rawQuery("SELECT MAX(ORDER_ID) FROM ORDER_SERVICE", null);
        if (cursor.moveToNext()) {
            maxID = cursor.getInt(0);
        }
        cursor.close();
        // The archive is consulted only when the live value is 0. Example: live maximum 0 and
        // archive maximum 88 gives 88, while live 12 gives 12 without reading the archive.
        if(maxID == 0){
            Cursor cursor1 = pocketDBWrite.rawQuery("SELECT MAX(ORDER_ID) FROM ARCHIVE_ORDER_SERVICE", null);
            if(cursor1.moveToNext()){
                maxID = cursor1.getInt(0);
            }
            cursor1.close();
        }
        return maxID;
    }

    /**
     * Same pattern as getMaxOrderId for product line ids. An argument of 0 reads MAX(ID) from
     * ORDER_PRODUCT, and any other value reads MAX(ID) from ARCHIVE_ORDER_PRODUCT.
     */
    public int getMaxOrderProductId(int systemOperProduct) {
        int b = 0;
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();

        String selectQuery = null;
        if (systemOperProduct == 0) {
            selectQuery = "SELECT MAX(ID) FROM ORDER_PRODUCT";
        } else {
            selectQuery = "SELECT MAX(ID) FROM ARCHIVE_ORDER_PRODUCT";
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
        // Example: archive maximum 900 with argument -1 returns 900. An empty live table that
        // reads as 0 with argument 0 returns 0.
        return Math.max(b, systemOperProduct);
    }


    /**
     * Service-line counterpart of getMaxOrderProductId(int). An argument of 0 reads MAX(ID) from
     * ORDER_SERVICE, and any other value reads MAX(ID) from ARCHIVE_ORDER_SERVICE.
     */
    public int getMaxOrderServiceId(int systemOperProduct) {
        int b = 0;
        SQLiteDatabase pocketDBWrite = AppData.dbHelper.getWritableDatabase();

        String selectQuery = null;
        if (systemOperProduct == 0) {
            selectQuery = "SELECT MAX(ID) FROM ORDER_SERVICE";
        } else {
            selectQuery = "SELECT MAX(ID) FROM ARCHIVE_ORDER_SERVICE";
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
        // Never below the argument. Example: archive maximum 40 with argument -1 returns 40.
        return Math.max(b, systemOperProduct);
    }

    /**
     * Hands out the next order id from the ORDER_ID setting. The lock is this object's monitor, so
     * the read, increment and store run one at a time only among calls on the same instance.
     */
    public final synchronized int getNewOrderId() {
        int newOrderId = 0;
            try {
                // Once the setting exists, it takes precedence over the tables. Deleting the
                // highest orders therefore never lowers the next id.
                String currentOrderId = settingsService.getValue("ORDER_ID");
                if (currentOrderId == null) {
                    // First use: the counter is seeded with the larger of the archive and live
                    // maxima. Example: archive 120 and live 37 seed 120, so 121 is stored and
                    // returned.
                    int maxActiveOrderId = getMaxOrderId(-1);
                    int maxLiveOrderId = getMaxOrderId(0);
                    newOrderId = maxActiveOrderId > maxLiveOrderId ? maxActiveOrderId : maxLiveOrderId;
                } else {
                    // A non-numeric stored value throws NumberFormatException here. The catch
                    // below logs it, and 0 is returned.
                    newOrderId = Integer.parseInt(currentOrderId);
                }
                // Incremented before storing, so the stored value always equals the id just handed
                // out. Example: a stored "121" yields 122 and stores "122".
                newOrderId++;
                settingsService.insertOrUpdate("ORDER_ID", String.valueOf(newOrderId));
            } catch (Throwable e) {
                // Failures are logged and not thrown. The caller receives 0, or the value already
                // reached if the store step failed after the increment.
                log.error("db error. getNewOrderId: " + Util.getErrorMsg(e));
            }
        return newOrderId;
    }

    /**
     * Hands out the next order-product id from the ORDER_PRODUCT_ID setting, seeded on first use
     * from the larger of the ARCHIVE_ORDER_PRODUCT and ORDER_PRODUCT maxima. insert calls it for
     * new lines, and update calls it for every recreated line.
     */
    public final synchronized int getNewOrderProductId() {
        int newOrderProductId = 0;
            try {
                String currentOrderId = settingsService.getValue("ORDER_PRODUCT_ID");
                if (currentOrderId == null) {
                    int maxActiveOrderId = getMaxOrderProductId(-1);
                    int maxLiveOrderId = getMaxOrderProductId(0);
                    // Example: archive 900 and live 0 seed 900, so the first id handed out is 901.
                    newOrderProductId = maxActiveOrderId > maxLiveOrderId ? maxActiveOrderId : maxLiveOrderId;
                } else {
                    newOrderProductId = Integer.parseInt(currentOrderId);
                }
                newOrderProductId++;
                settingsService.insertOrUpdate("ORDER_PRODUCT_ID", String.valueOf(newOrderProductId));
            } catch (Throwable e) {
                // Logged only. The returned id is 0 if the failure came before any value was
                // computed.
                log.error("db error. getNewOrderId: " + Util.getErrorMsg(e));
            }
        return newOrderProductId;
    }

    /**
     * Hands out the next order-service id from the ORDER_SERVICE_ID setting. On first use it is
     * seeded from the larger of the ARCHIVE_ORDER_SERVICE and ORDER_SERVICE maxima. Like its
     * siblings, it is synchronized on this instance.
     */
    public final synchronized int getNewOrderServiceId(){
        int orderServiceId = 0;

        try {
            String strOrderServiceId = this.settingsService.getValue("ORDER_SERVICE_ID");

            if(strOrderServiceId == null) {
                int orderServiceId0 = getMaxOrderServiceId(-1);
                int orderServiceId1 = getMaxOrderServiceId(0);

                // Picks the larger maximum. Example: archive 40 and live 55 give 55, so 56 is
                // handed out.
                if(orderServiceId0 > orderServiceId1){
                    orderServiceId = orderServiceId0;
                }else{
                    orderServiceId = orderServiceId1;
                }
            }else {
                // Integer.valueOf also throws NumberFormatException on a non-numeric setting,
                // which the catch turns into a return value of 0.
                orderServiceId = Integer.valueOf(strOrderServiceId).intValue();
            }

            orderServiceId++;

            this.settingsService.insertOrUpdate("ORDER_SERVICE_ID", String.valueOf(orderServiceId));
        }catch (Throwable e){
            // Logged only, so insertService and updateServiceOrder may receive 0 as a line id.
            log.error("db error. getNewOrderId: " + Util.getErrorMsg(e));
        }

        return orderServiceId;
    }

    /**
     * Builds one Order from the live ORDERS row with the given ID, without payments or lines. When
     * no row matches, the fresh Order comes back with none of its fields set by this method.
     */
    @Override
    public Order getOrder(long orderId) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Order order = new Order();
        Cursor cursor;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getDefault());

        // Opened before the try, so the finally only has to deal with a cursor that was actually
        // obtained.
        cursor = db.rawQuery("SELECT " +
                "ID, USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE" +
                " FROM ORDERS" +
                " WHERE ID=?", new String[]{String.valueOf(orderId)});
        // Defaults that apply only if the loop runs. The Order fields are assigned inside the
        // loop, so a missing row never copies these zeros.
        int userId = 0, orderState=0, totalAmount = 0, orderType = 0;
        String userNote = null, ipAddress = null, created = null, completed = null, discountReference = null;
        Integer discountPercentage = null, discountAmount = null;
        try {

        while (cursor.moveToNext()) {
            userId = cursor.getInt(cursor.getColumnIndex("USER_ID"));
            created = cursor.getString(cursor.getColumnIndex("CREATED"));
            completed = cursor.getString(cursor.getColumnIndex("COMPLETED"));
            ipAddress = cursor.getString(cursor.getColumnIndex("IP_ADDRESS"));
            userNote = cursor.getString(cursor.getColumnIndex("USER_NOTE"));
            orderState = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));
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
            // TOTAL_AMOUNT, and the discount amount below, are taken as the stored ints without
            // dividing by 100.
            order.totalAmount = totalAmount;

            // A discount is attached only with a non-empty reference and at least one positive
            // value. A null amount or percentage becomes 0.
            if(discountReference != null && discountReference.length() > 0 &&
                    ((discountPercentage != null && discountPercentage > 0) || (discountAmount != null && discountAmount > 0))) {
                Order.Discount discount = new Order.Discount(discountAmount == null ? 0 : discountAmount,
                        discountPercentage == null ? 0 : discountPercentage,
                        discountReference);
                order.discount = discount;
            }

            // CREATED is parsed without a null check. A ParseException leaves through the declared
            // throws after the finally closes the cursor.
            order.created = df.parse(created);
            order.completed = completed == null ? null : df.parse(completed);
            order.orderType = orderType;
        }
        } finally {
            cursor.close();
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

                // Working variables declared outside the loop. Each row overwrites them before a
                // new Order_Customer is built.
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

                    // DATE is parsed in the default zone. A value that does not match the pattern
                    // raises ParseException and ends the call.
                    order_customer = new Customer.Order_Customer(id, customerId, orderId, orderAmount, point, pointType, df.parse(date));
                }

            } catch (Throwable e) {
                // Rethrown unchanged. The finally here closes the cursor first, then the outer
                // catch logs once and rethrows.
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

    /**
     * Returns every live ORDER_CUSTOMER row across all orders, in cursor order.
     */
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

                // A DATE not matching yyyy-MM-dd HH:mm:ss throws ParseException, which the method
                // declares. It is logged before it leaves.
                result.add(new Customer.Order_Customer(id, customerId, orderId, orderAmount, point, pointType, df.parse(date)));
            }
        } catch (Throwable e) {
            // Log error message and throw exception
            log.error("db error. getOrderCustomerList: " + Util.getErrorMsg(e));
            // Rethrown after logging. The finally below closes the cursor first.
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

    /**
     * Returns the live edit-history rows of one order, in cursor order, each tied to order.id.
     */
    @Override
    public List<Order.EditHistory> getOrderEditHistoryList(Order order) throws Throwable {

        List<Order.EditHistory> editHistoryList = new ArrayList<>();
        Cursor cursor;

        SQLiteDatabase d = AppData.dbHelper.getWritableDatabase();
        // The order id is concatenated into the query as a quoted literal. The cursor is opened
        // before the try, so the finally only runs once a cursor exists.
        cursor = d.rawQuery("SELECT USER_ID, ACTION_ID, DETAIL, COMPLETED" +
                " FROM ORDER_EDIT_HISTORY" +
                " WHERE ORDER_ID='" + order.id + "'", null);

        try {
        while (cursor.moveToNext()) {
            // A new formatter is built for every row, using the JVM default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            int userId = cursor.getInt(cursor.getColumnIndex("USER_ID"));
            int actionId = cursor.getInt(cursor.getColumnIndex("ACTION_ID"));
            // DETAIL is read with getInt, matching the detailCode that insert and update write.
            int detail = cursor.getInt(cursor.getColumnIndex("DETAIL"));
            // COMPLETED is parsed without a null check. A value outside the yyyy-MM-dd HH:mm:ss
            // pattern ends the call with ParseException after the cursor closes.
            Date completed = dateFormat.parse(cursor.getString(cursor.getColumnIndex("COMPLETED")));

            Order.EditHistory editHistory = new Order.EditHistory(order.id, userId, actionId, detail, completed);
            editHistoryList.add(editHistory);
        }
        } finally {
            cursor.close();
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

    /**
     * Returns live orders whose CREATED lies between the two dates, inclusive, each with its edit
     * history and payments. A null bound is left out of the filter, and two nulls return every
     * order.
     */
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

            // Builds the filter from Util.toString. Begin only gives WHERE CREATED >= 'b'. End
            // only gives WHERE (CREATED <= 'e'). Both give WHERE CREATED >= 'b' AND (CREATED <=
            // 'e').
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

            // One formatter serves the orders, their history rows and nothing else in this method.
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getDefault());

            cursorOrders = db.rawQuery(query, null);

            while (cursorOrders.moveToNext()) {
                orderId = cursorOrders.getInt(cursorOrders.getColumnIndex("ID"));

                // rows repeating the previous order id are skipped
                if (orderId != lastOrderId) {
                    // Each new order gets a User that carries only the id. The order's userId
                    // field is not set by this method.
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
                    // Stored in hundredths: TOTAL_AMOUNT 1250 becomes 12.5.
                    totalAmount = totalAmount / 100.0;
                    discountPercentage = cursorOrders.getInt(cursorOrders.getColumnIndex("DISCOUNT_PERCENTAGE"));
                    discountAmount = cursorOrders.getDouble(cursorOrders.getColumnIndex("DISCOUNT_AMOUNT"));
                    // The discount amount is scaled the same way: 500 becomes 5.0.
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

                    // Uses the primitive values, so a NULL discount column arrives through getInt
                    // or getDouble rather than as null. A discount needs a non-empty reference and
                    // a positive percentage or amount.
                    if(discountReference != null && discountReference.length() > 0 &&
                            (discountPercentage > 0 || discountAmount > 0)) {
                        Order.Discount discount = new Order.Discount(discountAmount, discountPercentage, discountReference);
                        order.discount = discount;
                    }

                    // Unlike getOrder, a NULL CREATED is tolerated here and leaves order.created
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

                            // Example: a stored 2599 becomes 25.99.
                            paymentAmount = paymentAmount / 100;

                            userName = cursorOrderPayment.getString(cursorOrderPayment.getColumnIndex("USER_NAME"));

                            // Uses the constructor that carries USER_NAME and false, unlike
                            // getOrderList(), which passes the order id and leaves out the user
                            // name.
                            Order.Payment payment = new Order.Payment(paymentAmount, paymentType, false, userName);
                            order.paymentList.add(payment);
                        }
                    } catch (Throwable e) {
                        log.error("db error. getOrderList: " + Util.getErrorMsg(e));
                        // Closes the payment cursor before rethrowing. The outer finally then
                        // closes the orders cursor.
                        if (cursorOrderPayment != null) {
                            cursorOrderPayment.close();
                        }
                        throw e;
                    }

                    // The normal-path close. It is reached only when both the history and payment
                    // reads succeeded.
                    cursorOrderPayment.close();

                    orders.add(order);
                }

                // Updated on every row, so only consecutive rows with the same ID collapse into
                // one order.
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

    /**
     * Returns archived orders filtered by CREATED like getOrderList(Date, Date), each with
     * payments from ARCHIVE_ORDER_PAYMENT and edit history from ORDER_EDIT_HISTORY. Amounts are
     * divided by 100.
     */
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
            // Unfiltered query, used as it stands when both dates are null.
            String sql =
                    "SELECT ID, ORDER_ID ,USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE FROM ARCHIVE_ORDERS ";


            // Same filter shape as the live version. Example: only startDate gives WHERE CREATED
            // >= 's'.
            if (startDate != null || endDate != null) {
                sql = "SELECT ID, ORDER_ID ,USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE FROM ARCHIVE_ORDERS ";

                sql += " WHERE ";
                if (startDate != null) {
                    sql += " CREATED >= '"+ Util.toString(startDate)+"'";
                }
                if (endDate != null) {
                        if (startDate != null) sql += " AND ";
                    sql += " (CREATED <= '"+Util.toString(endDate)+"') ";
                }
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getDefault());
            cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                // The row's own ID, used to skip repeats and as the key for the payment and
                // history lookups.
                id2 = cursor.getInt(cursor.getColumnIndex("ID"));
                if (id2 != oldDataID) {
                    currentOrder = new Order();
                    User user = new User();

                    // The Order's id comes from ORDER_ID, not from the row ID read above.
                    id = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                    String userNote = cursor.getString(cursor.getColumnIndex("USER_NOTE"));
                    String crt = cursor.getString(cursor.getColumnIndex("CREATED"));
                    String cmp = cursor.getString(cursor.getColumnIndex("COMPLETED"));
                    String ip = cursor.getString(cursor.getColumnIndex("IP_ADDRESS"));
                    user.id = cursor.getInt(cursor.getColumnIndex("USER_ID"));
                    int stateID = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));
                    // Stored hundredths divided by 100: 1250 becomes 12.5, and the discount amount
                    // is scaled the same way.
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

                    // Attaches a discount only when the reference is non-null, non-empty, and at
                    // least one of percentage or amount is positive.
                    if (ref != null) {
                        if (ref.length() > 0) {
                            if (discountPercentage > 0 || discountAmount > 0) {
                                Order.Discount discount = new Order.Discount(discountAmount, discountPercentage, ref);
                                currentOrder.discount = discount;
                            }
                        }
                    }

                    // Both timestamps tolerate NULL, which leaves the corresponding Order field
                    // null.
                    currentOrder.created = crt == null ? null : sdf.parse(crt);
                    currentOrder.completed = cmp == null ? null : sdf.parse(cmp);


                }

                // Rows with the same ID as the previous one are skipped.
                if (id2 == oldDataID) {
                    continue;
                }

                // The row ID becomes the key pasted into both child queries below.
                long oid = id2;

                String sql2 = "SELECT PAYMENT_TYPE, PAYMENT_AMOUNT, USER_NAME" +
                        " FROM ARCHIVE_ORDER_PAYMENT" +
                        " WHERE ORDER_ID='" + oid + "'";


                // History comes from the live ORDER_EDIT_HISTORY table, ordered by ID. The
                // payments query targets the archive table.
                String sql3 = "SELECT ORDER_ID, USER_ID, ACTION_ID, DETAIL, COMPLETED" +
                        " FROM ORDER_EDIT_HISTORY" +
                        " WHERE ORDER_ID='" + oid + "'" +
                        " ORDER BY ID";

                Cursor paymentCursor = null;
                Cursor cursorEH = null;
                try {
                    cursorEH = db.rawQuery(sql3, null);
                    while (cursorEH.moveToNext()) {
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
                        // Example: a stored 780 becomes 7.8.
                        double payment_amount = paymentCursor.getDouble(paymentCursor.getColumnIndex("PAYMENT_AMOUNT")) / 100;
                        String userName = paymentCursor.getString(paymentCursor.getColumnIndex("USER_NAME"));

                        Order.Payment pmt = new Order.Payment(payment_amount, payment_type, false, userName);
                        currentOrder.paymentList.add(pmt);
                    }
                    paymentCursor.close();

                    orderList.add(currentOrder);
                    // oldDataID advances only after the order and its children were added, and a
                    // repeat of that ID on the next row is skipped by the check above.
                    oldDataID = id2;
                } catch (Throwable e) {
                    log.error("db error. getOrderList: " + Util.getErrorMsg(e));
                    // Rethrown to the outer catch, which logs again and rethrows. The finally
                    // closes the payment cursor, if one was opened.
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


    /**
     * Live counterpart of getArchieveOrderListWithPlate. It returns orders linked through
     * ORDER_CUSTOMER to a customer whose PLATE, PLATE2 or PLATE3 equals the plate, each with its
     * payments. Failures are logged and a possibly partial list is returned.
     */
    @Override
    public List<Order> getOrderListWithPlate(String plate) {

        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());

        List<Order> orderList = new ArrayList<>();
        List<Customer> customerList = new ArrayList<>();

        try {
            // The plate is bound three times, once per plate column. The inner joins give one row
            // per matching customer link, so an order can appear more than once.
            cursor = db.rawQuery("SELECT A.ID, A.USER_ID, A.CREATED, A.COMPLETED, A.IP_ADDRESS, A.USER_NOTE, A.ORDER_STATE, A.TOTAL_AMOUNT, A.DISCOUNT_PERCENTAGE, A.DISCOUNT_AMOUNT, A.DISCOUNT_REFERENCE, A.ORDER_TYPE" +
                            " FROM ORDERS A" +
                            " INNER JOIN ORDER_CUSTOMER B ON A.ID=B.ORDER_ID" +
                            " INNER JOIN CUSTOMERS C ON B.CUSTOMER_ID=C.ID" +
                            " WHERE C.PLATE=? OR C.PLATE2=? OR C.PLATE3=?",
                    new String[]{plate, plate, plate});

            // Discount values are kept across rows; a NULL column leaves the previous value.
            Integer discount_percentage = null;
            Integer discount_amount = null;

            while (cursor.moveToNext()) {
                // ID is read as int, widened to long, and used as both the Order id and the
                // payment key.
                long id = cursor.getInt(cursor.getColumnIndex("ID"));
                int user_id = cursor.getInt(cursor.getColumnIndex("USER_ID"));

                String crt = cursor.getString(cursor.getColumnIndex("CREATED"));
                String cmp = cursor.getString(cursor.getColumnIndex("COMPLETED"));
                String ip = cursor.getString(cursor.getColumnIndex("IP_ADDRESS"));
                String user_note = cursor.getString(cursor.getColumnIndex("USER_NOTE"));

                int stateID = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));
                // TOTAL_AMOUNT stays the stored int, without dividing by 100.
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


                // The same discount rule as elsewhere: non-empty reference and a positive value,
                // with a null side passed as 0.
                if (discount_reference != null) {
                    if (discount_reference.length() > 0) {
                        if ((discount_percentage != null && discount_percentage > 0) || (discount_amount != null && discount_amount > 0)) {
                            Order.Discount disc = new Order.Discount(discount_amount == null ? 0 : discount_amount, discount_percentage == null ? 0 : discount_percentage, discount_reference);
                            o1.discount = disc;
                        }
                    }
                }

                // CREATED is parsed without a null check, and a ParseException goes to the outer
                // catch, which swallows it.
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
                        // Stored hundredths: 1250 becomes 12.5.
                        double payment_amount = paymentCursor.getDouble(paymentCursor.getColumnIndex("PAYMENT_AMOUNT")) / 100;

                        // Uses the order id form of the Payment constructor, which leaves out the
                        // user name.
                        Order.Payment pmt = new Order.Payment(id, payment_type, payment_amount);
                        o1.paymentList.add(pmt);
                    }
                    orderList.add(o1);

                } catch (Throwable e) {
                    // Rethrown to the outer catch, which only logs it. The orders already added
                    // stay in the returned list.
                    log.error("db error. getOrderListWithPlate: " + Util.getErrorMsg(e));
                    throw e;
                } finally {
                    if (paymentCursor != null) paymentCursor.close();
                }
            }
        } catch (Throwable e) {
            log.error("db error. getOrderListWithPlate : " + Util.getErrorMsg(e));
        } finally {
            if (cursor != null) cursor.close();
        }
        return orderList;
    }

    /**
     * Returns the live payments of one order with the amounts as stored.
     */
    @Override
    public List<Order.Payment> getOrderPaymetList(long orderId) throws Throwable {
        List<Order.Payment> paymentList = new ArrayList<>();
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        // getOrder runs first. An exception from it leaves through the declared throws before any
        // cursor is opened.
        getOrder(orderId);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT PAYMENT_TYPE, PAYMENT_AMOUNT" +
                    " FROM ORDER_PAYMENT" +
                    " WHERE ORDER_ID=?", new String[]{String.valueOf(orderId)});
            while (cursor.moveToNext()) {
                int payment_type = cursor.getInt(cursor.getColumnIndex("PAYMENT_TYPE"));
                // Read as int and passed without dividing by 100, unlike the list readers that
                // build payments from a double.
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

    /**
     * Returns every live product line across all orders, in cursor order.
     */
    @Override
    public List<Order.OrderProduct> getOrderProductList() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<Order.OrderProduct> orderProductList = new ArrayList<>();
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
                // PROFIT is read with getInt, so any fraction is dropped before widening to
                // double.
                double PROFIT = cursor.getInt(cursor.getColumnIndex("PROFIT"));

                Order.OrderProduct orderProduct = new Order.OrderProduct(ID, ORDER_ID, PRODUCT_ID, QUANTITY, INSERTED_QUANTITY, PREVIOUS_QUANTITY, ORDER_COMPLETED, PRINTABLE, POSITION ,PROFIT);
                orderProductList.add(orderProduct);
            }
        } catch (Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            // The try-with-resources has already closed the cursor, and the precise rethrow passes
            // only unchecked exceptions.
            throw e;
        }
        return orderProductList;
    }

    /**
     * Returns every live product-line property across all orders. The row ID is selected but not
     * read.
     */
    @Override
    public List<Order.OrderProductProperty> getOrderProductPropertyList() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        List<Order.OrderProductProperty> orderProductPropertyList = new ArrayList<>();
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

                // The property's line id comes from the ORDER_PRODUCT_ID column, so each property
                // stays tied to its own line.
                Order.OrderProductProperty orderProductProperty = new Order.OrderProductProperty(ORDER_ID, ORDER_PRODUCT_ID, PRODUCT_ID, PROP_NAME, PROP_QUANTITIY, PROP_PRICEABLE, PROP_PRICE, POSITION);
                orderProductPropertyList.add(orderProductProperty);
            }
        } catch (Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        return orderProductPropertyList;
    }

    /**
     * Returns every reservation row, with DATE parsed in the default time zone.
     */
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

                // A DATE that does not parse ends the call with ParseException after logging, and
                // no list is returned.
                Customer.Rezervation orderRezervation = new Customer.Rezervation(ID, CUSTOMER_ID, ORDER_ID, sdf.parse(DATE), NOTE, NOTIFY);
                orderRezervationList.add(orderRezervation);
            }
        } catch (Throwable e) {
            log.error("db error. getOrderServiceFieldList: " + Util.getErrorMsg(e));
            throw e;
        }
        return orderRezervationList;
    }

    /**
     * Returns the service-field links of one live order.
     */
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
                // The constructor takes the service field id before the order id, the reverse of
                // the column order.
                result.add(new Service_Field.Order_Service_Field(id, service_field_id, order_id));
            }
        } catch (Throwable e) {
            // Logs only the message, not the text from Util.getErrorMsg used elsewhere, then
            // rethrows unchecked.
            log.error("db error. getOrderServiceFieldList: " + e.getMessage());
            throw e;
        }
        return result;
    }


    /**
     * Returns every live service line across all orders, with STARTED and ORDER_COMPLETED as raw
     * strings.
     */
    @Override
    public List<Order.OrderService> getOrderServiceList(){
        SQLiteDatabase database = AppData.dbHelper.getWritableDatabase();
        List<Order.OrderService> result = new ArrayList<>();
        String sql = "SELECT ID, ORDER_ID, SERVICE_ID, QUANTITY, INSERTED_QUANTITY, PREVIOUS_QUANTITY, "
                + "ORDER_COMPLETED, PRINTABLE, POSITION ,STARTED , SERVICE_STATE ,PROFIT "
                + "FROM ORDER_SERVICE";
        try (Cursor cursor = database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("ID"));
                int orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int serviceId = cursor.getInt(cursor.getColumnIndex("SERVICE_ID"));
                int quantity = cursor.getInt(cursor.getColumnIndex("QUANTITY"));
                int insertedQuantity = cursor.getInt(cursor.getColumnIndex("INSERTED_QUANTITY"));
                int previousQuantity = cursor.getInt(cursor.getColumnIndex("PREVIOUS_QUANTITY"));
                String orderCompleted = cursor.getString(cursor.getColumnIndex("ORDER_COMPLETED"));
                int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                int position = cursor.getInt(cursor.getColumnIndex("POSITION"));
                String started = cursor.getString(cursor.getColumnIndex("STARTED"));
                int serviceState = cursor.getInt(cursor.getColumnIndex("SERVICE_STATE"));
                double profit = cursor.getDouble(cursor.getColumnIndex("PROFIT"));

                // ORDER_ID is read as int. ID keeps its long width for the line id.
                result.add(new Order.OrderService(id, orderId, serviceId, quantity, insertedQuantity,
                        previousQuantity, orderCompleted, printable, position, started, serviceState, profit));
            }
        } catch (Throwable e) {
            log.error("db error. getPockerOrder: " + e.getMessage());
            throw e;
        }
        return result;
    }

    /**
     * Returns every live service-line property across all orders. Each property keeps its own
     * ORDER_SERVICE_ID.
     */
    @Override
    public List<Order.OrderServiceProperty> getOrderServicePropertyList() {
        SQLiteDatabase database = AppData.dbHelper.getWritableDatabase();
        List<Order.OrderServiceProperty> result = new ArrayList<>();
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

    /**
     * Writes a product order and its children in one transaction and returns the order id used.
     * Steps: ORDERS row, then for each product line its ORDER_PRODUCT row, a stock snapshot and
     * matching properties, then payments and edit history. Last comes the token stamp for
     * non-UPSERT actions. update calls it with a null token inside its own transaction.
     */
    @Override
    public long insert(String token, Order data) throws Throwable {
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
            // data.user must be non-null here, since its id is dereferenced without a check.
            values.put("USER_ID", data.user.id);
            values.put("IP_ADDRESS", data.localIPAddress);
            values.put("USER_NOTE", data.userNote);
            // A stateId of -1 is written as 1. Any other value is stored unchanged.
            values.put("ORDER_STATE", data.stateId != -1 ? data.stateId : 1);
            // Stored in hundredths: a totalAmount of 12.5 is written as 1250.0.
            values.put("TOTAL_AMOUNT", data.totalAmount * 100);
            values.put("ORDER_TYPE", data.orderType);
            // COMPLETED is NULL when the order has no completion time. Otherwise it is formatted
            // in the default zone.
            values.put("COMPLETED", (data.completed != null ? sdf.format(data.completed) : null));
            // The discount columns are written only when a discount exists. The amount is scaled
            // by 100, so 5.0 becomes 500.0, and the percentage is stored as given.
            if (data.discount != null) {
                values.put("DISCOUNT_PERCENTAGE", data.discount.percentage);
                values.put("DISCOUNT_AMOUNT", data.discount.amount * 100);
                values.put("DISCOUNT_REFERENCE", data.discount.reference);
            }

            // data.action must be non-null. UPSERT keeps the caller's created time and writes no
            // CREATED when it is null. Every other action stamps the current time.
            if (data.action.equals(Constants.Action.UPSERT)) {
                if (data.created != null) {
                    values.put("CREATED", sdf.format(data.created));
                }
            } else {
                values.put("CREATED", sdf.format(new Date()));
            }
            // CONFLICT_IGNORE returns -1 when the insert is not done, for example when the id
            // already exists. The same values then update that row, so a repeated id turns into an
            // update.
            if (database.insertWithOnConflict("ORDERS", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
                log.error("insert is FAILED, updating orderId(" + id + ")");
                database.update("ORDERS", values, "ID=?", new String[]{Long.toString(id)});
            }
            List<Order.OrderProduct> orderProductList = data.getOrderProductList(false);

            // insert order products
            for (Order.OrderProduct orderProduct : orderProductList) {
                // A line id of -1 draws a new one from the ORDER_PRODUCT_ID counter. Other ids are
                // reused, and a duplicate makes insertOrThrow fail the whole transaction.
                long pid = orderProduct.orderproductId != -1 ? orderProduct.orderproductId : getNewOrderProductId();
                values.clear();
                values.put("ID", pid);
                values.put("ORDER_ID", id);
                values.put("PRODUCT_ID", orderProduct.productId);
                values.put("QUANTITY", orderProduct.quantity);
                values.put("INSERTED_QUANTITY", orderProduct.insertedQuantity);
                // PREVIOUS_QUANTITY is set to the current quantity at write time.
                values.put("PREVIOUS_QUANTITY", orderProduct.quantity);
                values.put("ORDER_COMPLETED", (orderProduct.completed != null ? sdf.format(orderProduct.completed) : null));
                values.put("PRINTABLE", orderProduct.printable);
                values.put("POSITION", orderProduct.position);
                values.put("PROFIT", orderProduct.profit);
                database.insertOrThrow("ORDER_PRODUCT", null, values);

                // Looks up the product for every line and records its stockNumber, when non-null,
                // as a stock-history row with the line's completion time. getProduct must return a
                // product here, since its result is dereferenced.
                Integer stockNumber = productService.getProduct(orderProduct.productId).stockNumber;
                if (stockNumber != null) {
                    StockHistoryModel sh = new StockHistoryModel(-1L, orderProduct.productId, stockNumber, orderProduct.completed);
                    stockHistoryService.insert(sh);
                }

                // A fresh list, but it holds the caller's property objects, so the flag set below
                // stays on data.orderMealProperties.
                List<Order.OrderProductProperty> opProperties = new ArrayList<>();
                if (data.orderMealProperties != null)
                    opProperties.addAll(data.orderMealProperties);

                for (Order.OrderProductProperty opProperty : opProperties) {
                        // A property belongs to this line when its productId and position match
                        // and it has not been written yet. Example: two lines of product 7 at
                        // positions 1 and 2 each take only the properties with their own position.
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

                        // Set before the insert, so the same property object is not written again
                        // for a later line with the same product and position.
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
                // History rows are appended, never replaced. A null completed time is stored as
                // NULL.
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
            // An UPSERT does not stamp the token, and neither does a null token.
            if (token != null && !data.action.equals(Constants.Action.UPSERT))
                database.execSQL("UPDATE PROCESS_STATUS SET COMPLETED = datetime('now','localtime') WHERE TOKEN=?", new Object[]{token});
            database.setTransactionSuccessful();
            // The id is recorded only after the success mark, and it is returned after the
            // transaction ends.
            result = id;
        } catch (Throwable e) {
            log.error("db error. insert: " + e.getMessage());
            // Logged and rethrown. endTransaction in finally then rolls back every row written
            // above.
            throw e;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Replaces the employee links of one service line. It first deletes the old links by
     * orderserviceId, then inserts one ORDER_EMPLOYEE row per employee with the order id and the
     * line's service id. An empty list leaves the line with no links.
     */
    @Override
    public void insertEmployeeOrder(Order order, Order.OrderService orderService, List<Employee> employees) {
        SQLiteDatabase database = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        database.beginTransaction();

        // The delete and all inserts share one transaction, so the links are replaced as a whole
        // when setTransactionSuccessful is reached.
        database.execSQL("DELETE FROM ORDER_EMPLOYEE WHERE ORDER_SERVICE_ID='" + orderService.orderserviceId + "'");

        for (int i = 0; i < employees.size(); i++) {
            Employee employee = employees.get(i);
            values.clear();
            values.put("ORDER_ID", order.id);
            values.put("EMPLOYEE_ID", employee.id);
            values.put("ORDER_SERVICE_ID", orderService.orderserviceId);
            values.put("SERVICE_ID", orderService.serviceId);

            // insertOrThrow raises on a failed insert before the success mark is set.
            database.insertOrThrow("ORDER_EMPLOYEE", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Replaces every service-field link of the order with one row per given field. SERVICE_FIELD
     * STATUS is not changed here.
     */
    @Override
    public void insertFieldOrder(Order order, List<Service_Field> service_fields) {
        SQLiteDatabase database = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        database.beginTransaction();

        // Clears all of the order's links first, so repeating a call with the same list leaves one
        // row per field.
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

    /**
     * Adds one reservation row for the order and keeps any existing ones. updateRezervation is the
     * variant that removes them first.
     */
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
        // A null reservation date is stored as NULL. Otherwise it is written as yyyy-MM-dd
        // HH:mm:ss in the default zone.
        values.put("DATE", (rezervation.date != null ? sdf.format(rezervation.date) : null));
        values.put("NOTE", rezervation.note);
        values.put("NOTIFY", rezervation.notify);
        database.insertOrThrow("REZERVATION", null, values);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Service counterpart of insert. It writes the ORDERS row, the service lines and their
     * properties, payments, edit history and one ORDER_CUSTOMER row, all in one transaction, and
     * returns the order id. orderCustomer must be non-null.
     */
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
            // Stored in hundredths, so 40.0 becomes 4000.0, the same as in insert.
            values.put("TOTAL_AMOUNT", data.totalAmount * 100);
            values.put("ORDER_TYPE", data.orderType);
            values.put("COMPLETED", (data.completed != null ? sdf.format(data.completed) : null));
            if (data.discount != null) {
                values.put("DISCOUNT_PERCENTAGE", data.discount.percentage);
                values.put("DISCOUNT_AMOUNT", data.discount.amount * 100);
                values.put("DISCOUNT_REFERENCE", data.discount.reference);
            }

            // The same CREATED rule as insert: UPSERT keeps the caller's time, and any other
            // action stamps now.
            if (data.action.equals(Constants.Action.UPSERT)) {
                if (data.created != null) {
                    values.put("CREATED", sdf.format(data.created));
                }
            } else {
                values.put("CREATED", sdf.format(new Date()));
            }
            // An existing id turns the insert into an update of the same ORDERS row.
            if (database.insertWithOnConflict("ORDERS", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
                log.error("insert is FAILED, updating orderId(" + id + ")");
                database.update("ORDERS", values, "ID=?", new String[]{Long.toString(id)});
            }
            List<Order.OrderService> orderServiceList = data.getOrderServiceList(false);

            // insert orderServices
            for (Order.OrderService orderService : orderServiceList) {
                // A line id of -1 draws a new one from the ORDER_SERVICE_ID counter. Existing ids
                // are reused.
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
                // STARTED is NULL when the line has not started. Otherwise it is formatted in the
                // default zone.
                values.put("STARTED", (orderService.started != null ? sdf.format(orderService.started) : null));
                values.put("SERVICE_STATE", orderService.service_state);
                values.put("PROFIT", orderService.profit);
                database.insertOrThrow("ORDER_SERVICE", null, values);

                servicesService.getService(orderService.serviceId);

                List<Order.OrderServiceProperty> opProperties = new ArrayList<>();
                if (data.orderServicePropertyList != null)
                    opProperties.addAll(data.orderServicePropertyList);

                for (Order.OrderServiceProperty opProperty : opProperties) {
                    // A property goes with the first line that has the same service id and
                    // position and has not been written yet. The flag below keeps it from being
                    // written twice.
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

                        // The flag stays set on the caller's objects in
                        // data.orderServicePropertyList.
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
                    // Payments are stored in hundredths, for example 15.0 as 1500.0.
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

            values.clear();

            // One customer row per call. ORDER_AMOUNT and POINT are written as given, without
            // scaling.
            values.put("ORDER_ID", id);
            values.put("CUSTOMER_ID", orderCustomer.customerId);
            values.put("ORDER_AMOUNT", orderCustomer.orderAmount);
            values.put("POINT", orderCustomer.point);
            values.put("POINT_TYPE", orderCustomer.pointType);
            values.put("DATE", (orderCustomer.date != null ? sdf.format(orderCustomer.date) : null));

            database.insertOrThrow("ORDER_CUSTOMER", null, values);

            // As in insert, only a non-UPSERT call with a token stamps PROCESS_STATUS.
            if (token != null && !data.action.equals(Constants.Action.UPSERT))
                database.execSQL("UPDATE PROCESS_STATUS SET COMPLETED = datetime('now','localtime') WHERE TOKEN=?", new Object[]{token});
            database.setTransactionSuccessful();
            result = id;
        } catch (Throwable e) {
            log.error("db error. insert: " + e.getMessage());
            // Logged and rethrown. The rollback in finally discards the ORDERS row and every child
            // row.
            throw e;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Applies a saved product order by action, in one transaction. UPSERT deletes the order and
     * its product, property, payment and history rows, then calls insert. DELETE calls delete.
     * Anything else rewrites the ORDERS row and recreates the product lines. Every path ends by
     * stamping the token.
     */
    @Override
    public void update(String token, Order order) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        // A missing action is treated as a plain UPDATE, and the default is written back onto the
        // caller's order.
        if (order.action == null)
            order.action = Constants.Action.UPDATE;
        db.beginTransaction();
        try {
            // insert and delete open their own transactions here. SQLiteDatabase nests them inside
            // this one, so their work commits only when this outer transaction is marked
            // successful.
            if (order.action.equals(Constants.Action.UPSERT)) {
                db.execSQL("DELETE FROM ORDERS WHERE ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_PRODUCT WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_PRODUCT_PROPERTY WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_PAYMENT WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_EDIT_HISTORY WHERE ORDER_ID = " + order.id);
                // The ORDERS row was deleted just above, so insert's CONFLICT_IGNORE insert
                // succeeds without the update fallback.
                insert(null, order);
            } else if (order.action.equals(Constants.Action.DELETE)) {
                delete(null, order);
            } else {
                // USER_ID is only written when a user is attached, so a null user keeps the stored
                // value.
                if (order.user != null) values.put("USER_ID", order.user.id);
                values.put("IP_ADDRESS", order.localIPAddress);
                values.put("USER_NOTE", order.userNote);
                values.put("ORDER_STATE", order.stateId == -1 ? 1 : order.stateId);
                // Scaled to hundredths, so 12.5 becomes 1250.0.
                values.put("TOTAL_AMOUNT", 100.0 * order.totalAmount);
                // Without a discount the columns are reset to 0, 0 and an empty reference, which
                // the readers treat as no discount.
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

                // The order id is concatenated into the WHERE clause as a quoted literal.
                db.update("ORDERS", values, "ID='" + order.id + "'", null);
                // Lines and their properties are dropped and rebuilt from the order object. Lines
                // missing from the object are gone afterwards.
                db.execSQL("DELETE FROM ORDER_PRODUCT WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_PRODUCT_PROPERTY WHERE ORDER_ID = " + order.id);

                for (Order.OrderProduct orderProduct : order.getOrderProductList(false)) {
                    // Every recreated line takes a fresh id from the counter, so line ids change
                    // on each update.
                    long newOrderProductId = getNewOrderProductId();
                    values.clear();
                    values.put("ID", newOrderProductId);
                    values.put("ORDER_ID", order.id);
                    values.put("PRODUCT_ID", orderProduct.productId);
                    values.put("QUANTITY", orderProduct.quantity);
                    values.put("INSERTED_QUANTITY", orderProduct.insertedQuantity);
                    values.put("PREVIOUS_QUANTITY", orderProduct.quantity);
                    if (orderProduct.completed == null) {
                        values.put("ORDER_COMPLETED", (String) null);
                    } else {
                        values.put("ORDER_COMPLETED", sdf.format(orderProduct.completed));
                    }
                    values.put("PRINTABLE", orderProduct.printable);
                    values.put("POSITION", orderProduct.position);
                    values.put("PROFIT", orderProduct.profit);
                    db.insertOrThrow("ORDER_PRODUCT", null, values);

                    List<Order.OrderProductProperty> orderProductPropertyList = new ArrayList<>();
                    if (order.orderMealProperties != null) {
                        orderProductPropertyList.addAll(order.orderMealProperties);
                    }
                    // Properties are matched to the line by productId and position only, without
                    // the dataInserted flag that insert checks.
                    for (Order.OrderProductProperty orderPropertyQuantity : orderProductPropertyList) {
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
                // Payments are replaced only when the list is non-null, and a null list keeps the
                // stored payments. Each row takes USER_NAME from order.user, which must then be
                // non-null.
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
                // History rows are appended only when the action's code equals UPDATE's code.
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
            // Runs on every path. A null token binds NULL, and TOKEN=NULL matches no row in SQL,
            // so nothing changes.
            db.execSQL("UPDATE PROCESS_STATUS SET COMPLETED = datetime('now','localtime') WHERE TOKEN=?", new Object[]{token});
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            log.error("db error. update: " + Util.getErrorMsg(e));
            // Logged and rethrown. The outer rollback also discards work done by a nested insert
            // or delete.
            throw e;
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Replaces the order's reservations with the given one. The delete and the insert commit
     * together.
     */
    @Override
    public void updateRezervation(Order order, Customer.Rezervation rezervation) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        db.beginTransaction();
        db.execSQL("DELETE FROM REZERVATION WHERE ORDER_ID='" + order.id + "'");

        values.clear();
        values.put("ORDER_ID", order.id);
        values.put("CUSTOMER_ID", rezervation.customerId);
        // A null date is stored as NULL. Otherwise it is written in the pattern shared by all
        // timestamps here.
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

    /**
     * Service counterpart of update. UPSERT deletes the order with its service, property, payment,
     * history and customer rows, then calls insertService. DELETE calls deleteServiceOrder.
     * Otherwise the ORDERS row is rewritten and service lines recreated with their employees moved
     * to the new ids. Every path then rewrites ORDER_CUSTOMER and stamps the token.
     */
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
            // insertService and deleteServiceOrder nest their transactions in this one, so they
            // commit only with it.
            if (order.action.equals(Constants.Action.UPSERT)) {
                db.execSQL("DELETE FROM ORDERS WHERE ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_SERVICE WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_SERVICE_PROPERTY WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_PAYMENT WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_EDIT_HISTORY WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_CUSTOMER WHERE ORDER_ID = " + order.id);
                insertService(null, order, orderCustomer);
            } else if (order.action.equals(Constants.Action.DELETE)) {
                deleteServiceOrder(null, order);
            } else {
                if (order.user != null) values.put("USER_ID", order.user.id);
                values.put("IP_ADDRESS", order.localIPAddress);
                values.put("USER_NOTE", order.userNote);
                values.put("ORDER_STATE", order.stateId == -1 ? 1 : order.stateId);
                // Hundredths, as in update: 40.0 becomes 4000.0.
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
                db.execSQL("DELETE FROM ORDER_SERVICE WHERE ORDER_ID = " + order.id);
                db.execSQL("DELETE FROM ORDER_SERVICE_PROPERTY WHERE ORDER_ID = " + order.id);

                // Read before the lines are recreated. The links still carry the old line ids and
                // are moved below.
                List<Employee.Order_Employee> orderEmployeeList = getOrderEmployeeList((int) order.id);
                for (Order.OrderService orderService : order.getOrderServiceList(false)) {
                    // Each recreated service line takes a fresh id from the ORDER_SERVICE_ID
                    // counter.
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
                    values.put("POSITION", orderService.position);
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
                    if (order.orderServicePropertyList != null) {
                        orderServicePropertyList.addAll(order.orderServicePropertyList);
                    }
                    for (Order.OrderServiceProperty orderServicePropertyQuantity : orderServicePropertyList) {
                        // Only properties with the same service id and position as the line are
                        // written. All others are skipped for this line.
                        if (orderServicePropertyQuantity.serviceId != orderService.serviceId || orderServicePropertyQuantity.position != orderService.position) continue;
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

                // Payments are replaced only for a non-null list, and each needs order.user for
                // USER_NAME.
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
                // History rows are added only for an UPDATE action.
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

            // Runs for every action. After an UPSERT it replaces the row insertService just wrote,
            // and after a DELETE the customer link is still rewritten.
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

            // With a null token the bound NULL matches no PROCESS_STATUS row.
            db.execSQL("UPDATE PROCESS_STATUS SET COMPLETED = datetime('now','localtime') WHERE TOKEN=?", new Object[]{token});
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            log.error("db error. update: " + Util.getErrorMsg(e));
            // Logged and rethrown. The rollback covers the nested calls as well.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets SERVICE_STATE on every live line of the order that has the given service id. Two lines
     * with the same service both change.
     */
    @Override
    public void updateServiceOrderState(Order order, int service_state, int serviceId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("UPDATE ORDER_SERVICE SET SERVICE_STATE ='" + service_state + "' WHERE ORDER_ID='" + order.id + "' AND SERVICE_ID='" + serviceId + "'");
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            log.error("db error. complete: " + Util.getErrorMsg(e));
            // Rethrown unchecked after logging. endTransaction then rolls the update back.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the highest live product line id, or the highest archived one when the live value
     * reads as 0. Example: an empty ORDER_PRODUCT and an archive maximum of 900 give 900.
     */
    @Override
    public int getMaxOrderProductId() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(ID) FROM ORDER_PRODUCT", null);
        int orderId = 0;
        // MAX yields one row, so the break just stops after reading it.
        while (cursor.moveToNext()) {
            orderId = cursor.getInt(0);
            break;
        }
        cursor.close();
        // fall back to the archive when the live table is empty
        if (orderId == 0) {
            cursor = db.rawQuery("SELECT MAX(ID) FROM ARCHIVE_ORDER_PRODUCT", null);
            while (cursor.moveToNext()) {
                orderId = cursor.getInt(0);
                break;
            }
            cursor.close();
        }
        return orderId;
    }

    /**
     * Service-line version of getMaxOrderProductId(). It reads ORDER_SERVICE first and uses
     * ARCHIVE_ORDER_SERVICE only when the live value is 0.
     */
    @Override
    public int getMaxOrderServiceId() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT MAX(ID) FROM ORDER_SERVICE", null);
        int orderId = 0;
        while (cursor.moveToNext()) {
            orderId = cursor.getInt(0);
            break;
        }
        cursor.close();
        // fall back to the archive when the live table is empty
        if (orderId == 0) {
            cursor = db.rawQuery("SELECT MAX(ID) FROM ARCHIVE_ORDER_SERVICE", null);
            while (cursor.moveToNext()) {
                orderId = cursor.getInt(0);
                break;
            }
            cursor.close();
        }
        return orderId;
    }

    /**
     * Returns the employee links of one service line, filtered on both the order id and the line
     * id.
     */
    @Override
    public List<Employee.Order_Employee> getOrderEmployeeList(int orderIdt, int orderserviceId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getDefault());

        List<Employee.Order_Employee> orderEmployeeList = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT ID, ORDER_ID, EMPLOYEE_ID ,ORDER_SERVICE_ID , SERVICE_ID FROM ORDER_EMPLOYEE " +
                "WHERE ORDER_ID=? AND ORDER_SERVICE_ID=?", new String[]{String.valueOf(orderIdt), String.valueOf(orderserviceId)})) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                int orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int employeeId = cursor.getInt(cursor.getColumnIndex("EMPLOYEE_ID"));
                int orderServiceId = cursor.getInt(cursor.getColumnIndex("ORDER_SERVICE_ID"));
                int serviceId = cursor.getInt(cursor.getColumnIndex("SERVICE_ID"));

                // The constructor takes the employee id before the order id.
                orderEmployeeList.add(new Employee.Order_Employee(id, employeeId, orderId, orderServiceId, serviceId));
            }
        } catch (final Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        return orderEmployeeList;
    }

    /**
     * Returns the live properties of one product line, matched by ORDER_PRODUCT_ID.
     */
    @Override
    public List<Order.OrderProductProperty> getOrderProductPropertyList(long orderMealId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();

        List<Order.OrderProductProperty> orderPropertyQuantities = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT ID, ORDER_ID, ORDER_PRODUCT_ID, PRODUCT_ID, PROP_NAME, PROP_QUANTITIY, PROP_PRICEABLE, PROP_PRICE, POSITION FROM ORDER_PRODUCT_PROPERTY WHERE ORDER_PRODUCT_ID='" + orderMealId + "'", null);

            while (cursor.moveToNext()) {
                int orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
                int productId = cursor.getInt(cursor.getColumnIndex("PRODUCT_ID"));
                String pName = cursor.getString(cursor.getColumnIndex("PROP_NAME"));
                int pQuantity = cursor.getInt(cursor.getColumnIndex("PROP_QUANTITIY"));
                int pPriceable = cursor.getInt(cursor.getColumnIndex("PROP_PRICEABLE"));
                double pPrice = cursor.getDouble(cursor.getColumnIndex("PROP_PRICE"));
                int position = cursor.getInt(cursor.getColumnIndex("POSITION"));
                // The requested line id is passed instead of the column, which holds the same
                // value under the WHERE clause.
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

   /**
    * Returns the live service-line properties of a whole order, matched by ORDER_ID. The archive
    * variant filters by line instead.
    */
   @Override
   public List<Order.OrderServiceProperty> getOrderServicePropertyList(long orderID) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<Order.OrderServiceProperty> list = new ArrayList<>();
        try {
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

                // The service line id is taken from the row's ORDER_SERVICE_ID. Every
                // row here has ORDER_ID equal to orderID because of the WHERE clause.
                int orderServiceId = cursor.getInt(cursor.getColumnIndex("ORDER_SERVICE_ID"));
                Order.OrderServiceProperty orderServiceProperty = new Order.OrderServiceProperty(orderId, orderServiceId, serviceId, name, propQuantity, priceable, price, position);
                list.add(orderServiceProperty);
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
     * Returns every live customer link of one order, in cursor order.
     */
    @Override
    public List<Customer.Order_Customer> getOrderCustomerList(int orderId) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        List<Customer.Order_Customer> list = new ArrayList<>();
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
                // The order id comes from the argument. DATE is parsed in the default zone, and a
                // parse failure ends the call.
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

    /**
     * Returns the live product lines of one order. The order id is concatenated into the query.
     */
    @Override
    public List<Order.OrderProduct> getOrderProductList(long orderID) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<Order.OrderProduct> list = new ArrayList<>();
        try {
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
                String isCompleted = cursor.getString(cursor.getColumnIndex("ORDER_COMPLETED"));
                int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
                int position = cursor.getInt(cursor.getColumnIndex("POSITION"));
                // PROFIT is read with getInt, so any fraction is dropped.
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

    /**
     * Returns the live service lines of one order, with STARTED and ORDER_COMPLETED as raw
     * strings.
     */
    @Override
    public List<Order.OrderService> getOrderServiceList(long orderID) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<Order.OrderService> list = new ArrayList<>();
        try {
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
                String started = cursor.getString(cursor.getColumnIndex("STARTED"));
                int service_state = cursor.getInt(cursor.getColumnIndex("SERVICE_STATE"));
                // PROFIT keeps its fraction here, since it is read with getDouble.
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
     * Returns every employee link of a live order across all of its service lines.
     * updateServiceOrder uses it to move links to recreated lines.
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
                // The constructor takes the employee id before the order id.
                list.add(orderEmployee);
            }
        } catch (Throwable e) {
            log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
            throw e;
        }
        return list;
    }

    /**
     * Returns every live order with its payments. The payment amounts are divided by 100, while
     * TOTAL_AMOUNT and the discount stay as stored. Failures are logged and the orders read so far
     * are returned.
     */
    @Override
    public List<Order> getOrderList() {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<Order> list = new ArrayList<>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getDefault());

            cursor = db.rawQuery("SELECT ID, USER_ID, CREATED, COMPLETED, IP_ADDRESS, USER_NOTE, ORDER_STATE, TOTAL_AMOUNT, DISCOUNT_PERCENTAGE, DISCOUNT_AMOUNT, DISCOUNT_REFERENCE, ORDER_TYPE " +
                "FROM ORDERS", null);

            // discount values are kept from earlier rows when a column is NULL
            Integer disPercent = null;
            Integer disAmount = null;
            while (cursor.moveToNext()) {
                // ID is read as int and widened to long, then used both for the Order and for the
                // payment query.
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
                // TOTAL_AMOUNT is the stored int, not divided by 100.
                lo.totalAmount = totalAmount;

                if(disRef != null && disRef.length() > 0) {
                    if(disPercent > 0 || disAmount > 0) {
                        Order.Discount discount = new Order.Discount(disAmount, disPercent, disRef);
                        lo.discount = discount;
                    }
                }

                // CREATED is parsed without a null check, and a ParseException goes to the outer
                // catch, which swallows it.
                lo.created = sdf.parse(created);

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
                        // Hundredths to units: 1250 becomes 12.5.
                        double paymentAmount = cursorPayment.getDouble(cursorPayment.getColumnIndex("PAYMENT_AMOUNT")) / 100;
                        Order.Payment payment = new Order.Payment(id, paymentType, paymentAmount);
                        lo.paymentList.add(payment);
                    }
                } catch (Throwable e) {
                    log.error("db error. getOrderList: " + Util.getErrorMsg(e));
                    // Rethrown to the outer catch, which only logs. The list keeps the orders
                    // already added.
                    throw e;
                }

                list.add(lo);
            }
        }
        catch (Throwable e) {
            // Swallowed. The caller cannot tell a failure from an empty result.
            log.error("db error. getPropertyList: " + Util.getErrorMsg(e));
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Returns live orders for one tab, each with its payments. Tab 0 shows all orders, tabs 1 and
     * 3 show ORDER_TYPE 0, and tab 2 shows ORDER_TYPE 2.
     */
    @Override
    public List<Order> getOrderList(int tabIndex) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<Order> list = new ArrayList<>();

        try {
            Order lo;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getDefault());
            // Only indexes 0 to 3 open a cursor. For any other value cursor stays null, the
            // NullPointerException from moveToNext is caught below, and an empty list is returned.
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
            while (cursor.moveToNext()) {
                long id = cursor.getInt(cursor.getColumnIndex("ID"));
                int userId = cursor.getInt(cursor.getColumnIndex("USER_ID"));
                String created = cursor.getString(cursor.getColumnIndex("CREATED"));
                String completed = cursor.getString(cursor.getColumnIndex("COMPLETED"));
                String ip = cursor.getString(cursor.getColumnIndex("IP_ADDRESS"));
                String note = cursor.getString(cursor.getColumnIndex("USER_NOTE"));
                int stateId = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));
                // TOTAL_AMOUNT stays the stored int.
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

                // CREATED is parsed unconditionally, while a NULL COMPLETED leaves the date null.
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
                        // Stored hundredths divided by 100: 780 becomes 7.8.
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
            // Logged only. The orders read before the failure are returned.
            log.error("db error. getOrderList(int tabIndex) : " + Util.getErrorMsg(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Sets only ORDER_STATE to the DELETED code. Unlike delete, payments, lines, COMPLETED and
     * history are left untouched. Returns true when at least one row was updated, and false for an
     * unknown id.
     */
    @Override
    public boolean cancelOrder(long orderId) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ORDER_STATE", Constants.OrderState.DELETED.getCode());
        try {
            return db.update("ORDERS", values, "ID=?", new String[]{String.valueOf(orderId)}) > 0;
        } catch (Throwable e) {
            log.error("db error. cancelOrder: " + Util.getErrorMsg(e));
            throw e;
        }
    }

    /**
     * Appends one history row with the order's stateId as ACTION_ID, the caller's text as DETAIL,
     * and the current time. It runs outside any transaction.
     */
    @Override
    public void insertEditOrderHistory(Order order, String detail) throws Throwable {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            db.execSQL("INSERT INTO ORDER_EDIT_HISTORY (ORDER_ID, USER_ID, ACTION_ID, DETAIL, COMPLETED) VALUES (?, ?, ?, ?, ?)",
                    new Object[]{order.id, order.userId, order.stateId, detail, sdf.format(new Date())});
        } catch (Throwable e) {
            log.error("db error. insertEditOrderHistory: " + Util.getErrorMsg(e));
            throw e;
        }
    }

    /**
     * Adds amount to the running PLUG_AMOUNT setting. A missing or empty setting counts as 0.
     * Example: stored "10.5" plus 2.0 stores "12.5". A non-numeric stored value throws
     * NumberFormatException from parseDouble.
     */
    @Override
    public void updatePlugAmount(double amount) {
        String stored = settingsService.getValue("PLUG_AMOUNT");
        double balance = stored == null || stored.equals("") ? 0 : Double.parseDouble(stored);
        settingsService.insertOrUpdate("PLUG_AMOUNT", String.valueOf(balance + amount));
    }

    /**
     * Counts the live order links that use a service field. moveToFirst guards against an empty
     * cursor, so 0 is returned then.
     */
    @Override
    public int countIfTableIdContains(int serviceFieldId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM ORDER_SERVICE_FIELD WHERE SERVICE_FIELD_ID=?",
                new String[]{String.valueOf(serviceFieldId)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Throwable e) {
            log.error("db error. countIfTableIdContains: " + Util.getErrorMsg(e));
            throw e;
        }
    }

    /**
     * Removes the employee links of one service line of one order as a single statement, without
     * its own transaction.
     */
    @Override
    public void deleteAllServicePersonOrderEmployee(int orderId, int orderServiceId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM ORDER_EMPLOYEE WHERE ORDER_ID=? AND ORDER_SERVICE_ID=?",
                new Object[]{orderId, orderServiceId});
    }

    /**
     * Links one employee to one service line. The line's SERVICE_ID is copied from ORDER_SERVICE
     * when that row exists; otherwise the column is left out of the insert. insertOrThrow raises
     * on a failed insert.
     */
    @Override
    public void insertServicePersonOrderEmployee(Employee employee, Order order, long orderServiceId) {
        SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ORDER_ID", order.id);
        values.put("EMPLOYEE_ID", employee.id);
        values.put("ORDER_SERVICE_ID", orderServiceId);
        // The service of the line is read from its stored row: the payment re-links employees by it.
        try (Cursor cursor = db.rawQuery("SELECT SERVICE_ID FROM ORDER_SERVICE WHERE ID=?", new String[]{String.valueOf(orderServiceId)})) {
            if (cursor.moveToFirst()) {
                values.put("SERVICE_ID", cursor.getInt(0));
            }
        }
        db.insertOrThrow("ORDER_EMPLOYEE", null, values);
    }
}
