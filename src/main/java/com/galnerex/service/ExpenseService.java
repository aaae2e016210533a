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

    /**
     * Stores a new expense. Returns 1 when stored, 0 when the same expense (name, type, amount and
     * day) exists already and -1 when the name is empty or the amount no positive number.
     */
    int addExpense(Expense expense);

    /**
     * Stores the changed expense, with the result codes of addExpense; another expense with the
     * same name, type, amount and day gives 0.
     */
    int updateExpense(Expense expense);

    /**
     * Deletes the expense with expense.id.
     */
    void deleteCustomer(Expense expense);
}
