/*
 * Declares two report builders that take orders, their service and product lines, and a start and
 * end date.
 */
package com.galnerex.service;

import com.galnerex.model.Order;

import java.io.File;
import java.util.Date;
import java.util.List;

public interface ReportService {

    /**
     * Both methods take the same five arguments; this one returns a File, the next a String.
     */
    File createExcelReportFile(List<Order> orders, List<Order.OrderService> orderServices, List<Order.OrderProduct> orderProducts, final Date startDate, final Date endDate);
    String createExcelReport(List<Order> orders, List<Order.OrderService> orderServices, List<Order.OrderProduct> orderProducts, final Date startDate, final Date endDate);
}
