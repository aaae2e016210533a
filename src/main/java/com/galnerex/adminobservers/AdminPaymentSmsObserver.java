/*
 * Callback delivering an SmsPackage plus a delInsertUpdate String to implementers.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.SmsPackage;

public interface AdminPaymentSmsObserver{
    void onDataChanged(SmsPackage smsPackage, String delInsertUpdate);
}
