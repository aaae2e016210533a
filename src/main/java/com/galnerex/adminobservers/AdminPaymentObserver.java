/*
 * Callback delivering a PaymentPackage plus a delInsertUpdate String to implementers.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.PaymentPackage;

public interface AdminPaymentObserver {
    void onDataChanged(PaymentPackage paymentPackage, String delInsertUpdate);
}
