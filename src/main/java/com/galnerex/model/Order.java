/*
 * Models a sales order with its product and service lines, their options, payments, discount and
 * edit history, plus fields filled from the quick order screen. Each line kind is a nested static
 * class; all are Serializable, and most are Cloneable through a shallow Object.clone.
 * getOrderProductList and getOrderServiceList filter lines to those with quantity above zero. The
 * filtered forms build new lists, while the unfiltered forms return the stored list itself, so a
 * caller that changes it changes the order. Payment and EditHistory turn stored numeric codes into
 * display text through the Constants enums on each getter call.
 */
package com.galnerex.model;

import com.galnerex.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Order implements Serializable, Cloneable{

    /**
     * Shared by the clone methods of Order and its nested classes to record a failure before the
     * exception is rethrown.
     */
    public static final Logger log = LoggerFactory.getLogger(Order.class);
    public long id;
    public long userId;
    public int stateId;
    public Date created;
    public String localIPAddress;
    public Date completed;
    public int orderType;
    public double totalAmount;
    public Discount discount;
    public Constants.Action action;
    public User user;
    public String userNote;

    /**
     * All lists start empty rather than null, but the setters can replace them with null, which is
     * why the getters test for null.
     */
    public List<OrderProduct> orderMealList = new ArrayList<>();
    public List<OrderService> orderServiceList = new ArrayList<>();
    public List<OrderProductProperty> orderMealProperties = new ArrayList<>();
    public List<OrderServiceProperty> orderServicePropertyList = new ArrayList<>();
    public List<Payment> paymentList = new ArrayList<>();
    public List<EditHistory> editHistoryList = new ArrayList<>();

    /**
     * Printed by toString next to orderMealList; nothing in this class fills it.
     */
    public
    List<OrderProduct> completedOrderMealList = new ArrayList<>();

    /**
     * The customer and the service person of the order, as chosen on the quick order screen.
     */
    public int customerId;
    public int servicePersonalId;
    /**
     * Quick order fields filled when a quick sale is handed to the payment dialog: its name,
     * category, the ordered and gifted products, replacements, payment types and the payment type
     * ids chosen, and the tables it moves from and to.
     */
    public String name;
    public Integer categoryId;
    public List<Object> orderedProducts = new ArrayList<>();
    public List<Object> orderedGiftProducts = new ArrayList<>();
    public List<Object> replaceAll = new ArrayList<>();
    public List<Object> payTypes = new ArrayList<>();
    /**
     * Starts as a zero-length array so its length can be read before any ids are set.
     */
    public int[] paymentIds = new int[0];
    /**
     * Boxed, so these stay null until set, unlike the int fields that default to zero.
     */
    public Integer originTable;
    public Integer destinationTable;

    /**
     * Object.clone makes a shallow copy. The clone shares orderMealList, paymentList, discount,
     * user and every other reference with the original, so adding a line to the clone's list also
     * adds it to the original's. Because Order implements Cloneable, super.clone does not throw
     * here; the catch only logs and rethrows.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        try {
            return (Order) super.clone();
        } catch (CloneNotSupportedException e) {
            log.error("clone error. "+ Util.getErrorMsg(e));
            throw e;
        }

    }

    /** Discount of Order */
    public static class Discount implements Serializable, Cloneable
    {

        /**
         * amount and percentage are stored side by side; nothing in this class derives one from
         * the other.
         */
        public double amount;
        public int percentage;
        public String reference;

        public Discount(double amount, int percentage, String reference)
        {
            this.amount = amount;
            this.percentage = percentage;
            this.reference = reference;
        }

        public double getAmount() {
            return amount;
        }

        public String getReference() {
            return reference;
        }

        @Override
        public String toString() {
            // The reference is left out of the printed form.
            return "Discount( amount:"+amount+" percentage:"+percentage+")";
        }
    }

    /**
     * One recorded action on an order by a user; its display text is derived from detailCode when
     * getDetail runs.
     */
    public static class EditHistory implements Serializable
    {
        public long orderId;
        public int userId;
        public int actionId;
        public String detail;
        public int detailCode;
        public Date completed;

        /**
         * detail is not set here and stays null until getDetail fills it.
         */
        public EditHistory(long orderId, int userId, int actionId, int detailCode, Date completed)
        {
            this.orderId = orderId;
            this.userId = userId;
            this.actionId = actionId;
            this.detailCode = detailCode;
            this.completed = completed;
        }

        /**
         * Compares detailCode against each OrderDetailCode constant in turn and stores the
         * matching OrderDetail text in detail. If no code matches, detail keeps its previous
         * value, null on a fresh object. Because toString prints the stored field, it shows null
         * until getDetail has been called once.
         */
        public String getDetail() {

            if(detailCode == Constants.OrderDetailCode.ORDER_COMPLETED.getDescription())
                detail = Constants.OrderDetail.ORDER_COMPLETED.getDescription();
            else if(detailCode == Constants.OrderDetailCode.ORDERING.getDescription())
                detail = Constants.OrderDetail.ORDERING.getDescription();
            else if(detailCode == Constants.OrderDetailCode.EDITED.getDescription())
                detail = Constants.OrderDetail.EDITED.getDescription();
            else if(detailCode == Constants.OrderDetailCode.DELETED.getDescription())
                detail = Constants.OrderDetail.DELETED.getDescription();
            else if(detailCode == Constants.OrderDetailCode.ORDER_RECIEVED_WITH_PAYMENT.getDescription())
                detail = Constants.OrderDetail.ORDER_RECIEVED_WITH_PAYMENT.getDescription();

            return detail;
        }

        @Override
        public String toString() {
            return "EditHistory{" +
                    "orderId=" + orderId +
                    ", userId=" + userId +
                    ", actionId=" + actionId +
                    ", detail='" + detail + '\'' +
                    ", completed=" + completed +
                    '}';
        }
    }

    /** Payment data of Order */
    public static class Payment implements Serializable, Cloneable
    {

        /**
         * orderId is set by the two later constructors; the first leaves it at 0.
         */
        public long orderId;
        public double amount;
        public int paymentTypeCode;
        public String paymentType;
        /**
         * Only the first constructor sets this; the other two leave it false.
         */
        public boolean recentlyInserted;
        public String userName;


        /**
         * orderId stays 0 here, since this form carries no order.
         */
        public Payment(double amount, int paymentTypeCode, boolean recentlyInserted, String userName)
        {
            this.amount = amount;
            this.paymentTypeCode = paymentTypeCode;
            this.recentlyInserted = recentlyInserted;
            this.userName = userName;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {

            try {
                // Shallow copy: the clone shares userName and paymentType strings, which is
                // harmless as strings are immutable.
                return (Payment) super.clone();
            } catch (CloneNotSupportedException e) {
                log.error("clone error. "+ Util.getErrorMsg(e));
                throw e;
            }

        }

        public double getAmount() {
            return amount;
        }

        /**
         * Maps paymentTypeCode to a display name for cash, credit card or meal plug and caches it
         * in paymentType. An unknown code leaves paymentType as it was, null by default. toString
         * prints the cached field, so it shows null until this method has run once.
         */
        public String getPaymentType() {
            if(paymentTypeCode == Constants.PaymentTypeCode.CASH.getDescription())
                paymentType = Constants.PaymentType.CASH.getDescription();
            else if(paymentTypeCode == Constants.PaymentTypeCode.CREDIT_CARD.getDescription())
                paymentType = Constants.PaymentType.CREDIT_CARD.getDescription();
            else if(paymentTypeCode == Constants.PaymentTypeCode.MEAL_PLUG.getDescription())
                paymentType = Constants.PaymentType.MEAL_PLUG.getDescription();
            return paymentType;
        }

        public int getPaymentTypeCode() {
            return paymentTypeCode;
        }

        @Override
        public String toString() {
            return "Payment( amount:"+amount+" paymentType:"+paymentType+" recentlyInserted:"+recentlyInserted+")";
        }

        /**
         * The id argument has no field to go into; recentlyInserted stays false.
         */
        public Payment(long id, long orderId, int paymentTypeCode, double amount, String userName)
        {
            this.orderId = orderId;
            this.paymentTypeCode = paymentTypeCode;
            this.amount = amount;
            this.userName = userName;
        }

        /**
         * Shortest form: userName stays null and recentlyInserted stays false.
         */
        public Payment(long orderId, int paymentTypeCode, double amount)
        {
            this.orderId = orderId;
            this.paymentTypeCode = paymentTypeCode;
            this.amount = amount;
        }

    }

    public int getCustomerId() {
        return customerId;
    }

    public Date getCompleted() {
        return completed;
    }

    public Date getCreated() {
        return created;
    }

    public Discount getDiscount() {
        return discount;
    }

    public long getId() {
        return id;
    }

    /**
     * Builds a new list of the lines whose quantity is above zero, kept in stored order; a null
     * orderMealList gives an empty list. Example: quantities 2, 0, -1, 3 give a list of the first
     * and last lines. The lines themselves are shared, not copied.
     */
    public List<OrderProduct> getOrderProductList()
    {
        List<OrderProduct> result = new ArrayList<>();
        if(orderMealList != null)
        {
            for(OrderProduct bMeal:orderMealList)
            {
                if(bMeal.quantity > 0)
                {
                    result.add(bMeal);
                }
            }
        }
        return result;
    }

    /**
     * With true, filters like the no-arg form, except that a null orderMealList skips the loop and
     * falls through to return null rather than an empty list. With false, it returns the stored
     * list itself, so changes to it change the order.
     */
    public List<OrderProduct> getOrderProductList(boolean onlyNonZeroQuantity)
    {
        if(onlyNonZeroQuantity)
        {
            List<OrderProduct> result = new ArrayList<>();
            if(orderMealList != null)
            {
                for(OrderProduct bMeal:orderMealList)
                {
                    if(bMeal.quantity > 0)
                    {
                        result.add(bMeal);
                    }
                }
                return result;
            }
        }
        return orderMealList;
    }

    /**
     * Same rules as getOrderProductList(boolean) applied to service lines: true with a null list
     * returns null, and false returns the stored list itself.
     */
    public List<OrderService> getOrderServiceList(boolean onlyNonZeroQuantity)
    {
        if(onlyNonZeroQuantity)
        {
            List<OrderService> result = new ArrayList<>();
            if(orderServiceList != null)
            {
                for(OrderService bMeal:orderServiceList)
                {
                    if(bMeal.quantity > 0)
                    {
                        result.add(bMeal);
                    }
                }
                return result;
            }
        }
        return orderServiceList;
    }

    public int getOrderType() {
        return orderType;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public int getStateId() {
        return stateId;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setAction(Constants.Action action) {
        this.action = action;
    }

    public void setCompleted(Date completed) {
        this.completed = completed;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    /**
     * Stores the given list reference as is, with no copy; later changes by the caller show up in
     * the order.
     */
    public void setEditHistory(List<EditHistory> editHistoryList) {
        this.editHistoryList = editHistoryList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocalIPAddress(String localIPAddress) {
        this.localIPAddress = localIPAddress;
    }

    /**
     * Stores the caller's list itself; the getters then filter or return this same object.
     */
    public void setOrderProductList(List<OrderProduct> orderMealList)
    {
        this.orderMealList = orderMealList;
    }

    public void setOrderServiceList(List<OrderService> list)
    {
        this.orderServiceList = list;
    }

    public void setOrderServicePropertyList(List<OrderServiceProperty> orderMealPropertList)
    {
        this.orderServicePropertyList = orderMealPropertList;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    @Override
    public String toString() {
        // Leaves out user, note, service lines, properties and the quick order fields.
        return "Order ( id:" + id +
                " action:" + action +
                " userId:" + userId +
                " stateId:" + stateId +
                ", created:" + created +
                ", completed:" + completed +
                ", orderType:" + orderType +
                " discount:" + discount +
                " totalAmount:" + totalAmount +
                ", paymentList >" + paymentList +
                ", completedOrderMealList(" + completedOrderMealList + ")" +
                ", orderMealList(" + orderMealList + "))";
    }

    /**
     * Product line of an Order
     *
     */
    public static class OrderProduct implements Serializable, Cloneable
    {
        /**
         * Line id as a long, while OrderProductProperty refers to it through an int field.
         */
        public long orderproductId;
        public String ProductName;
        public int productId;
        public double price;
        public int quantity;
        /**
         * Set only by the constructors; nothing in this class compares it with quantity or
         * previousQuantity.
         */
        public int insertedQuantity;
        public int printable; // 1 : need printer, 0 : not need printer
        public int previousQuantity;
        public double profit;
        public Date completed;
        public Date orderCompleted;
        public int position;

        public long orderId;
        /**
         * The first constructor fills completed and orderCompleted as Dates; the second fills only
         * this string form.
         */
        public String completedString;


        /**
         * Builds a line from Date values; orderId stays 0 and completedString stays null.
         */
        public OrderProduct(long orderproductId, int productId, String ProductName, int quantity, int insertedQuantity, int previousQuantity, double price, int printable, Date completed
                            , Date orderCompleted , int position, double profit)
        {
            this.orderproductId = orderproductId;
            this.productId = productId;
            this.ProductName = ProductName;
            this.quantity = quantity;
            this.insertedQuantity = insertedQuantity;
            this.previousQuantity = previousQuantity;
            this.price = price;
            this.completed = completed;
            this.orderCompleted = orderCompleted;
            this.printable = printable;
            this.position = position;
            this.profit = profit;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {

            try {
                // Shallow copy: the clone shares the completed and orderCompleted Date objects
                // with the original.
                return (OrderProduct) super.clone();
            } catch (CloneNotSupportedException e) {
                log.error("clone error. " + Util.getErrorMsg(e));
                throw e;
            }
        }

        public long getOrderproductId() {
            return orderproductId;
        }

        public double getPrice() {
            return price;
        }

        public int getProductId() {
            return productId;
        }

        public double getProfit() {
            return profit;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public long getOrderId() {
            return orderId;
        }


        /**
         * Builds a line from stored ids, with the int orderId widened to long. ProductName, price
         * and both Date fields stay at their defaults.
         */
        public OrderProduct(long orderproductId, int orderId, int productId, int quantity, int insertedQuantity
                , int previousQuantity , String completedString, int printable, int position, double profit) {
            this.orderproductId = orderproductId;
            this.orderId = orderId;
            this.productId = productId;
            this.quantity = quantity;
            this.insertedQuantity = insertedQuantity;
            this.previousQuantity = previousQuantity;
            this.completedString = completedString;
            this.printable = printable;
            this.position = position;
            this.profit = profit;
        }

        @Override
        public String toString() {
            // Labels productId as serviceID and prints action as a literal null, since this class
            // has no action field.
            return "OrderProduct{" +
                    "orderproductId=" + orderproductId +
                    ", serviceID=" + productId +
                    ", ProductName='" + ProductName + '\'' +
                    ", price=" + price +
                    ", quantity=" + quantity +
                    ", insertedQuantity=" + insertedQuantity +
                    ", previousQuantity=" + previousQuantity +
                    ", completed=" + completed +
                    ", orderCompleted=" + orderCompleted +
                    ", action=" + null +
                    ", printable=" + printable +
                    ", position=" + position +
                    ", orderId=" + orderId +
                    ", completedString='" + completedString + '\'' +
                    '}';
        }
    }

    /**
     * OrderProductProperty
     *
     */
    public static class OrderProductProperty implements Serializable, Cloneable
    {
        public int productId;
        public String propName;
        public double propPrice;
        public int propQuantity;
        public int priceable;
        /**
         * An int, while OrderProduct.orderproductId is a long, so ids beyond the int range cannot
         * be matched through this field.
         */
        public int orderproductId;
        public long orderId;
        /**
         * No constructor sets this; it stays 0 unless the public field is assigned.
         */
        public int dataInserted;
        public int position;

        /**
         * orderMealId is stored as orderproductId and mealId as productId.
         */
        public OrderProductProperty(long orderId, int orderMealId, int mealId, String propName, int propQuantity, int priceable, double propPrice, int position)
        {
            this.orderId = orderId;
            this.orderproductId = orderMealId;
            this.productId = mealId;
            this.propName = propName;
            this.propQuantity = propQuantity;
            this.priceable = priceable;
            this.propPrice = propPrice;
            this.position = position;
        }

        public void setPropQuantity(int propQuantity) {
            this.propQuantity = propQuantity;
        }

        public String getPropName() {
            return propName;
        }

        public double getPropPrice() {
            return propPrice;
        }

        public int getPropQuantity() {
            return propQuantity;
        }

        @Override
        public String toString() {
            return "OrderProductProperty{" +
                    "orderId=" + orderId +
                    ", orderproductId=" + orderproductId +
                    ", serviceID=" + productId +
                    ", propName='" + propName + '\'' +
                    ", propQuantity=" + propQuantity +
                    ", priceable=" + priceable +
                    ", propPrice=" + propPrice +
                    ", dataInserted=" + dataInserted +
                    ", position=" + position +
                    '}';
        }
    }

    /**
     * Service line of an order, shaped like OrderProduct but with a start time and a running
     * state.
     */
    public static class OrderService implements Serializable, Cloneable
    {
        public long orderserviceId;
        public int serviceId;
        public String ProductName;
        public double price;
        public int quantity;
        public int insertedQuantity;
        public int previousQuantity;
        public int printable; // 1 : need printer, 0 : not need printer
        public int position;
        public double profit;
        public Date completed;
        public Date started;
        public Date orderCompleted;
        public String completedString;
        public int service_state; // 1: Running, 0: Completed, -1: Transferred


        /**
         * Builds a line from Date values; orderId stays 0 and completedString stays null.
         */
        public OrderService(long orderserviceId, int serviceId, String ProductName, int quantity, int insertedQuantity, int previousQuantity, double price, int printable, Date completed
                            , Date orderCompleted , int position, Date started, int service_state, double profit)
        {
            this.orderserviceId = orderserviceId;
            this.serviceId = serviceId;
            this.ProductName = ProductName;
            this.quantity = quantity;
            this.insertedQuantity = insertedQuantity;
            this.previousQuantity = previousQuantity;
            this.price = price;
            this.completed = completed;
            this.orderCompleted = orderCompleted;
            this.printable = printable;
            this.position = position;
            this.service_state = service_state;
            this.started = started;
            this.profit = profit;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {

            // Shallow copy: the clone shares completed, started and orderCompleted Date objects
            // with the original.
            try {
                return (OrderService) super.clone();
            } catch (CloneNotSupportedException e) {
                log.error("clone error. " + Util.getErrorMsg(e));
                throw e;
            }
        }

        public long getOrderId() {
            return orderId;
        }

        /**
         * Declared after its getter; Java field order does not affect it, and both constructors
         * may set it.
         */
        public long orderId;

        /**
         * Takes started as a String but has no field for that form, so the started Date stays
         * null. ProductName, price and the other Dates stay at their defaults, and orderId is
         * widened from int.
         */
        public OrderService(long orderserviceId, int orderId, int serviceId, int quantity, int insertedQuantity, int previousQuantity, String completedString, int printable, int position, String started, int service_state, double profit) {
            this.orderserviceId = orderserviceId;
            this.orderId = orderId;
            this.serviceId = serviceId;
            this.quantity = quantity;
            this.insertedQuantity = insertedQuantity;
            this.previousQuantity = previousQuantity;
            this.completedString = completedString;
            this.printable = printable;
            this.position = position;
            this.service_state = service_state;
            this.profit = profit;
        }

        public long getOrderserviceId() {
            return orderserviceId;
        }

        public double getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getProductName() {
            return ProductName;
        }

        public int getServiceId() {
            return serviceId;
        }

        public int getService_state() {
            return service_state;
        }

        public int getPosition() {
            return position;
        }

        public double getProfit() {
            return profit;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setProductName(String productName) {
            this.ProductName = productName;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        @Override
        public String toString() {
            return "OrderService{" +
                    "orderserviceId=" + orderserviceId +
                    ", serviceId=" + serviceId +
                    ", ProductName='" + ProductName + '\'' +
                    ", price=" + price +
                    ", quantity=" + quantity +
                    ", insertedQuantity=" + insertedQuantity +
                    ", previousQuantity=" + previousQuantity +
                    ", completed=" + completed +
                    ", started=" + started +
                    ", service_state=" + service_state +
                    ", orderCompleted=" + orderCompleted +
                    ", action=" + null +
                    ", printable=" + printable +
                    ", position=" + position +
                    ", orderId=" + orderId +
                    ", completedString='" + completedString + '\'' +
                    '}';
        }
    }

    /**
     * OrderServiceProperty
     *
     */
    public static class OrderServiceProperty implements Serializable, Cloneable
    {
        public int serviceId;
        public String propName;
        public double propPrice;
        public int propQuantity;
        public int priceable;
        /**
         * An int, while OrderService.orderserviceId is a long.
         */
        public int orderserviceId;
        public long orderId;
        /**
         * No constructor sets this; it stays 0 unless the public field is assigned.
         */
        public int dataInserted;
        public int position;

        /**
         * orderMealId is stored as orderserviceId and mealId as serviceId.
         */
        public OrderServiceProperty(long orderId, int orderMealId, int mealId, String propName, int propQuantity, int priceable, double propPrice, int position)
        {
            this.orderId = orderId;
            this.orderserviceId = orderMealId;
            this.serviceId = mealId;
            this.propName = propName;
            this.propQuantity = propQuantity;
            this.priceable = priceable;
            this.propPrice = propPrice;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public int getServiceId() {
            return serviceId;
        }

        public void setPropQuantity(int propQuantity) {
            this.propQuantity = propQuantity;
        }

        public String getPropName() {
            return propName;
        }

        public double getPropPrice() {
            return propPrice;
        }

        public int getPropQuantity() {
            return propQuantity;
        }

        @Override
        public String toString() {
            return "OrderServiceProperty{" +
                    "orderId=" + orderId +
                    ", orderserviceId=" + orderserviceId +
                    ", serviceId=" + serviceId +
                    ", propName='" + propName + '\'' +
                    ", propQuantity=" + propQuantity +
                    ", priceable=" + priceable +
                    ", propPrice=" + propPrice +
                    ", dataInserted=" + dataInserted +
                    ", position=" + position +
                    '}';
        }
    }
}
