/*
 * Static helpers that turn a list of orders into report rows. getPaymentReportByOrderPayment emits
 * one row per payment, each carrying its order's product total. getPaymentReportByPaymentType sums
 * cash and credit card payments into percentage rows, followed by total and profit rows.
 * getShortReport counts paid orders and sums their payments. Labels come from LoginActivity string
 * resources and the currency symbol from AppData.
 */
package com.galnerex.util;

import com.galnerex.R;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Order;
import com.galnerex.model.ReportItem;
import com.galnerex.service.ProductService;
import com.galnerex.service.UserService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderUtil {
    public static final Logger log = LoggerFactory.getLogger(OrderUtil.class);

    public ProductService productService;

    public UserService userService;

    public OrderUtil() {
        // Both services come from the application component in AppData, so AppData.mainApplication
        // must be set before an instance is created; the static report methods do not use these
        // fields.
        userService = AppData.mainApplication.component.getUserService();

        productService = AppData.mainApplication.component.getProductService();
    }

    /**
     * An order's total is the sum of price times quantity over getOrderProductList(true), and each
     * of its payments becomes a row repeating that total. Products 2 × 5.0 and 1 × 3.0 give 13.0,
     * so payments of 10.0 and 3.0 give two rows, each with total 13.0. Orders without payments add
     * no rows.
     */
    public static List<ReportItem.OrderPaymentItem> getPaymentReportByOrderPayment(List<Order> orderList) {

        List<ReportItem.OrderPaymentItem> result = new ArrayList<>();

        for (Order order : orderList) {
            Double totalOrder;

            try {
                double productTotal = 0.0;
                for (Order.OrderProduct product : order.getOrderProductList(true)) {
                    productTotal += product.price * product.quantity;
                }
                totalOrder = productTotal;
            } catch (Throwable ex) {
                log.error("getTotalOrderPrice error. " + ExceptionUtils.getStackTrace(ex));
                // Rethrowing means one failing order aborts the whole report rather than being
                // skipped.
                throw ex;
            }
            Long orderId = order.id;
            String cashierName=order.user.username;
            Date completedDate=order.completed;
            for (Order.Payment payment : order.paymentList) {
                String paymentName = payment.getPaymentType();
                Double paymentAmount = payment.amount;

                ReportItem.OrderPaymentItem item = new ReportItem.OrderPaymentItem(orderId, paymentName, paymentAmount, totalOrder,
                        cashierName,completedDate);

                result.add(item);
            }

        }

        return result;

    }

    /**
     * Only payments whose type text equals the CASH or CREDIT_CARD description are summed, and any
     * other type is left out of the total too. Cash 30.0 and card 70.0 give a total of 100.0, so
     * the rows show 30% and 70%; with AppData.profit at 25.0 the profit row shows 25%.
     */
    public static List<ReportItem.SimpleReportItem> getPaymentReportByPaymentType(List<Order> orderList) {

        List<ReportItem.SimpleReportItem> result = new ArrayList<>();

        Double total = 0.0;
        Double cashAmount = 0.0;
        Double creditCardAmount = 0.0;

        for (Order order : orderList) {
            for (Order.Payment payment : order.paymentList) {
                String paymentType = payment.getPaymentType();
                if (paymentType.equals(Constants.PaymentType.CASH.getDescription())) cashAmount += payment.amount;
                else if (paymentType.equals(Constants.PaymentType.CREDIT_CARD.getDescription()))
                    creditCardAmount += payment.amount;

            }

        }

        total = cashAmount + creditCardAmount;

        Double cashPercent = 0.0;
        Double creditCardPercent = 0.0;
        double profitPercent = 0.0;

        // With no counted payments the percentages stay 0 instead of the NaN or infinity that
        // double division by zero gives, while the total row still reports 100%.
        if(total!=0) {
            cashPercent = (cashAmount / total);
            creditCardPercent = (creditCardAmount / total);
            profitPercent = (AppData.profit / total) * 100;
        }

        ReportItem.SimpleReportItem cashPayment = new ReportItem.SimpleReportItem(Constants.PaymentType.CASH.getDescription(), cashPercent * 100, "%", cashAmount, AppData.symbollocale);
        ReportItem.SimpleReportItem creditCardPayment = new ReportItem.SimpleReportItem(Constants.PaymentType.CREDIT_CARD.getDescription(), creditCardPercent * 100, "%", creditCardAmount, AppData.symbollocale);

        ReportItem.SimpleReportItem totalPayment = new ReportItem.SimpleReportItem(LoginActivity.getStringResources().getString(R.string.TotalUPCASE), 100.0, "%", total, AppData.symbollocale);

        ReportItem.SimpleReportItem profit = new ReportItem.SimpleReportItem(LoginActivity.getStringResources().getString(R.string.reportTotalProfit), profitPercent, "%", AppData.profit, AppData.symbollocale);


        result.add(cashPayment);
        result.add(creditCardPayment);
        result.add(totalPayment);
        result.add(profit);

        return result;

    }

    /**
     * number counts orders with at least one payment, not payments: orders with 2, 0 and 1
     * payments give number 2, while totalAmount sums all three payments.
     */
    public static List<ReportItem.SimpleReportItem> getShortReport(List<Order> orderList) {

        List<ReportItem.SimpleReportItem> result = new ArrayList<>();

        Double totalAmount = 0.0;
        int number=0;

        for (Order order : orderList) {
            if(order.paymentList.size()>0)
                number +=1;
            for (Order.Payment payment : order.paymentList) {
                totalAmount += payment.amount;
            }

        }



        ReportItem.SimpleReportItem paymentNumber = new ReportItem.SimpleReportItem(LoginActivity.getStringResources().getString(R.string.Payment_Number),Double.valueOf(number), LoginActivity.getStringResources().getString(R.string.Piece));

        ReportItem.SimpleReportItem amount = new ReportItem.SimpleReportItem(LoginActivity.getStringResources().getString(R.string.Payment_Amount),
                totalAmount, AppData.symbollocale);

        result.add(paymentNumber);
        result.add(amount);

        return result;

    }


}
