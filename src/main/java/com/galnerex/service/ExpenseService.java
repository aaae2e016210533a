package com.galnerex.service;

import com.galnerex.model.Expense;

import java.util.List;

/**
 * Expense data access. Date arguments are Strings and reach the DAO unchanged.
 */
public interface ExpenseService {

    void insert(Expense expense);

    void update(Expense expense);

    void delete(int id);

    List<Expense> getExpenseList() throws Throwable;

    List<Expense> getExpenseListWithType(String startDateLong) throws Throwable;

    List<Expense> getArchiveExpenseListWithType(String startDateLong) throws Throwable;
}
