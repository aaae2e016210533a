/*
 * Declares expense storage operations: a full list, two type-filtered lists (one from an archive),
 * and single-record delete, update and insert.
 */
package com.galnerex.dao;

import com.galnerex.model.Expense;

import java.util.List;

public interface ExpenseDao {
    List<Expense> getExpenseList() throws Throwable;
    List<Expense> getExpenseListWithType(String type) throws Throwable;
    List<Expense> getArchiveExpenseListWithType(String type) throws Throwable;
    void delete(int id);
    void update(Expense expense);
    void insert(Expense expense);
}
