package com.galnerex.model;

import java.util.Date;

/**
 * Fields are final, but completed is a mutable Date that getCompleted hands out as is, so changes
 * made there show here too.
 */
public class ReportItem$OrderPaymentItem {
    public final Long id;
    public final Date completed;
    public final String paymentType;
    public final Double paymentAmount;

    public ReportItem$OrderPaymentItem(Long id, String paymentType, Double paymentAmount, Double totalAmount, String userName, Date completed) {
        this.id = id;
        this.paymentType = paymentType;
        this.paymentAmount = paymentAmount;
        this.completed = completed;
    }

    public Date getCompleted() {
        return completed;
    }

    public Long getId() {
        return id;
    }

    public Double getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentType() {
        return paymentType;
    }
}
