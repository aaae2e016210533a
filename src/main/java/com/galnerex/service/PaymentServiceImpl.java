/*
 * Implements PaymentService by forwarding each call unchanged to a PaymentDao taken from the
 * application's component at construction. It adds no checks, conversion or caching of its own.
 */
package com.galnerex.service;

import com.galnerex.dao.PaymentDao;
import com.galnerex.model.AppData;
import com.galnerex.model.DebtModel;
import com.galnerex.model.FirebaseModelPayment;
import com.galnerex.util.dagger.AppComponent;

import java.util.List;
import java.util.Objects;

public class PaymentServiceImpl implements PaymentService {
    public PaymentDao paymentDao;

    /**
     * Construction throws NullPointerException if the application's component is not yet set, so
     * instances can only be made after it exists.
     */
    public PaymentServiceImpl() {
        AppComponent applicationComponent = AppData.mainApplication.component;
        Objects.requireNonNull(applicationComponent);
        paymentDao = applicationComponent.getPaymentDao();
    }

    @Override
    public List<FirebaseModelPayment> getPaymentList() {
        // Returns exactly what the DAO returns, with no copying or filtering.
        return paymentDao.getPaymentList();
    }

    @Override
    public void insert(FirebaseModelPayment payment) {
        paymentDao.insert(payment);
    }

    @Override
    public void delete(int paymentId) {
        paymentDao.delete(paymentId);
    }

    @Override
    public void update(FirebaseModelPayment payment) {
        paymentDao.update(payment);
    }

    @Override
    public List<DebtModel> getDebtList() {
        return paymentDao.getDebtList();
    }

    @Override
    public void insertDebt(DebtModel debt) {
        paymentDao.insertDebt(debt);
    }

    @Override
    public void updateDebt(DebtModel debtModel) {
        paymentDao.updateDebt(debtModel);
    }
}
