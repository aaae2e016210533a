/*
 * Callback passing one Expense, an Expense list and a delInsertUpdate String.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.Expense;

import java.util.List;

public interface CashExpenseObserver {
    void onDataChanged(Expense st, List<Expense> staffList, String delInsertUpdate);
}
