package com.galnerex.service;

import com.galnerex.dao.ExpenseDao;
import com.galnerex.model.AppData;
import com.galnerex.model.Expense;
import com.galnerex.util.dagger.AppComponent;

import java.util.List;
import java.util.Objects;

/**
 * Delegates every call unchanged to ExpenseDao, including the date strings.
 */
public class ExpenseServiceImpl implements  ExpenseService{

    public ExpenseDao expenseDao;

    /**
     * requireNonNull makes construction fail fast when the application's Dagger component has not
     * been built yet.
     */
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
}
