/*
 * Stores, changes, deletes and lists expenses through the ExpenseDao taken from the Dagger
 * component. Before addExpense or updateExpense writes anything, check validates the name and
 * amount. It then scans every stored expense for another one with the same name, type, amount and
 * calendar day. A result other than 1 is returned without touching the DAO.
 */
package com.galnerex.service;

import com.galnerex.dao.ExpenseDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Expense;
import com.galnerex.util.dagger.AppComponent;

import java.util.List;
import java.util.Objects;
import java.text.SimpleDateFormat;

/**
 * Delegates every call unchanged to ExpenseDao, including the date strings. addExpense and
 * updateExpense check the expense first and answer with a result code.
 */
public class ExpenseServiceImpl implements  ExpenseService{

    /**
     * Taken from the component in the constructor. Every method here depends on it.
     */
    public ExpenseDao expenseDao;

    public ExpenseServiceImpl(){
        AppComponent appComponent = AppData.mainApplication.component;
        Objects.requireNonNull(appComponent);
        expenseDao = appComponent.getExpenseDao();
    }
    @Override
    public void insert(Expense expense) {
        expenseDao.insert(expense);
    }

    @Override
    public void update(Expense expense) {
        expenseDao.update(expense);
    }

    @Override
    public void delete(int id) {
        expenseDao.delete(id);
    }

    @Override
    public List<Expense> getExpenseList() throws Throwable {
        return expenseDao.getExpenseList();
    }

    @Override
    public List<Expense> getExpenseListWithType(String startDateLong) throws Throwable {
        return expenseDao.getExpenseListWithType(startDateLong);
    }

    @Override
    public List<Expense> getArchiveExpenseListWithType(String startDateLong) throws Throwable {
        return expenseDao.getArchiveExpenseListWithType(startDateLong);
    }

    @Override
    public int addExpense(Expense expense) {
        int check = check(expense);
        // A code of -1 or 0 goes back untouched, and no insert happens.
        if (check != 1) {
            return check;
        }
        expenseDao.insert(expense);
        return 1;
    }

    @Override
    public int updateExpense(Expense expense) {
        int check = check(expense);
        if (check != 1) {
            return check;
        }
        expenseDao.update(expense);
        return 1;
    }

    @Override
    public void deleteCustomer(Expense expense) {
        // Only expense.id is used; the other fields are ignored.
        expenseDao.delete(expense.id);
    }

    /**
     * -1 for an empty name or an amount that is no positive number, 0 when another stored expense
     * has the same name, type, amount and day, otherwise 1.
     */
    private int check(Expense expense) {
        // NaN fails every comparison, so NaN <= 0 is false and the explicit isNaN test is needed
        // to reject it. Zero and negative amounts return -1.
        if (expense.name == null || expense.name.isEmpty() || Double.isNaN(expense.amount) || expense.amount <= 0) {
            return -1;
        }
        // Comparing formatted yyyy-MM-dd strings matches by calendar day. Two otherwise equal
        // expenses at 09:00 and 17:30 of the same day count as duplicates.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Reads the whole stored list on every add or update, so the cost grows with the
            // number of expenses.
            for (Expense stored : expenseDao.getExpenseList()) {
                // The id test skips the expense itself, so saving an unchanged expense passes.
                // Amounts must be exactly equal, String.valueOf makes two null types compare
                // equal, and a null date on either side never counts as a duplicate.
                if (stored.id != expense.id && expense.name.equals(stored.name) && stored.amount == expense.amount
                        && String.valueOf(stored.type).equals(String.valueOf(expense.type))
                        && stored.date != null && expense.date != null && day.format(stored.date).equals(day.format(expense.date))) {
                    return 0;
                }
            }
        } catch (Throwable e) {
            // A DAO failure is rethrown unchecked, so addExpense and updateExpense throw instead
            // of returning a code.
            throw new RuntimeException(e);
        }
        return 1;
    }
}
