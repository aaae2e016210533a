/*
 * Callback receiving a ServiceOrder together with a delInsertUpdate String value.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.ServiceOrder;

public interface CashServiceOrder {
    void onDataChanged(ServiceOrder order, String delInsertUpdate);
}
