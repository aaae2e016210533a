/*
 * Holds two kinds of report rows. SimpleReportItem has a name and up to four numbers, each with a
 * unit string. It can also carry lists of order product properties, service properties or
 * services, plus an action string. Each constructor fixes valueCounter to say which of these forms
 * it built. OrderPaymentItem holds one payment: its id, payment type, amount and completion date.
 * Both types get all their content through constructors. In SimpleReportItem only name and
 * valueCounter are final; the other fields are public and can be reassigned after construction.
 */
package com.galnerex.model;

import java.util.Date;
import java.util.List;

/**
 * Holder of the report row types.
 */
public class ReportItem {

    /**
     * Report Value structure
     */
    public static class SimpleReportItem {
        /**
         * With only a name, valueCounter is 0 and every value, unit, list and action field stays
         * null.
         */
        public SimpleReportItem(String name) {
            this.name = name;
            this.valueCounter = 0;
        }

        /**
         * One pair fills value1 and value1Unit and sets the counter to 1. For example, ("Total",
         * 12.5, "kg") leaves value2 through value4 and all lists null.
         */
        public SimpleReportItem(String name, Double value1, String value1Unit) {
            this.name = name;
            this.value1 = value1;
            this.value1Unit = value1Unit;
            this.valueCounter = 1;
        }

        /**
         * Two pairs set the counter to 2; value3, value4 and every list stay null.
         */
        public SimpleReportItem(String name, Double value1, String value1Unit, Double value2, String value2Unit) {
            this.name = name;
            this.value1 = value1;
            this.value1Unit = value1Unit;
            this.value2 = value2;
            this.value2Unit = value2Unit;
            this.valueCounter = 2;
        }

        /**
         * Three pairs set the counter to 3. The longer three-value constructors below keep this
         * counter and only add lists or an action.
         */
        public SimpleReportItem(String name, Double value1, String value1Unit, Double value2, String value2Unit, Double value3, String value3Unit) {
            this.name = name;
            this.value1 = value1;
            this.value1Unit = value1Unit;
            this.value2 = value2;
            this.value2Unit = value2Unit;
            this.value3 = value3;
            this.value3Unit = value3Unit;
            this.valueCounter = 3;
        }
        /**
         * The counter stays 3 because only three pairs are filled. orderMealPropertyList is not a
         * parameter here, so it stays null.
         */
        public SimpleReportItem(String name, Double value1, String value1Unit,  Double value2, String value2Unit,  Double value3, String value3Unit, String action, List<Order.OrderServiceProperty> orderServicePropertyList) {
            this.name = name;
            this.value1 = value1;
            this.value1Unit = value1Unit;
            this.value2 = value2;
            this.value2Unit = value2Unit;
            this.value3 = value3;
            this.value3Unit = value3Unit;
            this.valueCounter = 3;
            this.action = action;
            this.orderServicePropertyList = orderServicePropertyList;
        }

        /**
         * Three pairs plus both property lists and the action; only the fourth pair and
         * orderServiceList stay null.
         */
        public SimpleReportItem(String name, Double value1, String value1Unit, Double value2, String value2Unit, Double value3, String value3Unit, List<Order.OrderProductProperty> orderMealProperties, String action, List<Order.OrderServiceProperty> orderServicePropertyList) {
            this.name = name;
            this.value1 = value1;
            this.value1Unit = value1Unit;
            this.value2 = value2;
            this.value2Unit = value2Unit;
            this.value3 = value3;
            this.value3Unit = value3Unit;
            this.valueCounter = 3;
            this.orderMealPropertyList = orderMealProperties;
            this.action = action;
            this.orderServicePropertyList = orderServicePropertyList;
        }

        /**
         * Four pairs set the counter to 4. No list or action is set, so they are null.
         */
        public SimpleReportItem(String name, Double value1, String value1Unit,  Double value2, String value2Unit,  Double value3, String value3Unit, Double value4, String value4Unit) {
            this.name = name;
            this.value1 = value1;
            this.value1Unit = value1Unit;
            this.value2 = value2;
            this.value2Unit = value2Unit;
            this.value3 = value3;
            this.value3Unit = value3Unit;
            this.value4 = value4;
            this.value4Unit = value4Unit;
            this.valueCounter = 4;
        }

        /**
         * Four pairs with the action and service property list; orderMealPropertyList stays null.
         */
        public SimpleReportItem(String name, Double value1, String value1Unit, Double value2, String value2Unit, Double value3, String value3Unit, Double value4, String value4Unit, String action, List<Order.OrderServiceProperty> orderServicePropertyList) {
            this.name = name;
            this.value1 = value1;
            this.value1Unit = value1Unit;
            this.value2 = value2;
            this.value2Unit = value2Unit;
            this.value3 = value3;
            this.value3Unit = value3Unit;
            this.value4 = value4;
            this.value4Unit = value4Unit;
            this.valueCounter = 4;
            this.orderServicePropertyList = orderServicePropertyList;
            this.action = action;
        }

        /**
         * Three pairs with product properties and the action; the service property list stays
         * null.
         */
        public SimpleReportItem(String name, Double value1, String value1Unit, Double value2, String value2Unit, Double value3, String value3Unit, List<Order.OrderProductProperty> orderMealProperties, String action) {
            this.name = name;
            this.value1 = value1;
            this.value1Unit = value1Unit;
            this.value2 = value2;
            this.value2Unit = value2Unit;
            this.value3 = value3;
            this.value3Unit = value3Unit;
            this.valueCounter = 3;
            this.orderMealPropertyList = orderMealProperties;
            this.action = action;
        }
        /**
         * Three pairs with both property lists but no action, so action stays null.
         */
        public SimpleReportItem(String name, Double value1, String value1Unit, Double value2, String value2Unit, Double value3, String value3Unit, List<Order.OrderProductProperty> orderMealProperties, List<Order.OrderServiceProperty> orderServicePropertyList) {
            this.name = name;
            this.value1 = value1;
            this.value1Unit = value1Unit;
            this.value2 = value2;
            this.value2Unit = value2Unit;
            this.value3 = value3;
            this.value3Unit = value3Unit;
            this.valueCounter = 3;
            this.orderMealPropertyList = orderMealProperties;
            this.orderServicePropertyList = orderServicePropertyList;
        }

        /**
         * Four pairs with product properties and the action; both service lists stay null.
         */
        public SimpleReportItem(String name, Double value1, String value1Unit, Double value2, String value2Unit, Double value3, String value3Unit, Double value4, String value4Unit, List<Order.OrderProductProperty> orderMealProperties, String action) {
            this.name = name;
            this.value1 = value1;
            this.value1Unit = value1Unit;
            this.value2 = value2;
            this.value2Unit = value2Unit;
            this.value3 = value3;
            this.value3Unit = value3Unit;
            this.value4 = value4;
            this.value4Unit = value4Unit;
            this.valueCounter = 4;
            this.orderMealPropertyList = orderMealProperties;
            this.action = action;
        }

        /**
         * The counter is 5 although only three pairs are filled. value4 and value4Unit stay null,
         * so 5 marks this service-list form, not a fifth value. Code that reads the counter as a
         * number of values would reach null fields.
         */
        public SimpleReportItem(String name, Double value1, String value1Unit, Double value2, String value2Unit, Double value3, String value3Unit, List<Order.OrderService> orderServiceList) {
            this.name = name;
            this.value1 = value1;
            this.value1Unit = value1Unit;
            this.value2 = value2;
            this.value2Unit = value2Unit;
            this.value3 = value3;
            this.value3Unit = value3Unit;
            this.valueCounter = 5;
            this.orderServiceList = orderServiceList;
        }

        /**
         * The widest form: it sets four pairs, both property lists and the action. Only
         * orderServiceList stays null.
         */
        public SimpleReportItem(String name, Double value1, String value1Unit, Double value2, String value2Unit, Double value3, String value3Unit, Double value4, String value4Unit, List<Order.OrderProductProperty> orderMealProperties, String action, List<Order.OrderServiceProperty> orderServicePropertyList) {
            this.name = name;
            this.value1 = value1;
            this.value1Unit = value1Unit;
            this.value2 = value2;
            this.value2Unit = value2Unit;
            this.value3 = value3;
            this.value3Unit = value3Unit;
            this.value4 = value4;
            this.value4Unit = value4Unit;
            this.valueCounter = 4;
            this.orderMealPropertyList = orderMealProperties;
            this.action = action;
            this.orderServicePropertyList = orderServicePropertyList;
        }

        /**
         * Every constructor sets the name, and it cannot change afterwards.
         */
        public final String name;

        /**
         * Values are boxed Doubles, so a value no constructor set is null, not 0. Unboxing one
         * into a double throws NullPointerException.
         */
        public Double value1;
        public String value1Unit;
        public Double value2;
        public String value2Unit;
        public Double value3;
        public String value3Unit;
        public Double value4;
        public String value4Unit;

        /**
         * Each list is stored as the caller passed it, not copied. Later changes to the caller's
         * list show up in this row.
         */
        public List<Order.OrderProductProperty> orderMealPropertyList;
        public List<Order.OrderServiceProperty> orderServicePropertyList;
        public List<Order.OrderService> orderServiceList;
        /**
         * Only the constructors that take an action parameter set this field; every other form
         * leaves it null.
         */
        public String action;

        /**
         * Values 0 to 4 match the number of value pairs set. Value 5 comes only from the
         * service-list constructor.
         */
        public final Integer valueCounter;

        public List<Order.OrderServiceProperty> getOrderServicePropertyList() {
            return orderServicePropertyList;
        }

        public List<Order.OrderProductProperty> getOrderMealPropertyList() {
            return orderMealPropertyList;
        }

        public List<Order.OrderService> getOrderServiceList() {
            return orderServiceList;
        }

        /**
         * Is null unless a four-pair constructor built this row.
         */
        public Double getValue4() {
            return value4;
        }

        public String getValue4Unit() {
            return value4Unit;
        }
        public String getAction() {
            return action;
        }
        public String getName() {
            return name;
        }

        /**
         * The row's title is its name.
         */
        public String getTitle() {
            // Gives the same string as getName.
            return name;
        }


        public Double getValue1() {
            return value1;
        }

        public String getValue1Unit() {
            return value1Unit;
        }

        public Double getValue2() {
            return value2;
        }

        public String getValue2Unit() {
            return value2Unit;
        }

        public Double getValue3() {
            return value3;
        }

        public String getValue3Unit() {
            return value3Unit;
        }

        /**
         * Unboxes valueCounter into an int. This cannot fail, because every constructor assigns
         * it.
         */
        public int getValueCounter() {
            return valueCounter;
        }
    }

    public static class OrderPaymentItem {
        /**
         * All four fields are final and set once in the constructor. Each holds whatever object
         * the caller passed, including null.
         */
        public final Long id;
        public final Date completed;
        public final String paymentType;
        public final Double paymentAmount;

        public OrderPaymentItem(Long id, String paymentType, Double paymentAmount, Double totalAmount, String userName, Date completed) {
            this.id = id;
            this.paymentType = paymentType;
            this.paymentAmount = paymentAmount;
            this.completed = completed;
        }

        /**
         * Returns the Date object itself, so a caller that changes it changes this row's
         * completion time as well.
         */
        public Date getCompleted() {
            return completed;
        }

        public Long getId() {
            return id;
        }

        /**
         * The amount is a boxed Double and may be null if the caller passed null; unboxing it
         * would then throw.
         */
        public Double getPaymentAmount() {
            return paymentAmount;
        }

        public String getPaymentType() {
            return paymentType;
        }
    }
}
