/*
 * Callback receiving a QuickOrder together with a delInsertUpdate String value.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.QuickOrder;

public interface CashQuickOrder {
    void onDataChanged(QuickOrder order, String delInsertUpdate);
}
