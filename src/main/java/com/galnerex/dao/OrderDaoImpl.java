package com.galnerex.dao;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Order;
import com.galnerex.model.Order.Discount;
import com.galnerex.model.Order.OrderProduct;
import com.galnerex.model.Order.OrderProductProperty;
import com.galnerex.model.Order.OrderService;
import com.galnerex.model.Order.Payment;
import com.galnerex.model.Service_Field;
import com.galnerex.service.ProductService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.StockHistoryService;
import com.galnerex.service.UserService;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.AppComponent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads and writes orders and their archived copies in the app's SQLite database. Completion
 * timestamps are stored as "yyyy-MM-dd HH:mm:ss" local time.
 */
public class OrderDaoImpl implements OrderDao {
	
	public static final Logger log = LoggerFactory.getLogger(OrderDaoImpl.class);
	
	public ServicesService servicesService;
	public SettingsService settingsService;
	public StockHistoryService stockHistoryService;
	public UserService userService;
	public ProductService productService;
	
	/**
	 * AppData.mainApplication must already hold its component, since every service is taken from
	 * it here.
	 */
	public OrderDaoImpl() {
		AppComponent appComponent = AppData.mainApplication.component;
		settingsService = appComponent.getSettingsService();
		stockHistoryService = appComponent.getStockHistoryService();
		userService = appComponent.getUserService();
		productService = appComponent.getProductService();
		servicesService = appComponent.getServicesService();
	}
	
	@Override
	public String checkDayEndState() {
		Cursor cursor = null;
		boolean isDataAlreadyInDBorNot = false;
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		// Any order in state 2 or 3 blocks the day end. Without one the method returns "Enable" at
		// once, before any reservation is checked.
		isDataAlreadyInDBorNot = checkIsDataAlreadyInDBorNot("ORDERS", 2, "ORDER_STATE", 3, "ORDER_STATE");
		if (isDataAlreadyInDBorNot) {
			String query = "SELECT ID FROM ORDERS  WHERE ORDER_STATE ==3 OR ORDER_STATE ==2";
			try {
				cursor = db.rawQuery(query, null);
				while (cursor.moveToNext()) {
					long id = cursor.getInt( cursor.getColumnIndex("ID"));
					// A reservation on any blocking order wins over the generic active-order
					// result. The loop stops at the first reservation it finds.
					isDataAlreadyInDBorNot = checkIsDataAlreadyInDBorNot("REZERVATION", id, "ORDER_ID",null,null);
					if(isDataAlreadyInDBorNot) {
						return "ErrorRezervation";
					}
				}
			} catch (Throwable e) {
				log.error("db error. getDayEndOrderIdList : "+ Util.getErrorMsg(e));
	        } 
		}else {
			return "Enable";
		}
		// This is reached when blocking orders exist but none has a reservation, and also when the
		// reservation scan fails and its error is only logged.
		return "ErrorActiveOrders";
	}
	
	/**
	 * Returns true when at least one row matches. Table and column names are spliced into the SQL
	 * text, while the values are bound as strings. With dbfield2 null only the first condition is
	 * used; otherwise either match counts.
	 */
	public boolean checkIsDataAlreadyInDBorNot(String TableName,
			Object dbfield, String fieldName,Object dbfield2, String fieldName2) {
		SQLiteDatabase sqldb = AppData.dbHelper.getWritableDatabase();
		Cursor cursor = null;
		if(dbfield2 == null) {
			cursor = 
					sqldb.rawQuery("SELECT * FROM " + TableName + " WHERE " + fieldName + "=?", new String[] { String.valueOf(dbfield) });
		}else {
			cursor = 
					sqldb.rawQuery("SELECT * FROM " + TableName + " WHERE " + fieldName + "=? OR " + fieldName2 + "=?", new String[] { String.valueOf(dbfield), String.valueOf(dbfield2) });
		}
		

		if (cursor.getCount() <= 0) {
			cursor.close();
			return false;
		}
		cursor.close();
		return true;
	}
	
	/**
	 * Soft-deletes a product order: its payments are removed, its product lines and the order are
	 * stamped complete, and the state becomes DELETED. A history row is added, and the process
	 * token, if given, is closed.
	 */
	@Override
	public void delete(String processToken, Order order) throws Throwable {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		db.beginTransaction();
		try {
			db.execSQL("DELETE FROM ORDER_PAYMENT WHERE ORDER_ID = " + order.id);
			db.execSQL("UPDATE ORDER_PRODUCT SET ORDER_COMPLETED=datetime('now','localtime')"
					+ " WHERE ORDER_ID = " + order.id);
			db.execSQL(
					"UPDATE ORDERS SET ORDER_STATE='" + Constants.OrderState.DELETED.getCode() +
					"' WHERE ID='" + order.id + "'");
			db.execSQL(
					"UPDATE ORDERS SET COMPLETED = datetime('now','localtime') WHERE ID='" + order.id + "'");

			// With a null token, PROCESS_STATUS is left untouched.
			if(processToken != null) {			
				db.execSQL("UPDATE PROCESS_STATUS SET COMPLETED = datetime('now','localtime') WHERE TOKEN=?", new Object[] { processToken });
			}
			
			// The order is read back inside the same transaction, after the state change above.
			// The history row takes its id from that read.
			Order orderDb = getOrder(order.id);
			String logSql = "INSERT INTO ORDER_EDIT_HISTORY (ORDER_ID, USER_ID, ACTION_ID, DETAIL, COMPLETED) VALUES (?, ?, ?, ?, ?)";

			db.execSQL(logSql, new String[] { 
					String.valueOf(orderDb.id), 
					String.valueOf(order.userId),
					String.valueOf(Constants.OrderState.DELETED.getCode()), 
					String.valueOf(Constants.OrderDetailCode.DELETED.getDescription()),
					String.valueOf(order.completed == null ? null : sdf.format(order.completed)) });
			
			// Nothing is committed unless this point is reached. Any earlier throw makes
			// endTransaction in finally roll back the payment delete, the state and timestamp
			// updates and the history insert together.
			db.setTransactionSuccessful();
		} catch (Throwable e) {
			log.error("db error. delete: " + Util.getErrorMsg(e));
			throw e;
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Removes all employee rows linked to this service line.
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
	 * Marks the field with STATUS '0' and removes every field link of the order in one
	 * transaction.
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
	 * Removes every reservation row of the order, so checkDayEndState no longer reports it.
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
	 * Same steps as delete, but the completion stamp goes on ORDER_SERVICE lines instead of
	 * ORDER_PRODUCT.
	 */
	@Override
	public void deleteServiceOrder(String processToken, Order order) throws Throwable {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		db.beginTransaction();
		try {
			db.execSQL("DELETE FROM ORDER_PAYMENT WHERE ORDER_ID = " + order.id);
			db.execSQL("UPDATE ORDER_SERVICE SET ORDER_COMPLETED=datetime('now','localtime')"
					+ " WHERE ORDER_ID = " + order.id);
			db.execSQL(
					"UPDATE ORDERS SET ORDER_STATE='" +  Constants.OrderState.DELETED.getCode() +
					"' WHERE ID='" + order.id + "'");
			db.execSQL(
					"UPDATE ORDERS SET COMPLETED = datetime('now','localtime') WHERE ID='" + order.id + "'");			

			if(processToken != null) {			
				db.execSQL("UPDATE PROCESS_STATUS SET COMPLETED = datetime('now','localtime') WHERE TOKEN=?", new Object[] { processToken });
			}
			
			Order orderDb = getOrder(order.id);
			String logSql = "INSERT INTO ORDER_EDIT_HISTORY (ORDER_ID, USER_ID, ACTION_ID, DETAIL, COMPLETED) VALUES (?, ?, ?, ?, ?)";

			db.execSQL(logSql, new String[] { 
					String.valueOf(orderDb.id), 
					String.valueOf(order.userId),
					String.valueOf(Constants.OrderState.DELETED.getCode()), 
					String.valueOf(Constants.OrderDetailCode.DELETED.getDescription()),
					String.valueOf(order.completed == null ? null : sdf.format(order.completed)) });
			
			db.setTransactionSuccessful();
		} catch (Throwable e) {
			log.error("db error. delete: " + Util.getErrorMsg(e));
			throw e;
		} finally {
			db.endTransaction();
		}
	}
	
	@Override	
	public List<Order> getArchieveOrderListWithPlate(String plate) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		List<Order> orderList = new ArrayList<>();
		Cursor cursor = null;	
		List<OrderService> orderServiceList = new ArrayList<OrderService>();
		try {
			// The pattern and default zone match timestamps written with
			// datetime('now','localtime').
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(TimeZone.getDefault());
			// A customer matches on any of its three plate columns. An order joined to several
			// matching customers comes back once per joined row.
			cursor = db.rawQuery("SELECT A.ID, A.USER_ID, A.CREATED, A.COMPLETED, A.IP_ADDRESS, "
					+ "A.USER_NOTE, A.ORDER_STATE, A.TOTAL_AMOUNT, A.DISCOUNT_PERCENTAGE, "
					+ "A.DISCOUNT_AMOUNT, A.DISCOUNT_REFERENCE, A.ORDER_TYPE FROM ARCHIVE_ORDERS A "
					+ "INNER JOIN ARCHIVE_ORDER_CUSTOMER B ON A.ID=B.ORDER_ID INNER JOIN CUSTOMERS C "
					+ "ON B.CUSTOMER_ID=C.ID WHERE C.PLATE=? OR C.PLATE2=? OR C.PLATE3=?", new String[] {plate,plate,plate});
			Integer discountPercentage = null, discountAmount = null;
			String discountReference;
			while (cursor.moveToNext()) {
				long id = cursor.getInt(cursor.getColumnIndex("ID"));
				int userId = cursor.getInt(cursor.getColumnIndex("USER_ID"));
				String created = cursor.getString(cursor.getColumnIndex("CREATED"));
				String completed = cursor.getString(cursor.getColumnIndex("COMPLETED"));
				String localIPAddress = cursor.getString(cursor.getColumnIndex("IP_ADDRESS"));
				String userNote = cursor.getString(cursor.getColumnIndex("USER_NOTE"));
				int stateId = cursor.getInt(cursor.getColumnIndex("ORDER_STATE"));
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
				// A discount is attached only when the reference is non-empty and either the
				// percentage or the amount is positive.
				if(discountReference != null && discountReference.length() > 0 && (discountPercentage > 0 || discountAmount > 0)) {
					order.discount = new Discount(discountAmount,discountPercentage,discountReference);
				}
				order.created = df.parse(created);
				order.completed = completed == null ? null : df.parse(completed);
				order.orderType = orderType;
				

				final String sql = "SELECT PAYMENT_TYPE, PAYMENT_AMOUNT, USER_NAME FROM ARCHIVE_ORDER_PAYMENT WHERE ORDER_ID='" + id + "'";
				try(Cursor cursor2 = db.rawQuery(sql, null)) {
					while (cursor2.moveToNext()) {
						int paymentType = cursor2.getInt(cursor2.getColumnIndex("PAYMENT_TYPE"));
						// Amounts are stored in hundredths, e.g. 1250 becomes 12.5.
						double paymentAmount = cursor2.getDouble(cursor2.getColumnIndex("PAYMENT_AMOUNT")) / 100;

						Payment payment = new Payment(id, paymentType, paymentAmount);

						order.paymentList.add(payment);
					}
				} catch (Throwable e) {
					log.error("db error. getOrderListWithPlate: " + Util.getErrorMsg(e));
					// The rethrow reaches the outer catch, which only logs. The caller then gets
					// the orders collected before the failure.
					throw e;
				}
				orderList.add(order);				
			}
			
		} catch (Throwable e) {
			log.error("db error. getOrderListWithPlate : " + Util.getErrorMsg(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return orderList;
	}	

	/**
	 * Unlike the plate search, errors here are rethrown after logging, so callers see the failure
	 * instead of an empty list.
	 */
	@Override	
	public List<OrderProduct> getArchieveOrderProductList(long orderId) {
		SQLiteDatabase db = AppData.dbHelper.getWritableDatabase();
		List<OrderProduct> orderMealList = new ArrayList<>();
		Cursor cursor = null;
		try {
			final String sql = "SELECT ID, PRODUCT_ID, QUANTITY, INSERTED_QUANTITY, PREVIOUS_QUANTITY, "
					+ "ORDER_COMPLETED, PRINTABLE, POSITION ,PROFIT FROM ARCHIVE_ORDER_PRODUCT WHERE ORDER_ID='" + orderId + "'";
			
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {				
				
				long productOrderId = cursor.getLong(cursor.getColumnIndex("ID"));
				int productId = cursor.getInt(cursor.getColumnIndex("PRODUCT_ID"));
				int quantity = cursor.getInt(cursor.getColumnIndex("QUANTITY"));
				int insertedQuantity = cursor.getInt(cursor.getColumnIndex("INSERTED_QUANTITY"));
				int previousQuantity = cursor.getInt(cursor.getColumnIndex("PREVIOUS_QUANTITY"));
				String orderCompleted = cursor.getString(cursor.getColumnIndex("ORDER_COMPLETED"));
				int printable = cursor.getInt(cursor.getColumnIndex("PRINTABLE"));
				int position = cursor.getInt(cursor.getColumnIndex("POSITION"));
				int profit = cursor.getInt(cursor.getColumnIndex("PROFIT"));
				
				// The long order id is narrowed to int for the model constructor.
				orderMealList.add(new OrderProduct(productOrderId, (int) orderId, productId, quantity, insertedQuantity, previousQuantity, orderCompleted, printable, position,profit));
			}
		} catch (Throwable e) {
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
	 * Loads archived property rows by the order-product id. PROP_PRICE is passed on as stored,
	 * without the division by 100 applied to payments.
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
				
				long orderId = cursor.getInt(cursor.getColumnIndex("ORDER_ID"));
				int productId = cursor.getInt(cursor.getColumnIndex("PRODUCT_ID"));
				String propName = cursor.getString(cursor.getColumnIndex("PROP_NAME"));
				int propQuantity = cursor.getInt(cursor.getColumnIndex("PROP_QUANTITIY"));
				int propPriceable = cursor.getInt(cursor.getColumnIndex("PROP_PRICEABLE"));
				double propPrice = cursor.getDouble(cursor.getColumnIndex("PROP_PRICE"));
				int propPosition = cursor.getInt(cursor.getColumnIndex("POSITION"));
				
				orderPropertyList.add(new OrderProductProperty(orderId, (int) orderMealId, productId, propName, propQuantity, propPriceable, propPrice,propPosition));
			}
		} catch (Throwable e) {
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
	 * Archived service lines keep STARTED and SERVICE_STATE. PROFIT is read as a double here,
	 * while product lines read it as an int.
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
				
				long serviceOrderId = cursor.getLong(cursor.getColumnIndex("ID"));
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
				
				orderServiceList.add(new OrderService(serviceOrderId, (int) orderId, serviceId, quantity, insertedQuantity, previousQuantity, orderCompleted, printable, position,started,serviceState,profit));
			}
		} catch (Throwable e) {
			log.error("db error. getPockerOrder: " + Util.getErrorMsg(e));
			throw e;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return orderServiceList;
	}
}
